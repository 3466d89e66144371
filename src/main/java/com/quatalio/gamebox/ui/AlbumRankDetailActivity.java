/*
 * Shows an album's ranked contents in two swipeable tabs, each an AlbumRankFragment for the same
 * album id but with a different sort order. initViews reads the album, an entry flag and the
 * source page from the launching intent. It builds one argument bundle per fragment and wires the
 * fragments through SortViewPagerAdapter to the tab strip. The static albumdetail_flag, set from
 * the intent, decides whether leaving the screen opens MainActivity or simply finishes.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.ui.fragment.AlbumRankFragment;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class AlbumRankDetailActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "AlbumRankDetailActivity";

	/**
	 * Static, so every instance shares it, and it is overwritten each time initViews runs.
	 */
	public static boolean albumdetail_flag = false;

	public AlbumInfo albumInfo;

	private AlbumRankFragment albumRankNewFragment;
	private AlbumRankFragment albumRankHotFragment;

	/**
	 * Tab labels by position: the hot fragment is added first and the new one second, so the
	 * labels must stay in this order.
	 */
	private String[] titles = {"最热" , "最新"};
	private ViewPager album_rank_pg;
	private PagerSlidingTabStrip tabLayout;
	private FragmentManager fragmentManager;

	private TextView album_name;
	private String source_page;
	private LinearLayout back;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_album_rank_detail;
	}

	@Override
	public void initViews() {
		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);

		albumdetail_flag = getIntent().getBooleanExtra("flag" , false);
		source_page = getIntent().getStringExtra("sourcepage");
		MyLog.e("来源" , "" + source_page);

		// Without a serialized album extra nothing below runs, so the title, tabs and pager stay
		// unset.
		if (getIntent().getSerializableExtra("albuminfo") != null) {
			albumInfo = (AlbumInfo) getIntent().getSerializableExtra("albuminfo");
			MyLog.e("AlbumId" , "" + albumInfo.getId());

			album_name = (TextView) findViewById(R.id.album_name);
			if (!StringUtils.isEmpty(albumInfo.getName())) {
				album_name.setText(albumInfo.getName());
			}

			tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			album_rank_pg = (ViewPager) findViewById(R.id.album_rank_pg);
			fragmentManager = getSupportFragmentManager();

			//最新的fragment的bundle
			Bundle newbundle = new Bundle();
			newbundle.putString("id" , albumInfo.getId());
			// The new fragment gets order "1" and the hot one gets "2"; both use the same album
			// id.
			newbundle.putString("order" , "1");
			// A missing source page maps to "1", while "2" and "3" pass through unchanged; any
			// other value leaves sourceRank out of the bundle.
			if (source_page == null){
				newbundle.putString("sourceRank" , "1");
			}else if (source_page.equals("2")){
				newbundle.putString("sourceRank" , "2");
			}else if (source_page.equals("3")){
				newbundle.putString("sourceRank" , "3");
			}

			albumRankNewFragment = new AlbumRankFragment();
			albumRankNewFragment.setArguments(newbundle);

			//最热的fragment的bundle
			albumRankHotFragment = new AlbumRankFragment();

			Bundle hotbundle = new Bundle();
			hotbundle.putString("id" , albumInfo.getId());
			hotbundle.putString("order" , "2");
			if (source_page == null){
				hotbundle.putString("sourceRank" , "1");
			}else if (source_page.equals("2")){
				hotbundle.putString("sourceRank" , "2");
			}else if (source_page.equals("3")){
				hotbundle.putString("sourceRank" , "3");
			}
			albumRankHotFragment.setArguments(hotbundle);

			SortViewPagerAdapter adapter = new SortViewPagerAdapter(fragmentManager , titles);
			adapter.addFragment(albumRankHotFragment);
			adapter.addFragment(albumRankNewFragment);

			// A limit of 3 exceeds the two pages, so both fragments stay alive while swiping.
			album_rank_pg.setOffscreenPageLimit(3);
			album_rank_pg.setAdapter(adapter);
			tabLayout.setViewPager(album_rank_pg);
		}
	}

	public void setAlbumName(String albumName){
		// The null check covers calls made before initViews, or when no album extra was given,
		// since album_name is only looked up in that case.
		if (!StringUtils.isEmpty(albumName) && album_name != null){
			album_name.setText(albumName);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (albumdetail_flag) {
				Intent intent = new Intent(this, MainActivity.class);

				// NEW_TASK with CLEAR_TASK drops the back stack, so MainActivity becomes the only
				// screen; returning false after finishing skips the default back handling.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				// Unlike the back key, this path starts MainActivity without clearing the task.
				if (albumdetail_flag) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}else {
					finish();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		// Page start and end are paired in onResume and onPause, so the statistics page covers
		// only the time the screen is visible.
		MobclickAgent.onPageStart("带排序的专辑详情");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("带排序的专辑详情");
		super.onPause();
	}
}
