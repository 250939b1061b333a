/*
 * Shows hidden apps from two parallel string lists, one row per package name, with the app's
 * installed icon and its stored label. Each row's clear button removes that app through
 * deleteByLabel, resets its flag to "false" with updateFlag, then removes the entry from both
 * lists and calls notifyDataSetChanged so the list redraws without it. The lists are held by
 * reference, so the caller sees these removals too.
 */
package com.lorravel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravel.R;
import com.lorravel.database.DataBaseManager;

import java.util.List;

/**
 * Lists hidden apps. packageNames and labels hold the same app at the same
 * positions. Both lists are changed in place by the clear button.
 */
public class HiddenAppAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private DataBaseManager baseManager;
    private View view;
    Drawable icon;
    List<String> packageNames;
    List<String> labels;

    public HiddenAppAdapter(Context context, List<String> packageNames, List<String> labels) {
        this.context = context;
        baseManager = new DataBaseManager(context);
        this.packageNames = packageNames;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The row count comes from packageNames alone, so labels must be at least as long for
        // every row to bind.
        return packageNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a package name or label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final RecordHolder holder;
        view = convertView;
        Log.e("JAI","JAII");

        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // A view is inflated only when none is recycled; otherwise the holder saved in its tag is
        // reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.hidden_items, parent, false);
            holder = new RecordHolder();

            holder.icon = view.findViewById(R.id.icon);

            holder.clear = view.findViewById(R.id.clickpackage_checkbox);

            holder.list_position_view_reltve_layout = view.findViewById(R.id.list_position_view_reltve_layout);


            holder.packagename = view.findViewById(R.id.packagename);

            view.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // Labels are read by the same position as packageNames, which relies on the two lists
        // staying aligned.
        holder.packagename.setText(labels.get(position));

        // If the package can no longer be found, the row shows the default activity icon.
        try {
            icon = context.getPackageManager().getApplicationIcon(packageNames.get(position));
        } catch (Exception e) {
            e.printStackTrace();
            icon = context.getPackageManager().getDefaultActivityIcon();
        }

        holder.icon.setImageDrawable(icon);

        // Even and odd positions get alternating background colors.
        if ((position % 2) == 0) {
            holder.list_position_view_reltve_layout.setBackgroundColor(Color.parseColor("#6aa0ce"));

        } else {
            holder.list_position_view_reltve_layout.setBackgroundColor(Color.parseColor("#568dbc"));
        }

        // The listener captures this bind's position; after a removal notifyDataSetChanged rebinds
        // the rows, so later rows get fresh listeners with shifted indexes.
        holder.clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The label and package are read before the removals, since removing shifts later
                // entries down: clearing position 1 of three rows moves the old position 2 to
                // position 1.
                baseManager.deleteByLabel(labels.get(position));

                Log.e("DATA CLICK====", labels.get(position));
                baseManager.updateFlag(packageNames.get(position), "false");
                // Both lists lose the same index so that they stay aligned.
                labels.remove(position);
                packageNames.remove(position);

                HiddenAppAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Caches the row's views so lookups happen once per inflated row.
     */
    static class RecordHolder {
        ImageView icon;
        Button clear;
        TextView packagename;
        RelativeLayout list_position_view_reltve_layout;
    }
}
