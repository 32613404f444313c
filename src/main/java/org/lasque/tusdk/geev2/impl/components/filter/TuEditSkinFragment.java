/*
 * A skin-editing fragment that adds one text button per filter code to an actions row. It looks up
 * its other controls by string id and caches each one in a field on first access. Every button
 * shares mButtonClickListener, and dispatcherViewClick routes a click by the view's Integer tag to
 * handleAction, or by view identity for the config cancel and complete buttons. handleAction
 * highlights the button whose tag matches the chosen action. loadView forces the lookups and hides
 * the config view. Face-detection results enable or dim the face-dependent actions and pick a
 * default action.
 */
package org.lasque.tusdk.geev2.impl.components.filter;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.seles.tusdk.FilterImageViewInterface;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;
import org.lasque.tusdk.modules.components.filter.TuEditSkinFragmentBase;

public class TuEditSkinFragment extends TuEditSkinFragmentBase {
    private RelativeLayout imageWrapView;
    private ParameterConfigViewInterface configView;
    private TuSdkImageButton cancelButton;
    private TuSdkImageButton completeButton;
    private View optionsWrap;
    private LinearLayout actionsWrap;
    private ViewGroup configActionBar;
    private TuSdkImageButton configCompleteButton;
    private TuSdkImageButton configCancelButton;

