/*
 * Runs a game search screen: the caller's query is placed in the edit box and searched at once,
 * typing fetches name suggestions into a list, and a submit from the keyboard or the search button
 * clears old results and loads paged results into a recycler list. The query string, the page
 * counter and the accumulated AppDetailList are shared between the submit paths and getData2, so
 * callers set content and reset page to 1 before calling it. Each non-empty reply appends to the
 * list and advances the page. The loading, failure, empty, suggestion and result views are shown
 * or hidden by hand in each path and callback. Result rows also listen for download status and are
 * redrawn on resume and on package events.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameInfosAdapter;
import com.quatalio.gamebox.adapter.SearchContainKeyAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CacheManager;
import com.quatalio.gamebox.utils.KeyBoardUtils;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity2 extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    protected static final String TAG = "SearchActivity";
    private LinearLayout load_empty;
    private LinearLayout loading;
    private LinearLayout load_failure;
    private LinearLayout success;
    private TextView numb;
    private TextView search_result_empty_title;
    private LinearLayout ll_result_numb;
    private EditText search_edit;
    private LinearLayout layout_cancle;
    private LinearLayout search_back;
    private RelativeLayout soutext;
    private IRecyclerView resultkeylist;
    private ListView keylistview;
    /**
     * Next page number to request. It starts at 1 and every search path resets it to 1, and
     * getData2 advances it only after a non-empty page, so a failed or empty reply leaves the next
     * load asking for the same page.
     */
    private int page = 1;
    /**
     * Query sent with the results request, trimmed when taken from the box, with a lone "%"
     * swapped for its percent-encoded form "%25".
     */
    private String content;
    /**
     * All result pages so far, appended in arrival order; the results adapter and the count label
     * both read it, and result clicks index into it.
     */
    private List<AppDetailInfo> AppDetailList = new ArrayList<>();
    /**
     * Raw last suggestion reply, unnamed items included; only the back key reads it, to see
     * whether it is non-empty.
     */
    private List<AppDetailInfo> app_list;
    /**
     * Reused for every suggestion click; each click overwrites the "appinfo" entry before the
     * bundle is attached to the intent.
     */
    private Bundle bundle = new Bundle();
    private String latestQuery;
    private GameInfosAdapter resultAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    private boolean isFlag;
    private List<AppDetailInfo> key_list;
    /**
     * Handle of the results request in flight, kept so getData2 can cancel it before sending the
     * next one.
     */
    private Subscription dataSubscription;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search2;
    }

    @Override
    public void initViews() {
        ll_result_numb = (LinearLayout) findViewById(R.id.ll_result_numb);
        load_empty = (LinearLayout) findViewById(R.id.load_empty);
        search_result_empty_title = (TextView) findViewById(R.id.load_empty_tv);
        numb = (TextView) findViewById(R.id.search_result_numb);
        layout_cancle = (LinearLayout) findViewById(R.id.search_cancle);
        layout_cancle.setOnClickListener(this);
        // Query handed in by the caller under "content"; it drives the first results request made
        // at the end of this method.
        content = getIntent().getStringExtra("content");
        search_edit = (EditText) findViewById(R.id.search_edit);
        // The text is set before the watcher is attached, so the pre-filled query does not fire a
        // suggestion request.
        search_edit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            if (content.equals("%")) { // 将 % 转义后用于请求
                content = "%25";
            }
            // Puts the cursor after the pre-filled text; the length comes from the box, not from
            // the escaped query.
            search_edit.setSelection(search_edit.getText().toString().length());
        }
        // 设置监听事件，输入或清除内容的时候，反应界面的显示跟隐藏
        search_edit.addTextChangedListener(textWatcher);

        loading = (LinearLayout) findViewById(R.id.loading);
        load_failure = (LinearLayout) findViewById(R.id.faile);
        success = (LinearLayout) findViewById(R.id.search_success);

        // A result click opens the detail page for the item at that position in AppDetailList,
        // with source "5", the same source the suggestion clicks send.
        resultAdapter = new GameInfosAdapter(this, AppDetailList).setOnItemClickListener(new GameInfosAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                KeyBoardUtils.closeKeybord(search_edit, SearchActivity2.this);
                Bundle bundle = new Bundle();
                Intent intent_detail = new Intent(SearchActivity2.this, GameDetailActivity.class);
                AppDetailInfo info = AppDetailList.get(position);
                bundle.putSerializable("appinfo", info);
                intent_detail.putExtras(bundle);
                intent_detail.putExtra("source", "5");
                startActivity(intent_detail);
            }
        });
        // Lets the adapter receive download progress; the matching unregister is in onDestroy.
        FileDownloader.registerDownloadStatusListener(resultAdapter);
        resultkeylist = (IRecyclerView) findViewById(R.id.search_success_result_list);
        resultkeylist.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        resultkeylist.setLayoutManager(layoutManager);
        // The footer is read back from the list after the layout manager is set; onLoadMore and
        // the getData2 callbacks set its status.
        loadMoreFooterView = (LoadMoreFooterView) resultkeylist.getLoadMoreFooterView();
        resultkeylist.setItemAnimator(null);
        resultkeylist.setOnLoadMoreListener(this);

        resultkeylist.setIAdapter(resultAdapter);

        findViewById(R.id.search_update_again).setOnClickListener(this);
        search_back = (LinearLayout) findViewById(R.id.search_back);
        search_back.setOnClickListener(this);
        soutext = (RelativeLayout) findViewById(R.id.search_sou);
        soutext.setOnClickListener(this);

        //软键盘搜索键监听
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same flow as the search button in onClick: escape the query, save history, show
                // only the loading view, drop old results and restart at page 1 before requesting.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (search_edit.getText() != null && search_edit.getText().toString().length() > 0) {
                        MyLog.e("text", "" + search_edit.getText());
                        content = search_edit.getText().toString().trim();
                        if (content.equals("%")) { // 将 % 转义后用于请求
                            content = "%25";
                        }

                        KeyBoardUtils.closeKeybord(search_edit, SearchActivity2.this);

                        // History stores the untrimmed box text, while the request uses the
                        // trimmed, escaped query.
                        saveSearchHistory(search_edit.getText().toString());//搜索历史

                        keylistview.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        success.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        resultkeylist.setVisibility(View.GONE);
                        load_empty.setVisibility(View.GONE);
                        // Clearing before getData2 matters because its onNext appends; without it
                        // the new search's rows would follow the old ones.
                        AppDetailList.clear();
                        page = 1;

                        getData2();
                        // The statistics URL is built with flag 0 from the escaped query;
                        // suggestion clicks build it with flag 1 from the raw box text.
                        String url = RequestUrl.getGameSearch(content, 0);
                        MyLog.e("content", url);
                        StatUtils.sendStatistics(url);
                    }

                }
                // Returning false leaves the search action unreported as consumed.
                return false;
            }
        });

        keylistview = (ListView) findViewById(R.id.search_containkey_list);
        keylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // key_list holds the items behind the shown suggestion rows. The click is dropped
                // until a reply with named items has arrived.
                if (key_list != null && key_list.size() > 0) {
                    saveSearchHistory(search_edit.getText().toString());//搜索历史

                    Intent intent_detail = new Intent(SearchActivity2.this, GameDetailActivity.class);
                    // `position` indexes key_list, which matches the filtered name list shown in
                    // the adapter.
                    bundle.putSerializable("appinfo", key_list.get(position));
                    intent_detail.putExtras(bundle);
                    intent_detail.putExtra("source", "5");
                    startActivity(intent_detail);

                    String url = RequestUrl.getGameSearch(search_edit.getText().toString(), 1);
                    MyLog.e("content", url);
                    StatUtils.sendStatistics(url);
                }

            }
        });
        // First results request, using the intent query and page 1.
        getData2();//请求接口

    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory(String key) {
        // Moves key to the front of the stored history, dropping any equal entry first, and keeps
        // at most eight entries before saving.
        List<String> listSearch = CacheManager.getInstance().getSearchHistory();
        if (listSearch == null) {
            listSearch = new ArrayList<>();
            listSearch.add(key);
        } else {
            // Removal goes through the iterator so the list can shrink while it is walked; this
            // also drops more than one copy if several match.
            Iterator<String> iterator = listSearch.iterator();
            while (iterator.hasNext()) {
                String ss = iterator.next();
                if (TextUtils.equals(key, ss)) {
                    iterator.remove();
                }
            }

            listSearch.add(0, key);

        }
        int size = listSearch.size();
        // Cuts from the end down to index 8. Example: eight stored with key at index 5 leaves
        // seven, and inserting gives eight, so nothing is cut; a new key with eight stored gives
        // nine, and index 8 is removed.
        if (size > 8) {
            for (int i = size - 1; i >= 8; i--) {
                listSearch.remove(i);
            }
        }

        //保存搜索历史
        CacheManager.getInstance().saveSearchHistory(listSearch);
    }

    @Override
    public void onLoadMore() {
        // Loads only when the footer allows it and the adapter holds more than seven items; the
        // footer shows LOADING until a getData2 callback sets GONE, THE_END or ERROR.
        if (loadMoreFooterView.canLoadMore() && resultAdapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData2();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a shown suggestion list when the last suggestion reply was
            // non-empty; otherwise it finishes. Both branches return without calling super.
            if (app_list != null && app_list.size() > 0 && keylistview.getVisibility() == View.VISIBLE) {
                keylistview.setVisibility(View.GONE);
                return false;
            } else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit, including the clear button's setText("").
        public void afterTextChanged(Editable s) {
            MyLog.e("onTextChanged", s.toString());
            String key = s.toString().trim();
            // latestQuery holds the latest trimmed text. Responses to getcontainKey read it when
            // they arrive, so a reply that lands after the box was cleared does not reopen the
            // list.
            latestQuery = key;
            if (key != null && key.length() > 0) {
                layout_cancle.setVisibility(View.VISIBLE);
                if (key.equals("%")) {
                    key = "%25";
                }
                // Each non-empty change sends its own suggestion request with the same "%"
                // escaping as the search paths.
                getcontainKey(key);
            } else {
                // Empty text hides both the suggestions and the clear button.
                keylistview.setVisibility(View.GONE);
                layout_cancle.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fetches games matching key on an io thread and fills the suggestion list on the main thread;
     * errors are only logged, so the list keeps what it showed before.
     */
    public void getcontainKey(final String key) {
        Subscription rxSubscription = GameboxApi.getInstance()
                .getcontainKey(key)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新UI
                .subscribe(new Observer<List<AppDetailInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    /**
                     * 搜索内容异常后会直接运行到此方法
                     * @param e
                     */
                    @Override
                    public void onError(Throwable e) {
                        MyLog.e("serror", "" + e.toString());
                    }

                    /**
                     * 根据搜索key返回相关的game 列表
                     * @param list
                     */
                    @Override
                    public void onNext(List<AppDetailInfo> list) {
                        app_list = list;
                        List<NameGame> list_Key = new ArrayList<>();
                        List<AppDetailInfo> shown_list = new ArrayList<>();

                        if (latestQuery == null || latestQuery.length() == 0) {
                            keylistview.setVisibility(View.GONE);
                        } else {
                            if (list != null && list.size() > 0) {
                                // Only items with a non-empty name get a row, and the same items
                                // go to shown_list in the same order, so row j maps to
                                // shown_list.get(j). Example: a reply of A, unnamed, C gives rows
                                // A and C, and a click on row 1 opens C.
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getGame_name() != null && list.get(j).getGame_name().length() > 0) {
                                        NameGame nameGame = new NameGame();
                                        nameGame.setId(String.valueOf(list.get(j).getId()));
                                        nameGame.setGame_name(list.get(j).getGame_name());
                                        list_Key.add(nameGame);
                                        shown_list.add(list.get(j));
                                    }
                                }

                                if (list_Key != null && list_Key.size() > 0) {

                                    SearchContainKeyAdapter containKeyAdapter = new SearchContainKeyAdapter(SearchActivity2.this, key, list_Key);
                                    keylistview.setAdapter(containKeyAdapter);
                                    // When no item has a name, the adapter and key_list keep their
                                    // earlier values, yet the list below is still made visible.
                                    key_list = shown_list;
                                }
                                loading.setVisibility(View.GONE);
                                keylistview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Requests page `page` for `content` and appends what comes back; callers must set both first.
     */
    public void getData2() {
        // Cancelling the previous request keeps a late reply for an older query or page from
        // landing after a new search.
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
        Subscription rxSubscription = GameboxApi.getInstance()
                .getSearchResult(content, page)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新UI
                .subscribe(new Observer<List<AppDetailInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    /**
                     * 根据已有的数据决定请求错误时显示哪些页面
                     * @param e
                     */
                    @Override
                    public void onError(Throwable e) {
                        // With rows already loaded, an error keeps them shown and marks the footer
                        // ERROR; with none, the failure view replaces the results.
                        loading.setVisibility(View.GONE);
                        // 请求如果失败了，是需要有页面显示
                        if (AppDetailList != null && AppDetailList.size() > 0) {

                            load_failure.setVisibility(View.GONE);
                            keylistview.setVisibility(View.GONE);
                            // 已有结果时继续展示列表
                            success.setVisibility(View.VISIBLE);
                            resultkeylist.setVisibility(View.VISIBLE);
                            // page was not advanced, so a later load asks for the same page again.
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                            keylistview.setVisibility(View.GONE);
                            success.setVisibility(View.GONE);
                            resultkeylist.setVisibility(View.GONE);
                        }

                        MyLog.e("onError: ", e.toString());
                    }

                    /**
                     * 服务器返回结果后的相关的设置
                     * @param list
                     */
                    @Override
                    public void onNext(List<AppDetailInfo> list) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        resultkeylist.setVisibility(View.VISIBLE);
                        keylistview.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        ll_result_numb.setVisibility(View.VISIBLE);
                        if (list != null && !list.isEmpty()) {
                            // Example: a first reply of 10 items sets page to 2 and the count
                            // label to "10"; a second reply of 5 sets page to 3 and the label to
                            // "15".
                            page++;//符合本次搜索内容的所有的list结果，在加载时候一同添加
                            AppDetailList.addAll(list);
                            resultAdapter.setdate(AppDetailList);// 内容在adapter中 点击跳转游戏详情
                            //游戏的所有结果数量，根据查询到的内容list大小。
                            numb.setText("" + AppDetailList.size());

                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            // An empty reply after earlier pages means no more results, so the
                            // footer shows THE_END.
                            if (!AppDetailList.isEmpty()) {
                                resultAdapter.setdate(AppDetailList);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            } else {
                                //没有任何搜索结果
                                resultkeylist.setVisibility(View.GONE);
                                success.setVisibility(View.GONE);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                load_empty.setVisibility(View.VISIBLE);
                                // The empty message shows the box text passed through
                                // StringUtils.cutString with 30, not the escaped query.
                                search_result_empty_title.setText(String.format(getString(R.string.search_empty_text), StringUtils.cutString(search_edit.getText().toString(), 30)));

                            }
                        }
                    }
                });
        // Stored after subscribing so the next getData2 call can cancel it.
        dataSubscription = rxSubscription;
        addSubscrebe(rxSubscription);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Retry re-reads the box text, escapes it and restarts at page 1; with an empty box it
            // only shows a prompt.
            case R.id.search_update_again: //重新加载

                if (search_edit.getText() != null && search_edit.getText().toString().length() > 0) {
                    MyLog.e("text", "" + search_edit.getText());
                    content = search_edit.getText().toString().trim();
                    if (content.equals("%")) { // 将 % 转义后用于请求
                        content = "%25";
                    }
                    success.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    load_failure.setVisibility(View.GONE);

                    page = 1;//重新请求数据 页码归为初始状态
                    getData2();
                    break;
                } else {
                    Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.search_back: //返回
                KeyBoardUtils.closeKeybord(search_edit, SearchActivity2.this);
                finish();
                break;

            // Emptying the box fires the text watcher, which hides the suggestion list and this
            // button.
            case R.id.search_cancle: //清除输入框的内容
                search_edit.setText("");
                break;

            case R.id.search_sou: // 搜索按钮
                if (search_edit.getText() != null && search_edit.getText().toString().length() > 0) {
                    MyLog.e("text", "" + search_edit.getText());
                    content = search_edit.getText().toString().trim();
                    if (content.equals("%")) { // 将 % 转义后用于请求
                        content = "%25";
                    }

                    saveSearchHistory(search_edit.getText().toString());//搜索历史

                    KeyBoardUtils.closeKeybord(search_edit, SearchActivity2.this);
                    keylistview.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    success.setVisibility(View.GONE);
                    load_failure.setVisibility(View.GONE);
                    resultkeylist.setVisibility(View.GONE);
                    load_empty.setVisibility(View.GONE);
                    AppDetailList.clear();
                    page = 1;

                    getData2();
                    String url = RequestUrl.getGameSearch(content, 0);
                    MyLog.e("content", url);
                    StatUtils.sendStatistics(url);
                }
                break;

            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the adapter stops receiving download events once the screen
        // is torn down.
        FileDownloader.unregisterDownloadStatusListener(resultAdapter);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows so download or install state that changed while paused is shown.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        // Page start here pairs with the page end in onPause under the same page name.
        MobclickAgent.onPageStart("搜索结果");
        MobclickAgent.onResume(this);
    }

    /**
     * Runs on the main thread as the annotation requests, so the adapter is refreshed directly
     * when a package event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent message) {
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume.
        MobclickAgent.onPageEnd("搜索结果");
        MobclickAgent.onPause(this);
    }
}
