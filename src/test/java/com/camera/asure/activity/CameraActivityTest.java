/*
 * Robolectric tests that drive CameraActivity through its views, which are looked up by resource
 * name. start builds the screen with a json extra and hands the SurfaceView's fake holder to its
 * callbacks. take clicks the shutter, and settle drains the main looper, waits for the Worker
 * thread via a latch, then drains again. The tests check the result intent, broadcasts, toasts,
 * saved files, panel visibility, flash modes and option parsing. start, settle, view and shake are
 * package-level so CameraExample and StrategyActivityTest can reuse them.
 */
package com.camera.asure.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.camera.asure.ShotCamera;
import com.camera.asure.utils.CacheUtils;
import com.camera.asure.utils.Worker;

import org.junit.Test;
import org.opencv.android.OpenCVHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ShotCamera applies to every test here, so takePicture yields a real JPEG at the camera's picture
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShotCamera.class)
public class CameraActivityTest {

    /** Starts the screen as a caller would, then lets the window make its preview surface. */
    static CameraActivity start(String json) {
        return start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("json", json));
    }

    static CameraActivity start(Intent intent) {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Runs whatever the screen posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        View camera = view(activity, "cv_camera");
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Calling each registered callback by hand is what tells the camera view that its
            // surface exists.
            callback.surfaceCreated(holder);
        }
        // The surface size sent is the view's own laid-out size.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, camera.getWidth(), camera.getHeight());
        return activity;
    }

    /** Lets the camera's shot arrive, the worker thread crop, save and score it, and the screen show it. */
    static void settle() throws InterruptedException {
        // The first drain delivers the JPEG callback that ShotCamera posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down when the worker reaches this task.
        Worker.postWorker(done::countDown);
        // After 10 s the test goes on whether or not the latch opened.
        done.await(10, TimeUnit.SECONDS);
        // The second drain shows what the worker posted back to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(Activity activity, String name) {
        // Looking ids up by name means the tests need no R class; an unknown name yields id 0.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Two accelerometer readings 0.1 s apart, by m/s² different: 4 gives 40 per second, over the default 20. */
    static void shake(Activity activity, float by) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // With by = 4: i=0 sends (0, 0, 9.8) and i=1 sends (4, 0, 9.8) 100,000,000 ns later. Only
        // x changes, so by = 0 sends two equal readings.
        for (int i = 0; i < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{by * i, 0, 9.8f}).setTimestamp(System.nanoTime() + i * 100000000L).build());
        }
    }

    private static void take(Activity activity) throws InterruptedException {
        view(activity, "btn_take_photo").performClick();
        settle();
    }

    private static File[] saved() {
        // Returns null if the folder cannot be listed.
        return RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures").listFiles();
    }

    @Test
    public void takeNextAndCompleteReturnTheShotsCroppedToTheFrame() throws InterruptedException {
        // limit_count 2, so the second shot reaches the limit.
        CameraActivity activity = start("{\"limit_count\":2}");
        take(activity);
        // With no Scores shadow, the clarity library is not loaded; the toast says blur detection
        // is off.
        assertEquals("加载类库失败，模糊检测功能关闭，请联系开发人员", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(activity, "ic_preview").getVisibility());
        // The counter reads 1 after the first kept shot.
        assertEquals("1", ((TextView) view(activity, "tv_photo_num")).getText().toString());
        view(activity, "tv_next").performClick();
        // tv_next brings back the capture panel for the next photo.
        assertEquals(View.VISIBLE, view(activity, "layout_capture_operate_panel").getVisibility());
        take(activity);
        // At the limit of 2, tv_next is hidden.
        assertEquals(View.INVISIBLE, view(activity, "tv_next").getVisibility());
        view(activity, "tv_complete").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] paths = shadowOf(activity).getResultIntent().getStringArrayExtra(CameraActivity.CAPTURED_IMAGES);
        assertEquals(2, paths.length);
        // 320x240 shot, turned upright; the frame (32,48 .. 288,330 of 320x470) is 192x192 of it.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[1], bounds);
        assertEquals(192, bounds.outWidth);
        assertEquals(192, bounds.outHeight);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retakeDeletesTheShot() throws InterruptedException {
        CameraActivity activity = start("{}");
        take(activity);
        // The only shot taken is on disk.
        assertEquals(1, saved().length);
        view(activity, "tv_retake").performClick();
        // Retake removes that file, not just the preview.
        assertEquals(0, saved().length);
        assertEquals(View.VISIBLE, view(activity, "layout_capture_operate_panel").getVisibility());
    }

    @Test
    public void cancelReturnsCanceled() {
        CameraActivity activity = start("{}");
        view(activity, "tv_cancel").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCallbackBroadcastsEveryKeptPhoto() throws InterruptedException {
        CameraActivity activity = start("{\"eachCallback\":true}");
        take(activity);
        view(activity, "tv_next").performClick();
        take(activity);
        view(activity, "tv_complete").performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        // The default here is true, so a missing extra also fails.
        assertFalse(sent.get(0).getBooleanExtra("isLast", true));
        // The default here is false, so a missing extra also fails.
        assertTrue(sent.get(1).getBooleanExtra("isLast", false));
        assertTrue(new File(sent.get(1).getStringExtra(CameraActivity.CAPTURED_IMAGES)).isFile());
        // With eachCallback, the paths go out as broadcasts and the result stays canceled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void shakenPhoneGetsTheSteadyHandsToastInsteadOfAShot() throws InterruptedException {
        CameraActivity activity = start("{}");
        // A difference of 4 gives 40 per second, over the default 20.
        shake(activity, 4);
        take(activity);
        // The toast asks the user to hold the phone steady.
        assertEquals("手机请尽量保持平稳再拍照", ShadowToast.getTextOfLatestToast());
        // No shot was taken, so the capture panel stays up.
        assertEquals(View.VISIBLE, view(activity, "layout_capture_operate_panel").getVisibility());
    }

    /** The torch, or the flash on a camera without torch mode; both turn off again. */
    @Test
    public void flashTogglesTheTorch() {
        CameraActivity activity = start("{}");
        // The camera view's private "camera" field is read by reflection.
        Camera camera = ReflectionHelpers.getField(view(activity, "cv_camera"), "camera");
        for (String on : new String[]{Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON}) {
            // The first pass offers torch; the second offers only "on", the fallback for cameras
            // without torch.
            camera.getParameters().set("flash-mode-values", "off,on," + on);
            view(activity, "tv_flash").performClick();
            assertEquals(on, camera.getParameters().getFlashMode());
            view(activity, "tv_flash").performClick();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        }
    }

    /** Clarity as the native library would score the shots, in turn; it keeps each shot's path. */
    @Implements(OpenCVHelper.class)
    public static class Scores {
        /**
         * Scores are handed out in order, one per getClarify call; remove throws if the test
         * queued too few.
         */
        static final Deque<Integer> next = new ArrayDeque<>();
        /**
         * Index i holds the path of the i-th shot scored.
         */
        static final List<String> shots = new ArrayList<>();

        @Implementation
        protected static int getClarify(String imagePath) {
            shots.add(imagePath);
            return next.remove();
        }
    }

    /** A blurred shot, a sharp retake, then a photo blurred three times: the third's best shot is kept. */
    @Test
    @Config(shadows = Scores.class)
    public void aSharpShotEndsTheBlurredSequence() throws InterruptedException {
        // Scores in shot order: shot 0 gets 3, shot 1 gets 10, then 1, 1 and 2. The expected
        // result keeps shot 1 and shot 4, the best of the last three.
        Scores.next.addAll(Arrays.asList(3, 10, 1, 1, 2));
        CameraActivity activity = start("{}");
        take(activity);
        take(activity);
        // Moves on after the sharp retake of the first photo.
        view(activity, "tv_next").performClick();
        for (int i = 0; i < 3; i++) {
            take(activity);
        }
        view(activity, "tv_complete").performClick();
        assertArrayEquals(new String[]{Scores.shots.get(1), Scores.shots.get(4)},
                shadowOf(activity).getResultIntent().getStringArrayExtra(CameraActivity.CAPTURED_IMAGES));
    }

    @Test
    public void optionsOutOfRangeFallBackToDefaultsAndInRangeStay() {
        // Each option is out of range: limit 0, width 5000, quality 100, shakeLevel 0, plus a save
        // path.
        CameraActivity activity = start("{\"limit_count\":0,\"picture_width\":5000,\"pictureQuality\":100,"
                + "\"shakeLevel\":0,\"save_path\":\"/sdcard/DCIM\"}");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Defaults: 100 pictures, the screen width, 3 and 20.
        assertArrayEquals(new int[]{100, screenWidth, 3, 20}, options(activity));
        // This save_path is not kept; an empty string is stored under "a".
        assertEquals("", CacheUtils.sp.getString("a", null));

        activity = start("{\"limit_count\":5,\"picture_width\":4000,\"pictureQuality\":10,"
                + "\"shakeLevel\":100,\"save_path\":\"/storage/emulated/0/DCIM\"}");
        // In-range values are kept as given.
        assertArrayEquals(new int[]{5, 4000, 10, 100}, options(activity));
        assertEquals("/storage/emulated/0/DCIM", CacheUtils.sp.getString("a", null));
    }

    /** limit_count, picture_width, pictureQuality and shakeLevel as the screen took them. */
    private static int[] options(CameraActivity activity) {
        // The pictureQuality option is read back from the field named blurLevel.
        return new int[]{ReflectionHelpers.getField(activity, "maxPictures"), ReflectionHelpers.getField(activity, "pictureWidth"),
                ReflectionHelpers.getField(activity, "blurLevel"), ReflectionHelpers.getField(activity, "shakeLevel")};
    }
}
