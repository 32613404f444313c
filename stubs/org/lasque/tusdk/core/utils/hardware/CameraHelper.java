/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.lasque.tusdk.core.TuSdkContext;

public class CameraHelper {

    /**
     * Shows an alert and answers true when the device has no camera.
     */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        TuSdkContext.init(activity);
        new AlertDialog.Builder(activity).setMessage(TuSdkContext.getString("lsq_camera_not_supported"))
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
