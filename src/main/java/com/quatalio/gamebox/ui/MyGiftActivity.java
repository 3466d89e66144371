/*
 * Hosts the gift screen as a two-page pager, with a CanGetGiftFragment first and a MyGiftFragment
 * second, and a PagerSlidingTabStrip bound to the pager to show the titles. initViews wires all of
 * this once, and the back view closes the activity through onClick.
 */
package com.quatalio.gamebox.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.ui.fragment.CanGetGiftFragment;
import com.quatalio.gamebox.ui.fragment.MyGiftFragment;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

import java.util.List;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = MyGiftActivity.class.getSimpleName();

    private PagerSlidingTabStrip tabLayout;
    private ViewPager viewpager;
    private SortViewPagerAdapter vPagerAdapter;
    /**
     * Number of gift records read from the local database; it stays 0 when the query returns null
     * or an empty list.
     */
    private int size = 0;
    /**
     * Tab titles handed to SortViewPagerAdapter; the fragments are added below in the same order
     * as these titles.
     */
    private String[] titles = {"可领取礼包","我的礼包"};


    @Override
    public int getLayoutResID() {
        return R.layout.activity_mygift;
    }

    @Override
    public void initViews() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        List<GiftInfo> datas = DBOperate.getInstance().queryGiftDate();
        if (datas != null && datas.size() > 0) {
            size = datas.size();
        }
        vPagerAdapter = new SortViewPagerAdapter(getSupportFragmentManager(), titles);
        CanGetGiftFragment canGetGiftFragment = new CanGetGiftFragment();
        MyGiftFragment myGiftFragment = new MyGiftFragment();
        vPagerAdapter.addFragment(canGetGiftFragment);
        vPagerAdapter.addFragment(myGiftFragment);

        // A limit of 3 is larger than the two pages, so ViewPager keeps both fragments alive while
        // swiping between them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(vPagerAdapter);

        // The strip is bound only after the adapter is set, because it reads its tabs from the
        // pager's adapter.
        tabLayout.setViewPager(viewpager);

        findViewById(R.id.mygift_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mygift_back:
                finish();
                break;
            default:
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
}
