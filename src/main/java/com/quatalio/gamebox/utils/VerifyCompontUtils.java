/*
 * Checks the trimmed text of EditText fields for login and sign-up forms (phone, email, password
 * and its repeat, SMS code, name, ID number, picture name), and has an InputFilter that blocks
 * emoji. The phone, password, repeated-password and SMS checks return false when the field is null
 * and show a Toast on most failures when context is not null. The email, name, length, identity
 * and picture-name checks never show a Toast and return true when either the context or the field
 * is null, so they skip validation in that case. Phone and email format rules come from
 * RegExValidator.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCompontUtils {

    /**
     * 验证手机号
     */
    public static boolean etCheckPhone(Context context, EditText etPhone) {
        boolean result = false;
        if (etPhone != null) {
            String sPhone = etPhone.getText().toString().trim();// 手机号码框
            // An empty field with a null context skips this branch, so the empty string is then
            // judged by RegExValidator.isMobileNo.
            if (TextUtils.isEmpty(sPhone) && context != null) {
                Toast.makeText(context, "请正确输入手机号码", Toast.LENGTH_SHORT)
                        .show();
            } else if (!RegExValidator.isMobileNo(sPhone)) {
                if (context != null) {
                    Toast.makeText(context, "请正确输入手机号码", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 验证邮箱
     * 
     * @param mContext
     * @param etEmail
     * @return
     */
    public static boolean checkEmail(Context mContext, EditText etEmail) {

        // With a null context or field, no check is made and the method returns true.
        if (mContext != null && etEmail != null) {
            String email = etEmail.getText().toString().trim();// 邮箱框
            if (TextUtils.isEmpty(email)) {
                return false;
            } else if (!RegExValidator.isEmail(email)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 密码验证
     */
    public static boolean checkPassword(Context context, EditText etPassword) {
        boolean result = false;
        if (etPassword != null) {
            String sPassword = etPassword.getText().toString().trim();// 密码
            if (TextUtils.isEmpty(sPassword)) {
                if (context != null) {
                    Toast.makeText(context, "请设置6-16位任意数字，字母或_组合",
                            Toast.LENGTH_SHORT).show();
                }

            } else if (sPassword.length() < 6 || sPassword.length() > 16) {
                if (context != null) {
                    Toast.makeText(context, "请设置6-16位任意数字，字母或_组合",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 两个密码验证
     */

    public static boolean checkTwicePassword(Context context,
            EditText etPassword, EditText etRePassword) {
        boolean result = false;
        if (etPassword != null && etRePassword != null) {
            String Password = etPassword.getText().toString().trim();// 密码
            String RePassword = etRePassword.getText().toString().trim();// 密码
            // An empty first password returns false with no Toast. After that the checks run in
            // order: empty repeat, length of the first, length of the repeat, then equality. For
            // example, "abc123" and "abc124" both pass the length checks and get the mismatch
            // Toast.
            if (!TextUtils.isEmpty(Password)) {
                if (TextUtils.isEmpty(RePassword)) {
                    if (context != null) {
                        Toast.makeText(context, "请再次输入密码", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else if (Password.length() < 6 || Password.length() > 16) {
                    if (context != null) {
                        Toast.makeText(context, "请设置6-16位任意数字，字母或_组合",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (RePassword.length() < 6 || RePassword.length() > 16) {
                    if (context != null) {
                        Toast.makeText(context, "请设置6-16位任意数字，字母或_组合",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (!Password.equals(RePassword)) {
                    if (context != null) {
                        Toast.makeText(context, "两次输入的密码不一致",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * One shared filter can be attached to many EditText fields. It keeps no state per field, only
     * the compiled pattern. The pattern matches code points U+1F000 to U+1F7FF, written as
     * surrogate pairs, and U+2600 to U+27FF.
     */
    public static InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern
                .compile(
                        "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Returning "" drops the whole inserted chunk if any character in it matches, so
            // pasted text with one emoji is rejected entirely. Returning null keeps the input as
            // typed.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 验证验证码
     * 
     * @param context
     * @param etSMS
     * @param reghtPhoneCode
     * @return
     */
    public static boolean checkSMS(Context context, EditText etSMS,
            String reghtPhoneCode) {
        boolean result = false;
        if (etSMS != null) {
            String sSMS = etSMS.getText().toString().trim();// 验证码
            if (!TextUtils.isEmpty(sSMS)) {
                // The code must be exactly 4 characters and equal reghtPhoneCode. A null
                // reghtPhoneCode never matches and shows the error Toast. An empty field returns
                // false silently.
                if (sSMS.length() != 4 || !sSMS.equals(reghtPhoneCode)) {
                    if (context != null) {
                        Toast.makeText(context, "验证码错误",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 验证用户名
     * 
     * @param mContext
     * @param etName
     * @return
     */
    public static boolean checkName(Context mContext, EditText etName) {
        if (mContext != null && etName != null) {
            String sName = etName.getText().toString().trim();// 姓名框
            if (TextUtils.isEmpty(sName)) {
                return false;
            } else if (sName.length() > 16) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证输入长度
     * 
     * @param mContext
     * @param etName
     * @param length
     * @return
     */
    public static boolean checkLength(Context mContext, EditText etName,
            int length) {
        if (mContext != null && etName != null) {
            String sName = etName.getText().toString().trim();// 姓名框
            if (TextUtils.isEmpty(sName)) {
                return false;
            } else if (sName.length() > length) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证身份证号
     * 
     * @param mContext
     * @param etIdentity
     * @return
     */
    public static boolean checkIdentity(Context mContext, EditText etIdentity) {
        if (mContext != null && etIdentity != null) {
            String sIdentity = etIdentity.getText().toString().trim();// 身份证号框
            if (TextUtils.isEmpty(sIdentity)) {
                return false;
            } else if (sIdentity.length() > 20) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测PicName
     * 
     * @param mContext
     * @param etPicName
     * @return
     */
    public static boolean checkPicName(Context mContext, EditText etPicName) {
        if (mContext != null && etPicName != null) {
            String sPicName = etPicName.getText().toString().trim();
            // The only rule is that the trimmed name is not empty.
            if (TextUtils.isEmpty(sPicName)) {
                return false;
            }
        }
        return true;
    }
}
