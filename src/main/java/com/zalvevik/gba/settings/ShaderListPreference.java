/*
 * Fills a list preference from shader arrays in an optional shader-pack app each time its dialog
 * is about to open. loadShaderEntries reads that package's shaders and shader_names arrays by name
 * and always puts a none entry first. onPrepareDialogBuilder adds an install button when none is
 * the only entry.
 */
package com.zalvevik.gba.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.util.AttributeSet;

import cn.ncgba129.R;

/**
 * A list preference that dynamically loads the list of shaders available on
 * the device.
 */
public class ShaderListPreference extends ListPreference {
    public ShaderListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Reloaded on every open, so a pack installed since the last open shows up.
        loadShaderEntries();
        // Length 1 means only the none entry: the pack is missing, has no shaders array, or that
        // array is empty.
        if (getEntries().length == 1) {
            // No optional shaders are installed.  Add a button that lets the
            // user install shaders.
            builder.setNeutralButton(R.string.install_shaders, new InstallShadersListener(this));
        }
        super.onPrepareDialogBuilder(builder);
    }

    /**
     * Scans the device for installed shaders and updates the list of entries.
     */
    private void loadShaderEntries() {
        CharSequence[] entryValues, entries;
        String packageName = "com.zalvevik.shaderpack";
        Context context = getContext();

        // Load shaders from optional shader pack
        CharSequence[] shaderNames = null, shaderDescriptions = null;
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the array is absent, and the matching array then stays
            // null.
            int resId = resources.getIdentifier("shaders", "array", packageName);
            if (resId != 0) {
                shaderNames = resources.getTextArray(resId);
            }
            resId = resources.getIdentifier("shader_names", "array", packageName);
            if (resId != 0) {
                shaderDescriptions = resources.getTextArray(resId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed.
        }

        if (shaderNames == null) {
            entryValues = new CharSequence[] { "none" };
            entries = new CharSequence[] { context.getText(R.string.shader_none) };
        } else {
            // Descriptions are used only when they match the names one to one; otherwise the names
            // double as labels, so entries and entryValues always have the same length.
            if (shaderDescriptions == null || shaderDescriptions.length != shaderNames.length) {
                shaderDescriptions = shaderNames;
            }

            // Slot 0 holds none and each shader moves up one place; names {a, b}, for example,
            // give values {none, a, b}.
            entryValues = new CharSequence[shaderNames.length + 1];
            entryValues[0] = "none";
            System.arraycopy(shaderNames, 0, entryValues, 1, shaderNames.length);
            entries = new CharSequence[shaderDescriptions.length + 1];
            entries[0] = context.getText(R.string.shader_none);
            System.arraycopy(shaderDescriptions, 0, entries, 1, shaderDescriptions.length);
        }
        setEntryValues(entryValues);
        setEntries(entries);
    }
}
