/*
 * Sample entry, grouped under SuiteSample with a string-resource title, that opens the TuSDK
 * camera over a given activity with the same options CameraComponentActivity uses. This object is
 * the camera's delegate, but its callbacks only close the camera and log, so a captured photo is
 * not handed back to any caller. getWaterMarkOption separately builds a watermark setup with a
 * raw-resource logo in the bottom-right corner.
 */
package com.lordetia.star.note.android.controller;

import android.app.Activity;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.SampleBase;
import com.lordetia.star.note.android.SampleGroup;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * TuSDK 示例
 * <p>
 * 相机拍摄组件 示例
 */
public class CameraComponentSample extends SampleBase
        implements TuCameraFragment.TuCameraFragmentDelegate {


    public CameraComponentSample() {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_CameraComponent);
    }

    /**
     * 加载组件
     *
     * @param activity
     */
    @Override
    public void showSample(Activity activity) {
        // A null activity is ignored, since both the camera check and the helper need it.
        if (activity == null) return;
        // Camera setup runs only when this check returns false.
        if(!CameraHelper.showAlertIfNotSupportCamera(activity))
        {
            // 创建相机选项类
            TuCameraOption option = new TuCameraOption();
            // Captured photos are saved to the device album.
            option.setSaveToAlbum(true);

            // Filters are on and shown by default, the last choice is remembered and online
            // filters are offered, while filter history stays off.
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
            this.componentHelper = new TuSdkHelperComponent(activity);
            // The helper is kept in componentHelper, a field inherited from SampleBase, and
            // presents the camera modally over the given activity.
            this.componentHelper.presentModalNavigationActivity(fragment, true);
        }
    }
    /**
     * 创建水印选项
     *
     * @param activity
     */
    public TuSdkWaterMarkOption getWaterMarkOption(Activity activity) {
        // The logo bitmap is decoded from R.raw.sample_watermark on each call, so each call
        // returns a new option with its own bitmap.
        TuSdkWaterMarkOption waterMarkOption = new TuSdkWaterMarkOption();
        // 主题文本
        waterMarkOption.setMarkText("");
        // 主题文本颜色
        waterMarkOption.setMarkTextColor("#FFFFFF");
        // 主题文本大小
        waterMarkOption.setMarkTextSize(24);
        // 主题文本阴影颜色
        waterMarkOption.setMarkTextShadowColor("#000000");
        // 主题图片 透明图片 直接作为logo来使用
        waterMarkOption.setMarkImage(BitmapHelper.getBitmapFormRaw(activity, R.raw.sample_watermark));
        // 文本相对图片的位置
        waterMarkOption.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
        // 主题图片水印位置 哪个角的位置
        waterMarkOption.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
        // 水印的边距
        waterMarkOption.setMarkMargin(6.0F);
        // 文本与图片的间距
        waterMarkOption.setMarkTextPadding(5);
        return waterMarkOption;
    }

    /**
     * 拍摄照片委托
     *
     * @param fragment    组件对象
     * @param result 如果直接输出图片,则返回图片信息
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // Closes the progress overlay at once, then dismisses the camera screen with animation;
        // the result is only logged.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.d("onTuCameraFragmentCaptured: %s", result);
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
        // Only logs, and returns false in every case.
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
        // Errors are only logged, with no recovery.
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
