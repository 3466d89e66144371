package com.quatalio.gamebox.ui.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.RedHintResponse;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.dynamic.FansFocusListActivity;
import com.quatalio.gamebox.utils.SPUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息中心: new fans, notices and system messages, each with the count of those that came since
 * its screen was last opened.
 */
public class MsgActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvFansNum;
    private TextView tvNoticeNum;
    private TextView tvSystemNum;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_msg;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        tvFansNum = (TextView) findViewById(R.id.tv_fans_num);
        tvNoticeNum = (TextView) findViewById(R.id.tv_notice_num);
        tvSystemNum = (TextView) findViewById(R.id.tv_system_num);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rlyt_fans).setOnClickListener(this);
        findViewById(R.id.rlyt_notice).setOnClickListener(this);
        findViewById(R.id.rlyt_system).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each list screen stores when it was opened, so the counts go back to zero on return.
        getMsg();
    }

    private void getMsg() {
        long timeNotice = (long) SPUtils.get(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_NOTICE, System.currentTimeMillis());
        long timeFans = (long) SPUtils.get(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_FANS, System.currentTimeMillis());
        long timeSys = (long) SPUtils.get(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_SYSTEM, System.currentTimeMillis());
        Subscription rxSubscription = GameboxApi.getInstance().getRedhint(mActivity, timeNotice, timeFans, timeSys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedHintResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RedHintResponse parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            showNum(tvFansNum, parcel.getData().getNew_fans_num());
                            showNum(tvNoticeNum, parcel.getData().getNew_notice_num());
                            showNum(tvSystemNum, parcel.getData().getNew_system_num());
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    private void showNum(TextView tvNum, int num) {
        tvNum.setText("" + num);
        tvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rlyt_fans:
                Intent intent = new Intent(mActivity, FansFocusListActivity.class);
                intent.putExtra("type", FansFocusListActivity.TYPE_NEW_FANS);
                intent.putExtra("uid", SPUtils.getUserdata(mActivity).getUid());
                startActivity(intent);
                break;
            case R.id.rlyt_notice:
                startActivity(new Intent(mActivity, MsgUserActivity.class));
                break;
            case R.id.rlyt_system:
                startActivity(new Intent(mActivity, MsgSysActivity.class));
                break;
        }
    }
}
