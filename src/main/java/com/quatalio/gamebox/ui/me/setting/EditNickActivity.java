/*
 * Lets the user edit a nickname and returns it to the caller under the "nick" extra with
 * RESULT_OK. The text is checked when the confirm button is tapped. Leaving with back sets no
 * result.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;

public class EditNickActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.et_phone)
    EditText etNick;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_edit_nick;
    }

    @Override
    public void initViews() {
        tvTitle.setText("修改昵称");
        tvRight.setVisibility(View.VISIBLE);
        // The emoji filter is applied as the input is typed, before the checks made on confirm.
        InputFilter[] emojiFilters = {VerifyCompontUtils.emojiFilter};
        etNick.setFilters(emojiFilters);

        if (getIntent() != null){
            String nick = getIntent().getStringExtra("nick");
            // Prefills with the caller's nick and puts the cursor at the end of the text.
            if (!TextUtils.isEmpty(nick)){
                etNick.setText(nick);
                etNick.setSelection(etNick.getText().length());
            }
        }


        showKeyboard();
    }

    @OnClick({R.id.back, R.id.iv_del,R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_del:
                etNick.setText("");
                break;
            case  R.id.tv_right:
                String nick = etNick.getText().toString();

                // A nick that StringUtils.stringFilter changes is refused, so any character the
                // filter removes blocks the save.
                String str = StringUtils.stringFilter(nick);

                if (TextUtils.isEmpty(nick)){
                    Toast.makeText(mActivity, "不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else  if (!nick.equals(str)) {
                    Toast.makeText(mActivity, "只允许输入中英文以及数字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The limit counts Java chars, so 13 characters are rejected and 12 are accepted.
                // The value is not trimmed here.
                if (nick.length()> 12){
                    Toast.makeText(mActivity, "不能超过12个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The value is returned under "nick", which EditInfoActivity reads for its
                // REQUEST_NICK result.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("nick",nick);
                intent.putExtras(bundle);

                setResult(Activity.RESULT_OK,intent);
                finish();
                break;

        }
    }
}
