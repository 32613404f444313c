/*
 * Static helpers that format a price string and test strings or objects for null and placeholder
 * values.
 */
package com.lorrarix.cpic.data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * string utils
 */
public class StringUtils {

    /**
     * 查看金额为0，则保存为0.00
     * @param price
     * @return
     */
    public static String fullPayPrice(String price){
        // Null or empty input stays 0.00; otherwise "5" becomes 5.00 and "3.456" becomes 3.46.
        // Locale.US keeps a dot as the decimal separator, and a non-numeric string throws
        // NumberFormatException.
        String payPrice = "0.00";
        if(price != null && !price.equals("")){
            double dPrice = Double.parseDouble(price);
            DecimalFormat decimalFormat=new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
            payPrice = decimalFormat.format(dPrice);
        }
        return payPrice;
    }


    /**
     * 参数任何一个为空返回false,任何一个为"null"返回false
     * @param param
     * @return true 参数不为空 false 参数中某个参数为空
     */
    public static boolean isValidate(String... param){
        // Called with no arguments, the loop never runs and the result is true.
        for(int i=0;i<param.length;i++) {
            if(param[i] == null || "".equals(param[i]) || "null".equals(param[i]) || "[null]".equals(param[i]) || "[]".equals(param[i])) {
                return false;
            }
        }
        return true;
    }

    public static String makeStringNotNull(String oriString){
      return makeStringNotNull(oriString, "");
    }

    public static String makeStringNotNull(String oriString, String defValue){
        return oriString != null ? oriString : defValue;
    }

    /**
     * As with isValidate, calling it with no arguments returns true.
     */
    public static boolean isNotNull(Object... params) {
        for (Object param : params) {
            if (param == null) {
                return false;
            }
        }
        return true;
    }
}
