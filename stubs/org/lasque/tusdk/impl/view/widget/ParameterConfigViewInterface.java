/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.view.widget;

/**
 * The view that sets the parameter of an editor's action.
 */
public interface ParameterConfigViewInterface {

    void setDelegate(ParameterConfigViewDelegate delegate);

    /**
     * Puts the parameter back to its start.
     */
    void reset();

    interface ParameterConfigViewDelegate {
        void onParameterConfigRest(ParameterConfigViewInterface view, int action);
    }
}
