/*
 * Shows the user agreement: the screen titles itself, loads a fixed agreement page into its
 * WebView, and closes on back.
 */
package com.quatalio.gamebox.ui.me.loginRegister;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;

/**
 * 用户协议
 */
public class ArgumentActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_argument;
    }

    @Override
    public void initViews() {
        tvTitle.setText("用户协议");
        // The page address is fixed here; nothing from the launching intent is read.
        web.loadUrl("http://web.testapp.appvendor.example/system/useragreement");
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Closing just finishes the activity and returns to the screen that launched it.
        finish();
    }
}
