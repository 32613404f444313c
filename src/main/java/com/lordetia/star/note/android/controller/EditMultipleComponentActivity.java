/*
 * Lets the user pick a photo from the TuSDK album, opens the multi-function editor on it, and
 * returns the edited image path to the caller under CameraComponentActivity.EXTRA_RESULT with the
 * caller's "flag" value. Control runs from the album delegate into openEditMultiple, which builds
 * the editor and its own delegate. Only that delegate sets res, writes the result and finishes.
 * onRestart finishes the activity when res is still null, so a cancelled pick or edit closes it
 * with no result set.
 */
package com.lordetia.star.note.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordetia.star.note.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 从相册选图后进入多功能编辑，返回编辑后的图片路径
 *
 */
public class EditMultipleComponentActivity extends BaseActivity
{

    HashSet<String> selectSet = new HashSet<String>();
    TuSdkResult res = null;
    /**
     * The caller's "flag" extra, 0 when absent, copied back into the result unchanged.
     */
    int mFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent() != null){
            mFlag = this.getIntent().getIntExtra("flag", 0);

        }

        // Must be set before the album opens, since openEditMultiple falls back to
        // componentHelper.activity() when no fragment is given.
        this.componentHelper = new TuSdkHelperComponent(this);

        /**
         * 组件执行结束事件通过 delegate 返回
         */
        TuAlbumComponent albumComponent = TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                openEditMultiple(result, error, lastFragment);
            }
        });
        albumComponent.showComponent();
    }

    /**
     * 编辑图片
     *
     * @param result 返回结果
     * @param error 返回错误
     * @param lastFragment 上个页面
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment)
    {
        // A cancelled or failed pick opens no editor and leaves res null.
        if (result == null || error != null) {
            return;
        }

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            // 组件执行结束
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                // A failed or cancelled edit leaves res null, so onRestart closes this activity as
                // cancelled.
                if (result == null || error != null) {
                    return;
                }
                res = result;
                ImageSqlInfo info = result.imageSqlInfo;

                List<String> setList = new ArrayList<>();
                // One edited image gives a one-element list under
                // CameraComponentActivity.EXTRA_RESULT, the same format the camera screen returns.
                // Without an album record, the editor's output file is returned.
                setList.add(info != null ? info.path : result.imageFile.getPath());

                Intent data = new Intent();
                data.putExtra("flag", mFlag);
                data.putStringArrayListExtra(CameraComponentActivity.EXTRA_RESULT, (ArrayList<String>) setList);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        };

        TuEditMultipleComponent component = null;
        // When the album supplies its last fragment, the editor opens from that fragment;
        // otherwise it opens from this activity.
        if (lastFragment == null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        // The picked image, its album record and its temp file feed the editor, which closes
        // itself once editing completes.
        component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo).setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true).showComponent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A null res here means no edit finished, so the screen closes without a result.
        if (res == null){
            finish();
        }
    }
}
