package com.lordetia.star.note.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordetia.star.note.android.R;

/**
 * A message with up to three buttons (left, middle, right); a button whose label is empty is
 * hidden. The caller's listener decides what each button does.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();

        void doTemporarySave();

        void doGiveUpSave();
    }

    /**
     * @param flag the caller's kind of dialog; its listener acts on it
     */
    public CustomDialog(Context context, String message, String left, String middle, String right, int flag) {
        super(context, R.style.lodDialog);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        setButton(R.id.dialog_left, left);
        setButton(R.id.dialog_middle, middle);
        setButton(R.id.dialog_right, right);
    }

    private void setButton(int id, String label) {
        Button button = (Button) findViewById(id);
        button.setText(label);
        button.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View view) {
        if (clickListenerInterface == null) {
            return;
        }
        if (view.getId() == R.id.dialog_left) {
            clickListenerInterface.doCancel();
        } else if (view.getId() == R.id.dialog_middle) {
            clickListenerInterface.doTemporarySave();
        } else {
            clickListenerInterface.doGiveUpSave();
        }
    }
}
