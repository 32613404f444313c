/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components.camera;

/**
 * Settings of the camera screen. The stand-in has no filters, preview, face detection, volume
 * keys or long touch: it keeps only where a shot is saved.
 */
public class TuCameraOption {
    public boolean enableFaceDetection;
    private boolean saveToAlbum;

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setShowFilterDefault(boolean show) {
    }

    public void setEnableFilterConfig(boolean enable) {
    }

    public void setSaveLastFilter(boolean save) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean select) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public void setEnableCaptureWithVolumeKeys(boolean enable) {
    }

    public void setEnableLongTouchCapture(boolean enable) {
    }

    public void setEnablePreview(boolean enable) {
    }

    public TuCameraFragment fragment() {
        TuCameraFragment fragment = new TuCameraFragment();
        fragment.saveToAlbum = saveToAlbum;
        return fragment;
    }
}
