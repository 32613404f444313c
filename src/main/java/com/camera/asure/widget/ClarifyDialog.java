/*
 * A cancelable dialog that shows a layout and a theme found by name through KRUtils, and is
 * dismissed by its close button as well as by back or outside touch.
 */
package com.camera.asure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.camera.asure.utils.KRUtils;

public class ClarifyDialog extends Dialog {
    public ClarifyDialog(Context context) {
        super(context, KRUtils.getStyleId(context, "DialogTheme"));
        init();
    }

    private void init(){
        setCancelable(true);
        setContentView(KRUtils.getLayoutId(getContext(), "dialog_asure_error"));
        ImageButton ibClose = (ImageButton)findViewById(KRUtils.getId(getContext(), "ib_asure_dialog_close"));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
