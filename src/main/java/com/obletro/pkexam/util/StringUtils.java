/*
 * String helpers: an empty check and an equality check, URL encoding and decoding in UTF-8, a
 * digit check, a mapping from exam type codes to string resources, a random number as text, and a
 * check that shows a toast when a value is "0" or empty.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * 判断是否为空字符串
     */
    public static boolean isEmpty(String s) {
        if (TextUtils.isEmpty(s) || s.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * utf-8编码
     */
    public static String utf8Encode(String data) {
        // Encoding happens only when the default-charset byte count differs from the char count,
        // that is, when there are multi-byte characters. An ASCII string like "a b&c" has 5 bytes
        // and 5 chars, so it is returned unencoded.
        if (!isEmpty(data) && data.getBytes().length != data.length()) {
            try {
                return URLEncoder.encode(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return data;
            }
        }
        return data;
    }

    /**
     * utf-8解码
     */
    public static String utf8Decode(String data) {
        String result = "";
        try {
            // If decoding fails with an unsupported encoding, the result stays "".
            result = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * 字符串是否相等
     */
    public static boolean isEqual(String data1, String data2) {
        return TextUtils.equals(data1, data2);
    }

    /**
     * 字符串是否为纯数字
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str))
            return false;
        int size = str.length();
        // The loop scans from the end. Character.isDigit accepts any Unicode digit, while "-1" and
        // "1.5" return false.
        for (int i = size; --i >= 0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取作答类型
     *
     * @param type
     */
    public static String getExamType(Context context, String type) {
        String examType = null;
        if ("1".equals(type)) {
            examType = context.getString(R.string.single_choice);
        } else if ("2".equals(type)) {
            examType = context.getString(R.string.multiple_choice);
        } else if ("3".equals(type)) {
            examType = context.getString(R.string.judge);
        } else if ("6".equals(type)) {
            examType = context.getString(R.string.sentence_completion);
        }
        // Codes other than "1", "2", "3" and "6", for example "4", return null.
        return examType;
    }

    public static String getRandom(int num) {
        int random = 0; // 定义随机数
        // For num 10 this yields "0" through "9"; a num of 0 always gives "0".
        random = (int) (Math.random() * num); // 随机出数字
        return String.valueOf(random);
    }

    /**
     * 参数是否存在
     *
     * @param str     判断的参数
     * @param context 上下文
     */
    public static boolean isExist(String str, Context context) {
        boolean isExist = true;
        if ("0".equals(str)) {
            ToastUtil.showMyToast(R.string.no_related, context);
            isExist = false;
        }
        // "0" is not empty, so at most one toast is shown for a single value.
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showMyToast(R.string.not_null, context);
            isExist = false;
        }
        return isExist;
    }
}
