/*
 * Sample entry that opens the image SDK's rich-edit component from a given Activity, with both the
 * album and the editor capped at 9 images. When it finishes, the image paths are collected into a
 * set, so duplicates are dropped, and returned in a result Intent with "flag" under EXTRA_RESULT.
 * The class itself is the component delegate, so showSample and onComponentFinished share the same
 * instance and its set.
 */
package com.lordetia.star.note.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.SampleBase;
import com.lordetia.star.note.android.SampleGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class RichEditComponentSample extends SampleBase implements TuSdkComponent.TuSdkComponentDelegate{
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Never cleared, so paths from earlier completions on the same instance are still included in
     * later results.
     */
    HashSet<String> selectSet = new HashSet<>();

    public RichEditComponentSample()
    {
        // Registers the sample under the GeeTheme group with its title resource.
        super(SampleGroup.GroupType.GeeTheme, R.string.sample_GeeV2Theme);
    }

    int flag;
    /**
     * 功能实现
     *
     * @param activity 当前Activity
     */
    @Override
    public void showSample(Activity activity) {
        TuRichEditComponent component = TuSdkGeeV2.richEditCommponent(activity, this);
        // 当前组件启动相册最多选择张图片
        // 若项目需要设置其他个图片，可主动设置为其他值，如下
        component.componentOption().albumMultipleComponentOption().albumListOption().setMaxSelection(9);
        // 当前组件进入编辑器最多选择9张图
        // 设置图片选择器最大选择数量后，应该重新设置编辑器最大选择数量
        component.componentOption().editMultipleComponentOption().setMaxEditImageCount(9);
        // The component dismisses itself once it completes, and its result reaches
        // onComponentFinished on this object.
        component.setAutoDismissWhenCompleted(true).showComponent();
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        for (ImageSqlInfo info : result.images) {
            if (info == null || info.equals("")) continue;
            selectSet.add(info.path);
        }
        // Copied from a HashSet, so the returned order is not the order of selection.
        List<String> setList = new ArrayList<>(selectSet);
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        // The cast holds because setList is built as an ArrayList on the line above.
        intent.putStringArrayListExtra(EXTRA_RESULT, (ArrayList<String>) setList);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
