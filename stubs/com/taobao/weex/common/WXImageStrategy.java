/*
 * Stand-in for the Weex SDK (com.taobao.weex): see WXSDKEngine.
 */
package com.taobao.weex.common;

/**
 * How a page asks for an image to be loaded; the stand-in has no options.
 */
public class WXImageStrategy {
}
