/*
 * Checks how IPermissionImpl handles the IPermission.ImagesPermissionArr set under Robolectric.
 * Each test builds a bare activity, sets which permissions the shadow application already holds,
 * runs check, and then reads what the listener reported from results. When every permission is
 * held, the listener reports true once and no request screen is started. Otherwise the request
 * names only the unheld permissions, and the flag comes from the system's answer.
 */
package com.lordetia.star.note.android.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IPermissionImplTest {

    /**
     * Holds each flag the listener reports, in order. JUnit makes a new test instance for each
     * test method, so this list starts empty in every test.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Starts a permission check for the image permission set on activity. The listener only
     * records the flag, so each test asserts on results after the call.
     */
    private void check(Activity activity) {
        new IPermissionImpl(activity).checkPermission(IPermission.ImagesPermissionArr,
                new IPermission.IPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean flag) {
                        results.add(flag);
                    }
                });
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(IPermission.ImagesPermissionArr);
        check(activity);
        assertEquals(List.of(true), results);
        // A check that finds everything granted must not start the permission request for a
        // result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingPermissionsAreAskedForAndAllMustBeGranted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Granting CAMERA alone leaves the storage permissions unheld, so the request must name
        // exactly those two, write before read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        check(activity);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // The system's answer: storage write granted, read refused.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The flag reaches the listener only when this answer comes back through the activity's
        // result path. One refusal out of two answers makes the single reported flag false,
        // because every permission must be granted.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        assertEquals(List.of(false), results);
    }
}
