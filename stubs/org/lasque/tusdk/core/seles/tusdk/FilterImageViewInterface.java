/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.seles.tusdk;

/**
 * The view an editor shows its image in.
 */
public interface FilterImageViewInterface {
    void setImageBackgroundColor(int color);
}
