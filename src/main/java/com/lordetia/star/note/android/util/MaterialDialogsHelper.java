/*
 * Builds and at once shows Material Dialogs in a fixed set of button layouts, returning the shown
 * dialog so the caller can keep or dismiss it. Button labels come from string resources except in
 * the overload that takes label strings. Each variant that takes a SingleButtonCallback registers
 * it with onAny. The same callback therefore runs for whichever button is pressed and must check
 * the DialogAction it receives to tell confirm from cancel or retry.
 */
package com.lordetia.star.note.android.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lordetia.star.note.android.R;

/**
 * 对话框工具
 */
public class MaterialDialogsHelper {

    /**
     * No callback is attached, so pressing the confirm button runs no app code.
     */
    public static MaterialDialog showConfirmDialog(Context context, String title, String msg) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * Same as the titled version but without a title.
     */
    public static MaterialDialog showConfirmDialog(Context context, String msg) {
        return new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * 只有确认按钮的弹窗
     *
     * @param msg
     * @param callback
     * @return
     */
    public static MaterialDialog showTrueDialog(Context context, String title, String msg, MaterialDialog.SingleButtonCallback callback) {
        // onAny can only fire for the positive button here, since it is the only button added.
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.confirm)
                .onAny(callback)
                .show();
    }

    /**
     * 确认取消窗口
     *
     * @param msg
     * @param callback 点击确定/取消的回调
     * @return
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(callback)
                .show();
    }

    /**
     * 重试窗口
     *
     * @param msg
     * @param callback 点击确定/取消的回调
     * @return
     */
    public static MaterialDialog showRetryDialog(Context context, String title, String msg, MaterialDialog.SingleButtonCallback callback) {
        // The positive button is labelled with R.string.retry, so the callback should branch on
        // DialogAction.POSITIVE to retry.
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.retry)
                .negativeText(R.string.cancel)
                .onAny(callback)
                .show();
    }

    /**
     * 确认取消窗口
     *
     * @param msg
     * @param callback 点击确定/取消的回调
     * @return
     */
    public static MaterialDialog showDialog(Context context, String msg, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(callback)
                .show();
    }

    /**
     * 自定义按钮
     *
     * @param msg
     * @param callback 点击确定/取消的回调
     * @return
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        // Labels are plain strings, not resource ids, so the caller supplies already-resolved
        // text.
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onAny(callback)
                .show();
    }

    /**
     * 选择弹窗
     *
     * @param msg
     * @param callback
     * @return
     */
    public static MaterialDialog showListDialog(Context context, String title, String[] msg, MaterialDialog.ListCallback callback) {
        // msg becomes the list rows; the ListCallback receives the tapped row's position and text,
        // and no buttons are added.
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(msg)
                .itemsCallback(callback)
                .show();
    }
}
