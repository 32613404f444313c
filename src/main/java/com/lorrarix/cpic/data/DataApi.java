/*
 * Builds the app's concrete HTTP calls on BaseApi: each method joins a relative path to the base
 * URL, packs its arguments as a JSON body or a query, and passes the response to a
 * BaseResponseHandler. One static instance is created by init and read through getInstance.
 */
package com.lorrarix.cpic.data;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DataApi extends BaseApi {

    /**
     * Null until init runs; calling init again replaces it with a new client.
     */
    private static DataApi instance;

    Context context;
    public DataApi(Context context, DataApiSet dataApiSet) {
        super(context, dataApiSet);
        this.context = context;
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static DataApi getInstance(){

        return instance;
    }

    public static void init(Context context, DataApiSet dataApiSet){
        instance = new DataApi(context, dataApiSet);
    }

    /**
     * Plain concatenation with no separator added, so a base of B/ and "login/sms" give
     * B/login/sms; the base must therefore end with the slash.
     */
    public String getUrl(String temp) {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl());
        sb.append(temp);
        String s = sb.toString();
        sb.delete(0, sb.length());
        return s;
    }

    public RequestHandle pwdLogin(String password,String phone,BaseResponseHandler handle) {
        JSONObject obj = new JSONObject();
        obj.put("password",password);
        obj.put("phone",phone);
        return post(context,getUrl("login/password"),obj,handle);
    }

    public RequestHandle Smslogin(String code,String phone,BaseResponseHandler handle) {
        JSONObject obj = new JSONObject();
        obj.put("code",code);
        obj.put("phone",phone);
        return post(context,getUrl("login/sms"),obj,handle);
    }

    public RequestHandle register(String avatar, String code, String nickname,String password,String phone,BaseResponseHandler handle) {
        JSONObject obj = new JSONObject();
        obj.put("avatar",avatar);
        obj.put("code",code);
        obj.put("nickname",nickname);
        obj.put("password", password);
        obj.put("phone", phone);
        return post(context,getUrl("register/sms"),obj,handle);
    }

    public RequestHandle getSendCode(String phone,BaseResponseHandler handle){
        // The phone number is encoded for the query string.
        return get(getUrl("login/sms/code"+"?phone="+Uri.encode(phone)),null, handle);
    }

    public RequestHandle getUploadImage(List<byte[]> files, BaseResponseHandler handler) {
        return uploadFile(getUrl("upload/image"), files,handler);
    }

    /**
     * A null id is sent as an empty string, and the tags are converted to a JSON string and parsed
     * back so they go into the body as a JSON array.
     */
    public RequestHandle usersReleaseNotes(String content, String cover,String id,List<String> tags, String publicType, String title, BaseResponseHandler handler){
        String idnote = id==null ? "" : id;
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        obj.put("cover",cover);
        obj.put("id",idnote);
        obj.put("tags", JSONArray.parse(JSONArray.toJSONString(tags)));
        obj.put("publicType",publicType);
        obj.put("title",title);
        return post(context,getUrl("users/notes"),obj,handler);
    }

    public RequestHandle notesTypeList(BaseResponseHandler handler){
        return get(getUrl("settings/note-types"), null, handler);
    }

    public RequestHandle notesDetail(String idNote, BaseResponseHandler handler) {
        return get(getUrl("users/notes/" + idNote), null, handler);
    }

    /**
     * The URL is sent as a query parameter and encoded by the client, since URL encoding was
     * turned on in BaseApi.
     */
    public RequestHandle extract(String url, BaseResponseHandler handler) throws UnsupportedEncodingException {
        RequestParams params = new RequestParams();
        params.add("url", url);
        return get(getUrl("users/notes/extract"), params, handler);
    }
}
