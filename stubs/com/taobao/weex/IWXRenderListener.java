/*
 * Stand-in for the Weex SDK (com.taobao.weex), a JS renderer that can't be had here: no JS
 * engine; it gives an instance its context and root view and hands on what the host gives it.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
