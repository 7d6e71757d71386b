/*
 * Feeds picker results straight into the list screen's onActivityResult, with REQ_CD_PK for a
 * backup and REQ_CD_GF for a GIF. A wrong extension gets a toast. A backup's path is saved and
 * handed to a view intent. A content Uri is resolved through its provider. GIFs are copied into
 * the chosen project's sounds folder and added to its encrypted resource list.
 */
package com.velrora;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class PickedFileTest extends AppTestBase {

	/** The file picker's answer, as Android hands it back: a file Uri of the picked file. */
	Intent picked(String name) {
		// The file holds fixed text, so a copy can be compared with it exactly.
		FileUtil.writeFile(root + "/Download/" + name, "GIF89a picked");
		return new Intent().setData(Uri.fromFile(new File(root + "/Download/" + name)));
	}

	@Test
	public void wrongExtensionsAreRefusedWithAToast() {
		H1pgActivity list = startApp();
		// Only the name's extension differs between the refused and accepted cases: a .zip is
		// refused as a backup and a .png as a GIF.
		list.onActivityResult(list.REQ_CD_PK, Activity.RESULT_OK, picked("backup.zip"));
		assertEquals("Invalid iskit backup file!", ShadowToast.getTextOfLatestToast());
		list.onActivityResult(list.REQ_CD_GF, Activity.RESULT_OK, picked("photo.png"));
		assertEquals("Invalid Gif Image!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void iskitBackupIsStoredAndHandedOn() {
		H1pgActivity list = startApp();
		list.onActivityResult(list.REQ_CD_PK, Activity.RESULT_OK, picked("my.iskit"));
		// A backup creates .iskit/pub under storage, stores the picked path as "pathh" and "pjct"
		// as "andx", then starts a view intent.
		assertTrue(new File(root + "/.iskit/pub").isDirectory());
		assertEquals(root + "/Download/my.iskit", list.getSharedPreferences("sharedata", Activity.MODE_PRIVATE).getString("pathh", ""));
		assertEquals("pjct", list.getSharedPreferences("sharedata", Activity.MODE_PRIVATE).getString("andx", ""));
		assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
	}

	/** A picker's content Uri: the provider reports the file's path in its _data column. */
	public static class PickerProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[]{"/storage/Download" + uri.getPath()});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contentUriGivesThePathItsProviderReports() {
		// Registers the provider under the authority "picker", matching the Uri's host.
		Robolectric.setupContentProvider(PickerProvider.class, "picker");
		H1pgActivity list = startApp();
		list.onActivityResult(list.REQ_CD_PK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/my.iskit")));
		assertEquals("/storage/Download/my.iskit", list.getSharedPreferences("sharedata", Activity.MODE_PRIVATE).getString("pathh", ""));
	}

	@Test
	public void gifsGoToTheChosenProjectsSoundsAndResourceFile() throws Exception {
		project("601", "Alpha App", "com.alpha", false);
		project("602", "Beta", "com.beta", false);
		FileUtil.writeFile(root + "/sketchware/export_src/AlphaApp.zip", "zip");
		String resource = root + "/.sketchware/data/601/resource";
		// The resource file is a set of sections, each opened by an @ line; a sound is one JSON
		// line with resType 1.
		writeEncrypted(resource, "@images\n@sounds\n{\"resFullName\":\"tap.mp3\",\"resName\":\"tap\",\"resType\":1}\n@fonts\n");
		H1pgActivity list = startApp();
		// Row 1 is Alpha App because 602 is listed first, so this tap makes 601 the project the
		// GIFs go to.
		rows(list).get(1).findViewById(R.id.linear1).performClick();

		// The first GIF is stored as iskit_gif_1.mp3 and the second as iskit_gif_2.mp3, under
		// sound names. The wait after each lets posted work finish before the next pick.
		list.onActivityResult(list.REQ_CD_GF, Activity.RESULT_OK, picked("a.gif"));
		waitTimers(700);
		list.onActivityResult(list.REQ_CD_GF, Activity.RESULT_OK, picked("b.gif"));
		waitTimers(700);

		assertEquals("Successfully GIF Added!", ShadowToast.getTextOfLatestToast());
		assertEquals("GIF89a picked", FileUtil.readFile(root + "/.sketchware/resources/sounds/601/iskit_gif_1.mp3"));
		assertTrue(new File(root + "/.sketchware/resources/sounds/601/iskit_gif_2.mp3").exists());
		byte[] bytes = new byte[(int) new File(resource).length()];
		try (RandomAccessFile file = new RandomAccessFile(resource, "r")) {
			file.readFully(bytes);
		}
		// New entries go at the end of the @sounds section, after tap.mp3 and before @fonts, and
		// the whole file still decrypts with the format's key.
		assertEquals("@images\n@sounds\n{\"resFullName\":\"tap.mp3\",\"resName\":\"tap\",\"resType\":1}\n"
				+ "{\"resFullName\":\"iskit_gif_1.mp3\",\"resName\":\"iskit_gif_1\",\"resType\":1}\n"
				+ "{\"resFullName\":\"iskit_gif_2.mp3\",\"resName\":\"iskit_gif_2\",\"resType\":1}\n@fonts\n", new String(sketchwareCipher(Cipher.DECRYPT_MODE).doFinal(bytes)));
	}
}
