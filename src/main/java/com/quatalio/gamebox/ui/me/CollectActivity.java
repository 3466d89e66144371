/*
 * Hosts the favorites screen as two swipeable tabs, each a CollectFragment for one type. initViews
 * builds a SortViewPagerAdapter from the titles array and adds the fragments in the same order, so
 * titles[0] labels TYPE_DYNAMIC and titles[1] labels TYPE_POST. The tab strip is attached after
 * the pager has its adapter. Only the back button has click handling.
 */
package com.quatalio.gamebox.ui.me;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

public class CollectActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.back)
    ImageView back;

    private FragmentManager fragmentManager;
    /**
     * Tab labels, matched by index to the fragments added in initViews.
     */
    private String[] titles = new String[] {
            "动态",
            "帖子"
    };
    @Override
    public int getLayoutResID() {
        return R.layout.activity_collect_list;
    }

    @Override
    public void initViews() {
        tvTitle.setText("收藏");
        fragmentManager=getSupportFragmentManager();
        SortViewPagerAdapter adapter = new SortViewPagerAdapter(fragmentManager, titles);
        adapter.addFragment(CollectFragment.getInstance(CollectFragment.TYPE_DYNAMIC));
        adapter.addFragment(CollectFragment.getInstance(CollectFragment.TYPE_POST));
        // A limit of 3 exceeds the two pages, so neither tab is destroyed when swiping between
        // them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager);
    }

    @OnClick({R.id.back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
