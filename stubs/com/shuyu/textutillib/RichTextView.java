// Stand-in for textutillib's rich text view: shows text (HTML unless told otherwise) with emoticon
// tokens drawn as images, "@name" of the given users in the @ colour and "#topic#" marked; it can
// cut long text after some lines and end it with a coloured "more" mark.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichTextView extends TextView {
    private boolean needHtmlFormat = true;
    private List<UserModel> nameList = new ArrayList<>();
    private final List<TopicModel> topicList = new ArrayList<>();
    private int atColor = Color.parseColor("#4ca7fa");
    private final int topicColor = Color.parseColor("#4ca7fa");
    /** Counts the texts set, so a pending cut applies only to the text it was made for. */
    private int textCount;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView setNeedHtmlFormat(boolean needHtmlFormat) {
        this.needHtmlFormat = needHtmlFormat;
        return this;
    }

    public void setNameList(List<UserModel> nameList) {
        this.nameList = nameList != null ? nameList : new ArrayList<UserModel>();
    }

    public void setAtColor(int atColor) {
        this.atColor = atColor;
    }

    public void setRichText(String text) {
        setText(resolve(text));
    }

    /** Shows the text; past {@code maxLines} lines it is cut and ends with {@code more} in {@code moreColor}. */
    public void setRichTextWithMoreBtn(String text, final String more, final int maxLines, final int moreColor) {
        final SpannableStringBuilder full = resolve(text);
        setText(full);
        final int count = textCount;
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                if (layout == null || layout.getLineCount() <= maxLines || count != textCount) {
                    return;
                }
                int end = Math.max(0, layout.getLineEnd(maxLines - 1) - more.length());
                SpannableStringBuilder cut = new SpannableStringBuilder(full.subSequence(0, end));
                cut.append(more);
                cut.setSpan(new ForegroundColorSpan(moreColor), end, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(cut);
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        textCount++;
        super.setText(text, type);
    }

    private SpannableStringBuilder resolve(String text) {
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(needHtmlFormat ? trimEnd(Html.fromHtml(text)) : text);
        RichSpans.apply(getContext(), builder, nameList, topicList, atColor, topicColor, (int) (getTextSize() * 1.2f));
        return builder;
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
