/*
 * Checks phone numbers and e-mail addresses against regular expressions; null or empty input fails
 * before matching.
 */
package com.quatalio.gamebox.utils;

import android.text.TextUtils;

/**
 * 正则校验
 */
public class RegExValidator {

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean isMobileNo(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
    }

    /**
     * 邮箱
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
