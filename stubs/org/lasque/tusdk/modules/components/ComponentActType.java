/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.modules.components;

/**
 * Component kinds counted by StatisticsManger.
 */
public class ComponentActType {
    public static final long sdkComponent = 0x1;
}
