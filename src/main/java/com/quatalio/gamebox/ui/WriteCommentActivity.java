/*
 * Lets the user rate a game and write a comment on it, then submits both through GameboxApi. The
 * game id arrives as the "gid" intent extra in initViews. The release button reads the rating bar
 * and text box, builds the request map, shows a progress dialog and subscribes on an IO thread,
 * with results delivered on the main thread. On success the activity sets a result code for its
 * caller and finishes; on failure it stays open with a toast so the user can try again.
 */
package com.quatalio.gamebox.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.KeyBoardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteCommentActivity extends BaseActivity {

    @BindView(R.id.rb)
    RatingBar ratingBar;
    @BindView(R.id.write_comment_et)
    EditText editText;

    /**
     * Read once in initViews and sent unchanged as "gid", so it is null if the extra was absent.
     */
    private String gid;
    private int point;
    /**
     * Offset added to the bar's rating before doubling, so even a zero-star rating sends a nonzero
     * star value.
     */
    private int default_point = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_write_comment;
    }

    @Override
    public void initViews() {
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("写评论");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("写评论");
        super.onPause();
    }

    @OnClick({R.id.back, R.id.release, R.id.default_point})
    public void viewOnclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The keyboard is closed before finishing so it does not stay up over the previous
                // screen.
                KeyBoardUtils.closeKeybord(editText, this);
                finish();
                break;
            case R.id.release:
                // The cast drops any fractional part, so a rating of 3.5 becomes 3.
                point = (int) ratingBar.getRating();
                // An empty comment stops here, before any dialog is shown or request is made, so
                // nothing needs dismissing.
                if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(this, "您还没有进行评论～", Toast.LENGTH_SHORT).show();
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("gid", gid);
                // A rating of 3 gives (3 + 1) * 2 = 8, and a rating of 0 gives 2.
                map.put("star", (point + default_point) * 2);
                // The error and next callbacks both dismiss this dialog; onCompleted does not
                // touch it.
                showDialog();
                Subscription rxSubscription = GameboxApi.getInstance().writeGamedtailComent(mActivity, map, editText.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseParcel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("onError: ", e.toString());
                                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            }

                            @Override
                            public void onNext(BaseParcel data) {
                                dismissDialog();
                                // Only a passing code refreshes the stored token and hands the
                                // caller the result code before finishing.
                                if (checkResponseCode(data.getCode())) {
                                    updateToken(data.getToken());
                                    Toast.makeText(mActivity, "发布成功", Toast.LENGTH_SHORT).show();
                                    setResult(Contants.GAME_COMMENT_WRITE_RESULTCODE);
                                    finish();
                                } else {
                                    String toastMsg = "发表失败";
                                    // Codes 701 and 702 get their own messages; any other failing
                                    // code keeps the generic one.
                                    switch (data.getCode()) {
                                        case 701://发的太多了 请限制发帖
                                            toastMsg = "发言太多累了吧，请休息下";
                                            break;
                                        case 702:
                                            toastMsg = "审核失败";
                                            break;
                                    }
                                    Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                // The subscription is kept only through the base class's addSubscrebe; nothing in
                // this class unsubscribes it.
                addSubscrebe(rxSubscription);
                break;
            case R.id.default_point:
                // The next release recomputes point from the bar, so resetting the bar is what
                // counts, and the next submission then sends star 2.
                point = 0;
                ratingBar.setRating(0);

                break;
        }
    }
}
