/*
 * Binds AppModel items into list rows for R.layout.items, each with a checkbox that mirrors a
 * per-app selection stored through DataBaseManager. addAll keeps a private copy in listofitems
 * and, when the database has no flags yet, seeds one "false" flag per item keyed by its index.
 * getView re-reads the flags and the checked package list on every bind. It sets the checkbox from
 * the flag at the row's index and then, when any package is checked, from whether the item's
 * package is in that list. A checkbox click writes the new state back and sends a local broadcast
 * announcing "true" or "false".
 */
package com.lorravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorravel.R;
import com.lorravel.database.DataBaseManager;
import com.lorravel.models.AppModel;
import com.lorravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectedAdapter extends ArrayAdapter<AppModel> {
    /**
     * Flag strings from the database, indexed by list position; refreshed at the start of every
     * getView.
     */
    public List<String> ListofCheckvaluestrueorFalse;
    public List<String> app_name_db_arraylist;
    public AppModel item;
    private LayoutInflater mInflater;
    private View view;
    /**
     * Copy of the adapter's items that the click listener indexes by row position.
     */
    private ArrayList<AppModel> listofitems = new ArrayList<>();
    private Context context;
    private String flag;
    private DataBaseManager baseManager;


    public SelectedAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);

        this.context = context;
        // Nothing is read from the database here; the first reads happen in addAll and getView.
        baseManager = new DataBaseManager(context);

    }

    /**
     * Both lists are cleared together so they stay in step; a null list leaves both empty.
     */
    public void setData(ArrayList<AppModel> mData) {
        clear();
        listofitems.clear();
        if (mData != null) {
            addAll(mData);
        }

    }

    public void addAll(Collection<? extends AppModel> values) {
        super.addAll(values);
        listofitems.addAll(values);
        // Seeds the database only when it holds no flags yet. Each item gets "false"
        // under its index, so flag N lines up with list position N.
        if (baseManager.getFlags().size() <= 0) {
            // For three apps this inserts keys "0", "1" and "2", each with value "false" and that
            // app's package name.
            for (int i = 0; i < listofitems.size(); i++) {
                baseManager.insertFlag("" + i, "false", listofitems.get(i).getApplicationPackageName());
                Utilities.LogValues("SelectedAdapter setData()", "Add false to db First time");
            }
        }

    }


    /**
     * Both database reads run on every bind, so a change saved by a click shows up the next time
     * any row is drawn.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        app_name_db_arraylist = baseManager.getPackageNameFromDbchecked();
        ListofCheckvaluestrueorFalse = baseManager.getFlags();


        final RecordHolder holder;
        view = convertView;

        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = mInflater.inflate(R.layout.items, parent, false);
            holder = new RecordHolder();

            holder.icon = view.findViewById(R.id.icon);
            holder.list_position_view_reltve_layout = view.findViewById(R.id.list_position_view_reltve_layout);

            holder.packagename = view.findViewById(R.id.packagename);
            holder.clickpackage_checkbox = view.findViewById(R.id.clickpackage_checkbox);

            view.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // Ids are reset to the row position on each bind, so a recycled checkbox carries the id of
        // the row it now shows.
        holder.clickpackage_checkbox.setId(position);
        holder.packagename.setId(position);

        item = getItem(position);


        // If this lookup throws, no flag is stored for this position and the row starts unchecked.
        try {
            flag = ListofCheckvaluestrueorFalse.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            flag = "false";
        }

        // contains rather than equals, so any stored value that includes "true" checks the box.
        if (flag.contains("true")) {
            holder.clickpackage_checkbox.setChecked(true);
        } else {
            holder.clickpackage_checkbox.setChecked(false);
        }


        holder.packagename.setText(item.getLabel());

        holder.icon.setImageDrawable(Utilities.createIconThumbnail(item.getIcon(), context));

        // Skipped when no package is checked, leaving the flag-based state in place.
        if (!app_name_db_arraylist.isEmpty()) {
            holder.clickpackage_checkbox.setChecked(app_name_db_arraylist.contains(item.getApplicationPackageName()));
        }


        // The listener is replaced on every bind and captures this call's position, so it writes
        // to the app at that index in listofitems.
        holder.clickpackage_checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // A CheckBox toggles before onClick runs, so isChecked already holds the state the
                // user just chose.
                if (holder.clickpackage_checkbox.isChecked()) {

                    baseManager.insertCheckedApp("" + position, listofitems.get(position).getApplicationPackageName(), listofitems.get(position).getLabel());
                    // Receivers registered for "custom-event-name" get "true" here and "false"
                    // when the box is cleared.
                    sendMessage("true");
                    baseManager.updateFlag(listofitems.get(position).getApplicationPackageName(), "true");

                } else {
                    baseManager.deleteByLabel(listofitems.get(position).getLabel());
                    baseManager.updateFlag(listofitems.get(position).getApplicationPackageName(), "false");
                    sendMessage("false");
                }
            }
        });

        // Even and odd positions get alternating background colors.
        if ((position % 2) == 0) {
            holder.list_position_view_reltve_layout.setBackgroundColor(Color.parseColor("#6aa0ce"));

        } else {
            holder.list_position_view_reltve_layout.setBackgroundColor(Color.parseColor("#568dbc"));
        }

        return view;
    }

    /**
     * Delivered only within this app's process through LocalBroadcastManager, with the extra
     * "message" carrying the given string.
     */
    private void sendMessage(String message) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        // You can also include some extra data.
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    static class RecordHolder {
        ImageView icon;
        TextView packagename;
        CheckBox clickpackage_checkbox;
        RelativeLayout list_position_view_reltve_layout;

    }
}
