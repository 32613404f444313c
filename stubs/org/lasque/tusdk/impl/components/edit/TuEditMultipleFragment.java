/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components.edit;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: its images by name; a click opens the skin tool on that image, "完成" ends the edit.
 */
public class TuEditMultipleFragment extends TuFragment {
    private TuSdkComponent component;
    private List<ImageSqlInfo> images;

    public static TuEditMultipleFragment create(TuSdkComponent component, List<ImageSqlInfo> images) {
        TuEditMultipleFragment fragment = new TuEditMultipleFragment();
        fragment.component = component;
        fragment.images = images;
        return fragment;
    }

    @Override
    protected void loadView(ViewGroup view) {
        List<String> names = new ArrayList<>();
        for (ImageSqlInfo info : images) {
            names.add(new File(info.path).getName());
        }
        ListView listView = new ListView(getActivity());
        listView.setId(TuSdkContext.getIdResId("lsq_editList"));
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                TuEditSkinFragment skin = new TuEditSkinFragment();
                skin.setImage(BitmapFactory.decodeFile(images.get(position).path));
                pushFragment(skin);
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addButton(view, "lsq_completeButton", "lsq_button_done");
        addButton(view, "lsq_cancelButton", "lsq_button_cancel");
    }

    @Override
    protected void dispatcherViewClick(View view) {
        if (equalViewIds(view, getViewById("lsq_completeButton"))) {
            component.onEditCompleted(this, images);
        } else {
            navigatorBarBack();
        }
    }
}
