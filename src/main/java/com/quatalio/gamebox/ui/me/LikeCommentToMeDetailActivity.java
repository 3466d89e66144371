/*
 * Shows a header with two tabs, "评论" and "赞", each backed by its own LikeCommentDyListFragment.
 * initViews stores the two fragments in mPageReferenceMap under keys 0 and 1 and hands the map to
 * MyFragmentPagerAdapter. It then links the XTabLayout to the ViewPager, and each tab takes its
 * label from getPageTitle.
 */
package com.quatalio.gamebox.ui.me;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.dynamic.MyViewPagerAdapter;
import com.quatalio.gamebox.widget.RoundImageView;

public class LikeCommentToMeDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_avator)
    RoundImageView ivAvator;
    @BindView(R.id.iv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private SparseArray<BaseFragment> mPageReferenceMap = new SparseArray<>();//ViewPager对应的数据加载器存储容器
    private MyFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Titles are matched to pages by index: 0 is the comment tab and 1 is the like tab. There must
     * be a title for every page in the map.
     */
    private String[] tabTitles = {"评论", "赞"};

    @Override
    public int getLayoutResID() {
        return R.layout.activity_like_comment_to_me_detail;
    }

    @Override
    public void initViews() {
        tvTitle.setText("评论我的");
        // The map keys are the pager positions the adapter serves.
        mPageReferenceMap.put(0, new LikeCommentDyListFragment());
        mPageReferenceMap.put(1, new LikeCommentDyListFragment());
        mViewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mPageReferenceMap);
        viewpager.setAdapter(mViewPagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tablayout.setupWithViewPager(viewpager);

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


    /**
     * 自定义FragmentPagerAdapter
     */
    private class MyFragmentPagerAdapter extends MyViewPagerAdapter {
        private MyFragmentPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> pageReferenceMap) {
            super(fm, pageReferenceMap);
        }

        /**
         * Returns tabTitles[position]; a position past the end of the array would throw.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
