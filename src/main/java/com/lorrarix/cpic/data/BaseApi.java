/*
 * Wraps a loopj AsyncHttpClient for subclasses that build concrete requests. The constructor reads
 * an optional DataApiSet for a trust store, a base URL and a timeout. Every request then goes
 * through getClient, so headers and SSL settings added there apply to all later calls. It offers
 * JSON POST, multipart upload of byte arrays and GET with logging.
 */
package com.lorrarix.cpic.data;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.common.utils.log.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

/**
 * base api
 */
public abstract class BaseApi {

    /**
     * One minute in milliseconds, used when no positive timeout is configured.
     */
    final int DEFAULT_TIME_OUT = 1000 * 60;

    String baseUrl = null;

    Context mContext;

    AsyncHttpClient client = null;

    public BaseApi(Context context, DataApiSet dataApiSet) {
        mContext = context;
        client = new AsyncHttpClient();
        client.setURLEncodingEnabled(true);
        if (dataApiSet != null && dataApiSet.getKeyStore() != null) {
            setHttpsParams(dataApiSet.getKeyStore());
        }
        if (dataApiSet != null && dataApiSet.getBaseUrl() != null) {
            setBaseUrl(dataApiSet.getBaseUrl());
        }
        // A positive configured timeout replaces the default for both the connection and the
        // response, and retries are set to zero either way; for example, getTimeOut() returning 0
        // falls back to 60000 ms.
        if (dataApiSet != null && dataApiSet.getTimeOut() > 0) {
            client.setMaxRetriesAndTimeout(0, dataApiSet.getTimeOut());
            client.setResponseTimeout(dataApiSet.getTimeOut());
        } else {
            client.setMaxRetriesAndTimeout(0, DEFAULT_TIME_OUT);
            client.setResponseTimeout(DEFAULT_TIME_OUT);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Creates a client only when the field is null, so callers never get null back.
     */
    public AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public void setHttpsParams(KeyStore keyStore) {

        try {
            // Validates server certificates against the given trust store
            getClient().setSSLSocketFactory(new SSLSocketFactory(keyStore));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            LogUtils.e(e.getMessage(), e);
        } catch (KeyStoreException e) {
            LogUtils.e(e.getMessage(), e);
        } catch (KeyManagementException e) {
            LogUtils.e(e.getMessage(), e);
        }

    }

    /**
     * The header is added on the shared client, so it goes with every later request and not only
     * the next one.
     */
    public void addHeader(String headerName, String value) {
        getClient().addHeader(headerName, value);
    }

    /**
     * Serializes the JSON object as UTF-8 bytes and posts them with an application/json content
     * type; the call returns at once and the handler receives the result later.
     */
    public RequestHandle post(Context context, String url, JSONObject entity, AsyncHttpResponseHandler responseHandler){
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(entity.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", RequestParams.APPLICATION_JSON));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getClient().post(context, url, byteArrayEntity, RequestParams.APPLICATION_JSON, responseHandler);
    }

    /**
     * Each array becomes a stream part named "file" plus the index that indexOf finds, so three
     * distinct arrays become file0, file1 and file2.
     */
    RequestHandle uploadFile(String url, List<byte[]> files, AsyncHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        for(byte[] item: files){
            InputStream inputStream = new ByteArrayInputStream(item);
            params.put("file" + files.indexOf(item), inputStream);
        }
        return getClient().post(mContext, url, params, responseHandler);
    }

    /**
     * Logs the URL and any params at error level before sending; params may be null.
     */
    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler ){
        LogUtils.e(url);
        if(params != null){
            LogUtils.e(params.toString());
        }
         return getClient().get(url, params, responseHandler);
    }

}
