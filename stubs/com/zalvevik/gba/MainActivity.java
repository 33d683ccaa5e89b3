// Stand-in for the emulator's game screen (the emulator and its core are not rebuilt): it
// shows the game file that the splash copied, or that it can't be read.
package com.zalvevik.gba;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.nc.PreActivity;

import java.io.File;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File game = PreActivity.targetFile;
        TextView view = new TextView(this);
        view.setText(game != null && game.canRead()
                ? game.getName() + " (" + game.length() + " bytes)"
                : "Can't read the game file");
        setContentView(view);
    }
}
