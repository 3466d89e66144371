// Stand-in for textutillib's emoticon table: tokens such as "[e1]" mapped to drawables, which the
// rich text views draw in place of the tokens and the emoji panel offers.
package com.shuyu.textutillib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SmileUtils {
    private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<>();
    private static final List<String> tokens = new ArrayList<>();

    public static Map<Pattern, Integer> getEmoticons() {
        return emoticons;
    }

    public static void addPatternAll(Map<Pattern, Integer> map, List<String> strings, List<Integer> resIds) {
        for (int i = 0; i < strings.size(); i++) {
            map.put(Pattern.compile(Pattern.quote(strings.get(i))), resIds.get(i));
            if (map == emoticons && !tokens.contains(strings.get(i))) {
                tokens.add(strings.get(i));
            }
        }
    }

    /** The registered tokens, in the order added. */
    static List<String> tokens() {
        return tokens;
    }
}
