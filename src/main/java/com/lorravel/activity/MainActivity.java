/*
 * Keeps one snapshot of the installed apps, taken in onCreate, and shows it in two lists: the
 * selection list shows every app, and the launcher list shows only apps whose package is not in
 * the checked table. refreshAppList rebuilds the launcher list by filtering the snapshot against
 * DataBaseManager. It runs on each local "custom-event-name" broadcast and on every resume, so
 * changes made in the selection list or on the hidden apps screen appear. onCreate creates
 * baseManager and appListAdapter before it registers the receiver, because refreshAppList needs
 * both, and onDestroy unregisters that receiver.
 */
package com.lorravel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorravel.R;
import com.lorravel.adapter.AppListAdapter;
import com.lorravel.adapter.SelectedAdapter;
import com.lorravel.database.DataBaseManager;
import com.lorravel.models.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher list of apps that are not hidden, and below it the list for checking apps to hide.
 */
public class MainActivity extends Activity {
    /**
     * Filled only in onCreate, so apps installed or removed while this activity lives are not in
     * either list until it is created again.
     */
    private final ArrayList<AppModel> installedApps = new ArrayList<>();
    private AppListAdapter appListAdapter;
    private SelectedAdapter selectedAdapter;
    private DataBaseManager baseManager;

    // SelectedAdapter broadcasts each toggle, so a checked app leaves the launcher list at once.
    private final BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAppList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.addmobs(this);
        baseManager = new DataBaseManager(this);

        PackageManager packageManager = getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            installedApps.add(new AppModel(packageManager, info));
        }

        appListAdapter = new AppListAdapter(this);
        ((ListView) findViewById(R.id.app_list)).setAdapter(appListAdapter);

        // setData replaces the list; on an empty database it also seeds a flag for each position.
        selectedAdapter = new SelectedAdapter(this);
        selectedAdapter.setData(installedApps);
        ((ListView) findViewById(R.id.select_list)).setAdapter(selectedAdapter);

        // The action string has to match the one the broadcasting adapter sends; a mismatch would
        // leave the launcher list stale until the next resume.
        LocalBroadcastManager.getInstance(this).registerReceiver(toggleReceiver, new IntentFilter("custom-event-name"));

        findViewById(R.id.hidden_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HiddenAppsActivity.class));
            }
        });
    }

    /**
     * Apps cleared on the hidden apps screen show again in both lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAppList();
        // The selection list keeps the same data, so it is only told to redraw its rows.
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate; without it the receiver would keep a reference
        // to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toggleReceiver);
        super.onDestroy();
    }

    /**
     * Keeps the snapshot order and drops hidden packages. For example, installed [Alpha, Beta]
     * with checked [Alpha] gives [Beta]. A package stored twice in the checked table is still
     * dropped only once, since each app is tested once.
     */
    private void refreshAppList() {
        List<String> hidden = baseManager.getPackageNameFromDbchecked();
        ArrayList<AppModel> shown = new ArrayList<>();
        for (AppModel app : installedApps) {
            if (!hidden.contains(app.getApplicationPackageName())) {
                shown.add(app);
            }
        }
        appListAdapter.setData(shown);
    }
}
