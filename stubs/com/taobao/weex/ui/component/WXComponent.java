/*
 * Stand-in for the Weex SDK (com.taobao.weex): see WXSDKEngine.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;

/**
 * A native view that a page places by its registered type name.
 */
public abstract class WXComponent {
    private final WXSDKInstance instance;
    private View hostView;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
    }

    protected abstract View initComponentHostView(Context context);

    public void createView() {
        hostView = initComponentHostView(getContext());
    }

    public View getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    /**
     * The JS side setting an attribute: calls the setter marked with that prop name.
     */
    public void setProperty(String name, Object value) throws ReflectiveOperationException {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(name)) {
                method.invoke(this, value);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
