/*
 * Collects a feedback message and contact details and submits them through GameboxApi.feedback.
 * onClickCommit checks both fields and the network, then disables the submit button and calls
 * feedBack. feedBack reads the raw response as JSON and closes the screen when its "code" is 200.
 * Every callback turns the button back on, so a failed submit can be retried.
 */
package com.quatalio.gamebox.ui.me;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.NetUtils;
import com.shuyu.textutillib.MyLengthFilter;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.tx_content)
    EditText tx_content;

    @BindView(R.id.tx_contact)
    TextView tx_contact;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.btn_commit)
    Button btn_commit;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        title.setText("意见反馈");
        // The content field is limited by a MyLengthFilter built with a length of 500.
        tx_content.setFilters(new InputFilter[]{new MyLengthFilter(500,mActivity,500,null)});
    }

    @OnClick(R.id.btn_commit)
    public void onClickCommit(View v) {
        String feedBackContent = tx_content.getText().toString();
        String contact = tx_contact.getText().toString();
        // Checks run in order: content, then contact, then connectivity. The first failure shows a
        // toast and nothing is sent.
        if (TextUtils.isEmpty(feedBackContent)) {
            Toast.makeText(this, "请输入您的意见或建议!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "请输入您的联系方式!", Toast.LENGTH_SHORT).show();
        } else if (!NetUtils.isConnected(this)) {
            Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled so repeated taps cannot send duplicates while the request runs.
            btn_commit.setEnabled(false);
            feedBack(feedBackContent, contact);
        }
    }

    @OnClick(R.id.back)
    public void back(View view) {
        finish();
    }

    private void feedBack(String message, String contact) {
        Subscription rxSubscription = GameboxApi.getInstance().feedback(mActivity, message, contact).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        btn_commit.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        btn_commit.setEnabled(true);
                        // Connectivity is checked again when the error arrives, to tell a lost
                        // network apart from other failures.
                        if (!NetUtils.isConnected(FeedBackActivity.this)) {
                            Toast.makeText(FeedBackActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FeedBackActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        btn_commit.setEnabled(true);
                        // A null body is reported as a failed submit.
                        if (responseBody != null) {
                            try {
                                // The body is read once as a string and must be a JSON object with
                                // a numeric "code". 200 counts as success and any other value as
                                // failure. An IOException while reading the body also shows the
                                // failure toast.
                                JsonObject data = new JsonParser().parse(responseBody.string()).getAsJsonObject();
                                if (data.get("code").getAsInt() == 200) {
                                    Toast.makeText(FeedBackActivity.this, "您的反馈已提交！", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(FeedBackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(FeedBackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(FeedBackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
