/*
 * Binds AppModel items into checkbox rows for items_gridview and mirrors each checkbox into
 * DataBaseManager. addAll keeps a private copy in listofitems and, when the database has no flags
 * yet, seeds one "false" flag per item keyed by its index. getView re-reads both the flag list and
 * the checked package list on every bind. The flag at the row's index sets the checkbox first,
 * then, if any package is checked, membership of the item's package in that list overrides it. A
 * checkbox click writes the change back through insertCheckedApp or deleteByLabel plus updateFlag,
 * so the next bind reflects it.
 */
package com.lorravel.adapter;

import android.content.Context;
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

import com.lorravel.R;
import com.lorravel.database.DataBaseManager;
import com.lorravel.models.AppModel;
import com.lorravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GridviewAdapter extends ArrayAdapter<AppModel> {

    /**
     * Flag strings from the database, indexed by grid position; refreshed at the start of every
     * getView.
     */
    public List<String> ListofCheckvaluestrueorFalse;
    public List<String> app_name_db_arraylist;
    public AppModel item;
    private LayoutInflater mInflater;
    private View view;
    /**
     * Copy of the adapter's items that the click listener uses to look up the app at a row's
     * position.
     */
    private ArrayList<AppModel> listofitems = new ArrayList<>();
    private Context context;
    private String flag;
    private DataBaseManager baseManager;


    public GridviewAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);

        this.context = context;
        baseManager = new DataBaseManager(context);
        // getView replaces this list with the checked packages on each bind.
        app_name_db_arraylist = baseManager.getFlags();


    }

    /**
     * Both the adapter's own list and listofitems are cleared so they stay in step before
     * refilling; a null list leaves both empty.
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
        // under its index, so flag N matches grid position N.
        if (baseManager.getFlags().size() <= 0) {
            for (int i = 0; i < listofitems.size(); i++) {
                baseManager.insertFlag("" + i, "false", listofitems.get(i).getApplicationPackageName());
                Utilities.LogValues("SelectedAdapter setData()", "Add false to db First time");
            }
        }
        Log.e("sizefrom_db_array", "" + app_name_db_arraylist.size());
        Log.e("sizefrom_latestData", "" + listofitems.size());
    }


    /**
     * Two database reads run on every bind. For example, flag "true" at index 3 checks row 3, but
     * if the checked package list is non-empty and lacks that row's package, the membership check
     * below unchecks it again.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        app_name_db_arraylist = baseManager.getPackageNameFromDbchecked();
        ListofCheckvaluestrueorFalse = baseManager.getFlags();


        final RecordHolder holder;
        view = convertView;

        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = mInflater.inflate(R.layout.items_gridview, parent, false);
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
            Utilities.LogValues("GridviewAdapter getview()", "flag true if checkbox checked");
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


                // A CheckBox toggles before onClick runs, so isChecked already holds the new state
                // the user just chose.
                if (holder.clickpackage_checkbox.isChecked()) {

                    baseManager.insertCheckedApp("" + position, listofitems.get(position).getApplicationPackageName(), listofitems.get(position).getLabel());

                    baseManager.updateFlag(listofitems.get(position).getApplicationPackageName(), "true");

                } else {
                    baseManager.deleteByLabel(listofitems.get(position).getLabel());

                    baseManager.updateFlag(listofitems.get(position).getApplicationPackageName(), "false");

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

    static class RecordHolder {
        ImageView icon;
        TextView packagename;
        CheckBox clickpackage_checkbox;
        RelativeLayout list_position_view_reltve_layout;

    }
}
