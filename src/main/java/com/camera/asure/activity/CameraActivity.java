/*
 * Full-screen capture screen that reads its settings from a JSON intent extra and takes photos
 * through CameraView. On a worker thread it crops each photo to the on-screen frame, saves it and
 * scores its clarity. A shot scoring at or below blurLevel is kept in blurList and the user is
 * sent back to retake, until three blurred tries let the sharpest one through. Accepted paths
 * collect in fileList. They are returned either as a RESULT_OK array under CAPTURED_IMAGES or,
 * with eachCallback, as one broadcast per photo. Worker results reach the UI through mHandler or
 * Worker.postMain.
 */
package com.camera.asure.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.asure.utils.CacheUtils;
import com.camera.asure.utils.ClarifyUtils;
import com.camera.asure.utils.DroidUtils;
import com.camera.asure.utils.KRUtils;
import com.camera.asure.utils.ShakeDetector;
import com.camera.asure.utils.Worker;
import com.camera.asure.view.CameraView;
import com.camera.asure.widget.ClarifyDialog;
import com.camera.asure.widget.ProcessDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CameraActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key used both for the String[] result and for the single path in each broadcast.
     */
    public static final String CAPTURED_IMAGES = "captured_images";

    private CameraView cameraView;
    private RelativeLayout layoutReTake, layoutTake;
    private ImageView ivPreview, ivFrame;//预览大图
    private TextView tvCancel, tvFlash, tvNext, tvPhotoNum;
    private ClarifyDialog dialog = null;
    private ProcessDialog processDialog;
    private int pictureWidth;
    /**
     * Highest clarity score still treated as blurred; read from JSON and clamped to 1..10 in
     * initParams.
     */
    private int blurLevel;
    /**
     * Shake speed at or above which taking a photo is refused; compared in shakeListener.
     */
    private int shakeLevel;
    private int maxPictures;
    private boolean save2Album;
    /**
     * When true each accepted photo is broadcast on its own and the activity ends with
     * RESULT_CANCELED instead of returning the list.
     */
    private boolean eachCallback;
    /**
     * Only when true do blurred shots count towards the three tries; when false blurCount stays at
     * 0 and every blurred shot goes back to the clarity dialog.
     */
    private boolean autoBlur = true;
    private String savePath;

    /*-----------------拍摄几张相片-------------*/
    private int currentFiles;
    /*--------------拍完后存放照片列表-------------*/
    private List<String> fileList = new ArrayList<>();

    /**
     * Cropped and downscaled copy of the last capture; recycled in preview() and onDestroy.
     */
    private Bitmap currBitmap;
    /*-----------------得到的模糊照片的清晰度-------------*/
    private int currentClarify;
    /*----------重拍模式，拍完直接返回----------------*/
    private boolean isReTakePhoto;
    /*----------当前照片路径---------------*/
    private String currentFilePath = "";
    /*------------记忆模糊照片（清晰度 -> 路径）--------------*/
    private SparseArray<String> blurList = new SparseArray<>();
    /*-----------------闪光灯----------------*/
    private boolean lightOn;
    /*-----------生成的位图--------------*/
    private Bitmap finalBitmap = null;
    private File file = null;

    /**
     * Crop rectangle in bitmap pixels, computed by getCroppedBitmap and reused while all four stay
     * positive.
     */
    private int top, width, height, left;//用这变量模糊框裁剪图片
    /**
     * Shared decode options; setInSampleSize fills them before the first capture, and they are
     * reused both to scale currBitmap and to decode the chosen blurred file.
     */
    private BitmapFactory.Options option = new BitmapFactory.Options();
    private boolean inSizeSet;
    private Rect cameraRect = new Rect(), frameRect = new Rect();
    private ShakeDetector shake;

    private Context context;
    private DecimalFormat df;

    /**
     * what codes handled by mHandler; a DO_TOAST with arg1 = 1 also resets to the live preview.
     */
    private final int PB_SHOW = 0x1;
    private final int PB_HIDE = 0x2;
    private final int CF_SHOW = 0x3;
    private final int DO_TOAST = 0x4;
    private final int ENABLE_CANCEL = 0x5;
    /**
     * Overwritten by every shake callback, so it reflects only the latest reading.
     */
    private boolean isShaken;//是否摇晃

    /*-----------重新选择的时候是否已经连续拍了几张模糊图片------------------*/
    private int blurCount;
    /**
     * Clarity key of the blurred shot chosen after three tries; reset to 0 afterwards.
     */
    private int bestClarify;

    /**
     * CameraView callbacks; onStartCapture shows the progress dialog that onCaptured hides in its
     * finally block.
     */
    private CameraView.CameraListener cameraListener = new CameraView.CameraListener() {
        @Override
        public void onCaptured(final byte[] data) {
            // Decoding, cropping, saving and scoring run off the main thread; every UI change
            // below goes through mHandler or Worker.postMain.
            Worker.postWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        currBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        currBitmap = getCroppedBitmap(currBitmap);
                        System.gc();
                        // The full-resolution crop is written to disk before scaling, so the file
                        // keeps full detail while currBitmap is reduced by inSampleSize for
                        // display.
                        file = DroidUtils.saveCapturedData(context, currBitmap, 100);
                        currBitmap = DroidUtils.scale(currBitmap, option.inSampleSize);
                        currentFilePath = file.getPath();
                        //获得图片清晰度
                        currentClarify = ClarifyUtils.getClarify(file);
                        System.gc();
                        // -1 means scoring failed; forcing 16 puts the score above any clamped
                        // blurLevel (at most 10), so the shot is treated as sharp.
                        if (currentClarify == -1) {
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = 0;
                            msg.what = DO_TOAST;
                            msg.obj = "加载类库失败，模糊检测功能关闭，请联系开发人员";
                            mHandler.sendMessage(msg);
                            //获取失败时跳过清晰度检测
                            currentClarify = 16;
                        }
                    } catch (Exception e) {
                        // Any failure toasts with arg1 = 1 so the handler resets to preview; the
                        // return skips the blur logic.
                        e.printStackTrace();
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = 1;
                        msg.what = DO_TOAST;
                        msg.obj = "拍摄失败，请重新拍照";
                        mHandler.sendMessage(msg);
                        return;
                    } finally {
                        // Runs on every path out of the try, including the early return, so the
                        // progress dialog is always dismissed.
                        mHandler.sendEmptyMessage(PB_HIDE);
                    }

                    // Example with blurLevel 3 and autoBlur on: scores 2, 1 and 3 give blurCount
                    // 1, 2, 3; the first two show the dialog and return, the third falls through
                    // with blurList keys {1, 2, 3}.
                    if (currentClarify <= blurLevel) {//模糊
                        if (autoBlur) {
                            blurCount++;
                        }
                        // A repeated score replaces the earlier path under the same key.
                        blurList.put(currentClarify, currentFilePath);
                        if (blurCount < 3) {
                            mHandler.sendEmptyMessage(CF_SHOW);
                            return;
                        }
                        // SparseArray keeps keys in ascending order, so the last key is the
                        // highest clarity; in the example above it picks 3.
                        bestClarify = blurList.keyAt(blurList.size() - 1);
                        currentFilePath = blurList.get(bestClarify);
                        // The chosen file is decoded again with option, so finalBitmap comes from
                        // the best blurred shot, which may be an earlier one than the current
                        // capture.
                        finalBitmap = BitmapFactory.decodeFile(currentFilePath, option);
                    } else {//清晰
                        finalBitmap = currBitmap;
                    }
                    // Reset so the next photo starts a fresh blur sequence, also after a sharp
                    // shot, so earlier blurred shots are not picked for a later photo.
                    blurList.clear();
                    blurCount = 0;
                    bestClarify = 0;
                    // In retake mode the photo is accepted and returned at once, without the
                    // preview panel.
                    if (isReTakePhoto) {//重新拍摄
                        if (!TextUtils.isEmpty(currentFilePath)) {
                            fileList.add(currentFilePath);
                        }
                        complete();
                    } else {
                        Worker.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ivPreview.setImageBitmap(finalBitmap);
                                layoutTake.setVisibility(View.GONE);
                                layoutReTake.setVisibility(View.VISIBLE);
                                ivPreview.setVisibility(View.VISIBLE);
                                // Counts the shown photo as one more than those already accepted;
                                // reaching maxPictures hides the next button and counter, leaving
                                // complete. Example: maxPictures 3 with two saved paths gives 3
                                // and hides both.
                                currentFiles = fileList.size() + 1;
                                if (currentFiles < maxPictures) {
                                    tvPhotoNum.setText(String.valueOf(currentFiles));
                                } else {
                                    tvNext.setVisibility(View.INVISIBLE);
                                    tvPhotoNum.setVisibility(View.INVISIBLE);
                                }

                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onStartPreview() {

        }

        @Override
        public void onStartCapture() {
            mHandler.sendEmptyMessage(PB_SHOW);
        }

        @Override
        public void onInitFailed() {
            cancel();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PB_SHOW:
                    // Created once, lazily, and made non-cancellable so the user can't act while a
                    // capture is processed.
                    if (processDialog == null) {
                        processDialog = new ProcessDialog(CameraActivity.this);
                        processDialog.setCancelable(false);
                        processDialog.setCanceledOnTouchOutside(false);
                    }
                    processDialog.show();
                    break;
                case PB_HIDE:
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.dismiss();
                    }
                    break;
                case CF_SHOW:
                    // After a blurred shot the dialog opens and the camera returns to live preview
                    // for the next try.
                    showClarifyDialog();
                    preview();
                    break;
                case DO_TOAST:
                    DroidUtils.toast(context, msg.obj.toString());
                    if (msg.arg1 == 1) {
                        //图片可能正在预览，需要先复位
                        preview();
                    }
                    break;
                case ENABLE_CANCEL:
                    tvCancel.setEnabled(true);
                    break;
            }
        }
    };

    /***
     * 摇晃检测回调
     */
    private ShakeDetector.OnShakeListener shakeListener = new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake(double speed) {
            isShaken = speed >= shakeLevel;
        }
    };

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name through KRUtils and compared in turn.
        if (v.getId() == getID("btn_take_photo")) {
            // A photo is refused while the last shake reading is at or above shakeLevel.
            if (isShaken) {
                Toast.makeText(context, "手机请尽量保持平稳再拍照", Toast.LENGTH_SHORT).show();
            } else {
                // The sample size is fixed on the first press and reused for all later shots.
                setInSampleSize();
                cameraView.takePhoto();
            }
        } else if (v.getId() == getID("tv_cancel")) {
            // Clearing the path first makes the cancel broadcast carry an empty path; both
            // branches end with RESULT_CANCELED.
            currentFilePath = "";
            if (eachCallback) {
                eachCallBack(true);
            } else {
                cancel();
            }
        } else if (v.getId() == getID("tv_flash")) {
            lightOn = !lightOn;
            updateLightState(lightOn);
            cameraView.turnLight(lightOn);
        } else if (v.getId() == getID("tv_complete")) {//保存
            // With eachCallback the current photo is broadcast as the last one and the activity
            // ends as cancelled. Otherwise complete() returns every path collected so far; an
            // empty current path just returns the earlier ones.
            if (!TextUtils.isEmpty(currentFilePath)) {
                fileList.add(currentFilePath);
                if (save2Album) {
                    DroidUtils.save2album(this, currentFilePath);
                }
                if (eachCallback) {
                    eachCallBack(true);
                    return;
                }
            }
            complete();
        } else if (v.getId() == getID("tv_next")) {//下一张
            // Accepts the current photo without ending; with eachCallback it is broadcast with
            // isLast false.
            if (!TextUtils.isEmpty(currentFilePath)) {
                fileList.add(currentFilePath);
                if (save2Album) {
                    DroidUtils.save2album(this, currentFilePath);
                }
                if (eachCallback) {
                    eachCallBack(false);
                }
            }
            preview();
        } else if (v.getId() == getID("tv_retake")) {//重拍
            // Deletes the rejected file before returning to preview; currentFiles is recomputed
            // from fileList on the next capture.
            DroidUtils.delete(currentFilePath);
            currentFiles -= 1;
            currentFilePath = "";
            preview();
        } else if (v.getId() == getID("tv_strategy")) {
            Intent intent = new Intent(context, StrategyActivity.class);
            startActivity(intent);
        }
    }

    private int getID(String name) {
        return KRUtils.getId(context, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The application context, used for toasts, ids and preferences, outlives this activity.
        context = getApplicationContext();
        try {
            // If the layout can't be resolved the activity finishes before any view or detector is
            // set up.
            setContentView(KRUtils.getLayoutId(context, "activity_asure_camera"));
        } catch (Exception e) {
            e.printStackTrace();
            doFinish();
            return;
        }
        df = new DecimalFormat("#0.00");
        shake = new ShakeDetector(this);
        shake.setOnShakeListener(shakeListener);
        initViews();
        // initParams uses cameraView, so initViews must run first.
        initParams();
    }

    private void initViews() {
        TextView tvStrategy = (TextView) findViewById(getID("tv_strategy"));
        ImageView ivTakePhoto = (ImageView) findViewById(getID("btn_take_photo"));
        tvCancel = (TextView) findViewById(getID("tv_cancel"));
        TextView tvComplete = (TextView) findViewById(getID("tv_complete"));
        TextView tvReTake = (TextView) findViewById(getID("tv_retake"));
        layoutTake = (RelativeLayout) findViewById(getID("layout_capture_operate_panel"));
        layoutReTake = (RelativeLayout) findViewById(getID("layout_more_operate_panel"));
        cameraView = (CameraView) findViewById(getID("cv_camera"));
        tvFlash = (TextView) findViewById(getID("tv_flash"));
        tvNext = (TextView) findViewById(getID("tv_next"));
        ivPreview = (ImageView) findViewById(getID("ic_preview"));
        tvPhotoNum = (TextView) findViewById(getID("tv_photo_num"));
        ivFrame = (ImageView) findViewById(getID("iv_frame"));

        cameraView.setCameraListener(cameraListener);
        tvFlash.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvReTake.setOnClickListener(this);
        tvStrategy.setOnClickListener(this);
    }

    private void initParams() {
        //获得传入的参数
        Intent intent = getIntent();
        // A missing or empty json extra makes the JSONObject constructor throw; the catch leaves
        // every setting at its field default until the clamping below.
        String str = "";
        if (intent != null) {
            str = intent.getStringExtra("json");
            isReTakePhoto = intent.getBooleanExtra("retake_photo", false);
        }
        try {
            JSONObject jObj = new JSONObject(str);
            maxPictures = jObj.optInt("limit_count");
            pictureWidth = jObj.optInt("picture_width");
            blurLevel = jObj.optInt("pictureQuality");
            shakeLevel = jObj.optInt("shakeLevel");
            save2Album = jObj.optBoolean("savetoalbum");
            eachCallback = jObj.optBoolean("eachCallback");
            // autoBlur keeps its true default unless the key is present.
            if (jObj.has("autoBlur")) {
                autoBlur = jObj.optBoolean("autoBlur");
            }
            savePath = jObj.optString("save_path");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The preferences holder in CacheUtils is static and filled lazily here.
        if (CacheUtils.sp == null) {
            CacheUtils.sp = context.getSharedPreferences("CameraSDK", Context.MODE_PRIVATE);
        }
        // Only paths under /storage/ are kept; anything else is stored as an empty string under
        // key a.
        if (TextUtils.isEmpty(savePath) || !savePath.startsWith("/storage/")) {
            savePath = "";
        }
        if (!TextUtils.isEmpty(savePath)) {

        }
        CacheUtils.sp.edit().putString("a", savePath).apply();

        // Out-of-range values fall back to maxPictures 100, pictureWidth the screen width,
        // blurLevel 3 and shakeLevel 20. For example the ReqCamera defaults pictureQuality 100 and
        // shakeLevel 0 lie outside their ranges and become 3 and 20.
        maxPictures = maxPictures <= 0 ? 100 : maxPictures;
        pictureWidth = (pictureWidth > 0 && pictureWidth <= 4000) ? pictureWidth : DroidUtils.getScreenWidth(context);
        cameraView.setMinPictureWidth(pictureWidth); //设置最小尺寸
        blurLevel = (blurLevel > 0 && blurLevel <= 10) ? blurLevel : 3;  //模糊检测因子区间为1~10
        shakeLevel = (shakeLevel > 0 && shakeLevel <= 100) ? shakeLevel : 20; //摇晃检测因子区间为1~100
    }

    private void updateLightState(boolean on) {
        // Picks the on or off icon by name and sets its bounds, which setCompoundDrawables needs
        // in order to draw it.
        Drawable drawableTop = getResources().getDrawable(KRUtils.getDrawableId(context, on ? "ic_asure_light_on" : "ic_asure_light_off"));
        if (drawableTop != null) drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvFlash.setCompoundDrawables(null, drawableTop, null, null);
    }

    private Bitmap getCroppedBitmap(Bitmap bitmap) {
        // Portrait captures are turned 90 degrees first, so the crop is computed on the rotated
        // size.
        if (cameraView.portrait) {
            bitmap = DroidUtils.rotateBMP(90, bitmap);
        }
        // The crop is computed once and cached in the fields; if any value is 0, as with a frame
        // flush to the camera's left edge, it is recomputed on every capture.
        if (left <= 0 || top <= 0 || width <= 0 || height <= 0) {
            cameraRect.left = cameraView.getLeft();
            cameraRect.top = cameraView.getTop();
            cameraRect.right = cameraView.getRight();
            cameraRect.bottom = cameraView.getBottom();
            frameRect.left = ivFrame.getLeft();
            frameRect.top = ivFrame.getTop();
            frameRect.right = ivFrame.getRight();
            frameRect.bottom = ivFrame.getBottom();

            // Each value maps the frame's offset or size inside the camera view onto bitmap
            // pixels. Example: camera view 0 to 1080 wide, frame 90 to 990, bitmap 3000 wide gives
            // left 250 and width 2500.
            left = (int) ((frameRect.left - cameraRect.left) * 1. / cameraRect.width() * bitmap.getWidth());
            top = (int) ((frameRect.top - cameraRect.top) * 1. / cameraRect.height() * bitmap.getHeight());
            width = (int) (frameRect.width() * 1. / cameraRect.width() * bitmap.getWidth());
            height = (int) (frameRect.height() * 1. / cameraRect.height() * bitmap.getHeight());
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void showClarifyDialog() {
        if (dialog == null) {
            dialog = new ClarifyDialog(this);
        }
        dialog.show();
    }

    private void setInSampleSize() {
        if (!inSizeSet) {
            inSizeSet = true;
            // Sample size comes from CameraView for a target of 800 by 480; RGB_565 uses two bytes
            // per pixel instead of four.
            option.inSampleSize = cameraView.getInSampleSize(800, 480);
            option.inPreferredConfig = Bitmap.Config.RGB_565;
        }
    }

    private void preview() {
        // Switches back to the capture panel, recycles both bitmaps and restarts the camera
        // preview; the isRecycled checks cover finalBitmap and currBitmap being the same object.
        layoutReTake.setVisibility(View.GONE);
        layoutTake.setVisibility(View.VISIBLE);
        ivPreview.setVisibility(View.GONE);

        if (currBitmap != null && !currBitmap.isRecycled()) {
            currBitmap.recycle();
        }

        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }
        System.gc();
        cameraView.preview();
    }

    private void complete() {
        // Returns every accepted path, in the order added, as a String array.
        String[] listStr = fileList.toArray(new String[fileList.size()]);
        Intent data = new Intent();
        data.putExtra(CAPTURED_IMAGES, listStr);
        setResult(RESULT_OK, data);
        doFinish();
    }

    private void eachCallBack(boolean isLast) {
        // Broadcasts one path with an isLast flag; a last broadcast also ends the activity as
        // cancelled, so no result list is sent in this mode.
        Intent lastIntent = new Intent("com.hejin.camerasdk.ONE_PHOTO_PATH_ACTION");
        lastIntent.putExtra(CAPTURED_IMAGES, currentFilePath);
        lastIntent.putExtra("isLast", isLast);
        sendBroadcast(lastIntent);
        if (isLast) {
            cancel();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);//执行onActivityResult()
        doFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the flash off and updates the icon when the screen is left.
        lightOn = false;
        updateLightState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the cancel button one second after each resume.
        mHandler.sendEmptyMessageDelayed(ENABLE_CANCEL, 1000);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly as the cancel button, including the eachCallback broadcast.
        tvCancel.performClick();
    }

    private void doFinish() {
        finish();
        // No enter animation; the exit plays the slide-down animation resource.
        overridePendingTransition(0, KRUtils.getAnimId(this, "asure_anim_down"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shake != null) {
            shake.stop();
        }
        cameraView = null;
        if (ivPreview != null) {
            // Cleared before recycling so the view doesn't keep a recycled bitmap.
            ivPreview.setImageBitmap(null);
        }
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }

        if (currBitmap != null && !currBitmap.isRecycled()) {
            currBitmap.recycle();
        }
        System.gc();
    }

    /**
     * Holder whose field names match the JSON keys read in initParams; save_path defaults to the
     * DCIM folder on external storage.
     */
    public static class ReqCamera {
        public int limit_count = 1;
        public int picture_width = 1000;
        public int pictureQuality = 100;
        public int shakeLevel = 0;
        public boolean savetoalbum = false;
        public boolean eachCallback = false;
        public boolean autoBlur = true;
        public String save_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;
    }
}
