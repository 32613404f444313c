/*
 * Shows a live camera preview on a SurfaceView and takes JPEG photos. The surface callbacks drive
 * the camera's lifetime: surfaceCreated opens it and reads its Parameters, surfaceChanged picks
 * the preview size, picture size and focus mode and then starts autofocus, and surfaceDestroyed
 * releases it. One cached Parameters object is changed in place and pushed back by the sizing,
 * focus and flash code, so it must exist before those run. A static capture state decides whether
 * a touch starts autofocus, and CameraListener reports capture, preview start and init failure.
 */
package com.camera.asure.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.camera.asure.utils.CamParaUtils;
import com.camera.asure.utils.DroidUtils;

import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until surfaceCreated succeeds and again after surfaceDestroyed; code that uses it
     * either checks for null or catches the exception a null camera causes.
     */
    private Camera camera;
    private Camera.Parameters parameters;
    /**
     * Chosen once and then kept, so a later surfaceChanged reuses the first size even if the view
     * was resized.
     */
    private Camera.Size previewSize = null;
    private Camera.Size pictureSize = null;
    private int minPictureWidth;
    private CameraListener cameraListener;
    private List<String> focusModes = null;
    private List<String> flashModes;
    /**
     * Fixed at construction, so a later rotation does not update it; it selects the display
     * rotation (90 or 0) and whether width and height are swapped when the preview size is chosen.
     */
    public boolean portrait = false;//是否是竖屏

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = DroidUtils.getCameraInstance();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(portrait ? 90 : 0);
            parameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (cameraListener != null) {
                cameraListener.onInitFailed();
            }
            return;
        }
        startPreview();
        // mState is static, so a state left by an earlier capture or view is set back to PREVIEW
        // once the preview runs.
        mState = CaptureState.PREVIEW;
        configOnTouchListener();
    }


    /**
     * Takes effect only if called before the first surfaceChanged, because the picture size is
     * chosen once and then cached.
     */
    public void setMinPictureWidth(int width) {
        this.minPictureWidth = width;
    }


    /**
     * Preview is stopped first so the sizes can be changed, and the finally block restarts it
     * whether or not configuration succeeded.
     */
    private void setParameters(Camera camera) {
        try {
            stopPreview();
            parameters.setPictureFormat(ImageFormat.JPEG);
            if (previewSize == null) {
                // In portrait the display is turned 90 degrees, so the view's height is passed as
                // the wanted width; for example a 1080x1920 portrait view asks for a size near
                // 1920x1080.
                previewSize = CamParaUtils.getPreviewSize(parameters, portrait ? this.getHeight() : this.getWidth(), portrait ? this.getWidth() : this.getHeight());
            }
            if (previewSize != null) {
                try {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setPictureSize(minPictureWidth);
            try {
                // Focus modes are read once and cached; continuous picture is preferred,
                // continuous video is the fallback, and with neither the camera keeps its current
                // focus mode.
                if (null == focusModes) {
                    focusModes = parameters.getSupportedFocusModes();
                }
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            startPreview();
        }
    }

    /**
     * The aspect ratio comes from the preview size already set in parameters, so a 1920x1080
     * preview gives a rate of about 1.78; the chosen size is applied to the camera right away.
     */
    private void setPictureSize(int width) {
        try {
            if (pictureSize == null) {
                float rate = (float) parameters.getPreviewSize().width / (float) parameters.getPreviewSize().height;
                pictureSize = CamParaUtils.getPictureSize(parameters.getSupportedPictureSizes(), width, rate);
            }
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the configured picture size to DroidUtils.computeScale as if it were a decoded
     * bitmap's bounds, with deW and deH as the target; parameters must already be read, which
     * means surfaceCreated must have succeeded.
     */
    public int getInSampleSize(int deW, int deH) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = parameters.getPictureSize().width;
        options.outHeight = parameters.getPictureSize().height;
        return DroidUtils.computeScale(options, deW, deH);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            setParameters(camera);
            // Runs after setParameters has restarted preview. With a null camera from failed init,
            // this throws and is caught.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release the field is null, so takePhoto and preview on this view fail inside their
     * catch blocks until a new surface is created.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public interface CameraListener {
        void onStartCapture();

        void onCaptured(byte[] data);

        void onStartPreview();

        void onInitFailed();
    }

    /**
     * Stopping preview keeps the captured frame on screen, and CAPTURED blocks touch autofocus
     * until preview() is called.
     */
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            stopPreview();
            mState = CaptureState.CAPTURED;
            if (cameraListener != null) {
                cameraListener.onCaptured(data);
            }
        }
    };

    /*
     * 拍照
     * */
    public void takePhoto() {
        try {
            // Set before takePicture so touches during capture skip autofocus. On failure the
            // state goes back to PREVIEW, so focusing works again.
            mState = CaptureState.CAPTURING;
            camera.takePicture(null, null, jpegCallback);
            if (cameraListener != null) {
                cameraListener.onStartCapture();
            }
        } catch (Exception e) {
            mState = CaptureState.PREVIEW;
        }
    }

    /*
     * 预览
     * */
    public void preview() {
        startPreview();
        mState = CaptureState.PREVIEW;
    }


    private void startPreview() {
        try {
            camera.startPreview();
            // An active torch or flash is switched off and on again so it applies to the restarted
            // preview.
            if (isFlashOn()) {
                turnLightOff(camera);
                turnLightOn(camera);
            }
            // Clears any focus request still pending; the listener then hears onStartPreview on
            // every call, including each one made from autoFocusCallback.
            camera.cancelAutoFocus();
            if (cameraListener != null) {
                cameraListener.onStartPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPreview() {
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  闪光灯控制
     * */
    public void turnLight(boolean lightOn) {
        if (lightOn) {
            turnLightOn(camera);
        } else {
            turnLightOff(camera);
        }
    }

    /**
     * Prefers torch mode and falls back to FLASH_MODE_ON; it does nothing when the camera reports
     * no flash modes (null) or the light is already on, and flashModes is fetched again on each
     * call.
     */
    private void turnLightOn(Camera mCamera) {
        if (mCamera == null || parameters == null) {
            return;
        }
        flashModes = parameters.getSupportedFlashModes();
        if (null != flashModes) {
            if (isFlashOn()) return;
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(parameters);
            }
        }
    }

    private boolean isFlashOn() {
        // FLASH_MODE_ON is what turnLightOn sets on a camera without torch mode.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                || Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode());
    }

    /**
     * Only acts when the torch or flash is currently on and the device supports FLASH_MODE_OFF.
     */
    private void turnLightOff(Camera mCamera) {
        if (mCamera == null || parameters == null) {
            return;
        }
        flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (null != flashModes) {
            // Turn off the flash
            if (isFlashOn()) {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                }
            }
        }
    }

    /**
     * IDLE is only the starting value; surfaceCreated, preview, takePhoto and the JPEG callback
     * set the other states.
     */
    private enum CaptureState {
        IDLE,
        PREVIEW,
        CAPTURING,
        CAPTURED
    }

    private static CaptureState mState = CaptureState.IDLE;

    /**
     * Each finished focus attempt restarts preview through startPreview, which also cancels
     * autofocus and notifies the listener.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            System.out.println("AutoFocusCallback...." + b);
            startPreview();
        }
    };

    /**
     * A tap starts autofocus only in PREVIEW, so taps during or after a capture are ignored;
     * returning false leaves the event unconsumed for other handlers.
     */
    private void configOnTouchListener() {
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != camera) {
                    try {
                        if (mState == CaptureState.PREVIEW) {
                            camera.autoFocus(autoFocusCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };
        this.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
