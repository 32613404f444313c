package com.lordetia.star.note.android.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordetia.star.note.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The note types, a row each; a row is selected while its type is in the selected list.
 */
public class NotesTypeAdapter extends BaseAdapter {

    private final Context context;
    private List<String> data = new ArrayList<>();
    private List<String> selectedTags = new ArrayList<>();

    public NotesTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_notes_type, parent, false);
        TextView name = (TextView) row.findViewById(R.id.type_name);
        name.setText(getItem(position));
        // The list resets its rows' own selected state when it lays them out, so the state is kept
        // on the text; selecting the row on a click passes down to it.
        row.setSelected(false);
        name.setSelected(selectedTags.contains(getItem(position)));
        return row;
    }
}
