package com.velrora;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void launcherOpensTheListScreen() throws Exception {
		project("601", "Demo App", "com.demo.app", false);
		H1pgActivity list = startApp();
		ListView rows = list.findViewById(R.id.sk_ltw);
		assertEquals(1, rows.getAdapter().getCount());
	}
}
