/*
 * Stand-in for the Weex SDK (com.taobao.weex): see WXSDKEngine.
 */
package com.taobao.weex.bridge;

/**
 * Answers a page's call.
 */
public interface JSCallback {
    void invoke(Object data);
}
