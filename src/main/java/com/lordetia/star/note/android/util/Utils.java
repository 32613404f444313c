package com.lordetia.star.note.android.util;

import android.app.Activity;
import android.widget.Toast;

import com.lordetia.star.note.android.R;
import com.lorrarix.cpic.data.result.ResultBaseBean;

/**
 * Checks of the notes API's answers.
 */
public class Utils {

    /**
     * Says whether an answer can be used: it must be there and pass its strict check. Otherwise
     * the system-busy string is toasted and false returned.
     */
    public static boolean checkResult(ResultBaseBean result, Activity activity) {
        if (result != null && result.check(true, 0)) {
            return true;
        }
        Toast.makeText(activity, activity.getString(R.string.str_system_busy), Toast.LENGTH_SHORT).show();
        return false;
    }
}
