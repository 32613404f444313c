/*
 * Counts down on a resend button. Each tick disables the button and shows the remaining whole
 * seconds, with the first two characters in red. On finish it restores the label and re-enables
 * the button. CountDownTimer does not run until the caller invokes start().
 */
package com.lordetia.star.note.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

/**
 * 发送验证码的计时器
 */
public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button btn; // (发送验证码)

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        this.mActivity = activity;
        this.btn = btn;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) { // 计时过程显示
        btn.setClickable(false); // 防止重复点击
        // Remaining milliseconds are truncated to seconds: 59999 ms shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后可重发");

        Spannable span = new SpannableString(btn.getText().toString()); // 获取按钮上的文字
        // The red span always covers characters 0 and 1, so for a one-digit count it also colours
        // the first character after the number.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置重点关注的内容
        btn.setText(span);
    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {
        btn.setText("重新获取");
        btn.setClickable(true);
    }

}
