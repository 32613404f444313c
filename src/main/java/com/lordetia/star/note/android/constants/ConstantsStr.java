/*
 * String constants shared by the app: production and test server base URLs, an AES key, and cache
 * keys, including the notes-detail key that GlobalCache uses.
 */
package com.lordetia.star.note.android.constants;

public class ConstantsStr {

    /**
     * 服务器开关
     */
    public final static String SERVERURL = "https://api.notes.example/app/";

    public final static String SERVERURL_TEST = "http://api.test.notes.example/app/";
    public final static String AES_KEY = "AES_KEY_PLACEHOLDER";
    public final static String KEY_NOTES_DETAIL = "notes_detail";
    /**
     * 其他
     */
    public final static String KEY_FIRST_START = "FIRST_START";
    public final static String KEY_RESTART = "restart";
    public final static String LOGIN_INFO_CACHE = "LOGIN_INFO_CACHE";
    /**
     * Evaluates to "LOGIN_INFO_CACHE_account".
     */
    public final static String LOGIN_INFO_CACHE_ACCOUNT = LOGIN_INFO_CACHE+"_account";
    public final static String HTTP_APP_ID = "http_app_id";


}
