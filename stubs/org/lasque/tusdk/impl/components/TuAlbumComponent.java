/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.album.TuAlbumFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.List;

/**
 * Picks one image from the album; finishes with its image, imageSqlInfo and imageFile, the album
 * being the last fragment.
 */
public class TuAlbumComponent extends TuSdkComponent {

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, null, delegate);
    }

    @Override
    public void showComponent() {
        show(TuAlbumFragment.create(this, 1));
    }

    @Override
    public void onAlbumPicked(TuFragment album, List<ImageSqlInfo> picked) {
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = picked.get(0);
        result.imageFile = new File(result.imageSqlInfo.path);
        result.image = BitmapFactory.decodeFile(result.imageSqlInfo.path);
        finish(result, null, album);
    }
}
