/*
 * Shows another user's profile page, chosen by the "uid" intent extra. getData loads it through
 * GameboxApi.getUserIndex and switches between the loading, failure and content views. On success,
 * updateUI fills the header counts and the follow button, and builds a two-page ViewPager of that
 * user's dynamics and posts. Follow taps go through operateUserRelation, which posts
 * EventFocusUser on success; refreshReplyEvent applies the same event for this uid when it comes
 * from elsewhere. Scrolling the collapsing header fades in the top bar. Going back returns the uid
 * and follow state as the activity result.
 */
package com.quatalio.gamebox.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventFocusUser;
import com.quatalio.gamebox.bean.UserIndexParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.CommunitylFragment;
import com.quatalio.gamebox.ui.community.WholeForumActivity;
import com.quatalio.gamebox.ui.dynamic.RecDyFragment;
import com.quatalio.gamebox.ui.dynamic.RecentPlayActivity;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;
import com.quatalio.gamebox.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserIndexActivity extends BaseActivity {
    @BindView(R.id.iv_avator)
    RoundImageView ivAvator;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_game_history)
    TextView tvGameHistory;
    @BindView(R.id.llyt_game_history)
    LinearLayout llytGameHistory;
    @BindView(R.id.iv_game1)
    ImageView ivGame1;
    @BindView(R.id.iv_game2)
    ImageView ivGame2;
    @BindView(R.id.iv_game3)
    ImageView ivGame3;
    @BindView(R.id.iv_game4)
    ImageView ivGame4;
    @BindView(R.id.tv_game1)
    TextView tvGame1;
    @BindView(R.id.tv_game2)
    TextView tvGame2;
    @BindView(R.id.tv_game3)
    TextView tvGame3;
    @BindView(R.id.tv_game4)
    TextView tvGame4;
    @BindView(R.id.llyt_game)
    LinearLayout llytGame;
    @BindView(R.id.llyt_more_game)
    LinearLayout llytMoreGame;
    @BindView(R.id.tv_subscribe)
    TextView tvSubscribe;
    @BindView(R.id.llyt_dingyue)
    LinearLayout llytDingyue;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.llyt_fatie)
    LinearLayout llytFatie;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.llyt_dongtai)
    LinearLayout llytDongtai;
    @BindView(R.id.tv_go_focus)
    TextView tvGoFocus;
    @BindView(R.id.llyt_go_focus)
    LinearLayout llytGoFocus;
    @BindView(R.id.llyt_top_avator)
    LinearLayout llytTopAvator;
    @BindView(R.id.llyt_top_total_info)
    LinearLayout llytTopTotalInfo;

    @BindView(R.id.rlyt_top_bar)
    RelativeLayout rlytTopBar;


    @BindView(R.id.iv_avator2)
    RoundImageView ivAvator2;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    private FragmentManager fragmentManager;
    /**
     * Tab order must match the fragments added in updateUI: index 0 is RecDyFragment and 1 is
     * CommunitylFragment, the same indices the llyt_dongtai and llyt_fatie clicks select.
     */
    private String[] titles = {"动态", "帖子"};

    private String uid = "";
    /**
     * Worked out again on each onResume by comparing the shown uid with the stored user's uid.
     */
    private boolean isMysel;
    /**
     * The current follow state, read by the follow button at tap time and written by updateUI, a
     * successful follow request and refreshReplyEvent. onBackPressed returns it to the caller.
     */
    private boolean isFocused;
    /**
     * Request code for the subscribed-forums screen; onActivityResult matches it to update the
     * subscription count.
     */
    private int REQ_CODE_SUBSCRIBE = 4439;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_index;
    }

    @Override
    public void initViews() {
        uid = getIntent().getStringExtra("uid");
        ivAvator.setRectAdius(360);
        ivAvator2.setRectAdius(360);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps scroll distance to 0–255 over the header height minus the top bar height.
                // For example, a 600 px header, a 150 px bar and an offset of -225 give
                // 225*255/450 = 127 with integer division; from offset -450 the bar is fully
                // opaque.
                int alpha = (-verticalOffset) * 255 / (llytTopAvator.getHeight() - rlytTopBar.getHeight());
                // At full opacity the second avatar in the top bar appears. Below it the avatar is
                // hidden and the background is reset to the solid colour before the partial alpha
                // is applied.
                if (alpha >= 255) {
                    rlytTopBar.getBackground().setAlpha(255);
                    ivAvator2.setVisibility(View.VISIBLE);
                } else {
                    ivAvator2.setVisibility(View.GONE);
                    rlytTopBar.setBackgroundColor(Color.parseColor("#0085ff"));
                    rlytTopBar.getBackground().setAlpha(alpha);
                }
            }
        });
        // Loading starts here, so it runs once per activity creation; the retry button calls it
        // again.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and hides the follow button when the profile belongs to the
        // signed-in user.
        String myUid = SPUtils.getUserdata(mActivity).getUid();
        isMysel = uid.equals(myUid);
        if (isMysel) {
            llytGoFocus.setVisibility(View.GONE);
        } else {
            llytGoFocus.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        loading.setVisibility(View.VISIBLE);
        load_failure.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        // The request runs on the io scheduler and its callbacks on the main thread, so the view
        // changes below are safe to make there. The subscription goes to addSubscrebe.
        Subscription subscription = GameboxApi.getInstance().getUserIndex(mActivity, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserIndexParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.VISIBLE);
                        rootLayout.setVisibility(View.GONE);
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(UserIndexParcel data) {
                        // On a bad response code the failure view with retry is shown.
                        if (checkResponseCode(data.getCode())) {
                            // The token from the response is stored before the page is drawn.
                            updateToken(data.getToken());
                            loading.setVisibility(View.GONE);
                            load_failure.setVisibility(View.GONE);
                            rootLayout.setVisibility(View.VISIBLE);
                            updateUI(data);
                        } else {
                            loading.setVisibility(View.GONE);
                            load_failure.setVisibility(View.VISIBLE);
                            rootLayout.setVisibility(View.GONE);
                        }
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * 获取用户信息成功后初始化页面数据
     *
     * @param data
     */
    private void updateUI(UserIndexParcel data) {
        //初始化关注状态
        isFocused = data.getData().getFollow_status() == 1;
        if (isFocused) {
            llytGoFocus.setBackgroundResource(R.drawable.bg_center_focus);
            tvGoFocus.setText("已关注");
        } else {
            llytGoFocus.setBackgroundResource(R.drawable.bg_center_no_focus);
            tvGoFocus.setText("+ 关注");
        }
        llytGoFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogined(true)) {
                    // isFocused is read at tap time, so each tap asks for the opposite of the
                    // current state.
                    operateUserRelation(uid, isFocused ? false : true);
                }
            }
        });


        //用户名
        tvNick.setText(data.getData().getUser_info().getDetail().getNick());
        //头像
        GlideImageLoader.displayImage(this, data.getData().getUser_info().getDetail().getHead(), R.drawable.ic_user_default_person, ivAvator, false);
        //头像2
        GlideImageLoader.displayImage(this, data.getData().getUser_info().getDetail().getHead(), R.drawable.ic_user_default_person, ivAvator2, false);
        //总订阅
        tvSubscribe.setText(data.getData().getForum_subscrible().getTotal() + "");
        //总帖子
        tvPost.setText(data.getData().getForum_note().getTotal() + "");
        //总动态
        tvDynamic.setText(data.getData().getTopic().getTotal() + "");
        // updateUI runs on each successful load, so a retry builds a new pager adapter with fresh
        // fragments for the same uid.
        fragmentManager = getSupportFragmentManager();
        //添加viewpager
        SortViewPagerAdapter sortViewPagerAdapter = new SortViewPagerAdapter(fragmentManager, titles);
        sortViewPagerAdapter.addFragment(RecDyFragment.getInstance(true, uid));
        sortViewPagerAdapter.addFragment(CommunitylFragment.getInstance(true, uid));
        // A limit of 3 is above the two pages, so both pages stay alive while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(sortViewPagerAdapter);
        tabLayout.setViewPager(viewpager);
    }

    /**
     * @param follow_uid  关注的uid
     * @param isToFollow 是否关注
     */
    private void operateUserRelation(final String follow_uid, final boolean isToFollow) {
        // Shows a progress dialog, then picks the follow or unfollow request from isToFollow; both
        // are handled by the same observer.
        showDialog();
        Observable<BaseParcel> observable;
        if(isToFollow){
            observable  =   GameboxApi.getInstance().toFollowUser(mActivity, follow_uid);
        }else {
            observable  =  GameboxApi.getInstance().toUnFollowUser(mActivity, follow_uid);
        }

        Subscription subscription =
                observable .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseParcel>() {
                            @Override
                            public void onCompleted() {
                                Log.e("onCompleted: ", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("onError: ", e.toString());
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            }

                            @Override
                            public void onNext(BaseParcel data) {
                                if (checkResponseCode(data.getCode())) {
                                    // On success the event goes out so other screens showing this
                                    // user can update. The local state and button are also set
                                    // directly.
                                    EventBus.getDefault().post(new EventFocusUser(isToFollow, follow_uid));
                                    isFocused = isToFollow;
                                    if (isToFollow) {
                                        llytGoFocus.setBackgroundResource(R.drawable.bg_center_focus);
                                        tvGoFocus.setText("已关注");
                                    } else {
                                        llytGoFocus.setBackgroundResource(R.drawable.bg_center_no_focus);
                                        tvGoFocus.setText("+ 关注");
                                    }
                                } else {
                                    // A failed code shows the server's message when there is one,
                                    // otherwise the generic failure text.
                                    if (TextUtils.isEmpty(data.getMsg())) {
                                        Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    dismissDialog();
                                }
                                // Dismissing at the end of onNext closes the dialog on both the
                                // success and failure paths; onError dismisses it on its own.
                                dismissDialog();
                            }
                        });
        addSubscrebe(subscription);
    }

    @OnClick({R.id.back, R.id.search_update_again, R.id.llyt_dingyue, R.id.llyt_dongtai, R.id.llyt_fatie
            , R.id.tv_game_history, R.id.iv_game1, R.id.iv_game2, R.id.iv_game3, R.id.iv_game4, R.id.llyt_more_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search_update_again:
                // Retry resets the three state views before reloading; getData sets the same state
                // again.
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                getData();
                break;
            case R.id.llyt_dingyue: {
                Intent intent = new Intent(mActivity, WholeForumActivity.class);
                intent.putExtra("is_subscribe", true);
                intent.putExtra("user_uid", uid);
                // Opens the user's subscribed forums for a result; onActivityResult shows the
                // count that screen returns.
                mActivity.startActivityForResult(intent, REQ_CODE_SUBSCRIBE);
            }
            break;
            case R.id.llyt_dongtai:
                viewpager.setCurrentItem(0);
                // Collapses the header without animation so the chosen list is in view at once.
                appBarLayout.setExpanded(false, false);
                break;
            case R.id.llyt_fatie:
                viewpager.setCurrentItem(1);
                appBarLayout.setExpanded(false, false);
                break;

            case R.id.llyt_more_game:
                startActivity(new Intent(mActivity, RecentPlayActivity.class));
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReplyEvent(EventFocusUser data) {
        // Only events for the uid shown here change the button; events for other users are
        // ignored.
        if (uid.equals(data.getUid())) {
            isFocused = data.isToFocus();
            if (isFocused) {
                llytGoFocus.setBackgroundResource(R.drawable.bg_center_focus);
                tvGoFocus.setText("已关注");
            } else {
                llytGoFocus.setBackgroundResource(R.drawable.bg_center_no_focus);
                tvGoFocus.setText("+ 关注");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned intent updates the count, and a missing
        // "num" shows 0.
        if (requestCode == REQ_CODE_SUBSCRIBE && data != null) {
            int num = data.getIntExtra("num", 0);
            tvSubscribe.setText(num + "");
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button routes here too, so every exit through either path returns the
        // uid and the current follow state.
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("isFocused", isFocused);
        // REC_TOP_USER_RESULTCODE is the result code callers check for; uid and follow state let
        // them update their own lists.
        setResult(Contants.REC_TOP_USER_RESULTCODE, intent);
        finish();
    }
}
