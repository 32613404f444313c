/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.geev2.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.album.TuAlbumFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to maxSelection images from the album, edits the first maxEditImageCount of them and
 * finishes with those as result.images.
 */
public class TuRichEditComponent extends TuSdkComponent {
    private final Option option = new Option();

    public TuRichEditComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, null, delegate);
    }

    public Option componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        show(TuAlbumFragment.create(this, option.maxSelection));
    }

    @Override
    public void onAlbumPicked(TuFragment album, List<ImageSqlInfo> picked) {
        List<ImageSqlInfo> edited = new ArrayList<>(picked.subList(0, Math.min(picked.size(), option.maxEditImageCount)));
        album.pushFragment(TuEditMultipleFragment.create(this, edited));
    }

    @Override
    public void onEditCompleted(TuFragment editor, List<ImageSqlInfo> images) {
        TuSdkResult result = new TuSdkResult();
        result.images = images;
        finish(result, null, editor);
    }

    /**
     * The SDK keeps album and editor options apart; the stand-in keeps their two numbers here, so
     * each option step answers this.
     */
    public static class Option {
        private int maxSelection = 9;
        private int maxEditImageCount = 9;

        public Option albumMultipleComponentOption() {
            return this;
        }

        public Option albumListOption() {
            return this;
        }

        public Option editMultipleComponentOption() {
            return this;
        }

        public void setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
        }

        public void setMaxEditImageCount(int maxEditImageCount) {
            this.maxEditImageCount = maxEditImageCount;
        }
    }
}
