/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkContext;

/**
 * A screen of the SDK, shown in a TuFragmentActivity: its layout (setRootViewLayoutId) or a plain
 * column that loadView fills; views are found by their resource names.
 */
public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    protected View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dispatcherViewClick(view);
        }
    };

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootViewLayoutId != 0) {
            rootView = (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
        } else {
            LinearLayout column = new LinearLayout(getActivity());
            column.setOrientation(LinearLayout.VERTICAL);
            rootView = column;
        }
        loadView(rootView);
        viewDidLoad(rootView);
        return rootView;
    }

    protected void loadView(ViewGroup view) {
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    protected void dispatcherViewClick(View view) {
    }

    public View getViewById(String name) {
        return rootView.findViewById(TuSdkContext.getIdResId(name));
    }

    public void showViewIn(View view, boolean show) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean equalViewIds(View view, View other) {
        return view != null && other != null && view.getId() == other.getId();
    }

    /**
     * Adds a button with its word to the plain column; its clicks go to dispatcherViewClick.
     */
    protected Button addButton(ViewGroup parent, String idName, String textName) {
        Button button = new Button(getActivity());
        button.setId(TuSdkContext.getIdResId(idName));
        button.setText(TuSdkContext.getString(textName));
        button.setOnClickListener(mButtonClickListener);
        parent.addView(button);
        return button;
    }

    /**
     * Shows the next screen in the same navigation; back comes back here.
     */
    public void pushFragment(TuFragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Back: to the screen before, or out of the navigation.
     */
    public void navigatorBarBack() {
        getActivity().onBackPressed();
    }

    /**
     * Closes the whole navigation (the modal screen).
     */
    public void dismissActivityWithAnim() {
        getActivity().finish();
    }

    /**
     * The stand-in shows no progress hub, so there is none to dismiss.
     */
    public void hubDismissRightNow() {
    }
}
