package com.lordetia.star.note.android.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具: empty checks, the note HTML's <img> tags and url parameters.
 */
public class StringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>");
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Splits note HTML into its text pieces and <img> tags, in order:
     * "<p>a</p><img src=\"x\"/><p>b</p>" gives "<p>a</p>", "<img src=\"x\"/>", "<p>b</p>".
     */
    public static List<String> cutStringByImgTag(String html) {
        List<String> pieces = new ArrayList<>();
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

    /**
     * The src of an <img> tag, or null when it has none.
     */
    public static String getImgSrc(String imgTag) {
        Matcher matcher = IMG_SRC.matcher(imgTag);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The value of a query parameter, e.g. "idNote" of note://editNote?idNote=12; null when absent.
     */
    public static String getUrlParams(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
