/*
 * Stand-in for the Weex SDK (com.taobao.weex), a JS renderer that can't be had here. There is no
 * JS engine: rendering a page gives the instance an empty root view for its host to show, and no
 * page is loaded into it. What a page's script would do is offered instead as plain calls (the
 * JS side): call a registered module's method, place a registered component and set its
 * attributes, reach the image adapter, and read the global events the instance fired.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One rendered page, bound to the activity that hosts it.
 */
public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener renderListener;
    private ViewGroup rootView;
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<String> globalEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        rootView = new FrameLayout(context);
        WXSDKEngine.renderedInstances.add(this);
        if (renderListener != null) {
            renderListener.onViewCreated(this, rootView);
            renderListener.onRenderSuccess(this, 0, 0);
        }
    }

    /**
     * Sends an event to the page's global listeners; here it is kept for the JS side to read.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEvents.add(eventName + " " + JSON.toJSONString(params));
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        modules.clear();
        WXSDKEngine.renderedInstances.remove(this);
    }

    /**
     * Hands the result of a screen a module opened to the instance's modules.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return WXSDKEngine.imgLoaderAdapter;
    }

    /**
     * The JS side: calls a @JSMethod of a registered module by name. A String argument for a
     * JSON parameter is parsed, as the bridge hands JSON on; arguments past the method's own are
     * dropped and missing ones are null.
     */
    public void callModuleMethod(String moduleName, String methodName, Object... args)
            throws ReflectiveOperationException {
        WXModule module = modules.get(moduleName);
        if (module == null) {
            module = WXSDKEngine.modules.get(moduleName).newInstance();
            module.mWXSDKInstance = this;
            modules.put(moduleName, module);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = Arrays.copyOf(args, types.length);
                for (int i = 0; i < values.length; i++) {
                    if (values[i] instanceof String && types[i] != String.class) {
                        values[i] = JSON.parseObject((String) values[i], types[i]);
                    }
                }
                method.invoke(module, values);
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /**
     * The JS side: places a registered component in the page's root view.
     */
    public WXComponent createComponent(String type) throws ReflectiveOperationException {
        WXComponent component = WXSDKEngine.components.get(type)
                .getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(this, new WXDomObject(), null);
        component.createView();
        rootView.addView(component.getHostView());
        return component;
    }

    /**
     * The JS side: the global events fired so far, each as "name {params}".
     */
    public List<String> getGlobalEvents() {
        return globalEvents;
    }
}
