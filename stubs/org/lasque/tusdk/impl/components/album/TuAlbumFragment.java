/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components.album;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The album: the image files of the device's picture folders (Pictures, DCIM) by name. With one
 * to pick, a click picks it; with more, clicks tick up to the maximum and "下一步" picks them.
 */
public class TuAlbumFragment extends TuFragment {
    private TuSdkComponent component;
    private int maxSelection;
    private List<File> files;
    private ListView listView;

    public static TuAlbumFragment create(TuSdkComponent component, int maxSelection) {
        TuAlbumFragment fragment = new TuAlbumFragment();
        fragment.component = component;
        fragment.maxSelection = maxSelection;
        return fragment;
    }

    @Override
    protected void loadView(ViewGroup view) {
        files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        listView = new ListView(getActivity());
        listView.setId(TuSdkContext.getIdResId("lsq_albumList"));
        listView.setChoiceMode(maxSelection > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), maxSelection > 1
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                if (maxSelection <= 1) {
                    component.onAlbumPicked(TuAlbumFragment.this,
                            Collections.singletonList(new ImageSqlInfo(files.get(position).getPath())));
                } else if (listView.getCheckedItemCount() > maxSelection) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (maxSelection > 1) addButton(view, "lsq_nextButton", "lsq_button_next");
        addButton(view, "lsq_cancelButton", "lsq_button_cancel");
    }

    private void collect(File folder) {
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if (child.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                files.add(child);
            }
        }
    }

    @Override
    protected void dispatcherViewClick(View view) {
        if (!equalViewIds(view, getViewById("lsq_nextButton"))) {
            navigatorBarBack();
            return;
        }
        List<ImageSqlInfo> picked = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) picked.add(new ImageSqlInfo(files.get(i).getPath()));
        }
        if (!picked.isEmpty()) component.onAlbumPicked(this, picked);
    }
}
