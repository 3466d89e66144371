/*
 * Drives the search screens under Robolectric against the backend server. The first test goes from
 * the home tab's search box through hot words, suggestions, paged results and the stored history;
 * the second opens the search page with a keyword extra and searches with the box left empty; the
 * third checks how repeated words are ordered and trimmed. The history is read back from
 * CacheManager after each search, and every wait on the server's answers runs the main looper
 * through waitUntil.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.CacheManager;
import com.quatalio.gamebox.widget.LineWrapLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Search from the home search box: hot words, suggestions, paged results and the history. */
public class SearchTest extends CatalogTestBase {

    @Test
    public void homeBoxSearchesWithSuggestionsPagingAndHistory() {
        MainActivity main = home();
        // Waits for the home tab's hint line, so the home data has arrived before the search box
        // is clicked and the search page is started from it.
        waitUntil(() -> texts(main).contains("大家都在玩  “魔法学院”"));
        main.findViewById(R.id.ranking_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);

        // The first page of hot words (eight of nine), and no history yet.
        LineWrapLayout hot = search.findViewById(R.id.search_gridview);
        // The hot words are added only once their request returns, so the child count is polled
        // rather than checked at once; the history block is still GONE because CacheManager holds
        // nothing yet.
        waitUntil(() -> hot.getChildCount() == 8);
        assertEquals("三国", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_histroy).getVisibility());

        // Typing shows the games whose names contain the text.
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("勇者");
        ListView suggestions = search.findViewById(R.id.search_containkey_list);
        // Both conditions are needed: the list can turn visible before its adapter is set. Ten
        // suggestion rows are expected from the sample data for this text.
        waitUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        assertEquals(10, suggestions.getAdapter().getCount());

        // The click writes the word into the history before the results screen starts, so the
        // history can be asserted before next() brings up SearchActivity2.
        search.findViewById(R.id.search_sou).performClick();
        assertEquals(Collections.singletonList("勇者"), CacheManager.getInstance().getSearchHistory());
        SearchActivity2 results = next(search, SearchActivity2.class);
        TextView count = results.findViewById(R.id.search_result_numb);
        // The count label first reads 10; it reads 12 only after the scroll below reaches the end
        // of the list, which shows that a second page was fetched.
        waitUntil(() -> count.getText().toString().equals("10"));
        IRecyclerView list = results.findViewById(R.id.search_success_result_list);
        // 100000 pixels is far beyond any list height, so one call reaches the end of the list.
        list.scrollBy(0, 100000);
        waitUntil(() -> count.getText().toString().equals("12"));

        // Back on the search page the history shows the word; clearing it empties it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
        // The resume call just above makes the search page show its history again, which is why
        // the block is VISIBLE now though it was GONE at the start.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_histroy).getVisibility());
        LineWrapLayout history = search.findViewById(R.id.search_gridview_history);
        assertEquals(Collections.singletonList("勇者"), texts(history));
        search.findViewById(R.id.search_histroy_cancel).performClick();
        // Once cleared, getSearchHistory returns null rather than an empty list.
        assertNull(CacheManager.getInstance().getSearchHistory());
        assertEquals(View.GONE, search.findViewById(R.id.search_histroy).getVisibility());
    }

    @Test
    public void emptyBoxSearchesTheHintAndNoMatchShowsTheEmptyText() {
        // The keyword extra goes to the search page; clicking search with nothing typed searches
        // that word, and it becomes the first history entry.
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("keyword", "魔法学院"));
        search.findViewById(R.id.search_sou).performClick();
        assertEquals(Collections.singletonList("魔法学院"), CacheManager.getInstance().getSearchHistory());
        SearchActivity2 results = next(search, SearchActivity2.class);
        // The label reads 1: only one game in the sample data matches this word.
        waitUntil(() -> "1".equals(((TextView) results.findViewById(R.id.search_result_numb)).getText().toString()));

        EditText edit = results.findViewById(R.id.search_edit);
        edit.setText("无此游戏");
        // The results screen has its own search box; the IME search action searches from there
        // without going back, and an unmatched word shows the empty view with the word in its
        // text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.findViewById(R.id.load_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到“无此游戏”相关的游戏",
                ((TextView) results.findViewById(R.id.load_empty_tv)).getText().toString());
        // Newest first: the word searched from the results screen comes before the one searched
        // earlier.
        assertEquals(Arrays.asList("无此游戏", "魔法学院"), CacheManager.getInstance().getSearchHistory());
    }

    @Test
    public void historyKeepsTheLatestEightWordsOnceEach() {
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class));
        EditText edit = search.findViewById(R.id.search_edit);
        // Ten searches of nine distinct words, with c again at the end. After i the history holds
        // i,h,g,f,e,d,c,b, since a falls off once there are more than eight; searching c again
        // removes it and puts it first, giving c,i,h,g,f,e,d,b.
        for (String word : new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "c"}) {
            edit.setText(word);
            search.findViewById(R.id.search_sou).performClick();
        }
        assertEquals(Arrays.asList("c", "i", "h", "g", "f", "e", "d", "b"),
                CacheManager.getInstance().getSearchHistory());
    }
}
