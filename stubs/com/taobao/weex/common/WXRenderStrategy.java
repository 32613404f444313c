/*
 * Stand-in for the Weex SDK (com.taobao.weex): see WXSDKInstance.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
