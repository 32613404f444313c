/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

/**
 * The first generation of the SDK's components.
 */
public class TuSdkGeeV1 {

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    /**
     * The editor as a new modal screen over the activity.
     */
    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, null, delegate);
    }

    /**
     * The editor in the fragment's navigation, after it.
     */
    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment, TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(fragment.getActivity(), fragment, delegate);
    }
}
