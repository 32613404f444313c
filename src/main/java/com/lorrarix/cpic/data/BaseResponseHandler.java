package com.lorrarix.cpic.data;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.common.utils.log.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 基本的异常处理，Toast和记录日志
 * Handler
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Stays null with the no-arg constructor; onFailure then only logs.
     */
    private Context context;

    protected BaseResponseHandler(Context context){
        this.context = context;
    }

    public BaseResponseHandler() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // Without a context (the no-arg constructor) the failure is only logged.
        if (context != null) {
            // A JSON object's "message" field is shown as a toast. No body, or any other body
            // (HTML, plain text, empty), gets the network message.
            String msg = null;
            if(responseBody != null){
                String strResponse = new String(responseBody);
                try {
                    JSONObject errorJObject = JSONObject.parseObject(strResponse);
                    msg = errorJObject == null ? null : errorJObject.getString("message");
                } catch (JSONException e) {
                }
            }
            Toast.makeText(context, msg != null ? msg : "网络异常, 请稍后再试", Toast.LENGTH_SHORT).show();
        }
        LogUtils.e(error.getMessage(), error);
    }
}
