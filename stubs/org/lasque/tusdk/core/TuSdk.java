/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk), a camera and renderer that can't be had
 * here: plain screens that let the project's code run; no filters, no image processing.
 */
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {

    /**
     * The stand-in has no filter resources to load, so the manager is ready at once.
     */
    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (delegate != null) {
            delegate.onFilterManagerInited(FilterManager.shared());
        }
    }
}