    @Override
    protected View buildActionButton(String filterCode, int i) {
        View bView = null;
        if (filterCode == null) return bView;

        // Both keys are built from the filter code, but only the image key is lowercased.
        String titleKey = String.format("lsq_filter_set_%s", filterCode);
        String imageKey = String.format("lsq_geev2_style_default_edit_icon_%s", filterCode).toLowerCase();
        TuSdkTextButton button = new TuSdkTextButton(getActivity());
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first button has no left margin, and each later one sits 45dp from its neighbour.
        if (i > 0) {
            layParams.leftMargin = TuSdkContext.dip2px(45);
        } else {
            layParams.leftMargin = 0;
        }
        button.setLayoutParams(layParams);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(TuSdkContext.getColor("lsq_text_bottombar_color"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setText(TuSdkContext.getString(titleKey));
        // 添加资源图片
        button.setCompoundDrawables(null, TuSdkContext.getDrawable(imageKey), null, null);
        // 设置padding
        button.setCompoundDrawablePadding(TuSdkContext.dip2px(8));

        // The position tag is how clicks, highlighting and findViewWithTag find this button later.
        button.setTag(i);// 保存当前位置
        button.setOnClickListener(mButtonClickListener);
        // 设置选中时的图片着色
        button.setSelectedColor(TuSdkContext.getColor("lsq_color_blue"));

        bView = button;
        // The button is added to the row only when the row exists, but it is returned either way.
        if (getActionsWrap() != null) getActionsWrap().addView(bView);
        return bView;
    }

    @Override
    protected void buildActionButtons() {
        if (getActionsWrap() == null) return;

        // buildActionButton appends to this row, so the row is cleared first. Otherwise a rebuild
        // through it would leave the old buttons next to the new set.
        getActionsWrap().removeAllViews();
        super.buildActionButtons();
    }

    @Override
    protected void dispatcherViewClick(View view) {
        super.dispatcherViewClick(view);

        // Any view carrying an Integer tag is treated as an action button, before the config
        // buttons are compared.
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            handleAction((Integer) view.getTag());
        } else if (equalViewIds(view, getConfigCompeleteButton())) {
            handleConfigCompeleteButton();
        } else if (equalViewIds(view, getConfigCancelButton())) {
            // Cancel first resets the current action's parameters through the base class, then
            // closes the config the same way complete does.
            super.onParameterConfigRest(getConfigView(), getCurrentAction());
            handleConfigCompeleteButton();
        }
    }

    public LinearLayout getActionsWrap() {
        // A null lookup, such as one made before the layout is inflated, is not cached, so the
        // next call tries again.
        if (actionsWrap == null)
            actionsWrap = (LinearLayout) this.getViewById("lsq_actions_wrapview");
        return actionsWrap;
    }

    @Override
    public TuSdkImageButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (TuSdkImageButton) this.getViewById("lsq_cancelButton");
            // The listener is attached once, at the first lookup that finds the view.
            if(cancelButton != null) cancelButton.setOnClickListener(this.mButtonClickListener);
        }
        return cancelButton;
    }

    @Override
    public TuSdkImageButton getCompleteButton() {
        if (completeButton == null) {
            completeButton = (TuSdkImageButton) this.getViewById("lsq_completeButton");
            if(completeButton != null) completeButton.setOnClickListener(this.mButtonClickListener);
        }
        return completeButton;
    }

    public ViewGroup getConfigActionBar() {
        if (configActionBar == null) {
            configActionBar = (ViewGroup) this.getViewById("lsq_config_bottomBar");
        }
        return configActionBar;
    }

    public TuSdkImageButton getConfigCancelButton() {
        if (configCancelButton == null) {
            configCancelButton = (TuSdkImageButton) this.getViewById("lsq_configCancelButton");
            if(configCancelButton != null) configCancelButton.setOnClickListener(this.mButtonClickListener);
        }
        return configCancelButton;
    }

    public TuSdkImageButton getConfigCompeleteButton() {
        if (configCompleteButton == null) {
            configCompleteButton = (TuSdkImageButton) this.getViewById("lsq_configCompleteButton");
            if(configCompleteButton != null) configCompleteButton.setOnClickListener(this.mButtonClickListener);
        }
        return configCompleteButton;
    }

    @Override
    public <T extends View & ParameterConfigViewInterface> T getConfigView() {
        if (configView == null) {
            View v = this.getViewById("lsq_param_config_view");
            // If the view is missing or does not implement the interface, the method returns null
            // and nothing is cached, so later calls retry. A found view gets this fragment as its
            // delegate and loses its background.
            if (v == null || !(v instanceof ParameterConfigViewInterface)) return null;
            configView = (ParameterConfigViewInterface) v;
            if (configView != null) {
                configView.setDelegate(this);
                ((View) configView).setBackground(null);
            }
        }
        // The cast to T is unchecked: callers get whatever view type the layout supplies.
        return (T)configView;
    }

    @Override
    public RelativeLayout getImageWrapView() {
        if (imageWrapView == null) {
            imageWrapView = (RelativeLayout) this.getViewById("lsq_imageWrapView");
        }
        return imageWrapView;
    }

    public View getOptionsWrap() {
        if (optionsWrap == null) {
            optionsWrap = this.getViewById("lsq_option_wrap");
        }
        return optionsWrap;
    }

    @Override
    protected void handleAction(Integer action) {
        super.handleAction(action);
        // Every child of the row is cast to TuSdkTextButton, as built by buildActionButton. The
        // button tagged with the action is selected and turned blue, and all others get the
        // bottom-bar text color.
        for (int i = 0; i < getActionsWrap().getChildCount(); i++) {
            TuSdkTextButton btn = (TuSdkTextButton) getActionsWrap().getChildAt(i);
            if (btn == null) continue;
            btn.setSelected(btn.getTag() == action);
            btn.setTextColor(TuSdkContext.getColor(btn.getTag() == action ? "lsq_color_blue" : "lsq_text_bottombar_color"));
        }
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);

        // The getters are called only for their side effects: they cache the views and attach the
        // click listeners before the user can interact. The config view then starts hidden.
        this.getOptionsWrap();
        this.getActionsWrap();
        this.getConfigCompeleteButton();
        this.getConfigCancelButton();
        this.showViewIn(this.getConfigView(), false);
        ((FilterImageViewInterface) getImageView()).setImageBackgroundColor(
                TuSdkContext.getColor("lsq_geev2_background_editor"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before super.onCreateView so the base class inflates this
        // layout.
        setRootViewLayoutId(getLayoutId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFaceDetectionResult(boolean isFace) {
        if (getActionsWrap() != null) {
            // 无人脸时禁用依赖人脸的选项
            setViewEnabled(getActionsWrap().findViewWithTag(0), isFace);
            // findViewWithTag matches by equals, so the boxed ints find the buttons tagged at
            // positions 0, 4 and 5.
            setViewEnabled(getActionsWrap().findViewWithTag(4), isFace);
            setViewEnabled(getActionsWrap().findViewWithTag(5), isFace);

            // With a face, action 0 is selected. Without one, action 1 is selected, since 0 is now
            // disabled.
            handleAction(isFace ? 0 : 1);
        }

    }

    private void setViewEnabled(View v, boolean enable) {
        if (v == null) return;
        v.setEnabled(enable);
        // Disabled views are drawn at half opacity, and re-enabled ones at full opacity.
        ViewCompat.setAlpha(v, enable ? 1f : 0.5f);
    }

    public static int getLayoutId() {
        return TuSdkContext.getLayoutResId("tusdk_geev2_impl_component_edit_skin_beauty_fragment");
    }

    @Override
    protected void setConfigViewShowState(boolean show) {
        // The config view shows while an action is configured; the options row stays, so another
        // action or the tool's own complete can still be chosen.
        this.showViewIn(getOptionsWrap(), true);
        this.showViewIn(this.getConfigView(), show);
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        // 加载设置图片
        this.loadImageWithThread();

        // 全图底部bar
        if (getConfigActionBar() != null) {
            // The bar is shifted down by its own height to move it out of view below. If it has
            // not been measured yet, its height is 0 and it stays in place.
            ViewCompat.setTranslationY(getConfigActionBar(), getConfigActionBar().getHeight());
        }
    }
}
