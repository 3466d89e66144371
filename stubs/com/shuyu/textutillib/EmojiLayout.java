// Stand-in for textutillib's emoji panel: a grid of the registered emoticons and a delete key; a
// pick inserts its token at the cursor of the edit field set on it. It also shows and hides the
// soft keyboard for that field.
package com.shuyu.textutillib;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Shows the registered emoticon tokens in a seven-column grid, followed by one delete cell.
 * Picking a token replaces the selection of the field given to setEditTextSmile. The delete cell
 * removes the whole token, surrogate pair or single character before the cursor.
 */
public class EmojiLayout extends LinearLayout {
    private static final String DELETE = "删除";
    private EditText editText;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new Emoticons());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> tokens = SmileUtils.tokens();
                if (position < tokens.size()) {
                    insert(tokens.get(position));
                } else {
                    deleteBeforeCursor();
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
    }

    public void setEditTextSmile(EditText editText) {
        this.editText = editText;
    }

    public void hideKeyboard() {
        if (editText != null) {
            inputMethods().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (editText != null) {
            editText.requestFocus();
            inputMethods().showSoftInput(editText, 0);
        }
    }

    private void insert(String token) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        text.replace(start, end, token);
    }

    /** Deletes the emoticon token, emoji or character before the cursor. */
    private void deleteBeforeCursor() {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        Matcher matcher = MyLengthFilter.emoji_user.matcher(text.subSequence(0, end));
        while (matcher.find()) {
            if (matcher.end() == end) {
                start = matcher.start();
            }
        }
        if (start == end - 1 && start > 0 && Character.isLowSurrogate(text.charAt(start))) {
            start--;
        }
        text.delete(start, end);
    }

    private InputMethodManager inputMethods() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class Emoticons extends BaseAdapter {
        @Override
        public int getCount() {
            return SmileUtils.tokens().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < SmileUtils.tokens().size() ? SmileUtils.tokens().get(position) : DELETE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(dp(40));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            SpannableString label = new SpannableString((String) getItem(position));
            RichSpans.apply(getContext(), label, null, null, 0, 0, dp(28));
            cell.setText(label);
            return cell;
        }
    }
}
