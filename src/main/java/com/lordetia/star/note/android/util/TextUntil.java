/*
 * Validates input text: null-like strings, empty EditText content, password character-class
 * strength, and lenient numeric parsing. checkPassword tests each character against its class
 * tables through isCharInList and clears the caller's array when done.
 */
package com.lordetia.star.note.android.util;

import android.widget.EditText;

/**
 * 输入框工具类
 * 该类提供输入框的内容的检查
 */
public class TextUntil {

    /**
     * 验证指定的字符串对象是否有效（非空）
     * 使用方法：boolean exist = isValidate("123456");
     * 参数为null、空字符串、字符串"[]"、"null"、"[null]"时认为无效,返回false
     * 参数为其他字符串，返回true
     *
     * @param values
     * @return
     */
    public static boolean isValidate(String... values) {
        // Stops at the first invalid entry; an empty argument list returns true, and passing
        // (String[]) null throws NullPointerException.
        boolean result = true;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null
                    || "".equals(values[i])
                    || "null".equals(values[i])
                    || "[null]".equals(values[i])
                    || "[]".equals(values[i])) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 判断指定的Integer对象是否为空
     * 参数为null时返回true
     * 其他情况返回false
     *
     * @param intstr
     * @return
     */
    public static boolean isIntege(Integer intstr) {
        return intstr == null;
    }

    /**
     * 获取EditText上的value,并去掉空格
     *
     * @param et
     * @return
     */
    public static String getEditText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * 验证指定的EditText内容是否为空
     * 内容为null、空字符串时返回true
     *
     * @param et
     * @return
     */
    public static boolean isNullEditText(EditText et) {
        String editData = et.getText().toString().trim();
        // trim never returns null, so only the length test decides; whitespace-only text counts as
        // empty.
        return editData == null || editData.length() <= 0;
    }

    /**
     * 验证密码强度
     * (密码必须包含 数字/大写字母/小写字母/符号 4种中的2种或 2种以上)
     *
     * @param password
     * @return
     */
    public static boolean checkPassword(final char[] password) {
        boolean mReturn = false;
        char[] Digit = "0123456789".toCharArray();
        char[] CapitalLetter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] LowerLetter = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        char[] MarkList = "*!~`@#$%^&()-_+={}[]|:;“'‘<,.>?/、".toCharArray();
        boolean isnumber = false;
        boolean isA = false;
        boolean isa = false;
        boolean isfuhao = false;
        int i = 0;
        // The else-if chain lets each character add at most one new class and skips classes
        // already seen: "aA" reaches i = 2 and passes, "abc" stays at 1 and fails. Characters
        // outside all four tables, such as spaces, count for nothing.
        for (char ch : password) {
            if (!isnumber && isCharInList(ch, Digit)) {
                isnumber = true;
                i++;
            } else if (!isA && isCharInList(ch, CapitalLetter)) {
                isA = true;
                i++;
            } else if (!isa && isCharInList(ch, LowerLetter)) {
                isa = true;
                i++;
            } else if (!isfuhao && isCharInList(ch, MarkList)) {
                isfuhao = true;
                i++;
            }
            if (i >= 2) {
                mReturn = true;
                break;
            }
        }
        // 清除密码
        for (int j = 0; j < password.length; j++) {
            password[j] = '\0';
        }
        return mReturn;
    }

    private static boolean isCharInList(char mChar, char[] mString) {
        boolean isin = false;
        for (char strList : mString) {
            if (strList == mChar) {
                isin = true;
                break;
            }
        }
        return isin;
    }

    /**
     * Parses as float and truncates toward zero: "3.9" gives 3 and "-2.5" gives -2. null gives
     * null and unparsable text gives 0. Float precision limits large values: "16777217" comes back
     * as 16777216.
     */
    public static Integer getInteger(String intString) {
        Integer reInt = 0;

        try {
            if (intString == null) {
                reInt = null;
            } else {
                float f = Float.parseFloat(intString);
                reInt = (int) f;
            }
        } catch (Exception e) {
            reInt = 0;
        }
        return reInt;
    }

    /**
     * null gives null and unparsable text gives 0.0.
     */
    public static Double getDouble(String intString) {
        Double reInt = 0.0;

        try {
            if (intString == null) {
                reInt = null;
            } else
                reInt = Double.parseDouble(intString);
        } catch (Exception e) {
            reInt = 0.0;
        }
        return reInt;
    }
}
