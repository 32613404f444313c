/*
 * Runs the camera screen end to end as a calling app would, printing each step. A plain caller
 * activity registers the photo broadcast receiver and starts CameraActivity for a result. The
 * started intent is taken from the caller's shadow and opened with CameraActivityTest.start. Each
 * step then acts on the top of a stack of screens, settles, and pushes any screen the top opened
 * or pops the top if it is finishing. Finally the result code and each returned JPEG's size are
 * printed.
 */
package com.camera.asure.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.camera.asure.ShotCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * README's example of the camera module as a library: a caller starts CameraActivity for a result
 * with a ReqCamera json and prints the paths it returns (and, with eachCallback, the broadcasts).
 * Not a test: run it with -Dtest=CameraExample. ShotCamera is the device camera. -Dcamera.json
 * replaces the options, -Dcamera.steps the buttons pressed (view ids, comma separated; "shake"
 * shakes the phone, "steady" holds it still, "back" presses Back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShotCamera.class)
public class CameraExample {

    @Test
    public void run() throws Exception {
        // The caller's side.
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Prints each single-photo broadcast that a run with eachCallback sends.
        caller.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("[camera] broadcast: " + intent.getStringExtra(CameraActivity.CAPTURED_IMAGES)
                        + " isLast=" + intent.getBooleanExtra("isLast", false));
            }
        }, new IntentFilter("com.hejin.camerasdk.ONE_PHOTO_PATH_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        // Default options: ReqCamera with only limit_count set to 2, serialized by fastjson.
        CameraActivity.ReqCamera options = new CameraActivity.ReqCamera();
        options.limit_count = 2;
        // -Dcamera.json replaces the serialized defaults entirely, not field by field.
        String json = System.getProperty("camera.json", JSON.toJSONString(options));
        System.out.println("[camera] json: " + json);
        // Request code 1 is not read back anywhere here.
        caller.startActivityForResult(new Intent(caller, CameraActivity.class).putExtra("json", json), 1);

        // Android's side: the screen, its surface, the screens it opens.
        CameraActivity camera = CameraActivityTest.start(shadowOf(caller).getNextStartedActivity());
        // A stack of open screens; the last element is the screen shown.
        List<Activity> screens = new ArrayList<>();
        screens.add(camera);
        // The default steps take a photo, go on, take another and complete, matching limit_count
        // 2.
        for (String step : System.getProperty("camera.steps", "btn_take_photo,tv_next,btn_take_photo,tv_complete").split(",")) {
            Activity top = screens.get(screens.size() - 1);
            if (step.equals("shake") || step.equals("steady")) {
                // "steady" sends two equal readings, so no shake is measured.
                CameraActivityTest.shake(top, step.equals("shake") ? 4 : 0);
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (CameraActivityTest.view(top, step).isShown()) {
                CameraActivityTest.view(top, step).performClick();
            } else {
                System.out.println("[camera] " + step + ": not shown");
                // A skipped step neither settles nor prints the screen state.
                continue;
            }
            // Lets any shot finish processing before the state is read.
            CameraActivityTest.settle();
            Intent opened = shadowOf(top).getNextStartedActivity();
            if (opened != null) {
                // Whatever the top screen started is built as a StrategyActivity.
                screens.add(Robolectric.buildActivity(StrategyActivity.class, opened).setup().get());
            } else if (top.isFinishing()) {
                // A finishing top is popped; once the camera goes, the stack is empty and the
                // screen prints "closed".
                screens.remove(top);
            }
            System.out.println("[camera] " + step + " -> " + (screens.isEmpty() ? "closed" : describe(screens.get(screens.size() - 1)))
                    + (ShadowToast.getLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast()));
            // Clearing the toast means each step reports only the toast it caused.
            ShadowToast.reset();
        }

        // What the caller's onActivityResult gets.
        Intent data = shadowOf(camera).getResultIntent();
        // Anything but RESULT_OK prints as RESULT_CANCELED.
        System.out.println("[camera] result: " + (shadowOf(camera).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
        // No result intent, as after cancel or with eachCallback, prints no paths.
        for (String path : data == null ? new String[0] : data.getStringArrayExtra(CameraActivity.CAPTURED_IMAGES)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            System.out.println("[camera] path: " + path + " (" + bounds.outWidth + "x" + bounds.outHeight + " JPEG)");
        }
    }

    /** The tips' pages and dots, or the camera's panel, count and flash. */
    private static String describe(Activity screen) {
        if (screen instanceof StrategyActivity) {
            return "tips: " + ((ViewPager) CameraActivityTest.view(screen, "view_pager")).getAdapter().getCount() + " pages, "
                    + ((ViewGroup) CameraActivityTest.view(screen, "indicator")).getChildCount() + " dots";
        }
        // Reads the camera view's private camera to report its flash mode.
        Camera camera = ReflectionHelpers.getField(CameraActivityTest.view(screen, "cv_camera"), "camera");
        String flash = ", flash " + camera.getParameters().getFlashMode();
        // The more-operations panel is visible only while a shot is shown.
        if (CameraActivityTest.view(screen, "layout_more_operate_panel").getVisibility() != View.VISIBLE) {
            return "camera: preview" + flash;
        }
        View next = CameraActivityTest.view(screen, "tv_next");
        // A hidden tv_next means the photo limit is reached.
        return "camera: shot shown, " + (next.getVisibility() == View.VISIBLE
                ? "count " + ((TextView) CameraActivityTest.view(screen, "tv_photo_num")).getText() + ", next" : "at limit") + flash;
    }
}
