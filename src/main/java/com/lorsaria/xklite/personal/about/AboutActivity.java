/*
 * Reads the installed version name from the package manager and shows it in the version text.
 */
package com.lorsaria.xklite.personal.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorsaria.xklite.R;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.update_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The app always looks up its own package, but if that lookup fails the screen closes
            // rather than showing a blank version.
            finish();
        }
    }
}
