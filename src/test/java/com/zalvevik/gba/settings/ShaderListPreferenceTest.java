/*
 * Checks the list the shader preference offers. With the pack absent, the dialog lists only None,
 * and its neutral Install shaders button opens the pack's market page. With the pack present, the
 * button is hidden and the pack's shaders follow None. They are labelled by description when the
 * pack gives one per shader; with none or too few, they are labelled by name. prepare builds and
 * shows the dialog each time so its buttons exist.
 */
package com.zalvevik.gba.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShaderListPreferenceTest {
    private static final String PACK = "com.zalvevik.shaderpack";
    /**
     * Shader values the pack reports; they become entry values after none.
     */
    private static final CharSequence[] NAMES = { "crt", "lcd" };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShaderListPreference preference = new ShaderListPreference(activity, Robolectric.buildAttributeSet().build());

    @Test
    public void withoutPackOnlyNoneAndInstallButton() {
        Button install = prepare().getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("[None]", Arrays.toString(preference.getEntries()));
        assertEquals("[none]", Arrays.toString(preference.getEntryValues()));
        assertEquals("Install shaders", install.getText().toString());
        install.performClick();
        // The dialog handles button clicks through a posted message, so the looper is idled before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + PACK, intent.getDataString());
    }

    @Test
    public void packShadersFollowNoneByDescriptionElseByName() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // Makes the package manager serve these Resources for PACK.
        ShadowPackageManager.resources.put(PACK, pack(new CharSequence[] { "CRT screen", "LCD grid" }));
        assertEquals(View.GONE, prepare().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals("[None, CRT screen, LCD grid]", Arrays.toString(preference.getEntries()));
        assertEquals("[none, crt, lcd]", Arrays.toString(preference.getEntryValues()));

        // No descriptions array, and one description for two names, both fall back to the names.
        for (CharSequence[] descriptions : new CharSequence[][] { null, { "CRT screen" } }) {
            ShadowPackageManager.resources.put(PACK, pack(descriptions));
            prepare();
            assertEquals("[None, crt, lcd]", Arrays.toString(preference.getEntries()));
        }
    }

    private AlertDialog prepare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        preference.onPrepareDialogBuilder(builder);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    // The pack's resources: array "shaders", and "shader_names" where descriptions are given
    private static Resources pack(CharSequence[] descriptions) {
        return new Resources(new AssetManager(), null, null) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // Resolves shaders to id 1 and any other name to 2, or to 0, meaning not found,
                // when descriptions is null.
                return name.equals("shaders") ? 1 : descriptions != null ? 2 : 0;
            }

            @Override
            public CharSequence[] getTextArray(int id) {
                // Any id but 1 returns descriptions, which may be null.
                return id == 1 ? NAMES : descriptions;
            }
        };
    }
}
