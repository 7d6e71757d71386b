/*
 * Launcher step: stores the key under "xix" in the private "sharedata" preferences, starts the
 * list screen and finishes itself, so back from the list never lands here.
 */
package com.velrora;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It hands the list screen the AES key of Sketchware's project files (the
 * format's own key, read back from "xix" by H1pgActivity), then opens it.
 */
public class MainActivity extends AppCompatActivity {
	
	private SharedPreferences sharedata;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		sharedata = getSharedPreferences("sharedata", Activity.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before the list screen starts and
		// reads it.
		sharedata.edit().putString("xix", "sketchwaresecure").commit();
		i.setClass(getApplicationContext(), H1pgActivity.class);
		startActivity(i);
		finish();
	}
}
