/*
 * Static string helpers for an Android game-box app: they classify download file names, format
 * byte sizes, download counts and speeds for display, hash text to MD5 hex, mask phone numbers,
 * cut text to a byte budget, and strip HTML. Every method is stateless and independent, so they
 * can be called in any order from any thread. Several helpers treat null, "" and the literal text
 * "null" the same way through isEmpty.
 */
package com.quatalio.gamebox.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brarano.bean.DownloadFileInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Throwing here stops the class from being instantiated, even through reflection, so it is
     * only used through its static members.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取游戏的下载类型的方法
     *
     * @param down
     * @return
     */
    public static String getapktype(DownloadFileInfo down) {
        // The result stays null when there is no usable file name: the info is null, or its name
        // is null, empty or the text "null".
        String apktype = null;
        try {
            if (down != null && down.getmFileName() != null
                    && down.getmFileName().length() != 0
                    && !down.getmFileName().equals("null")) {
                // 文件名包含.kpk或.zip时type为2 否则为1
                if (down.getmFileName().contains(".kpk")
                        || down.getmFileName().contains(".zip")) {
                    apktype = "2";
                } else {
                    apktype = "1";
                }
            }
            return apktype;
        } catch (Exception e) {
            return apktype;
        }
    }

    /**
     * 判断是否为文件指导
     *
     * @param urlName
     * @return
     */
    public static boolean isGuideApk(String urlName) {
        if (isEmpty(urlName))
            return false;

        // String.matches needs the whole name to match. The numbers cannot start with 0, and the
        // unescaped dot matches any single character, so "S12I_G3I.apk" and "S12I_G3IXapk" both
        // match but "S0I_G1I.apk" does not.
        String guideApkPattern = "S[1-9]\\d*I_G[1-9]\\d*I.apk";
        return urlName.matches(guideApkPattern);
    }   

    /**
     * 判断字符串是否为空的方法
     * 
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        try {
            // The four-letter text "null" also counts as empty.
            return string == null || string.length() == 0
                    || string.equals("null");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 判断字符串是否为整数的方法
     * 
     * @param string
     * @return
     */
    public static boolean isInterger(String string) {
        try {
            if (string == null || string.length() == 0
                    || string.equals("null"))
                return false;
            // parseInt accepts an optional sign, so "-5" and "+5" are true. Values outside the int
            // range, such as "2147483648", and strings with spaces throw and give false.
            Integer.parseInt(string);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 转换文件大小
     * 
     * @param fileS
     * @return K/M/G
     */
    @SuppressLint("DefaultLocale")
    public static String getFormatFileSize(long fileS) {

        String fileSizeString = "";

        // Gigabytes and megabytes need strictly more than the unit, so exactly 1048576 falls to
        // the kilobyte branch and gives "1024K". 3221225472 gives "3.00G". String.format uses the
        // default locale, so the decimal mark can differ.
        if (fileS > 1024 * 1024 * 1024) {
            double viewSize = 1.0F * fileS / (1024 * 1024 * 1024);
            fileSizeString = String.format("%.2fG", viewSize);
        } else if (fileS > 1024 * 1024) {
            double viewSize = 1.0F * fileS / (1024 * 1024);
            fileSizeString = String.format("%.1fM", viewSize);
        } else if (fileS >= 1024) {
            double viewSize = 1.0F * fileS / 1024;
            // The cast drops the fraction, so 1536 bytes gives "1K".
            fileSizeString = String.format("%dK", (int) viewSize);
        } else if (fileS < 1024) {
            // Sizes from 1 to 1023 are shown as "1K", and so are negative sizes. Only exactly 0
            // gives "0K".
            if (fileS == 0) {
                fileSizeString = "0K";
            } else {
                fileSizeString = "1K";
            }
        } else {
            fileSizeString = "";
        }
        return (fileSizeString);

    }

    /**
     * 转换下载次数
     * 
     * @param countNum
     * @return w/ww
     */
    @SuppressLint("DefaultLocale")
    public static String getFormatDownNumb(long countNum) {

        String downNmbString = "";

        if (countNum >= 10000) {
            double countNmbNum = 1.0F * countNum / 10000;
            // 12345 gives 1.2345, which prints as "1.23万次下载". Counts below 10000 are shown as they
            // are.
            downNmbString = String.format("%.2f万次下载", countNmbNum);
        } else {
            downNmbString = countNum + "次下载";
        }

        return downNmbString;
    }

    /**
     * 转换次数
     * 
     * @param countNum
     * @return w/ww
     */
    @SuppressLint("DefaultLocale")
    public static String getFormatNumb(int countNum) {

        String downNmbString = "";

        if (countNum >= 10000) {
            double countNmbNum = 1.0F * countNum / 10000;
            // 15000 gives "1.5万"; smaller numbers, negatives included, are printed as they are.
            downNmbString = String.format("%.1f万", countNmbNum);
        } else {
            downNmbString = "" + countNum;
        }

        return downNmbString;
    }

    /**
     * 转换下载次数转换
     * 
     * @param downNmb
     * @return
     */
    public static String getDownFormatNum(long downNmb) {

        String downNmbString = "";

        // There are four bands. Below 10000 the count is printed as it is. Up to 99999 it shows
        // one decimal in 万, so 12345 gives "1.2万下载" and 99999 rounds to "10.0万下载". Up to 99999999
        // it shows whole 万 truncated, so 123456 gives "12万下载". Anything larger shows one decimal
        // in 亿, so 250000000 gives "2.5亿下载".
        if (downNmb < 10000) {
            downNmbString = downNmb + "下载";
        } else if (downNmb < 100000) {
            double countNmbNum = 1.0F * downNmb / 10000;
            downNmbString = String.format("%.1f万", countNmbNum) + "下载";
        } else if (downNmb < 100000000) {
            double countNmbNum = 1.0F * downNmb / 10000;
            downNmbString = ((int) countNmbNum) + "万下载";
        } else {
            double countNmbNum = 1.0F * downNmb / 100000000;
            downNmbString = String.format("%.1f亿", countNmbNum) + "下载";
        }

        return downNmbString;
    }

    /**
     * 计算网速
     */
    public static String getFormatSpeedOfS(long diff, long time) {

        // A zero time returns "0" so the integer division below cannot divide by zero.
        if (0 == time) {
            return "0";
        } else {
            // Both divisions are integer divisions, so fractions are dropped at each step. For
            // example, diff 2097152 over time 2 gives 1048576, then 1024.
            return (diff / time / 1024) + "";
        }

    }

    public static String stringToMD5(String string) {
        // Null or empty input gives "", not the hash of an empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        byte[] hash;

        try {
            // The text is encoded as UTF-8 before hashing, so the digest does not depend on the
            // platform charset.
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops the leading zero, so bytes below 0x10 are padded to keep two
            // characters per byte. The result is always 32 characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString().toLowerCase();
    }

    /**
     * 过滤字符串中的特殊字符，只取字母、数字和汉字。
     * 
     * @param str
     * @return
     */
    public static String stringFilter(String str) {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);

        // str must not be null; Pattern.matcher throws on null.
        Matcher m = p.matcher(str);
        // 替换与模式匹配的所有字符（即非字母、非数字和非汉字的字符）
        return m.replaceAll("").trim();
    }

    /**
     * 隐藏手机号码中间四位数
     * 
     * @param phone
     * @return
     */
    public static String hidePhone(String phone) {
        // Every run of 11 digits keeps its first 3 and last 4 digits, so "13812345678" becomes
        // "138****5678". Shorter numbers are left as they are. phone must not be null.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 按字节长度截取字符串
     * 
     * @param strs 输入字符串
     * @param length 限制长度
     * @return
     */
    public static String cutString(String strs, int length) {

        int sum = 0;
        String str = "";
        String finalStr = "";
        // getBytes() uses the platform default charset. If that charset is UTF-8, each Chinese
        // character counts as 3 bytes.
        if (strs != null && strs.getBytes().length > length) {
            for (int i = 0; i < strs.length(); i++) {
                // The loop adds up the byte size one char at a time and cuts before the first char
                // that goes over the budget. With length 10, "你好世界" sums to 3, 6, 9, 12, so it
                // cuts at index 3 and gives "你好世...". The added "..." is not counted in the
                // budget.
                str = strs.substring(i, i + 1);
                sum += str.getBytes().length;
                if (sum > length) {
                    finalStr = strs.substring(0, i) + "...";
                    break;
                }
            }
        } else {
            if (strs == null) {
                finalStr = "";
            } else {
                finalStr = strs;
            }
        }
        return finalStr;
    }

    /**
     * 将获取的信息中的HTML转义字符进行相应的处理
     * 
     * @param strs
     * @return
     */
    public static String replaceHtml(String strs) {
        if (TextUtils.isEmpty(strs)) {
            return "";
        } else {
            // The replacements run in this order, so text made by the &amp; step is decoded again
            // by the later steps. For example, "&amp;lt;" ends as "<".
            return strs.replace("&nbsp;", " ").replace("&quot;", "\"")
                    .replace("&amp;", "&").replace("&lt;", "<")
                    .replace("&gt;", ">");
        }
    }

    /**
     * 去掉html中的标签等操作
     * 
     * @param inputString 要处理的字符串
     * @return 处理后的字符串
     */
    public static String Html2Text(String inputString) {
        if (isEmpty(inputString))
            return "";

        String htmlStr = inputString.trim(); // 含html标签的字符串
        String textStr = "";

        try {

            // Whole script and style blocks are removed first, together with their content, before
            // the general tag pattern runs. Otherwise the inner code would be left behind as text.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            // \s matches every whitespace character, so all spaces go, even between words:
            // "<p>Hello <b>World</b></p>" becomes "HelloWorld". The \s* branch can also match
            // empty strings, but replacing those changes nothing.
            String regEx_space = "\\s*|\t|\r|\n";// 定义空格回车换行符
            // Matches the shortest span of 2 to 6 characters between & and ;, so "&amp;" and
            // "&#8217;" are both removed instead of being decoded.
            String regEx_escape = "&.{2,6}?;";

            Pattern p_script = Pattern.compile(regEx_script,
                    Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签

            Pattern p_style = Pattern
                    .compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签

            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签

            Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
            Matcher m_space = p_space.matcher(htmlStr);
            htmlStr = m_space.replaceAll(""); // 过滤空格回车标签

            Pattern p_escape = Pattern.compile(regEx_escape, Pattern.CASE_INSENSITIVE);
            Matcher m_escape = p_escape.matcher(htmlStr);
            htmlStr = m_escape.replaceAll(""); // 过滤转义字符

            // textStr is only set after every step succeeds, so any exception returns "".
            textStr = htmlStr;

        } catch (Exception e) {
        }

        return textStr;// 返回文本字符串
    }
}
