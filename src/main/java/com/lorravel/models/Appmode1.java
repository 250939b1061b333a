package com.lorravel.models;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The name the checkbox adapters use for an installed app, so one list serves every adapter.
 */
public class Appmode1 extends AppModel {

    public Appmode1(PackageManager packageManager, ApplicationInfo info) {
        super(packageManager, info);
    }
}
