/*
 * Each Model becomes one grid cell, and its selected flag picks the cell's colours. The views are
 * not cached, so the text view is looked up again on every bind.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.model.Model;

import java.util.List;

/**
 * Cells of a choice grid: one per Model, showing its name, filled when it is selected. It keeps
 * the caller's list, so callers change the list or the selection and then call
 * notifyDataSetChanged.
 */
public class GradeAdapter extends BaseAdapter {

    private Context mCtx;
    private List<Model> datas;

    public GradeAdapter(Context mCtx, List<Model> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_grade, parent, false);
        }
        // This lookup runs on every call, for new and recycled cells alike.
        name = (TextView) convertView.findViewById(R.id.grade_name);
        Model model = datas.get(position);
        name.setText(model.getName());
        // Both branches set the background and the text colour, so a recycled cell that was
        // selected loses its fill when it is reused for an unselected model.
        if (model.isSelected()) {
            name.setBackgroundColor(mCtx.getResources().getColor(R.color.color_1f9a85));
            name.setTextColor(mCtx.getResources().getColor(R.color.white));
        } else {
            name.setBackgroundColor(mCtx.getResources().getColor(R.color.color_e4e4e4));
            name.setTextColor(mCtx.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }
}
