// Stand-in for XRichText's string helpers: splits post HTML into text pieces and <img> tags and
// pulls out image sources or plain text.
package com.sendtion.xrichtext;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    /** The HTML in order as pieces: each a whole <img> tag or the non-empty text between tags. */
    public static List<String> cutStringByImgTag(String html) {
        List<String> pieces = new ArrayList<>();
        if (html == null) {
            return pieces;
        }
        Matcher matcher = IMG_TAG.matcher(html);
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) {
                pieces.add(html.substring(last, matcher.start()));
            }
            pieces.add(matcher.group());
            last = matcher.end();
        }
        if (last < html.length()) {
            pieces.add(html.substring(last));
        }
        return pieces;
    }

    /** The src of an <img> tag, or null. */
    public static String getImgSrc(String imgTag) {
        if (imgTag == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(imgTag);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The src of the first image in the HTML, or null. */
    public static String getFirstImgSrc(String html) {
        List<String> sources = getTextFromHtml(html, true);
        return sources.isEmpty() ? null : sources.get(0);
    }

    /** The image sources of the HTML when {@code isGetImage}, else its text pieces between images. */
    public static List<String> getTextFromHtml(String html, boolean isGetImage) {
        List<String> result = new ArrayList<>();
        for (String piece : cutStringByImgTag(html)) {
            boolean image = IMG_TAG.matcher(piece).matches();
            if (isGetImage && image) {
                String src = getImgSrc(piece);
                if (src != null) {
                    result.add(src);
                }
            } else if (!isGetImage && !image) {
                result.add(piece);
            }
        }
        return result;
    }

    /** The HTML's text without tags or images, trimmed. */
    public static String getTextContentHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(IMG_TAG.matcher(html).replaceAll("")).toString().trim();
    }
}
