/*
 * Replacement for the XRichText library (com.sendtion.xrichtext), which no registry serves: a
 * small rich text editor with the members the app calls.
 */
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Text fields and images, one below the other, in order. Starts with one empty text field. The
 * flag arguments are taken as the callers pass them; this editor treats all flags alike.
 */
public class RichTextEditor extends LinearLayout {

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addEditTextAtIndex(0, "", 0);
    }

    /**
     * A text field at index. HTML pieces as the app's notes hold them ("<p>a</p><br/>") show as
     * plain lines, one per paragraph or line break.
     */
    public void addEditTextAtIndex(int index, CharSequence text, int flag) {
        String lines = text.toString().replaceAll("<br ?/>|</p>", "\n").replace("<p>", "");
        EditText editText = new EditText(getContext());
        editText.setText(lines.endsWith("\n") ? lines.substring(0, lines.length() - 1) : lines);
        addView(editText, index);
    }

    /**
     * An image, loaded from its url or file path, at index.
     */
    public void addImageViewAtIndex(int index, String imagePath, int flag) {
        ImageItem imageView = new ImageItem(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.imagePath = imagePath;
        addView(imageView, index);
        Glide.with(getContext()).load(imagePath).into(imageView);
    }

    /**
     * The image below the focused text field (at the end when none has focus), and an empty text
     * field after it to go on writing.
     */
    public void insertImage(String imagePath, int flag) {
        View focused = getFocusedChild();
        int index = focused == null ? getLastIndex() : indexOfChild(focused) + 1;
        addImageViewAtIndex(index, imagePath, flag);
        addEditTextAtIndex(index + 1, "", flag);
    }

    public int getLastIndex() {
        return getChildCount();
    }

    public void clearAllLayout() {
        removeAllViews();
    }

    /**
     * The content in order: each non-empty text field and each image.
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
                if (data.inputStr.length() == 0) {
                    continue;
                }
            } else {
                data.imagePath = ((ImageItem) child).imagePath;
            }
            dataList.add(data);
        }
        return dataList;
    }

    private static class ImageItem extends ImageView {
        String imagePath;

        ImageItem(Context context) {
            super(context);
        }
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
