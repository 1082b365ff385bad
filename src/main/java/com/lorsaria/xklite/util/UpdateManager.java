package com.lorsaria.xklite.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.lorsaria.xklite.R;

/**
 * The version notice at start. The server has no update endpoint, so it tells only the installed
 * version.
 */
public class UpdateManager {

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void showNoticeDialog() {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(context.getString(R.string.update_version, version))
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
