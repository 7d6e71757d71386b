/*
 * Runs the real app against a chosen storage folder and prints each project's name and package
 * line, so a folder of Sketchware projects can be checked without a device.
 */
package com.velrora;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app on Robolectric, its host here (not a test; the default test run leaves it out):
 * mvn -B test -Dtest=Launch -Dstorage=FOLDER
 * FOLDER stands for the device's external storage (an empty one when none is given).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {
	@Test
	public void start() throws Exception {
		String folder = System.getProperty("storage", "");
		// With no storage property, a new empty temporary folder is used, which lists zero
		// projects.
		File storage = folder.isEmpty() ? Files.createTempDirectory("storage").toFile() : new File(folder).getAbsoluteFile();
		// This is set before startApp, so MainActivity and every FileUtil path built from the
		// storage root see this folder.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		H1pgActivity list = startApp();
		// A longer wait than startApp's own gives the list build extra time on a large folder.
		waitTimers(2600);
		System.out.println("Projects in " + storage + ": " + rows(list).size());
		for (View row : rows(list)) {
			System.out.println(text(row, R.id.textview3));
			System.out.println("    " + text(row, R.id.textview4));
		}
	}
}
