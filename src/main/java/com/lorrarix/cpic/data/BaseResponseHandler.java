package com.lorrarix.cpic.data;

import android.content.Context;
import android.widget.Toast;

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
     * Stays null with the no-arg constructor, yet the toasts in onFailure use it.
     */
    private Context context;

    protected BaseResponseHandler(Context context){
        this.context = context;
    }

    public BaseResponseHandler() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        if(responseBody != null){
            String strResponse = new String(responseBody);
            // The error body must be a JSON object; the "message" field is shown as a toast.
            JSONObject errorJObject = JSONObject.parseObject(strResponse);
            String msg = errorJObject.getString("message");
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, "网络异常, 请稍后再试", Toast.LENGTH_SHORT).show();
        }
        LogUtils.e(error.getMessage(), error);
    }
}
