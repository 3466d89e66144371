/*
 * Runs the game search screen: a box with live name suggestions, a wrapping set of hot-word tags
 * fetched by page, and up to eight recent queries kept in CacheManager. Typing calls getcontainKey
 * through the TextWatcher. Its results fill keylistview and app_list in the same order, so a
 * tapped row can open GameDetailActivity for that game. The IME search key, the search_sou view
 * and history tags hand a query to SearchActivity2, while hot-word tags and suggestion rows open
 * the detail screen directly; several of these paths record the query with saveSearchHistory. Code
 * that writes into the box sets skipNextLookup first so the watcher does not fetch suggestions for
 * that text. Network calls run on the io scheduler and deliver on the main thread, where the views
 * are switched.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SearchContainKeyAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.HotSearch;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CacheManager;
import com.quatalio.gamebox.utils.KeyBoardUtils;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.widget.LineWrapLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "SearchActivity";
	private EditText search_edit;
	private LinearLayout layout_cancle, search_back, search_homepage;
	private LinearLayout loading, load_failure;
	private RelativeLayout soutext;
	private ImageView search_update;
	/**
	 * Last query sent to SearchActivity2; only the search_sou and history-tag paths trim it before
	 * use.
	 */
	private String content;
	private LineWrapLayout hotWords;
	private ListView keylistview;

	private int page = 1;
	/**
	 * Shared by the suggestion-row and hot-word taps, which each put an appinfo entry into it
	 * before copying it into the intent.
	 */
	private Bundle bundle = new Bundle();
	private boolean skipNextLookup = false;
	/**
	 * Suggestion results in the same order as the adapter rows, so a row position indexes straight
	 * into it; null until the first suggestion response.
	 */
	private List<AppDetailInfo> app_list;
	/**
	 * Trimmed box text as of the last edit, written by the watcher and read when a suggestion
	 * response lands, to tell whether the box was cleared in the meantime.
	 */
	private String latestQuery;
	/**
	 * Reused for every hot-word tap; only its id and name are set before it goes into bundle.
	 */
	private AppDetailInfo info = new AppDetailInfo();
	private LinearLayout search_histroy;
	private LineWrapLayout histroyWords;
	/**
	 * Replaced by initSearchHistory with the cached list; isVisibleHistory reads this field, so it
	 * reflects the last load rather than saves made since.
	 */
	private List<String> historyList = new ArrayList<String>();
	private ImageView search_histroy_cancel;
	/**
	 * Page count from the last hot-word response; it stays 0 until one arrives, and then the
	 * refresh button asks for page 1.
	 */
	private int total_page;

	@Override
	public void initViews() {

		layout_cancle = (LinearLayout) findViewById(R.id.search_cancle);// 删除
		layout_cancle.setOnClickListener(this);
		layout_cancle.setVisibility(View.GONE);
		hotWords = (LineWrapLayout) findViewById(R.id.search_gridview);
		histroyWords = (LineWrapLayout) findViewById(R.id.search_gridview_history);
		loading = (LinearLayout) findViewById(R.id.loading);
		load_failure = (LinearLayout) findViewById(R.id.faile);
		findViewById(R.id.search_update_again).setOnClickListener(this);
		search_back = (LinearLayout) findViewById(R.id.search_back);// 返回
		search_back.setOnClickListener(this);
		search_update = (ImageView) findViewById(R.id.search_update);
		search_update.setOnClickListener(this);
		findViewById(R.id.search_histroy_cancel).setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);// 搜索框
		search_edit.addTextChangedListener(textWatcher);

		soutext = (RelativeLayout) findViewById(R.id.search_sou);// 搜一搜
		soutext.setOnClickListener(this);

		search_homepage = (LinearLayout) findViewById(R.id.search_homepage);
		search_histroy = (LinearLayout) findViewById(R.id.search_histroy);

		// The keyword extra becomes the hint, and submitting an empty box searches the hint text
		// instead.
		String keyword = getIntent().getStringExtra("keyword");
		MyLog.e("keyword", "" + keyword);
		search_edit.setHint(keyword);

		// With a connection the hot words load behind the loading view; without one the failure
		// view is shown, and its retry button (search_update_again) runs the same request.
		if (NetUtils.isConnected(this)) {
			search_homepage.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			load_failure.setVisibility(View.GONE);
			KeyBoardUtils.openKeybord(search_edit, this);
			getUpdate(1);
		} else {
			search_homepage.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			load_failure.setVisibility(View.VISIBLE);
		}

		keylistview = (ListView) findViewById(R.id.search_containkey_list);
		keylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The guard covers a tap before any suggestion response; position maps into
				// app_list because onNext builds it in step with the adapter's rows.
				if (app_list != null && app_list.size() > 0) {
					KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

					Intent intent = new Intent(SearchActivity.this, GameDetailActivity.class);
					bundle.putSerializable("appinfo", app_list.get(position));
					intent.putExtras(bundle);
					intent.putExtra("source", "5");
					startActivity(intent);

					keylistview.setVisibility(View.GONE);
					search_homepage.setVisibility(View.VISIBLE);
					// History gets the tapped game's name, while the statistics URL below uses the
					// typed text with 1 as its second argument, where the other search paths pass
					// 0.
					saveSearchHistory(app_list.get(position).getGame_name());
					// 统计
					String url = RequestUrl.getGameSearch(search_edit.getText().toString(), 1);
					MyLog.e("content", url);
					StatUtils.sendStatistics(url);
				}
			}
		});

		// 搜索框完成按钮
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled; returning false leaves the event
				// unconsumed in every case.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent = new Intent(SearchActivity.this, SearchActivity2.class);
					if (search_edit.getText() != null && search_edit.getText().toString().length() > 0) {
						MyLog.e("text", "" + search_edit.getText());
						content = search_edit.getText().toString();
						skipNextLookup = true;
						search_edit.setSelection(content.length());
						saveSearchHistory(content);
						intent.putExtra("content", content);
						startActivity(intent);
						keylistview.setVisibility(View.GONE);
						search_homepage.setVisibility(View.VISIBLE);
						isVisibleHistory();
						KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

						// 统计
						String url = RequestUrl.getGameSearch(content, 0);
						MyLog.e("content", url);
						StatUtils.sendStatistics(url);

					} else if (search_edit.getHint() != null && search_edit.getHint().toString().length() > 0) {
						MyLog.e("hint", "" + search_edit.getHint());
						content = search_edit.getHint().toString();
						intent.putExtra("content", content);
						startActivity(intent);
						keylistview.setVisibility(View.GONE);
						search_homepage.setVisibility(View.VISIBLE);
						isVisibleHistory();
						KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

						// 统计
						String url = RequestUrl.getGameSearch(content, 0);
						MyLog.e("content", url);
						StatUtils.sendStatistics(url);

					}

				}

				return false;
			}
		});

		// Fills the history section from the cache; onResume repeats this each time the screen
		// comes back.
		initSearchHistory();

		KeyBoardUtils.closeKeybord(search_edit, this);

	}

	/**
	 * Moves query to the front of the cached history, dropping any equal earlier entry, and keeps
	 * at most eight; with [a, b, c], saving b gives [b, a, c]. A null cache starts a fresh
	 * one-item list.
	 */
	private void saveSearchHistory(String query) {
		List<String> searchHistory = CacheManager.getInstance().getSearchHistory();
		if (searchHistory == null) {
			searchHistory = new ArrayList<String>();
			searchHistory.add(query);
		} else {

			Iterator<String> itr = searchHistory.iterator();
			while (itr.hasNext()) {
				String str = itr.next();
				if (TextUtils.equals(query, str)) {
					itr.remove();
				}
			}
			searchHistory.add(0, query);
		}

		int size = searchHistory.size();
		// Trims from the tail so the eight newest stay: with nine entries, only index 8 is
		// removed.
		if (size > 8) {
			for (int i = size - 1; i >= 8; i--) {
				searchHistory.remove(i);
			}
		}
		CacheManager.getInstance().saveSearchHistory(searchHistory);
	}

	private void initSearchHistory() {

		// Reloads from the cache on each call, so entries saved by other taps show up; tags are
		// rebuilt from scratch after removeAllViews.
		historyList = CacheManager.getInstance().getSearchHistory();
		histroyWords.removeAllViews();
		if (historyList != null && !historyList.isEmpty()) {
			search_histroy.setVisibility(View.VISIBLE);
			initHistroyView(historyList, histroyWords);
		} else {
			search_histroy.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds one tag per entry, cut to 20 bytes by cutStr; each click handler keeps its index into
	 * the list passed in, which is the one initSearchHistory loaded.
	 */
	private void initHistroyView(final List<String> historyList, LineWrapLayout viewGroup) {
		for (int i = 0; i < historyList.size(); i++) {
			TextView textView = new TextView(this);
			textView.setText(cutStr(historyList.get(i), 20));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setEllipsize(TextUtils.TruncateAt.END);

			textView.setBackgroundResource(R.drawable.search_hotwords_bg);
			final int finalI = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before setText so the watcher skips the suggestion request for this
					// text.
					skipNextLookup = true;
					search_edit.setText(historyList.get(finalI).toString());
					search_edit.setSelection(historyList.get(finalI).length());
					// SearchActivity2 receives the trimmed entry while the box shows it as stored;
					// the entry's place in history is left unchanged.
					content = historyList.get(finalI).trim();

					Intent intent = new Intent(SearchActivity.this, SearchActivity2.class);
					MyLog.e("text", "" + search_edit.getText());
					intent.putExtra("content", content);
					startActivity(intent);
					search_homepage.setVisibility(View.VISIBLE);
					keylistview.setVisibility(View.GONE);
					KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

					// 统计
					String url = RequestUrl.getGameSearch(content, 0);
					MyLog.e("content", url);
					StatUtils.sendStatistics(url);
				}
			});
			viewGroup.addView(textView);
		}

	}

	/**
	 * Shows the history section only when the list from the last initSearchHistory call is
	 * non-empty.
	 */
	private void isVisibleHistory() {
		if (historyList != null && !historyList.isEmpty()) {
			search_histroy.setVisibility(View.VISIBLE);
		} else {
			search_histroy.setVisibility(View.GONE);
		}
	}

	/**
	 * Drives the suggestion list as the user types. skipNextLookup is set just before code writes
	 * into the box, and it suppresses exactly one suggestion lookup. Any non-empty text then clears
	 * it again.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			MyLog.e("22222222", "33333333");
			MyLog.e("onTextChanged", s.toString());

			// Trimmed, so text of only spaces counts as empty and takes the reset branch.
			String key = s.toString().trim();

			// Recorded before either branch so that a suggestion response still in flight can
			// compare against it.
			latestQuery = key;

			if (key != null && key.length() > 0) {
				if (!skipNextLookup) {
					getcontainKey(key);
					layout_cancle.setVisibility(View.VISIBLE);

					MyLog.e("asdadadadad", "asdadadadad");
				}
				skipNextLookup = false;
			} else {
				MyLog.e("ppppppppp", "ppppppp");
				// An empty box hides the suggestions and the clear button and brings back the home
				// view with history.
				keylistview.setVisibility(View.GONE);
				search_homepage.setVisibility(View.VISIBLE);
				layout_cancle.setVisibility(View.GONE);
				isVisibleHistory();
			}
		}
	};

	/**
	 * Requests games matching key off the main thread and shows them as suggestions; the reply to
	 * an earlier request can arrive after newer typing, which is why onNext checks latestQuery at
	 * the end.
	 */
	public void getcontainKey(final String key) {
		Subscription rxSubscription = GameboxApi.getInstance().getcontainKey(key).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppDetailInfo>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure the home view and history come back in place of suggestions.
						MyLog.e("serror", "" + e.toString());
						keylistview.setVisibility(View.GONE);
						search_homepage.setVisibility(View.VISIBLE);
						isVisibleHistory();
					}

					@Override
					public void onNext(List<AppDetailInfo> list) {
						MyLog.e("slist", "" + list);
						// Only entries with a name are kept, matching the adapter, and the
						// list's item click indexes into it by position.
						app_list = new ArrayList<AppDetailInfo>();
						List<NameGame> list_Key = new ArrayList<NameGame>();
						if (list != null && list.size() > 0) {
							MyLog.e("asdadadadad", "" + list.size());
							// A non-empty result swaps the home view and history for the
							// suggestion list, even when none of its entries has a name.
							search_homepage.setVisibility(View.GONE);
							search_histroy.setVisibility(View.GONE);
							keylistview.setVisibility(View.VISIBLE);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getGame_name() != null && list.get(j).getGame_name().length() > 0) {
									NameGame nameGame = new NameGame();
									// Each adapter row gets the id as a string alongside the name;
									// key is passed to the adapter together with the rows.
									nameGame.setId(String.valueOf(list.get(j).getId()));
									nameGame.setGame_name(list.get(j).getGame_name());
									list_Key.add(nameGame);
									app_list.add(list.get(j));
									MyLog.e("list_Key", "" + list_Key.size());
								}
							}
							if (list_Key != null && list_Key.size() > 0) {
								MyLog.e("asdadadadad", "" + list_Key.size());
								SearchContainKeyAdapter containKeyAdapter = new SearchContainKeyAdapter(
										SearchActivity.this, key, list_Key);
								keylistview.setAdapter(containKeyAdapter);

							}
						} else {
							search_homepage.setVisibility(View.VISIBLE);
							keylistview.setVisibility(View.GONE);
							isVisibleHistory();
						}

						// If the box was emptied while this request ran, the suggestions are
						// hidden again; for example, type ab, clear it, and the reply for ab that
						// arrives afterwards is not left on screen.
						if (latestQuery == null || latestQuery.length() == 0) {
							search_homepage.setVisibility(View.VISIBLE);
							keylistview.setVisibility(View.GONE);
							isVisibleHistory();
						}
					}
				});

		addSubscrebe(rxSubscription);
	}

	/**
	 * Loads the given page of the hot words and appends one tag per word. Refreshing removes the
	 * old tags before calling this, so views are not duplicated.
	 */
	public void getUpdate(final int page) {

		// Both the first load and the retry button ask for page 1; only the refresh button picks
		// another page.
		Subscription rxSubscription = GameboxApi.getInstance().getHotwords(page).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HotSearch>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						MyLog.e("error", "" + e.toString());
						// A failed load hides the homepage and shows the failure view with its
						// retry button.
						search_homepage.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						load_failure.setVisibility(View.VISIBLE);

					}

					@Override
					public void onNext(HotSearch hotSearch) {
						MyLog.e("response_search", "" + page);
						loading.setVisibility(View.GONE);
						load_failure.setVisibility(View.GONE);
						search_homepage.setVisibility(View.VISIBLE);
						if (hotSearch != null) {
							if (hotSearch.getTotal() != null) {
								// total arrives as a string and bounds the random page chosen by
								// the refresh button.
								total_page = Integer.parseInt(hotSearch.getTotal());
							}

							final List<NameGame> list = hotSearch.getList();
							if (list != null && list.size() > 0) {

								for (int i = 0; i < list.size(); i++) {
									TextView textView = new TextView(SearchActivity.this);
									textView.setText(cutStr(list.get(i).getGame_name(), 20));
									textView.setGravity(Gravity.CENTER);
									textView.setSingleLine();
									textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
									textView.setTextColor(Color.parseColor("#999999"));
									textView.setEllipsize(TextUtils.TruncateAt.END);

									textView.setBackgroundResource(R.drawable.search_hotwords_bg);
									final int finalI = i;
									textView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (list != null && list.size() > 0) {
												// Set before setText below so the watcher does not
												// fetch suggestions for the tag's name.
												skipNextLookup = true;
												Intent intent = new Intent(SearchActivity.this,
														GameDetailActivity.class);
												// The id is copied only when non-empty, while the
												// name always overwrites the shared info.
												if (list.get(finalI).getId() != null
														&& list.get(finalI).getId().length() > 0) {
													info.setId(list.get(finalI).getId());
												}
												search_edit.setText(list.get(finalI).getGame_name());
												search_edit.setSelection(list.get(finalI).getGame_name().length());
												info.setGame_name(list.get(finalI).getGame_name());
												bundle.putSerializable("appinfo", info);
												intent.putExtras(bundle);
												intent.putExtra("source", "5");
												startActivity(intent);
												saveSearchHistory(list.get(finalI).getGame_name());
												KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);
											}
										}
									});
									hotWords.addView(textView);
								}

							}
						}
					}
				});

		addSubscrebe(rxSubscription);
	}

	/**
	 * 截取字符串
	 */
	public String cutStr(String strs, int length) {
		// Adds up each character's byte count in the platform default charset and cuts before the
		// first character that pushes the total past length, then appends '...'. With length 20, a
		// 25-letter ASCII name keeps its first 20 letters, and Chinese characters, three bytes
		// each in UTF-8, keep six. Text within the byte limit is returned as it is, and null
		// becomes an empty string.
		int sum = 0;
		String finalStr = "";

		if (strs != null && strs.getBytes().length > length) {
			for (int i = 0; i < strs.length(); i++) {
				String str = strs.substring(i, i + 1);
				sum += str.getBytes().length;
				if (sum > length) {
					finalStr = strs.substring(0, i) + "...";
					break;
				}
			}
		} else {

			finalStr = strs == null ? "" : strs;
		}

		return finalStr;
	}

	/**
	 * Back first closes a visible suggestion list and returns to the home view, and finishes the
	 * activity only when no suggestions are showing; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (app_list != null && app_list.size() > 0 && keylistview.getVisibility() == View.VISIBLE) {

				keylistview.setVisibility(View.GONE);
				search_homepage.setVisibility(View.VISIBLE);
			} else {

				finish();
			}
		} else {

			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing the box fires the watcher's empty branch, which restores the home view and
		// hides this button.
		case R.id.search_cancle:// 删除搜索内容
			search_edit.setText("");
			break;
		case R.id.search_back:// 返回
			KeyBoardUtils.closeKeybord(search_edit, this);
			finish();
			break;
		case R.id.search_sou:// 搜一搜
			Intent intent = new Intent(SearchActivity.this, SearchActivity2.class);
			// Trimmed text is required, so a box holding only spaces falls through to the hint.
			if (search_edit.getText() != null && search_edit.getText().toString().trim().length() > 0) {
				skipNextLookup = true;
				MyLog.e("text", "" + search_edit.getText());
				content = search_edit.getText().toString().trim();
				search_edit.setSelection(content.length());
				saveSearchHistory(content);
				intent.putExtra("content", content);
				startActivity(intent);
				search_homepage.setVisibility(View.VISIBLE);
				keylistview.setVisibility(View.GONE);
				isVisibleHistory();
				KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

				// 统计
				String url = RequestUrl.getGameSearch(content, 0);
				MyLog.e("content", url);
				StatUtils.sendStatistics(url);

			} else if (search_edit.getHint() != null && search_edit.getHint().toString().length() > 0) {
				MyLog.e("hint", "" + search_edit.getHint());
				content = search_edit.getHint().toString().trim();
				saveSearchHistory(content);
				intent.putExtra("content", content);
				startActivity(intent);
				keylistview.setVisibility(View.GONE);
				search_homepage.setVisibility(View.VISIBLE);
				isVisibleHistory();
				KeyBoardUtils.closeKeybord(search_edit, SearchActivity.this);

				// 统计
				String url = RequestUrl.getGameSearch(content, 0);
				MyLog.e("content", url);
				StatUtils.sendStatistics(url);

			}

			break;

		case R.id.search_update:// 刷新热词
			// Old tags are removed first because getUpdate only appends.
			hotWords.removeAllViews();
			// Picks a page from 1 to total_page: with total_page 5, Math.random()*5+1 lies in [1,
			// 6) and truncates to 1 through 5; with total_page 0 it is always 1.
			getUpdate((int) (Math.random() * total_page + 1));
			MyLog.e("page", "" + (int) (Math.random() * total_page + 1));

			break;
		case R.id.search_update_again:// 刷新热门页面
			skipNextLookup = true;
			search_homepage.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			load_failure.setVisibility(View.GONE);
			// Same first-page request as the initial load, shown behind the loading view.
			getUpdate(1);
			break;
		case R.id.search_histroy_cancel:// 删除历史搜索
			// Saving null clears the cache; the reload then hides the history section when the
			// cache yields null or an empty list.
			CacheManager.getInstance().saveSearchHistory(null);
			initSearchHistory();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("搜索首页");
		MobclickAgent.onResume(this);
		// Refreshes history on every return, so queries saved before opening another screen are
		// listed.
		initSearchHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索首页");
		MobclickAgent.onPause(this);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_search;
	}

}
