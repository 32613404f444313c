/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.util.List;

/**
 * A task of several screens (album, editor) that ends by handing its delegate a result. It shows
 * them in its parent fragment's navigation, or as a new modal screen over the activity.
 */
public abstract class TuSdkComponent {
    protected final Activity activity;
    private final TuFragment parent;
    private final TuSdkComponentDelegate delegate;
    private boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity, TuFragment parent, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.parent = parent;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        this.autoDismissWhenCompleted = autoDismissWhenCompleted;
        return this;
    }

    public abstract void showComponent();

    protected void show(TuFragment fragment) {
        if (parent != null) {
            parent.pushFragment(fragment);
        } else {
            new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);
        }
    }

    /**
     * The album's screen picked these images.
     */
    public void onAlbumPicked(TuFragment album, List<ImageSqlInfo> picked) {
    }

    /**
     * The editor's screen is done with these images.
     */
    public void onEditCompleted(TuFragment editor, List<ImageSqlInfo> images) {
    }

    protected void finish(TuSdkResult result, Error error, TuFragment lastFragment) {
        delegate.onComponentFinished(result, error, lastFragment);
        if (autoDismissWhenCompleted) {
            lastFragment.dismissActivityWithAnim();
        }
    }

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }
}
