/*
 * Covers the launch path. With storage granted, the list shows the project at once. With storage
 * denied, the screen asks for both storage permissions, leaves the list without an adapter, and
 * builds the list once the permission result arrives, even a denial.
 */
package com.velrora;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void launcherOpensTheListScreen() throws Exception {
		project("601", "Demo App", "com.demo.app", false);
		H1pgActivity list = startApp();
		assertEquals("Demo App", text(rows(list).get(0), R.id.textview3));
	}

	@Test
	public void listScreenGoesOnWhenStorageIsDenied() throws Exception {
		project("601", "Demo App", "com.demo.app", false);
		String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
		H1pgActivity list = startApp();
		// No adapter is set until the permission answer comes back.
		assertNull(((ListView) list.findViewById(R.id.sk_ltw)).getAdapter());
		assertArrayEquals(storage, shadowOf(list).getLastRequestedPermission().requestedPermissions);
		// A result for request code 1000 with both permissions denied still leads on to building
		// the list.
		list.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		waitTimers(700);
		assertEquals(1, rows(list).size());
	}
}
