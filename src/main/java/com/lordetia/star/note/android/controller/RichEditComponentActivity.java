/*
 * Full-screen host for the image SDK's rich-edit component: album picking is capped at 12 images
 * and the editor at 3. When the component finishes, the selected image paths are returned to the
 * caller as a string list, together with the caller's "flag", and the activity finishes. If the
 * user comes back to this activity before any result has arrived, it closes itself.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordetia.star.note.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class RichEditComponentActivity extends BaseActivity implements TuSdkComponent.TuSdkComponentDelegate {
    /**
     * Result Intent key under which the selected image paths are returned.
     */
    public static final String EXTRA_RESULT = "select_result";
    private List<String> setList;
    /**
     * Read from the launching Intent, defaulting to 0, and sent back unchanged so the caller can
     * match the result.
     */
    int flag;
    /**
     * Stays null until onComponentFinished runs, and onRestart checks it.
     */
    TuSdkResult res  = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuRichEditComponent component = TuSdkGeeV2.richEditCommponent(this, this);
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        if (setList == null) {
            setList = new ArrayList<>();
        }
        // 当前组件启动相册最多选择张图片
        // 若项目需要设置其他个图片，可主动设置为其他值，如下
        component.componentOption().albumMultipleComponentOption().albumListOption().setMaxSelection(12);
        // 当前组件进入编辑器最多选择张图
        // 设置图片选择器最大选择数量后，应该重新设置编辑器最大选择数量
        component.componentOption().editMultipleComponentOption().setMaxEditImageCount(3);
        // The component is shown as soon as the activity is created and dismisses itself once it
        // completes.
        component.setAutoDismissWhenCompleted(true).showComponent();
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        res = result;
        for (ImageSqlInfo info : result.images) {
            // Null entries are skipped, and each remaining path is appended in result order,
            // duplicates included.
            if (info == null || info.equals("")) continue;
            setList.add(info.path);
        }
        Intent mintent = new Intent();
        mintent.putExtra("flag", flag);
        mintent.putStringArrayListExtra(EXTRA_RESULT, (ArrayList<String>) setList);
        this.setResult(RESULT_OK, mintent);
        this.finish();
    }

    /**
     * Coming back to this activity with no component result, such as after the picker is left
     * without finishing, closes it instead of showing an empty screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (res == null) {
            finish();
        }
    }
}
