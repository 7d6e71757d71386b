/*
 * Tests the conversion screen, which turns a Sketchware export zip into a project archive at
 * velrora/<name>.zip under storage. openConversion writes a project and an export, taps its row,
 * and opens the screen from the intent the list started. convert presses Convert and steps both
 * the real timers and the main looper. result reads every entry of the output archive back as
 * text. The tests check each option's effect on the build files and manifest, the cases that stop
 * a conversion, and the other buttons.
 */
package com.velrora;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XamblcActivityTest extends AppTestBase {
	/**
	 * The app build file as exported, with SDK 28 and appcompat 1.1.0 for the options to rewrite;
	 * the no-option test expects it back unchanged.
	 */
	static final String APP_GRADLE = "android {\n\tcompileSdkVersion 28\n\tdefaultConfig {\n\t\ttargetSdkVersion 28\n\t}\n}\n"
			+ "dependencies {\n\tcompile fileTree(dir: 'libs', include: ['*.jar'])\n\timplementation 'androidx.appcompat:appcompat:1.1.0'\n}\n";

	/** Lays out a Sketchware export of "My App" (com.my.app), and opens its conversion screen from its row. */
	XamblcActivity openConversion() throws Exception {
		return openConversion("com.my.app");
	}

	XamblcActivity openConversion(String pkg) throws Exception {
		project("601", "My App", pkg, false);
		new File(root + "/sketchware/export_src").mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(root + "/sketchware/export_src/MyApp.zip"))) {
			// The entries cover the root and app build files, the manifest, two sources in the
			// project's package, one outside it, and one whose name climbs out of the extraction
			// folder.
			String[][] entries = {
				{"build.gradle", "buildscript {\n\tdependencies {\n\t\tclasspath 'com.google.gms:google-services:4.3.3'\n\t}\n}\n"},
				{"app/build.gradle", APP_GRADLE},
				{"app/src/main/AndroidManifest.xml", "<manifest package=\"com.my.app\">\n\t<application\n\t\tandroid:allowBackup=\"true\">\n\t</application>\n</manifest>\n"},
				{"app/src/main/java/com/my/app/MainActivity.java", "package com.my.app;\n"},
				{"app/src/main/java/com/my/app/AJCode.java", "package com.my.app;\n"},
				{"app/src/main/java/com/other/Stray.java", "package com.other;\n"},
				{"../../escape.txt", "outside"}};
			for (String[] entry : entries) {
				// ZipOutputStream stores names as given, so the "../../" entry reaches the archive
				// unchanged.
				zip.putNextEntry(new ZipEntry(entry[0]));
				zip.write(entry[1].getBytes());
			}
		}
		H1pgActivity list = startApp();
		rows(list).get(0).findViewById(R.id.linear1).performClick();
		// The screen is opened from the exact intent the row tap recorded.
		return open(XamblcActivity.class, shadowOf(list).getNextStartedActivity());
	}

	/** Taps Convert and lets the interstitial fail (the ads SDK cannot load here), which starts the conversion. */
	static void convert(XamblcActivity convert) {
		convert.findViewById(R.id.materialbutton1).performClick();
		// The real waits let Timer tasks run. Between them, idleFor moves the main looper's clock
		// on by 600 ms so delayed posts fire too.
		waitTimers(400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitTimers(400);
	}

	HashMap<String, String> result() throws Exception {
		HashMap<String, String> files = new HashMap<>();
		try (ZipFile zip = new ZipFile(root + "/velrora/MyApp.zip")) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				// The \A delimiter makes next return the whole entry at once; an empty entry has
				// no token, hence the "" case.
				Scanner text = new Scanner(zip.getInputStream(entry)).useDelimiter("\\A");
				files.put(entry.getName(), text.hasNext() ? text.next() : "");
			}
		}
		return files;
	}

	@Test
	public void eachOptionRowTogglesItsCheckboxAndAdmobShowsItsField() throws Exception {
		XamblcActivity convert = openConversion();
		// Each pair is a tappable row and the checkbox it toggles; the third pair, linear7, is the
		// option that shows the app-id field.
		int[][] rows = {{R.id.linear6, R.id.checkbox1}, {R.id.linear11, R.id.checkbox6}, {R.id.linear7, R.id.checkbox2},
			{R.id.linear8, R.id.checkbox3}, {R.id.linear9, R.id.checkbox4}, {R.id.linear10, R.id.checkbox5}};
		for (int[] row : rows) {
			convert.findViewById(row[0]).performClick();
			assertTrue(((CheckBox) convert.findViewById(row[1])).isChecked());
		}
		assertEquals(View.VISIBLE, convert.findViewById(R.id.textview1).getVisibility());
		assertEquals(View.VISIBLE, convert.findViewById(R.id.edittext1).getVisibility());
		for (int[] row : rows) {
			convert.findViewById(row[0]).performClick();
			assertFalse(((CheckBox) convert.findViewById(row[1])).isChecked());
		}
		// Unchecking that option hides the field again.
		assertEquals(View.GONE, convert.findViewById(R.id.textview1).getVisibility());
		assertEquals(View.GONE, convert.findViewById(R.id.edittext1).getVisibility());
	}

	@Test
	public void admobWithoutAppIdAsksForItAndConvertsNothing() throws Exception {
		XamblcActivity convert = openConversion();
		convert.findViewById(R.id.linear7).performClick();
		convert(convert);
		// Checking that option with the field empty stops the conversion before any archive is
		// written.
		assertEquals("Enter Admob App ID", ((EditText) convert.findViewById(R.id.edittext1)).getError().toString());
		assertFalse(new File(root + "/velrora/MyApp.zip").exists());
	}

	@Test
	public void convertWithEveryOptionAppliesThemToTheAndroidStudioProject() throws Exception {
		XamblcActivity convert = openConversion();
		for (int row : new int[]{R.id.linear6, R.id.linear11, R.id.linear7, R.id.linear8, R.id.linear9, R.id.linear10}) {
			convert.findViewById(row).performClick();
		}
		((EditText) convert.findViewById(R.id.edittext1)).setText("ca-app-pub-1~2");
		convert(convert);

		HashMap<String, String> files = result();
		// Only sources in the project's own package folder are kept, and AJCode.java is left out
		// even there.
		assertTrue(files.containsKey("MyApp/app/src/main/java/com/my/app/MainActivity.java"));
		assertFalse(files.containsKey("MyApp/app/src/main/java/com/my/app/AJCode.java"));
		assertFalse(files.containsKey("MyApp/app/src/main/java/com/other/Stray.java"));
		// Versions are raised: google-services 4.3.3 to 4.3.4, appcompat 1.1.0 to 1.2.0, and SDK
		// levels 28 to 29.
		assertTrue(files.get("MyApp/build.gradle").contains("classpath 'com.google.gms:google-services:4.3.4'"));
		// gradle.properties is added only with options checked; the no-option run has none.
		assertEquals("android.useAndroidX=true\nandroid.enableJetifier=true", files.get("MyApp/gradle.properties"));
		String gradle = files.get("MyApp/app/build.gradle");
		for (String line : new String[]{"'androidx.appcompat:appcompat:1.2.0'", "compileSdkVersion 29", "targetSdkVersion 29",
				"'com.facebook.android:audience-network-sdk:5.+'", "'com.airbnb.android:lottie:3.4.4'",
				"platform('com.google.firebase:firebase-bom:25.12.0')", "'com.google.firebase:firebase-messaging'"}) {
			assertTrue(line, gradle.contains(line));
		}
		String manifest = files.get("MyApp/app/src/main/AndroidManifest.xml");
		assertTrue(manifest.contains("android:requestLegacyExternalStorage=\"true\""));
		assertTrue(manifest.contains("android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n\t\t\tandroid:value=\"ca-app-pub-1~2\"/>"));
		// No .velrora folder remains under storage after converting.
		assertFalse(new File(root + "/.velrora").exists());
		assertEquals("Successfully Converted !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.t1));
	}

	@Test
	public void convertWithNoOptionLeavesTheBuildFilesAsExported() throws Exception {
		convert(openConversion());
		HashMap<String, String> files = result();
		assertFalse(files.containsKey("MyApp/gradle.properties"));
		// With no option, the app build file comes back exactly as exported.
		assertEquals(APP_GRADLE, files.get("MyApp/app/build.gradle"));
		assertFalse(files.get("MyApp/app/src/main/AndroidManifest.xml").contains("meta-data"));
		// The "../../escape.txt" entry must not land beside the storage root.
		assertFalse("an entry leaving the folder is skipped", new File(root + "/escape.txt").exists());
	}

	@Test
	public void convertWhoseExportLacksThePackageFolderSaysSoAndWritesNothing() throws Exception {
		// The export's sources sit under com/my/app, so a project recorded as com.renamed.app
		// finds no package folder.
		convert(openConversion("com.renamed.app"));
		assertEquals("Package Not Found !", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(root + "/velrora/MyApp.zip").exists());
	}

	@Test
	public void convertThatCannotWriteTheArchiveShowsTheErrorAndNoSuccess() throws Exception {
		XamblcActivity convert = openConversion();
		// A plain file at the output folder's path makes writing the archive fail.
		FileUtil.writeFile(root + "/velrora", "a file where the output folder goes");
		convert(convert);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("velrora/MyApp.zip"));
		// No shown dialog has the t1 view that the success dialog uses.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertNull(dialog.getWindow().getDecorView().findViewById(R.id.t1));
		}
	}

	@Test
	public void requestLibrariesSendsAMail() throws Exception {
		XamblcActivity convert = openConversion();
		convert.findViewById(R.id.materialbutton2).performClick();
		Intent mail = shadowOf(convert).getNextStartedActivity();
		// Requesting libraries starts a mailto view intent with the subject set.
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("VelroRa: Request Libraries", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backArrowAndBackKeyCloseTheScreen() throws Exception {
		XamblcActivity convert = openConversion();
		convert.findViewById(R.id.imageview13).performClick();
		assertTrue(convert.isFinishing());
		// A second instance from the same intent tests the back key, since the first is already
		// finishing.
		XamblcActivity again = open(XamblcActivity.class, convert.getIntent());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
