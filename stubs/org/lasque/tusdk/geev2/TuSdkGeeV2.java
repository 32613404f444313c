/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.geev2;

import android.app.Activity;

import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

/**
 * The second generation of the SDK's components.
 */
public class TuSdkGeeV2 {

    public static TuRichEditComponent richEditCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuRichEditComponent(activity, delegate);
    }
}
