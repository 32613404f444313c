/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.IOException;

/**
 * The camera screen: "拍照" takes a solid-colour picture as the shot, writes it to a file (the
 * device's Pictures folder when saved to the album) and hands it to the delegate; "取消" leaves.
 */
public class TuCameraFragment extends TuFragment {
    /** The colour of every shot. */
    private static final int SHOT_COLOR = 0xFF4A90D9;

    boolean saveToAlbum;
    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void loadView(ViewGroup view) {
        addButton(view, "lsq_captureButton", "lsq_button_capture");
        addButton(view, "lsq_cancelButton", "lsq_button_cancel");
    }

    @Override
    protected void dispatcherViewClick(View view) {
        if (!equalViewIds(view, getViewById("lsq_captureButton"))) {
            navigatorBarBack();
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        result.image.eraseColor(SHOT_COLOR);
        File folder = saveToAlbum ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getActivity().getCacheDir();
        try {
            result.imageFile = BitmapHelper.saveToNewFile(result.image, folder);
        } catch (IOException e) {
            delegate.onComponentError(this, result, new Error(e));
            return;
        }
        result.imageSqlInfo = new ImageSqlInfo(result.imageFile.getPath());
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /**
         * Answers true when it has handled the shot; otherwise onTuCameraFragmentCaptured gets it.
         */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuAlbumDemand(TuCameraFragment fragment);
    }
}
