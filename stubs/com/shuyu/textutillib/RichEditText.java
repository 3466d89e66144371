// Stand-in for textutillib's rich edit field: draws emoticon tokens as images, colours "@name" of
// known users and "#topic#" of known topics, reports its length (emoticons count one) and can be
// held to a maximum length.
package com.shuyu.textutillib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends EditText {
    private List<UserModel> userModels = new ArrayList<>();
    private List<TopicModel> topicModels = new ArrayList<>();
    private int atColor = Color.parseColor("#4ca7fa");
    private int topicColor = Color.parseColor("#4ca7fa");
    private RichLengthCallback richLengthCallback;
    /** Length counted before this field, when it is one part of a longer text. */
    private int lengthBefore;
    private OnDispatchKeyEventPreImeListener preImeListener;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RichSpans.apply(getContext(), s, userModels, topicModels, atColor, topicColor, (int) (getTextSize() * 1.2f));
                reportLength();
            }
        });
    }

    public void setRichLengthCallback(RichLengthCallback callback) {
        richLengthCallback = callback;
        reportLength();
    }

    /**
     * Holds this field to {@code remainLength}; the user is told of {@code maxLength} when input is
     * cut. The reported length counts the {@code maxLength - remainLength} used elsewhere.
     */
    public void setMaxlength(Activity activity, int remainLength, int maxLength) {
        lengthBefore = Math.max(0, maxLength - remainLength);
        setFilters(new InputFilter[]{new MyLengthFilter(remainLength, activity, maxLength, null)});
    }

    /** Shows the given text, adding the users and topics it may name, with the cursor at its end. */
    public void resolveInsertText(Activity activity, String text, List<UserModel> users, List<TopicModel> topics) {
        if (users != null) {
            userModels.addAll(users);
        }
        if (topics != null) {
            topicModels.addAll(topics);
        }
        setText(text == null ? "" : text);
        setSelection(getText().length());
    }

    public void setOnDispatchKeyEventPreImeListener(OnDispatchKeyEventPreImeListener listener) {
        preImeListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (preImeListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            preImeListener.onDispatch();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /** Shares the builder's lists: users and topics named in the text are looked up there. */
    void setModels(List<UserModel> users, List<TopicModel> topics) {
        userModels = users != null ? users : new ArrayList<UserModel>();
        topicModels = topics != null ? topics : new ArrayList<TopicModel>();
    }

    private void reportLength() {
        if (richLengthCallback != null) {
            richLengthCallback.nowLength(lengthBefore + MyLengthFilter.realLength(getText()));
        }
    }

    public interface RichLengthCallback {
        void nowLength(int length);
    }

    public interface OnDispatchKeyEventPreImeListener {
        void onDispatch();
    }
}
