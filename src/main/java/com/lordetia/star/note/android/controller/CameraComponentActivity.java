/*
 * Opens the TuSDK camera over this activity and, when a photo is captured, returns its path to the
 * caller as a one-element string list under EXTRA_RESULT, together with the caller's "flag" value.
 * The camera is presented from onCreate with this activity as its delegate, so capture, error and
 * album events arrive in the callbacks below. res records that a capture arrived. onRestart
 * finishes the activity when res is still null, so leaving the camera without a photo closes this
 * screen with no result set. On a device without camera support, only the alert is shown.
 */
package com.lordetia.star.note.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordetia.star.note.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * TuSDK 相机拍摄界面
 * <p>
 * 拍摄完成后返回图片路径
 */
public class CameraComponentActivity extends BaseActivity implements TuCameraFragment.TuCameraFragmentDelegate {
    /** 返回数据键 */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * The caller's "flag" extra, 0 when absent, copied back into the result Intent unchanged.
     */
    int mFlag;
    List<String> setList= null;
    /**
     * Set only in onTuCameraFragmentCaptured; onRestart reads it to tell a capture from a cancel.
     */
    TuSdkResult res = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent() != null){
            mFlag = this.getIntent().getIntExtra("flag", 0);
        }

        // Camera setup runs only when this check returns false.
        if(!CameraHelper.showAlertIfNotSupportCamera(this))
        {
            // 创建相机选项类
            TuCameraOption option = new TuCameraOption();
            option.setSaveToAlbum(true);

            option.setEnableFilters(true);
            option.setShowFilterDefault(true);
            option.setEnableFilterConfig(true);
            option.setSaveLastFilter(true);
            option.setAutoSelectGroupDefaultFilter(true);
            option.setEnableFiltersHistory(false);
            option.setEnableOnlineFilter(true);

            option.setDisplayFiltersSubtitles(true);

            // 启用音量键拍照
            option.setEnableCaptureWithVolumeKeys(true);

            // 启用长按拍摄
            option.setEnableLongTouchCapture(true);
            // 启用智能人脸识别功能
            option.enableFaceDetection = true;

            option.setEnablePreview(true);

            // 创建相机组件
            TuCameraFragment fragment = option.fragment();
            // 设置事件回调
            fragment.setDelegate(this);

            // 显示相机界面
            this.componentHelper = new TuSdkHelperComponent(this);
            this.componentHelper.presentModalNavigationActivity(fragment, true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // No capture has arrived, meaning the camera was left without a photo, so this screen
        // closes and the caller gets no result data.
        if (res == null){
            finish();
        }
    }


    /**
     * 拍摄照片委托
     *
     * @param fragment    组件对象
     * @param result 如果直接输出图片,则返回图片信息
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.d("onTuCameraFragmentCaptured: %s", result);
        res = result;
        // The returned path is the one in the image record that the SDK attaches to the capture
        // result.
        ImageSqlInfo info = result.imageSqlInfo;

        setList = new ArrayList<>();
        setList.add(info.path);

        Intent data = new Intent();
        data.putExtra("flag", mFlag);
        // The cast holds because setList was just created as an ArrayList.
        data.putStringArrayListExtra(EXTRA_RESULT, (ArrayList<String>) setList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 拍摄照片异步委托
     *
     * @param fragment    组件对象
     * @param result 如果直接输出图片,则返回图片信息
     * @return 始终返回 false
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
        return false;
    }

    /**
     * 组件异常或者关闭
     *
     * @param fragment 相机组件
     * @param result   组件返回结果
     * @param error    组件异常信息
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        // Errors are only logged; with res still null, onRestart closes the screen.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    /**
     * 点击相册事件
     *
     * @param fragment 组件对象
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }
}
