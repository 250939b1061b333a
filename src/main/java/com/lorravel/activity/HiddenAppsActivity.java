package com.lorravel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lorravel.adapter.HiddenAppAdapter;
import com.lorravel.database.DataBaseManager;

/**
 * Lists the hidden apps by label; each row's Clear button brings its app back.
 */
public class HiddenAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBaseManager baseManager = new DataBaseManager(this);
        ListView listView = new ListView(this);
        listView.setAdapter(new HiddenAppAdapter(this, baseManager.getPackageNameFromDbchecked(), baseManager.getLabelFromDbchecked()));
        setContentView(listView);
    }
}
