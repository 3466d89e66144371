/*
 * Shows one forum's header and its posts in two tabs, and lets the user subscribe to the forum or
 * open the post editor. initViews reads the forum id, starts the header request and builds the
 * pager. The subscribe view stays hidden until getCommunityHP succeeds and stores the forum data,
 * which the subscribe toggle then edits in place. A toggle updates the header at once, sends the
 * change to the server and posts an EventForum carrying the edited data. The activity also acts as
 * AlphaListener for the posts fragments, and it posts an EventOftenForum when destroyed.
 */
package com.quatalio.gamebox.ui.community;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.XtabViewpagerAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventForum;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.EventOftenForum;
import com.quatalio.gamebox.bean.comment.PHCommunityParcel;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityHomepageActivity extends BaseActivity implements CommunityPostlFragment.AlphaListener {
    /**
     * Pager pages keyed by tab position, in the same order as tabTitles.
     */
    private SparseArray<BaseFragment> mPageReferenceMap = new SparseArray<>();
    /**
     * The all-posts page, kept as a field apart from the map.
     */
    private CommunityPostlFragment allPostFragment;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager community_viewpager;
    private String[] tabTitles = {"全部", "精华帖"};
    @BindView(R.id.game_icon)
    RoundImageView forumLogo;
    @BindView(R.id.game_name)
    TextView forumName;
    @BindView(R.id.ubscribe_number)
    TextView ubscribe_number;
    @BindView(R.id.Moderator)
    TextView moderator;
    @BindView(R.id.game_detail_division)
    TextView tvSubscribe;
    @BindView(R.id.iv_go_publish)
    ImageView ivGoPublish;
    @BindView(R.id.title)
    TextView title;

    /**
     * Forum id from the "forum_id" extra, 0 when the extra is missing; used for every request and
     * for both fragments.
     */
    private int id;
    /**
     * Null until the header request succeeds; the subscribe toggle reads and changes this same
     * object.
     */
    private RecommendForumParcel recommendForumParcel;

    public static final int SUBSCRIBLE = 1;//订阅
    public static final int SUBSCRIBLE_NO = 0;//不订阅

    @Override
    public int getLayoutResID() {
        return R.layout.activity_community_homepage;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("forum_id", 0);
        }

        getCommunityHP();
        // Hidden until forum data arrives, so the toggle cannot be pressed before
        // recommendForumParcel is set.
        tvSubscribe.setVisibility(View.GONE);
        allPostFragment = CommunityPostlFragment.getInstance(id, false);
        mPageReferenceMap.put(0, allPostFragment);
        // The second page is built with the flag set to true, matching the second tab title.
        mPageReferenceMap.put(1, CommunityPostlFragment.getInstance(id, true));
        community_viewpager.setAdapter(new XtabViewpagerAdapter(getSupportFragmentManager(), mPageReferenceMap).setTitles(tabTitles));
        tablayout.setupWithViewPager(community_viewpager);
        community_viewpager.setCurrentItem(0);
    }

    private void init(RecommendForumParcel phDates) {
        GlideImageLoader.displayImage(mActivity, phDates.getLogo(), R.drawable.default_game_icon, forumLogo, false);
        forumLogo.setRectAdius(20);
        forumName.setText(phDates.getName());
        ubscribe_number.setText(StringUtils.getFormatNumb(phDates.getSubscrible_num()));
        title.setText(phDates.getName());

        // Any status other than SUBSCRIBLE_NO is shown as subscribed.
        if (phDates.getSubscrible_status() == SUBSCRIBLE_NO)
            tvSubscribe.setText("订阅");
        else
            tvSubscribe.setText("已订阅");
        // The label depends only on whether an owner is present, not on its value.
        if (phDates.getOwner() == null)
            moderator.setText("管理员");
        else
            moderator.setText("版主");
    }

    @OnClick({R.id.back, R.id.iv_go_publish, R.id.game_detail_division})
    public void viewOnclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_go_publish:
                // isLogined(true) gates publishing, and the forum id goes to the editor as a
                // String built from the int.
                if (isLogined(true)) {
                    Intent intent = new Intent(mActivity, PublishPostActivity.class);
                    intent.putExtra("forum_id", "" + id);
                    startActivity(intent);
                }
                break;
            case R.id.game_detail_division://订阅
                if (!isLogined(true) || recommendForumParcel == null)
                    //始终未进行订阅操作
                    break;

                // The header and count change before the request is sent, so the screen shows the
                // new state without waiting; the response itself only refreshes the token.
                if (recommendForumParcel.getSubscrible_status() == SUBSCRIBLE_NO) {
                    tvSubscribe.setText("已订阅");
                    recommendForumParcel.setSubscrible_status(SUBSCRIBLE);
                    recommendForumParcel.setSubscrible_num(recommendForumParcel.getSubscrible_num() + 1);
                    ubscribe_number.setText(StringUtils.getFormatNumb(recommendForumParcel.getSubscrible_num()));
                    toSubscrible(true);
                } else {
                    tvSubscribe.setText("订阅");
                    recommendForumParcel.setSubscrible_status(SUBSCRIBLE_NO);
                    // The decrement is skipped at zero so the count never goes negative: 0 stays
                    // 0, while 42 becomes 41.
                    if (recommendForumParcel.getSubscrible_num() != 0)
                        recommendForumParcel.setSubscrible_num(recommendForumParcel.getSubscrible_num() - 1);
                    ubscribe_number.setText(StringUtils.getFormatNumb(recommendForumParcel.getSubscrible_num()));
                    toSubscrible(false);
                }
                // Posted in both directions after the local change, with the same edited object,
                // whatever the server replies.
                EventBus.getDefault().post(new EventForum(recommendForumParcel));
                break;
        }
    }

    /**
     * Errors are only logged and success only updates the token; the header is left as the caller
     * already set it.
     */
    public void toSubscrible(boolean isSubscrible) {
        Subscription rxSubscription = GameboxApi.getInstance().toSubscrible(mActivity, id, isSubscrible)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(BaseParcel parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                        }
                    }
                });

        addSubscrebe(rxSubscription);
    }

    private void getCommunityHP() {
        Subscription rxSubscription = GameboxApi.getInstance().getCommunityHP(mActivity, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PHCommunityParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(PHCommunityParcel parcel) {
                        // On a passing code the header is filled before the data is stored, and
                        // then the subscribe view is revealed.
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            init(parcel.getData());
                            recommendForumParcel = parcel.getData();
                            tvSubscribe.setVisibility(View.VISIBLE);
                        }
                    }
                });

        addSubscrebe(rxSubscription);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventLoginOut event) {
        getCommunityHP();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("社区首页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("社区首页");
        super.onPause();

    }

    @Override
    public void onAlpha(int alpha_size) {
        // Views may be null after unbinding, so callbacks from the fragment check before using
        // them.
        if (ivGoPublish != null) {
            ivGoPublish.getBackground().setAlpha(alpha_size);
        }
    }

    @Override
    public void onshow(int position) {
        if (community_viewpager != null) {
            community_viewpager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, each time this screen is destroyed.
        EventBus.getDefault().post(new EventOftenForum());
    }
}
