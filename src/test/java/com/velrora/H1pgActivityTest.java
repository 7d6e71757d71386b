/*
 * Drives the list screen end to end: each test writes projects under mysc/list, starts the app and
 * checks the rows the adapter builds, then the search box, pull-to-refresh, the about dialog,
 * tapping a row and back. The assertions fix the row rules. Folder 602 comes before 601, and
 * folder 1000, which has no project file, comes last as an error row. A custom icon is read from
 * resources/icons. A badge shows when the project's data folder holds androidx.iskit.
 */
package com.velrora;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class H1pgActivityTest extends AppTestBase {

	@Test
	public void listShowsEachProjectNewestFolderFirstWithIconBadgeAndErrorRow() throws Exception {
		project("601", "Alpha App", "com.alpha", true);
		// Icons live under resources/icons/<id>/icon.png, separate from the project file, and are
		// used for a project saved with custom_icon true.
		new File(root + "/.sketchware/resources/icons/601").mkdirs();
		try (FileOutputStream icon = new FileOutputStream(root + "/.sketchware/resources/icons/601/icon.png")) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		}
		// An empty file is enough; only its presence matters for the badge asserted below.
		FileUtil.writeFile(root + "/.sketchware/data/601/androidx.iskit", "");
		project("602", "Beta", "com.beta", false);
		// A folder without a project file yields the "Project Error" row asserted last.
		new File(root + "/.sketchware/mysc/list/1000").mkdirs();
		ArrayList<View> rows = rows(startApp());

		assertEquals(3, rows.size());
		assertEquals("Beta", text(rows.get(0), R.id.textview3));
		assertEquals("com.beta (602)", text(rows.get(0), R.id.textview4));
		// Without a custom icon the row falls back to the adr drawable, checked by its resource
		// id.
		assertEquals(R.drawable.adr, shadowOf(((ImageView) rows.get(0).findViewById(R.id.imageview1)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.textview5).getVisibility());
		assertEquals("Alpha App", text(rows.get(1), R.id.textview3));
		assertEquals("com.alpha (601)", text(rows.get(1), R.id.textview4));
		assertEquals(16, ((BitmapDrawable) ((ImageView) rows.get(1).findViewById(R.id.imageview1)).getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.textview5).getVisibility());
		assertEquals("Project Error", text(rows.get(2), R.id.textview3));
	}

	@Test
	public void aProjectFileThatFailsToDecryptDoesNotRepeatTheRowBeforeIt() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		// Plain text fails to decrypt. The test requires that failing row to carry its own
		// content, not the Alpha App values of the row parsed next to it.
		FileUtil.writeFile(root + "/.sketchware/mysc/list/602/project", "not a Sketchware file");
		ArrayList<View> rows = rows(startApp());
		assertEquals(2, rows.size());
		assertNotEquals("Alpha App", text(rows.get(0), R.id.textview3));
		assertEquals("Alpha App", text(rows.get(1), R.id.textview3));
	}

	@Test
	public void searchFiltersRowsByNameIgnoringCaseAndClearingShowsAll() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		project("602", "Beta", "com.beta", false);
		H1pgActivity list = startApp();
		// The search box stays hidden until the textviewsh toggle is clicked.
		list.findViewById(R.id.textviewsh).performClick();
		EditText search = list.findViewById(R.id.edittext1);
		assertEquals(View.VISIBLE, search.getVisibility());
		// Filtering follows each text change with no wait and ignores case, so "aLPHA" keeps only
		// Alpha App.
		search.setText("aLPHA");
		assertEquals(1, rows(list).size());
		assertEquals("Alpha App", text(rows(list).get(0), R.id.textview3));
		search.setText("");
		assertEquals(2, rows(list).size());
	}

	@Test
	public void pullToRefreshShowsAProjectAddedAfterStart() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		H1pgActivity list = startApp();
		assertEquals(1, rows(list).size());
		project("602", "Beta", "com.beta", false);
		// The list view's parent is the SwipeRefreshLayout. Its listener field is private, so the
		// test reads it by reflection and calls it directly in place of a swipe gesture.
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.sk_ltw).getParent();
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
		// The refresh also rebuilds through a timer, so rows are read only after waiting.
		waitTimers(400);
		assertEquals(2, rows(list).size());
		assertEquals("Beta", text(rows(list).get(0), R.id.textview3));
	}

	@Test
	public void aboutIconShowsTheAboutDialog() {
		H1pgActivity list = startApp();
		list.findViewById(R.id.imageview6).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("VelroRa", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.t1));
	}

	@Test
	public void tappingAProjectWithItsExportOpensTheConversionScreen() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		// The export is looked up at sketchware/export_src/<my_ws_name>.zip, outside the hidden
		// .sketchware folder.
		FileUtil.writeFile(root + "/sketchware/export_src/AlphaApp.zip", "zip");
		H1pgActivity list = startApp();
		rows(list).get(0).findViewById(R.id.linear1).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(XamblcActivity.class.getName(), next.getComponent().getClassName());
		// The chosen project reaches the next screen through the shared "sharedata" preferences,
		// not through intent extras.
		android.content.SharedPreferences sharedata = list.getSharedPreferences("sharedata", Activity.MODE_PRIVATE);
		assertEquals("com.alpha", sharedata.getString("pkg", ""));
		assertEquals("AlphaApp", sharedata.getString("wsname", ""));
		assertEquals("601", sharedata.getString("id", ""));
		XamblcActivity convert = open(XamblcActivity.class, next);
		// The app-id field starts hidden because no option is checked yet.
		assertEquals(View.GONE, convert.findViewById(R.id.edittext1).getVisibility());
	}

	@Test
	public void tappingAProjectWithoutExportShowsExportNotFound() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		H1pgActivity list = startApp();
		rows(list).get(0).findViewById(R.id.linear1).performClick();
		// Without an export no screen starts; a dialog reports it instead.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("Export Not Found !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.t1));
	}

	@Test
	public void backLeavesTheApp() {
		H1pgActivity list = startApp();
		list.onBackPressed();
		// Back finishes the list screen itself.
		assertTrue(list.isFinishing());
	}
}
