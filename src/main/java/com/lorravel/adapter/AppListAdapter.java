/*
 * Shows installed apps as icon-and-label rows backed by AppModel items, and setData replaces the
 * whole contents through clear and addAll. getView binds each row through a cached RecordHolder
 * and attaches two listeners to the icon. A tap fetches the package's launch intent and starts it.
 * A long press opens a confirmation dialog whose YES button sends an ACTION_DELETE intent for that
 * package. The dialog is kept in mMaterialDialog so its button handlers can dismiss it.
 */
package com.lorravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.R;
import com.lorravel.models.AppModel;
import com.lorravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collection;

import me.drakeet.materialdialog.MaterialDialog;

public class AppListAdapter extends ArrayAdapter<AppModel> {

    private final LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the most recently built dialog; each long press overwrites it, and the button
     * listeners dismiss whatever it refers to at click time.
     */
    MaterialDialog mMaterialDialog;


    public AppListAdapter(final Context context) {
        // This layout id is not used for rows, since getView inflates list_item_icon_text itself.
        super(context, android.R.layout.simple_list_item_2);
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        this.context = context;

        Utilities.LogValues("ApplistAdapter context start", "start");
    }

    /**
     * A null list leaves the adapter empty rather than throwing, because clear runs before the
     * null check.
     */
    public void setData(ArrayList<AppModel> mData) {
        clear();
        if (mData != null) {
            addAll(mData);
        }
    }

    public void addAll(Collection<? extends AppModel> values) {

        super.addAll(values);
        Utilities.LogValues("ApplistAdapter addAll()", "adding All appdata to list below honeycomb");
    }


    /**
     * Rows are recycled: a view is inflated only when convertView is null, otherwise the holder in
     * its tag is reused, so both listeners are reassigned on every bind to point at the current
     * item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_icon_text, parent, false);
            holder = new RecordHolder();
            holder.imagev = convertView.findViewById(R.id.icon);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        final AppModel item = getItem(position);
        holder.text.setText(item.getLabel());

        holder.imagev.setImageDrawable(Utilities.createIconThumbnail(item.getIcon(), getContext()));

        // Returning true consumes the long press, so the tap listener does not also fire for the
        // same gesture.
        holder.imagev.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                createAndShowAlertDialog(item);
                return true;
            }
        });

        holder.imagev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, in which case the tap does nothing.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getApplicationPackageName());

                if (intent != null) {
                    // We found the activity now start the activity
                    context.startActivity(intent);

                }

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class RecordHolder {
        ImageView imagev;
        TextView text;

    }


    /**
     * The package name is captured up front so the YES handler acts on this item even if the row
     * is later rebound to another app.
     */
    private void createAndShowAlertDialog(AppModel item) {

        final String packageName = item.getApplicationPackageName();

        mMaterialDialog = new MaterialDialog(context)
                .setTitle("Uninstall App")
                .setMessage("Are you sure you want to Uninstall it ?")

                .setPositiveButton("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("Delete package==", packageName);
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        // The "package:" scheme URI names the app that the system uninstall screen
                        // should act on.
                        intent.setData(Uri.parse("package:" + packageName));
                        context.startActivity(intent);
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("CANCEL", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });

        mMaterialDialog.show();

    }
}
