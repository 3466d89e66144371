/*
 * Shows two ShowCommentZanFragment pages, comments and likes, in a ViewPager tied to an
 * XTabLayout. Intent extras choose the layout. With is_comment, the comment header shows and the
 * tabs are fixed. Otherwise the community header shows, the tabs scroll, and image rows are filled
 * from the built-in ima3 list by setIMGs. is_zan opens the second tab. onResume and onPause report
 * page start and end to MobclickAgent.
 */
package com.quatalio.gamebox.ui.me;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.XtabViewpagerAdapter;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.widget.SquareImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager community_viewpager;

    /**
     * Both flags stay false when the intent is null or the extras are missing, which selects the
     * community layout and the first tab.
     */
    private boolean isComment;
    private boolean isZan;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.community)
    LinearLayout community;

    /**
     * Maps tab index to fragment: 0 holds getInstance(false) and 1 holds getInstance(true). The
     * order must match tabTitles.
     */
    private SparseArray<BaseFragment> mPageReferenceMap = new SparseArray<>();
    private String[] tabTitles = {"评论","赞"};
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.llyt_3)
    LinearLayout llyt3;
    @BindView(R.id.iv_3_1)
    SquareImageView iv_3_1;
    @BindView(R.id.iv_3_2)
    SquareImageView iv_3_2;
    @BindView(R.id.iv_3_3)
    SquareImageView iv_3_3;
    @BindView(R.id.llyt_2)
    LinearLayout llyt2;
    @BindView(R.id.iv_2_1)
    SquareImageView iv_2_1;
    @BindView(R.id.iv_2_2)
    SquareImageView iv_2_2;
    @BindView(R.id.llyt_1)
    LinearLayout llyt1;
    @BindView(R.id.iv_1_1)
    SquareImageView iv_1_1;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.ll_bottomview)
    View ll_bottomview;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initViews() {

        if(getIntent()!=null){
            isComment = getIntent().getBooleanExtra("is_comment",false);
            isZan = getIntent().getBooleanExtra("is_zan",false);
        }
        if (isComment) {
            //评论
            comment.setVisibility(View.VISIBLE);
            community.setVisibility(View.GONE);
            // Fixed tabs for the comment layout, scrollable tabs for the community layout.
            tablayout.setTabMode(XTabLayout.MODE_FIXED);


        }else{
            //社区
            ll_view.setVisibility(View.GONE);
            // The community layout hides both ll_view and ll_bottomview, while the comment layout
            // leaves them as the layout defines them.
            ll_bottomview.setVisibility(View.GONE);

            community.setVisibility(View.VISIBLE);
            comment.setVisibility(View.GONE);
            tablayout.setTabMode(XTabLayout.MODE_SCROLLABLE);

            //test
            setIMGs(ima3);
        }


        //fragment
        mPageReferenceMap.put(0, ShowCommentZanFragment.getInstance(false));
        mPageReferenceMap.put(1,ShowCommentZanFragment.getInstance(true));
        // The adapter gets both the fragment map and the titles, and the tab layout is linked
        // afterwards so it can read those titles.
        community_viewpager.setAdapter(new XtabViewpagerAdapter(getSupportFragmentManager(), mPageReferenceMap).setTitles(tabTitles));
        tablayout.setupWithViewPager(community_viewpager);
        // is_zan opens index 1, the getInstance(true) page. Otherwise index 0 is shown.
        if(isZan){
            community_viewpager.setCurrentItem(1);
        }else{
            community_viewpager.setCurrentItem(0);
        }


    }

    /**
     * Picks one of three image rows by list size. An empty or null list hides all three rows. Size
     * 1 uses the single row and size 2 the pair. Three or more use the triple row and show only
     * the first three entries, so a four-item list drops its last URL.
     */
    private void setIMGs(List<String> imgs){
        if(imgs == null ||imgs.isEmpty()){
            llyt1.setVisibility(View.GONE);
            llyt2.setVisibility(View.GONE);
            llyt3.setVisibility(View.GONE);
        }else if(imgs.size()  == 1){
            llyt1.setVisibility(View.VISIBLE);
            llyt2.setVisibility(View.GONE);
            llyt3.setVisibility(View.GONE);

            // Each image uses game_intro_pic_default as its placeholder.
            GlideImageLoader.displayImage(this, imgs.get(0), R.drawable.game_intro_pic_default,
                    iv_1_1,false);
        }else if(imgs.size()==2){
            llyt1.setVisibility(View.GONE);
            llyt2.setVisibility(View.VISIBLE);
            llyt3.setVisibility(View.GONE);
            GlideImageLoader.displayImage(this, imgs.get(0), R.drawable.game_intro_pic_default,
                    iv_2_1,false);
            GlideImageLoader.displayImage(this, imgs.get(1), R.drawable.game_intro_pic_default,
                    iv_2_2,false);

        }else{
            llyt1.setVisibility(View.GONE);
            llyt2.setVisibility(View.GONE);
            llyt3.setVisibility(View.VISIBLE);
            GlideImageLoader.displayImage(this, imgs.get(0), R.drawable.game_intro_pic_default,
                    iv_3_1,false);
            GlideImageLoader.displayImage(this, imgs.get(1), R.drawable.game_intro_pic_default,
                    iv_3_2,false);
            GlideImageLoader.displayImage(this, imgs.get(2), R.drawable.game_intro_pic_default,
                    iv_3_3,false);
        }


    }

    /**
     * Built as an anonymous ArrayList subclass with an instance initializer. It is filled when the
     * activity is constructed, so it is ready before initViews passes it to setIMGs. Its three
     * entries select the triple row.
     */
    List<String> ima3 = new ArrayList<String>() {
        {
            add("http://img4.duitang.com/uploads/item/201312/05/20131205171756_cfAFz.thumb.600_0.jpeg");
            add("http://img1.imgtn.bdimg.com/it/u=3429135274,3155470602&fm=214&gp=0.jpg");
            add("http://f.hiphotos.baidu.com/zhidao/wh%3D450%2C600/sign=d3d48aea3987e9504242fb6825087f75/86d6277f9e2f07084decaf29ea24b899a901f22a.jpg");
        }
    };
    List<String> ima4 = new ArrayList<String>() {
        {
            add("http://img4.duitang.com/uploads/item/201312/05/20131205171801_E8Fdu.jpeg");
            add("http://v1.qzone.cc/skin/201601/17/17/21/569b5d317bdcb243.jpg%21600x600.jpg");
            add("http://v1.qzone.cc/skin/201601/17/17/21/569b5d317bdcb243.jpg%21600x600.jpg");
            add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1491733773628&di=dee740c0b4699a67763e0549ba638452&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fforum%2Fw%253D580%2Fsign%3Dab731cc778f0f736d8fe4c093a54b382%2Fac31272442a7d933c882cecbad4bd11372f001e5.jpg");
        }
    };
    List<String> ima1 = new ArrayList<String>() {
        {
            add("http://img4.duitang.com/uploads/item/201312/05/20131205171756_cfAFz.thumb.600_0.jpeg");
        }
    };
    List<String> ima2 = new ArrayList<String>() {
        {
            add("http://img4.duitang.com/uploads/item/201312/05/20131205171756_cfAFz.thumb.600_0.jpeg");
            add("http://img4.duitang.com/uploads/item/201312/05/20131205171756_cfAFz.thumb.600_0.jpeg");
        }
    };
    @Override
    public void onResume() {
        // The page name must match the one in onPause so that start and end pair up.
        MobclickAgent.onPageStart("我的评论"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("我的评论"); // 保证 onPageEnd 在onPause 之前调用
        super.onPause();
    }
}
