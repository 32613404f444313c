/*
 * Renders the bundled "index" Weex page as this screen's content. onCreate builds a WXSDKInstance,
 * registers the activity as its render listener and starts an asynchronous render. When the
 * instance has built its root view, onViewCreated installs that view. Every later lifecycle step
 * and activity result is forwarded to the same instance after the activity's own handling. Render
 * success, refresh and exceptions are received but ignored.
 */
package com.lordetia.star.note.android.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lordetia.star.note.android.base.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * The index screen: a Weex page rendered by this screen's own instance, which also gets the
 * screen's lifecycle and the results of the screens its modules open.
 */
public class WXIndexActivity extends BaseActivity implements IWXRenderListener {

    /**
     * Serves as both the page name and, with ".js" added, the URL: "index" and "index.js".
     */
    private static final String PAGE_NAME = "index";

    /**
     * Set in onCreate; the lifecycle forwards below rely on it existing.
     */
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // APPEND_ASYNC returns before any view exists, so the content arrives later through
        // onViewCreated.
        mWXSDKInstance.renderByUrl(PAGE_NAME, PAGE_NAME + ".js", null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Until this runs, the screen shows no content of its own.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forward follows the super call, so the activity's own handling comes first.
        mWXSDKInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWXSDKInstance.onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets Weex modules that opened other screens receive those screens' results.
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }
}
