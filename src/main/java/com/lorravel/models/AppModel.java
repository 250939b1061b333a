package com.lorravel.models;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app: its package name, label and icon, read once from the package manager.
 */
public class AppModel {
    private final String packageName;
    private final String label;
    private final Drawable icon;

    public AppModel(PackageManager packageManager, ApplicationInfo info) {
        packageName = info.packageName;
        label = info.loadLabel(packageManager).toString();
        icon = info.loadIcon(packageManager);
    }

    public String getApplicationPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
