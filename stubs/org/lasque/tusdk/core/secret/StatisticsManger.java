/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.secret;

import org.lasque.tusdk.core.utils.TLog;

/**
 * Usage statistics of the SDK's components; the stand-in only logs them.
 */
public class StatisticsManger {

    public static void appendComponent(long componentType) {
        TLog.d("component used: %s", componentType);
    }
}
