/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.modules.components.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.seles.tusdk.FilterImageViewInterface;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

/**
 * The skin tool of the editor: an action button per skin filter code, a parameter view for the
 * chosen action, and the image, which android.media.FaceDetector checks for a face. The stand-in
 * applies no filter: complete leaves the image as it was, like cancel.
 */
public abstract class TuEditSkinFragmentBase extends TuFragment
        implements ParameterConfigViewInterface.ParameterConfigViewDelegate {
    /** The skin actions in order; 0, 4 and 5 work on a face. */
    private static final String[] FILTER_CODES = {"smoothing", "whitening", "ruddy", "brightness", "eyeSize", "chinSize"};

    private Bitmap image;
    private ImageView imageView;
    private int currentAction = -1;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public abstract TuSdkImageButton getCancelButton();

    public abstract TuSdkImageButton getCompleteButton();

    public abstract <T extends View & ParameterConfigViewInterface> T getConfigView();

    public abstract RelativeLayout getImageWrapView();

    protected abstract View buildActionButton(String filterCode, int i);

    protected abstract void onFaceDetectionResult(boolean isFace);

    protected abstract void setConfigViewShowState(boolean show);

    protected void buildActionButtons() {
        for (int i = 0; i < FILTER_CODES.length; i++) {
            buildActionButton(FILTER_CODES[i], i);
        }
    }

    @Override
    protected void loadView(ViewGroup view) {
        imageView = new FilterImageView(getActivity());
        getImageWrapView().addView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        getCancelButton();
        getCompleteButton();
        buildActionButtons();
    }

    public View getImageView() {
        return imageView;
    }

    public int getCurrentAction() {
        return currentAction;
    }

    @Override
    protected void dispatcherViewClick(View view) {
        if (equalViewIds(view, getCancelButton()) || equalViewIds(view, getCompleteButton())) {
            navigatorBarBack();
        }
    }

    protected void handleAction(Integer action) {
        currentAction = action;
        setConfigViewShowState(true);
    }

    protected void handleConfigCompeleteButton() {
        setConfigViewShowState(false);
    }

    @Override
    public void onParameterConfigRest(ParameterConfigViewInterface view, int action) {
        view.reset();
    }

    /**
     * Looks for a face off the main thread, then shows the image and reports the result.
     */
    protected void loadImageWithThread() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isFace = image != null && hasFace(image);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        imageView.setImageBitmap(image);
                        onFaceDetectionResult(isFace);
                    }
                });
            }
        }).start();
    }

    private static boolean hasFace(Bitmap image) {
        // FaceDetector takes an RGB_565 bitmap of even width.
        Bitmap even = Bitmap.createScaledBitmap(image, image.getWidth() & ~1, image.getHeight(), false)
                .copy(Bitmap.Config.RGB_565, false);
        return new FaceDetector(even.getWidth(), even.getHeight(), 1)
                .findFaces(even, new FaceDetector.Face[1]) > 0;
    }

    private static class FilterImageView extends ImageView implements FilterImageViewInterface {

        FilterImageView(Context context) {
            super(context);
        }

        @Override
        public void setImageBackgroundColor(int color) {
            setBackgroundColor(color);
        }
    }
}
