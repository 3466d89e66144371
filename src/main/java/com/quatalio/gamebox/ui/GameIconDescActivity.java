/*
 * Shows a set of game screenshots full screen in a ViewPager. The URLs, start position, an
 * orientation code and a size-limit flag come from the launching intent. One ImageView per URL is
 * inflated and handed, with the orientation and the flag, to GameImageDescAdapter; tapping the
 * root view closes the screen.
 */
package com.quatalio.gamebox.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameImageDescAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏截图介绍
 */
public class GameIconDescActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "GameIconDescActivity";

	private ViewPager viewPager;

	private List<View> imageViews;

	GameImageDescAdapter gameImageDescAdapter;

	private ArrayList<String> urls;

	/**
	 * Orientation code passed to the adapter; it stays "2" unless the intent supplies one.
	 */
	private String horizontal= "2";

	private int current_position;
	//为了防止展示列表图的时候太大的处理
	private boolean needLimitPic ;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_gameicon_desc;
	}

	@Override
	public void initViews() {


		//横屏和竖屏
		if(getIntent().getStringExtra("horizontal") != null){

			// needLimitPic is read only when an orientation is given; otherwise it stays false.
			horizontal = getIntent().getStringExtra("horizontal");

			needLimitPic = getIntent().getBooleanExtra("needLimitPic" , false);

		}



		// -1 means no start position was given, and the pager stays on its first page.
		current_position = getIntent().getIntExtra("position" , -1);

		findViewById(R.id.all).setOnClickListener(this);
		
		// Without a URL list the pager is never set up, and the screen shows only the empty
		// layout.
		if(getIntent().getStringArrayListExtra("urls") ==null){
			return;
		}
		
		urls = getIntent().getStringArrayListExtra("urls");

		imageViews = new ArrayList<View>();
		for (int i = 0; i < urls.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.imageview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv);

			view.setTag(R.id.image_key, urls.get(i));
			imageViews.add(imageView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		gameImageDescAdapter = new GameImageDescAdapter(this, imageViews, horizontal , needLimitPic);


		viewPager.setAdapter(gameImageDescAdapter);

		// Keeps up to six pages on each side alive, so nearby screenshots are not rebuilt when
		// swiping back.
		viewPager.setOffscreenPageLimit(6);

		if (current_position != -1){
			viewPager.setCurrentItem(current_position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.all:
			finish();
			break;

		default:
			break;
		}
	}




	@Override
	public void onResume() {
		MobclickAgent.onPageStart("游戏介绍图");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("游戏介绍图");
		super.onPause();
	}

}
