/*
 * Base for the Robolectric tests. Before each test it grants storage and fixes root; subclasses
 * then lay encrypted project files under root and start the app with startApp, which follows the
 * launcher into the list screen. They read rows back through rows and text. Every screen opened
 * via open is recorded in started so cancelTimers can stop its timer afterwards. waitTimers is how
 * work from the screens' timers reaches the UI: a real sleep, then draining the main looper.
 */
package com.velrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Shared steps of the tests: storage, Sketchware's project files, the start, and the screens' timers. */
abstract class AppTestBase {
	/**
	 * External storage root, read after permissions are granted; every project path the tests
	 * build sits under it.
	 */
	String root;
	final ArrayList<Activity> started = new ArrayList<>();

	@Before
	public void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		root = FileUtil.getExternalStorageDir();
	}

	/** Each screen's Timer runs in real time: cancel it so no task outlives its test. */
	@After
	public void cancelTimers() throws Exception {
		for (Activity activity : started) {
			// getDeclaredField looks only at fields declared on the screen's own class.
			Field field = activity.getClass().getDeclaredField("_timer");
			field.setAccessible(true);
			((Timer) field.get(activity)).cancel();
		}
	}

	/** Starts the app as its launcher does and follows it to the list screen, with the list built. */
	H1pgActivity startApp() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.velrora");
		// setup runs create, start and resume, during which MainActivity starts the list screen
		// and finishes; Robolectric records that start instead of performing it.
		Robolectric.buildActivity(MainActivity.class, launcher).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(H1pgActivity.class.getName(), next.getComponent().getClassName());
		H1pgActivity list = open(H1pgActivity.class, next);
		// The wait lets the list screen's timer run before the caller reads its rows.
		waitTimers(700);
		return list;
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		started.add(activity);
		return activity;
	}

	/** The list screen's rows, as its adapter makes them. */
	static ArrayList<View> rows(H1pgActivity list) {
		ListView listView = list.findViewById(R.id.sk_ltw);
		ArrayList<View> rows = new ArrayList<>();
		// getView with a null convertView inflates a fresh row each time, so the rows reflect the
		// adapter's current data rather than views on screen.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			rows.add(listView.getAdapter().getView(i, null, listView));
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Lets the screens' timers fire, then runs what they posted to the main thread. */
	static void waitTimers(long millis) {
		try {
			// The sleep is real because java.util.Timer runs on its own thread, which the paused
			// main looper does not drive; idle then runs what that thread posted.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a file encrypted as Sketchware writes its project files. */
	static void writeEncrypted(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The whole text is encrypted in one doFinal with PKCS5 padding, so the file length is
			// a multiple of 16.
			out.write(sketchwareCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes()));
		}
	}

	/** AES/CBC with the format's key as key and IV. */
	static Cipher sketchwareCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key = "sketchwaresecure".getBytes();
		// The key is 16 bytes, so AES-128, and the same bytes serve as the IV.
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}

	void project(String id, String name, String pkg, boolean customIcon) throws Exception {
		// The project JSON is built by concatenation. my_ws_name is the name with spaces removed
		// ("Alpha App" gives "AlphaApp"), and the tests name export zips after it.
		writeEncrypted(root + "/.sketchware/mysc/list/" + id + "/project", "{\"custom_icon\":" + customIcon + ",\"sc_id\":\"" + id
				+ "\",\"my_app_name\":\"" + name + "\",\"my_sc_pkg_name\":\"" + pkg + "\",\"sc_ver_name\":\"1.0\",\"my_ws_name\":\"" + name.replace(" ", "") + "\"}");
	}
}
