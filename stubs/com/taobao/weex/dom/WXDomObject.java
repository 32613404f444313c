/*
 * Stand-in for the Weex SDK (com.taobao.weex): see WXSDKEngine.
 */
package com.taobao.weex.dom;

/**
 * A node of the page a component is made for.
 */
public class WXDomObject {
}
