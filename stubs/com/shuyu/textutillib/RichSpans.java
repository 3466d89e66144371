// Part of the textutillib stand-in: draws emoticon tokens as their images and colours "@name" for
// known users and "#topic#" for known topics, replacing the spans it set before.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RichSpans {

    static void apply(Context context, Spannable text, List<UserModel> users, List<TopicModel> topics,
                      int atColor, int topicColor, int emojiSize) {
        for (Object span : text.getSpans(0, text.length(), Mark.class)) {
            text.removeSpan(span);
        }
        for (Object span : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(span);
        }
        for (Map.Entry<Pattern, Integer> entry : SmileUtils.getEmoticons().entrySet()) {
            if (entry.getValue() == 0) {
                continue;
            }
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                Drawable drawable = ContextCompat.getDrawable(context, entry.getValue());
                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    text.setSpan(new EmojiSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (users != null) {
            for (UserModel user : users) {
                if (user != null && user.getUser_name() != null && !user.getUser_name().isEmpty()) {
                    colour(text, "@" + user.getUser_name(), atColor);
                }
            }
        }
        if (topics != null) {
            for (TopicModel topic : topics) {
                if (topic != null && topic.getTopicName() != null && !topic.getTopicName().isEmpty()) {
                    colour(text, "#" + topic.getTopicName() + "#", topicColor);
                }
            }
        }
    }

    private static void colour(Spannable text, String word, int color) {
        String plain = text.toString();
        for (int i = plain.indexOf(word); i >= 0; i = plain.indexOf(word, i + word.length())) {
            text.setSpan(new Mark(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class Mark extends ForegroundColorSpan {
        Mark(int color) {
            super(color);
        }
    }

    private static class EmojiSpan extends ImageSpan {
        EmojiSpan(Drawable drawable) {
            super(drawable, ALIGN_BOTTOM);
        }
    }
}
