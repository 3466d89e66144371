// Stand-in for textutillib's length filter: keeps a field's text within a number of characters,
// counting each emoticon token and each system emoji as one, and says so when input is cut.
package com.shuyu.textutillib;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyLengthFilter implements InputFilter {
    /** The app's own emoticon tokens, e.g. "[e12]". */
    public static final Pattern emoji_user = Pattern.compile("\\[e\\d+\\]");
    /** System emoji: a surrogate pair, or a single symbol from the dingbat and symbol blocks. */
    public static final Pattern emoji_system = Pattern.compile("[\\ud83c-\\ud83e][\\udc00-\\udfff]|[\\u2600-\\u27bf]");

    private final int maxLength;
    private final Context context;
    private final int maxTip;
    private final RichEditText.RichLengthCallback callback;

    /**
     * @param maxLength the most this field may hold
     * @param maxTip    the limit named to the user when input is cut
     * @param callback  told the field's new length after each change it lets through; may be null
     */
    public MyLengthFilter(int maxLength, Context context, int maxTip, RichEditText.RichLengthCallback callback) {
        this.maxLength = maxLength;
        this.context = context;
        this.maxTip = maxTip;
        this.callback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = realLength(dest.subSequence(0, dstart)) + realLength(dest.subSequence(dend, dest.length()));
        CharSequence insert = source.subSequence(start, end);
        if (kept + realLength(insert) <= maxLength) {
            if (callback != null) {
                callback.nowLength(kept + realLength(insert));
            }
            return null;
        }
        // Cut the insertion back, never through an emoticon token or a surrogate pair.
        int cut = insert.length();
        while (cut > 0 && kept + realLength(insert.subSequence(0, cut)) > maxLength) {
            cut--;
        }
        while (cut > 0 && (Character.isHighSurrogate(insert.charAt(cut - 1)) || insideToken(insert, cut))) {
            cut--;
        }
        Toast.makeText(context, "最多只能输入" + maxTip + "个字", Toast.LENGTH_SHORT).show();
        return insert.subSequence(0, cut);
    }

    /** Length with every emoticon token and system emoji counted as one character. */
    public static int realLength(CharSequence text) {
        int length = text.length();
        for (Pattern pattern : new Pattern[]{emoji_user, emoji_system}) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                length -= matcher.end() - matcher.start() - 1;
            }
        }
        return length;
    }

    private static boolean insideToken(CharSequence text, int index) {
        Matcher matcher = emoji_user.matcher(text);
        while (matcher.find()) {
            if (matcher.start() < index && index < matcher.end()) {
                return true;
            }
        }
        return false;
    }
}
