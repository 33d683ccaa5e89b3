/*
 * Handles a dialog button by starting an ACTION_VIEW intent for the shader pack's market page
 * through the preference's context, whichever button was pressed.
 */
package com.zalvevik.gba.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the shader pack's page in the app store.
 */
class InstallShadersListener implements DialogInterface.OnClickListener {
    private final ShaderListPreference preference;

    InstallShadersListener(ShaderListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without an app that handles the market scheme, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvevik.shaderpack"));
        preference.getContext().startActivity(intent);
    }
}
