/*
 * Stand-in for the Weex SDK (com.taobao.weex), a JS renderer that can't be had here. There is no
 * JS engine: the engine keeps what the app registers, and an instance plays the JS side on
 * request (see WXSDKInstance).
 */
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();
    static final List<WXSDKInstance> renderedInstances = new ArrayList<>();
    static IWXImgLoaderAdapter imgLoaderAdapter;

    public static void initialize(Application application, InitConfig config) {
        imgLoaderAdapter = config.getImgAdapter();
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        modules.put(moduleName, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) {
        components.put(type, componentClass);
    }

    /**
     * The JS side: the page instance a screen has rendered, or null.
     */
    public static WXSDKInstance getRenderedInstance(Context context) {
        for (WXSDKInstance instance : renderedInstances) {
            if (instance.getContext() == context) {
                return instance;
            }
        }
        return null;
    }
}
