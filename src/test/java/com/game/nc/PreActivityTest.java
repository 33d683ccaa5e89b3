/*
 * Runs PreActivity under Robolectric and checks its splash: a fullscreen untitled window, a
 * 320x240 image whose tap opens a web page and reports to StatService, one-time unpacking of
 * native libraries, copying the game asset before MainActivity opens, and removal of a failed
 * copy. The tests write real files on the host, so findCreated records the highest folder on the
 * way to LIB that was missing before each test, and removeCreated deletes it afterwards.
 * awaitSplash drives the main looper until the splash finishes.
 */
package com.game.nc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvevik.gba.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PreActivityTest {

	private static final File LIB = new File("/data/data/cn.ncgba129/lib");
	// The topmost folder that doFirst creates on this machine, removed after each test
	private File created;

	@Before
	public void findCreated() {
		// A LIB that already exists is left alone. Otherwise climb to the topmost missing
		// ancestor: with only /data present, lib, cn.ncgba129 and /data/data are missing, so
		// created ends as /data/data.
		created = LIB.exists() ? null : LIB;
		while (created != null && !created.getParentFile().exists()) {
			created = created.getParentFile();
		}
	}

	@After
	public void removeCreated() {
		// With nothing recorded, delete(null) does nothing.
		delete(created);
	}

	@Test
	public void splashIsFullscreenAndTapOpensHome() {
		ActivityController<PreActivity> controller = Robolectric.buildActivity(PreActivity.class).setup();
		PreActivity activity = controller.get();
		assertTrue(activity.getApplication() instanceof ProApplication);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash image is the first child of the layout's root; a changed view tree breaks
		// these casts.
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(320, bitmap.getWidth());
		assertEquals(240, bitmap.getHeight());

		image.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://home.example/", intent.getDataString());
		controller.pause();
		// Each log line stands for one StatService call: setup gives start and onPageStart, the
		// tap gives onEvent, and pause gives onPageEnd; any extra or reordered call fails the list
		// equality.
		assertEquals(List.of("session start", "page start splash", "event splash_click: splash", "page end splash"),
				ShadowLog.getLogsForTag("StatService").stream().map(item -> item.msg).collect(Collectors.toList()));
	}

	@Test
	public void nativeLibrariesUnpackedOnce() throws IOException {
		// create alone runs onCreate, so unpacking has to happen there.
		Robolectric.buildActivity(PreActivity.class).create();
		File lib = new File(LIB, "libnc.so");
		assertEquals("placeholder native library\n", read(lib));
		write(lib, "kept");
		// The second launch finds libnc.so present; the unchanged text shows an existing library
		// is not rewritten.
		Robolectric.buildActivity(PreActivity.class).create();
		assertEquals("kept", read(lib));
	}

	@Test
	public void gameCopiedWhenMissingThenGameScreenOpens() throws Exception {
		PreActivity activity = awaitSplash();
		byte[] game = PreActivity.readBytes(activity.getAssets().open("ncdata"));
		// The copy must match the ncdata asset byte for byte.
		assertArrayEquals(game, Files.readAllBytes(PreActivity.targetFile.toPath()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TextView shown = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("game.gba (" + game.length + " bytes)", shown.getText().toString());

		// A changed game file survives a later launch, so the copy only runs when the file is
		// missing.
		write(PreActivity.targetFile, "saved");
		awaitSplash();
		assertEquals("saved", read(PreActivity.targetFile));
	}

	@Test
	public void copyOntoFullStorageLeavesNoGame() throws IOException {
		// The game file stands on a full disk, where every write fails
		File game = new File(Environment.getExternalStorageDirectory() + "/NiucooGBA/cn.ncgba129/game.gba");
		game.getParentFile().mkdirs();
		// On Linux, writes to /dev/full fail with ENOSPC; because the link's target exists,
		// exists() stays true while the link is there, so the final assertion requires copyGame to
		// remove the file after the failed write.
		Files.createSymbolicLink(game.toPath(), Paths.get("/dev/full"));
		PreActivity activity = Robolectric.buildActivity(PreActivity.class).create().get();
		activity.copyGame();
		assertFalse(game.exists());
	}

	private static PreActivity awaitSplash() throws InterruptedException {
		PreActivity activity = Robolectric.buildActivity(PreActivity.class).setup().get();
		// Up to 100 rounds of 100 ms, about ten seconds; each round idles the main looper so work
		// posted from background threads runs. It returns even if the splash never finishes,
		// leaving the callers' assertions to fail.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String read(File file) throws IOException {
		return new String(PreActivity.readBytes(new FileInputStream(file)));
	}

	private static void write(File file, String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes());
		}
	}

	private static void delete(File file) {
		// listFiles is null for a plain file or a missing path, which ends the recursion; children
		// go first because File.delete fails on a non-empty folder.
		File[] children = file == null ? null : file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		if (file != null) {
			file.delete();
		}
	}
}
