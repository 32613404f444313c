package com.lordetia.star.note.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.dalmeto.common.helper.FastJSONHelper;
import com.lordetia.star.note.android.cache.GlobalCache;
import com.lordetia.star.note.android.constants.ConstantsStr;
import com.lordetia.star.note.android.weex.adapter.WXImageAdapter;
import com.lordetia.star.note.android.weex.component.WeexWebView;
import com.lordetia.star.note.android.weex.module.WXAppModule;
import com.lorrarix.cpic.data.DataApi;
import com.lorrarix.cpic.data.DataApiSet;
import com.lorrarix.cpic.data.result.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app: sets up the cache, the notes API and the Weex engine with the app's module, web
 * component and image adapter; keeps the login token and the open activities,
 * and holds the writer's state that its setting screens hand back.
 */
public class MyApplication extends Application {

    /**
     * Setting (a Java system property) that points the notes API somewhere else than the built-in
     * server, e.g. at the server stand-in on this machine: -Dnotes.baseUrl=http://127.0.0.1:8080/app/
     */
    public static final String KEY_BASE_URL = "notes.baseUrl";

    private static MyApplication mInstance;
    private static String token = "";
    private final List<Activity> activities = new ArrayList<>();

    public int mEditNotesFlag;
    public int mSetPageFlag;
    public String mPublicType = "PUBLIC";
    public List<String> mTags = Collections.emptyList();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        GlobalCache.getInstance().init(this);
        final String baseUrl = System.getProperty(KEY_BASE_URL,
                isDebugger() ? ConstantsStr.SERVERURL_TEST : ConstantsStr.SERVERURL);
        DataApi.init(this, new DataApiSet() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public KeyStore getKeyStore() {
                return null;
            }

            @Override
            public int getTimeOut() {
                return 0;
            }
        });
        setToken(GlobalCache.getInstance().getString(ConstantsStr.LOGIN_INFO_CACHE));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        WXSDKEngine.initialize(this, new InitConfig.Builder().setImgAdapter(new WXImageAdapter()).build());
        WXSDKEngine.registerModule("app", WXAppModule.class);
        WXSDKEngine.registerComponent("web", WeexWebView.class);
    }

    public static MyApplication getmInstance() {
        return mInstance;
    }

    public static DataApi getDataApi() {
        return DataApi.getInstance();
    }

    public static SharedPreferences getSharedPreferences() {
        return mInstance.getSharedPreferences("note", Context.MODE_PRIVATE);
    }

    public static boolean isDebugger() {
        return (mInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Keeps the token across restarts and has every later API request carry it; "" logs out.
     */
    public static void setToken(String newToken) {
        token = newToken == null ? "" : newToken;
        GlobalCache.getInstance().save(ConstantsStr.LOGIN_INFO_CACHE, token);
        getDataApi().addHeader("Authorization", "Bearer " + token);
    }

    /**
     * @param body    the login or registration answer, a User model
     * @param account the account it was made with
     */
    public void initLoginInfoForApp(String body, String account) {
        User user = FastJSONHelper.deserialize(body, User.class);
        GlobalCache.getInstance().save(ConstantsStr.LOGIN_INFO_CACHE_ACCOUNT, account);
        setToken(user == null ? "" : user.token);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(mInstance.activities)) {
            activity.finish();
        }
        mInstance.activities.clear();
    }
}
