/*
 * Maps a share's status to a short toast shown on the application context, so no activity needs to
 * be alive for it.
 */
package com.lordetia.star.note.android;

import android.widget.Toast;

import com.xyzlf.share.library.util.ShareUtil;

/**
 * Tells the user how a share from the index page ended.
 */
public class ShareCallBack {

    public void onShareCallback(int shareChannel, int shareStatus) {
        int msg;
        if (shareStatus == ShareUtil.STATUS_SUCCESS) {
            msg = R.string.str_share_success;
        } else if (shareStatus == ShareUtil.STATUS_FAILED) {
            msg = R.string.str_share_failed;
        } else {
            // Any status other than success or failure, not only a cancel, shows the cancel text.
            msg = R.string.str_share_cancel;
        }
        Toast.makeText(MyApplication.getmInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
