package com.lordetia.star.note.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dalmeto.common.dialogs.LoadingDialog;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.constants.ConstantsStr;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Base of the app's screens: registers each with the app so closeAllActivity reaches it, and
 * gives them the first-start flag, toasts and the loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the TuSDK screens of the image pages.
     */
    protected TuSdkHelperComponent componentHelper;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        getApp().removeActivity(this);
        super.onDestroy();
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initParams() {
    }

    public void exit() {
        exitFunction();
    }

    /**
     * Leaves the screen; screens that hand something back on leaving override it.
     */
    public void exitFunction() {
        finish();
    }

    public boolean isFirstStart() {
        return MyApplication.getSharedPreferences().getBoolean(ConstantsStr.KEY_FIRST_START, true);
    }

    public void saveFirstStart() {
        MyApplication.getSharedPreferences().edit().putBoolean(ConstantsStr.KEY_FIRST_START, false).apply();
    }

    public void showCustomToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }
}
