package com.camera.asure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.camera.asure.utils.KRUtils;

/**
 * A loading dialog that spins an animation on an image while it is shown; show starts the
 * animation after the window appears, and dismiss clears it.
 */
public class ProcessDialog extends Dialog {
	private Animation animation;
	private View animationView = null;

	public ProcessDialog(Context context) {
		super(context, KRUtils.getStyleId(context,"DialogTheme"));
		setCancelable(true);
		setContentView(KRUtils.getLayoutId(context,"dialog_asure_progress"));
		animationView = findViewById(KRUtils.getId(context, "iv_image"));
		// The animated view is switched to software rendering before the animation is loaded and
		// started.
		animationView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		animation = AnimationUtils.loadAnimation(context, KRUtils.getAnimId(context,"asure_anim_loading"));
	}

	
	 @Override
	public void show() {
		 super.show();
		 animationView.startAnimation(animation);
	}

	 @Override
	public void dismiss() {
		 super.dismiss();
		 animationView.clearAnimation();
	}

	/**
	 * The text view is looked up again on each call instead of being kept in a field; both
	 * overloads use the same id.
	 */
	public void setText(CharSequence c) {
		TextView tvText = (TextView)findViewById(KRUtils.getId(getContext(), "tv_content"));
		tvText.setText(c);
	}
	
	public void setText(int resid) {
		TextView tvText = (TextView)findViewById(KRUtils.getId(getContext(), "tv_content"));
		tvText.setText(resid);
	}
}
