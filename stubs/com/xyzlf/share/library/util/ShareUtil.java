/*
 * Stand-in for the share library (com.xyzlf.share.library): see ShareEntity.
 */
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.content.Intent;

import com.xyzlf.share.library.ShareHandlerActivity;
import com.xyzlf.share.library.bean.ShareEntity;

public class ShareUtil {
    public static final String EXTRA_SHOW_CHANNEL = "extra_show_channel";
    public static final String EXTRA_SHARE_STATUS = "extra_share_status";
    public static final String EXTRA_SHARE_DATA = "extra_share_data";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CANCEL = 3;

    /**
     * Shares the entity on the channel; the answer comes back to the activity's onActivityResult
     * under requestCode, with the channel and the share's status.
     */
    public static void startShare(Activity activity, int channel, ShareEntity data, int requestCode) {
        Intent intent = new Intent(activity, ShareHandlerActivity.class);
        intent.putExtra(EXTRA_SHOW_CHANNEL, channel);
        intent.putExtra(EXTRA_SHARE_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }
}
