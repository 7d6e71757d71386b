/*
 * Turns an exported project archive into an adjusted project archive. The user ticks options and
 * presses convert, which loads an interstitial ad. Whether that ad is dismissed or fails to load,
 * _convert runs: it copies the export zip into a hidden working folder, unzips it, rebuilds the
 * package source tree, patches gradle and manifest text for each ticked box, and zips the result
 * into a visible folder. The project name and package come from the "wsname" and "pkg" keys of the
 * "sharedata" preferences. Slow steps are scheduled 250 ms ahead on the shared Timer and posted
 * back to the UI thread, behind a non-cancelable progress dialog.
 */
package com.velrora;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XamblcActivity extends AppCompatActivity {
	
	/**
	 * One Timer shared by _convert and _load_ad; each schedules a single one-shot task on it.
	 */
	private Timer _timer = new Timer();
	
	private String path = "";
	/**
	 * Text that _list scans and cuts down as it goes, so it is consumed by each call.
	 */
	private String data = "";
	/**
	 * Receives the decrypted text from _Decrypt; it keeps its old value when decryption fails.
	 */
	private String dee = "";
	private String dta = "";
	private String del = "";
	private String ver_fab = "";
	private String nome_view = "";
	
	private HashMap<String, Object> map = new HashMap<>();
	private String JSON = "";
	private String editor = "";
	private boolean COPIA_VIEW = false;
	private String copiando = "";
	private double position = 0;
	private String nome_copiando = "";
	private String nome_colodo = "";
	private String colado = "";
	private String colorSW = "";
	private String en = "";
	/**
	 * Its bytes serve as both the AES key and the CBC IV in _Decrypt. The IV must be 16 bytes and
	 * the key 16, 24 or 32, so only a 16-byte encoding satisfies both.
	 */
	private String KEY = "";
	private String hd = "";
	private String cv1 = "";
	private String ptt = "";
	
	/**
	 * Filled by _list with one map per name, each under the key "i".
	 */
	private ArrayList<HashMap<String, Object>> view_list = new ArrayList<>();
	/**
	 * Reused for every request-email click, so extras set on an earlier click stay on it.
	 */
	private Intent RR = new Intent();
	private AdView banner;
	private InterstitialAd intrestitial;
	
	/**
	 * Holds the most recently scheduled task from _convert or _load_ad.
	 */
	private TimerTask t;
	/**
	 * Created on the first _loading(true) and reused after that, so its window setup runs only
	 * once.
	 */
	private ProgressDialog coreprog;
	
	private LinearLayout linearmain;
	private LinearLayout linear4;
	private LinearLayout linear12;
	private LinearLayout head;
	private LinearLayout linearbody;
	private ImageView imageview13;
	private LinearLayout linearcolor;
	private TextView textview_head;
	private ScrollView vscroll1;
	private LinearLayout linear2;
	private LinearLayout linear6;
	private LinearLayout linear11;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private MaterialButton materialbutton2;
	private CheckBox checkbox1;
	private CheckBox checkbox6;
	private CheckBox checkbox2;
	private TextView textview1;
	private EditText edittext1;
	private CheckBox checkbox3;
	private CheckBox checkbox4;
	private CheckBox checkbox5;
	private MaterialButton materialbutton1;
	
	private SharedPreferences sharedata;
	private AdListener banner_AdListener;
	private InterstitialAdListener intrestitial_InterstitialAdListener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xamblc);
		initialize(_savedInstanceState);
		// If either storage permission is missing, both are requested with code 1000, and
		// initializeLogic waits for the result callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for any result of request 1000, whether the permissions were
		// granted or denied.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linearmain = (LinearLayout) findViewById(R.id.linearmain);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		head = (LinearLayout) findViewById(R.id.head);
		linearbody = (LinearLayout) findViewById(R.id.linearbody);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		linearcolor = (LinearLayout) findViewById(R.id.linearcolor);
		textview_head = (TextView) findViewById(R.id.textview_head);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		materialbutton2 = (MaterialButton) findViewById(R.id.materialbutton2);
		checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
		checkbox6 = (CheckBox) findViewById(R.id.checkbox6);
		checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
		textview1 = (TextView) findViewById(R.id.textview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
		checkbox4 = (CheckBox) findViewById(R.id.checkbox4);
		checkbox5 = (CheckBox) findViewById(R.id.checkbox5);
		materialbutton1 = (MaterialButton) findViewById(R.id.materialbutton1);
		sharedata = getSharedPreferences("sharedata", Activity.MODE_PRIVATE);
		
		imageview13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Tapping the whole row flips its checkbox, so the row acts as a larger touch target.
		linear6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_toggle(checkbox1);
			}
		});
		
		linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_toggle(checkbox6);
			}
		});
		
		// checkbox2 also controls whether the app ID label and input are shown, so it is toggled
		// here rather than through _toggle.
		linear7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (checkbox2.isChecked()) {
					checkbox2.setChecked(false);
					textview1.setVisibility(View.GONE);
					edittext1.setVisibility(View.GONE);
				}
				else {
					checkbox2.setChecked(true);
					textview1.setVisibility(View.VISIBLE);
					edittext1.setVisibility(View.VISIBLE);
				}
			}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_toggle(checkbox3);
			}
		});
		
		linear9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_toggle(checkbox4);
			}
		});
		
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_toggle(checkbox5);
			}
		});
		
		// Opens a mail composer through an ACTION_VIEW mailto URI with a preset subject.
		materialbutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				RR.setAction(Intent.ACTION_VIEW);
				RR.setData(Uri.parse("mailto:requests@mail.example"));
				RR.putExtra(Intent.EXTRA_SUBJECT, "VelroRa: Request Libraries");
				startActivity(RR);
			}
		});
		
		materialbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// When the app-ID option is ticked, an empty ID field shows an error and stops
				// here; otherwise _load_ad starts the ad-then-convert chain.
				if (checkbox2.isChecked()) {
					if (edittext1.getText().toString().equals("")) {
						edittext1.setError("Enter Admob App ID");
					}
					else {
						_load_ad();
					}
				}
				else {
					_load_ad();
				}
			}
		});
		
		// Dismissal and load errors both lead to _convert, so the conversion runs whether or not an
		// ad is shown.
		intrestitial_InterstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				_convert();
			}
			
			@Override
			public void onError(Ad ad, AdError adError) {
				_convert();
			}
			
			// Hides the progress dialog before showing the ad; the conversion then waits for
			// onInterstitialDismissed.
			@Override
			public void onAdLoaded(Ad ad) {
				_loading(false);
				intrestitial.show();
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// The ads SDK is initialized before the banner below is created and loaded.
		AudienceNetworkAds.initialize(this);
		// Only on API 23 or later, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists; it switches
		// status bar icons to dark so they show on the white bar.
		if (Build.VERSION.SDK_INT > 22) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#FFFFFF"));
			linearcolor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		banner = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		banner.setAdListener(banner_AdListener);
		linear12.addView(banner);
		banner.loadAd();
		// The header gets square corners and the option rows get 10 px rounding; elevation is 10
		// px for all of them.
		_radius_to(head, 0, 10, "#FFFFFF");
		_radius_to(linear6, 10, 10, "#FFFFFF");
		_radius_to(linear7, 10, 10, "#FFFFFF");
		_radius_to(linear8, 10, 10, "#FFFFFF");
		_radius_to(linear9, 10, 10, "#FFFFFF");
		_radius_to(linear10, 10, 10, "#FFFFFF");
		_radius_to(edittext1, 10, 10, "#FFFFFF");
		_radius_to(linear11, 10, 10, "#FFFFFF");
		// The app-ID label and input start hidden; the checkbox2 row shows and hides them.
		textview1.setVisibility(View.GONE);
		edittext1.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Fills the view's background with a solid GradientDrawable. Radius and elevation are applied
	 * as raw pixels, not dp. Color.parseColor throws IllegalArgumentException for a string it
	 * cannot parse.
	 */
	public void _radius_to(final View _view, final double _radius, final double _elevation, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_radius);
		_view.setElevation((float)_elevation);
		_view.setBackground(gd);
	}
	
	
	/**
	 * Reads the whole file into memory, decrypts it with AES/CBC/PKCS5Padding using KEY's bytes as
	 * both key and IV, and stores the result in dee using the platform default charset. Any
	 * failure, including a bad key length or padding, is shown as a toast.
	 */
	public void _Decrypt(final String _path) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] keyBytes = KEY.getBytes();SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec iv = new IvParameterSpec(keyBytes);cipher.init(Cipher.DECRYPT_MODE, key, iv);RandomAccessFile fileBytesDec = new RandomAccessFile(_path,"r");byte[] fileBytesEnd = new byte[(int) fileBytesDec.length()];fileBytesDec.readFully(fileBytesEnd);fileBytesDec.close();dee= new String(cipher.doFinal(fileBytesEnd));
		}catch (Exception e) {
			showMessage(e.toString());
		}
	}
	
	
	public void _list() {
		/*Iterate Through Data and Detect all the Views*/
		view_list.clear();
		// Keeps the untouched text, since the loop below overwrites data.
		dta = data;
		while (true) {
			del = " @".replace(" ", "");
			if (data.contains(del)) {
				ver_fab = data.substring(data.indexOf(del), data.indexOf("{"));
				if (ver_fab.contains("_fab")) {
					JSON = new Gson().toJson(view_list);
					// Rebuilds view_list as fresh maps through a Gson round trip before the
					// progress dialog is hidden.
					view_list = new Gson().fromJson(JSON, new com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					_loading(false);
					break;
				}
				nome_view = data.substring(data.indexOf(del), data.indexOf(".xml") + 4);
				if (!nome_view.contains("textColor")) {
					nome_view = nome_view.replace(del, "");
					/*Cut off .xml*/
					nome_view = nome_view.replace(".xml", "");
					map = new HashMap<>();
					map.put("i", nome_view);
					view_list.add(map);
				}
				// Drops a prefix as long as nome_view. After stripping, that length is 5
				// characters shorter than the raw token. The cut below then moves to one character
				// before the next "@".
				data = data.substring(nome_view.length(), data.length());
				if (data.contains(del)) {
					data = data.substring(data.indexOf(del) - 1, data.length());
				}
			}
			else {
				break;
			}
		}
	}
	
	
	/**
	 * With true, shows a borderless, title-less dialog holding the dbx layout. With false,
	 * dismisses it; that does nothing if the dialog was never created.
	 */
	public void _loading(final boolean _show) {
		if (_show) {
			// Not cancelable, so it stays until _loading(false) is called.
			if (coreprog == null) {
				coreprog = new ProgressDialog(XamblcActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Clears any message left from an earlier show.
			coreprog.setMessage(null);
			coreprog.show();
			// The layout is inflated again on every show, so each call gets a new white, 25 px
			// rounded base.
			View inflate = getLayoutInflater().inflate(R.layout.dbx,null);
			LinearLayout linearbase = (LinearLayout)
			inflate.findViewById(R.id.linear_base);
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor("#FFFFFF"));gd.setCornerRadius(25);linearbase.setBackground(gd);
			// The layout is replaced after show(), because the dialog installs its own layout when
			// first created during show().
			coreprog.setContentView(inflate);
		}
		else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	public void _verify_xml(final String _textToCopy, final View _viewToCopy, final TextView _editorToPaste) {
		if (_textToCopy.startsWith("_drawer")) {
			
		}
	}
	
	
	/**
	 * Builds a filled, rounded, stroked GradientDrawable and wraps it in a RippleDrawable in the
	 * _pressed color. Any "#" is stripped from the stroke color and added back, so "000000" and
	 * "#000000" both work. A stroke of 0 draws no border. The single empty state set matches every
	 * state.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke,
		Color.parseColor("#" + _strokeColor.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res
		.ColorStateList(new int[][]{
			new int[]{}
		}
		,new int[] {
			Color.parseColor(_pressed)
		}
		), GG, null);
		// No mask is given, so the ripple is bounded by the rounded content drawable.
		_view.setBackground(RE);
	}
	
	
	/**
	 * Flips the checked state; setChecked notifies any change listener on the box.
	 */
	public void _toggle(final CheckBox _sw) {
		if (_sw.isChecked()) {
			_sw.setChecked(false);
		}
		else {
			_sw.setChecked(true);
		}
	}
	
	
	/**
	 * Resets the hidden working folder: a missing one is created with its staging subfolder, and
	 * an existing one is deleted first and rebuilt. The visible output folder is created if
	 * absent. The conversion itself runs 250 ms later on the UI thread.
	 */
	public void _convert() {
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.velrora"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.velrora/byjanedoe"));
		}
		else {
			FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora"));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.velrora/byjanedoe"));
		}
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/velrora"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/velrora"));
		}
		_loading(true);
		t = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Every path here is built from the "wsname" preference. With an empty
						// value the archive becomes "/.velrora/.zip" and the project folder is
						// the working folder itself.
						_copy2(FileUtil.getExternalStorageDir().concat("/sketchware/export_src/"
						.concat(sharedata.getString("wsname", "")
						.concat(".zip"))),
						FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat(".zip"))));
						// Creates a folder named after the project and unzips the archive into it.
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", ""))));
						_UnZip(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat(".zip"))),
						FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/"))));
						FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/id.swrevo.app"))));
						// Turns the package into a folder path, for example "com.a.b" to
						// "com/a/b".
						hd = sharedata.getString("pkg", "").replace(".", "/");
						// Without the package's folder (no export, or another package in it)
						// nothing is converted.
						if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.velrora/".concat(sharedata.getString("wsname", "").concat("/app/src/main/java/".concat(hd)))))) {
							showMessage("Package Not Found !");
							_loading(false);
							return;
						}
						// Package sources go to staging, the whole java tree is deleted, only the
						// package folder is recreated, and the sources are copied back. So with
						// pkg "com.a.b", java/com/a/b stays and any sibling tree such as
						// java/other is dropped.
						_copy2(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/app/src/main/java/".concat(hd.concat("/")))))
						, FileUtil.getExternalStorageDir().concat("/.velrora/byjanedoe/"
						));
						FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/app/src/main/java/")))
						);
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/app/src/main/java/".concat(hd.concat("/"))))
						));
						_copy2(FileUtil.getExternalStorageDir().concat("/.velrora/byjanedoe/"
						), FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/app/src/main/java/".concat(hd.concat("/"))))
						));
						// Rewrites the root build.gradle with a changed google-services classpath;
						// String.replace changes only exact matches, so other text is left as it
						// is.
						FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/build.gradle"))),
						FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/build.gradle")))).replace("classpath 'com.google.gms:google-services:4.3.3'"
						, "classpath 'com.google.gms:google-services:4.3.4'"));
						FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
						.concat(sharedata.getString("wsname", "")
						.concat("/app/src/main/java/".concat(hd.concat("/AJCode.java")))))
						);
						// The staging copy is no longer needed once the sources are restored.
						FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora/byjanedoe"));
						// Replaces gradle.properties entirely with the two AndroidX flags, then
						// updates the appcompat dependency string in app/build.gradle.
						if (checkbox1.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/gradle.properties")))
							, "android.useAndroidX=true\nandroid.enableJetifier=true");
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("'androidx.appcompat:appcompat:1.1.0'"
							, "'androidx.appcompat:appcompat:1.2.0'")
							);
						}
						// Each library option inserts a line right after the fileTree anchor. So
						// if checkbox3 and then checkbox4 are applied, the lottie line ends up
						// above the audience-network line.
						if (checkbox3.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("compile fileTree(dir: 'libs', include: ['*.jar'])"
							, "compile fileTree(dir: 'libs', include: ['*.jar'])\n\timplementation 'com.facebook.android:audience-network-sdk:5.+'")
							);
						}
						if (checkbox4.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("compile fileTree(dir: 'libs', include: ['*.jar'])"
							, "compile fileTree(dir: 'libs', include: ['*.jar'])\n\timplementation 'com.airbnb.android:lottie:3.4.4'")
							);
						}
						// Puts the Firebase BOM platform line before the anchor and the messaging
						// and analytics lines after it.
						if (checkbox5.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("compile fileTree(dir: 'libs', include: ['*.jar'])"
							, "\n\timplementation platform('com.google.firebase:firebase-bom:25.12.0')\n\n\tcompile fileTree(dir: 'libs', include: ['*.jar'])\n\timplementation 'com.google.firebase:firebase-messaging'\n\timplementation 'com.google.firebase:firebase-analytics'")
							);
						}
						// Adds requestLegacyExternalStorage after the allowBackup attribute and
						// raises compileSdkVersion and targetSdkVersion from 28 to 29; only those
						// exact strings change.
						if (checkbox6.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/src/main/AndroidManifest.xml"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/src/main/AndroidManifest.xml")))).replace("android:allowBackup=\"true\""
							, "android:allowBackup=\"true\"\n        android:requestLegacyExternalStorage=\"true\"")
							);
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("compileSdkVersion 28", "compileSdkVersion 29")
							);
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/build.gradle")))).replace("targetSdkVersion 28", "targetSdkVersion 29")
							);
						}
						// Inserts two meta-data tags before the closing application tag; the
						// entered ID is inserted exactly as typed.
						if (checkbox2.isChecked()) {
							FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/src/main/AndroidManifest.xml"))),
							FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/.velrora/"
							.concat(sharedata.getString("wsname", "")
							.concat("/app/src/main/AndroidManifest.xml")))).replace("</application>"
							, "<meta-data\n\t\t\tandroid:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n\t\t\tandroid:value=\"".concat(edittext1.getText().toString().concat("\"/>\n\t\t<meta-data\n\t\t\tandroid:name=\"com.google.android.gms.ads.AD_MANAGER_APP\"\n\t\t\tandroid:value=\"true\"/>\n\t</application>")))
							);
						}
						// Zips the project folder to /velrora/<wsname>.zip; entry names start with
						// the project folder's name.
						_zip(FileUtil.getExternalStorageDir().concat("/.velrora/".concat(sharedata.getString("wsname", "")))
						, FileUtil.getExternalStorageDir().concat("/velrora/".concat(sharedata.getString("wsname", "")
						.concat(".zip"))));
						// This removes the entire hidden working folder, including the unzipped
						// project and the copied export.
						FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.velrora/"));
						// A failed _zip deletes its archive, so success is only shown for a whole one.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/velrora/".concat(sharedata.getString("wsname", "").concat(".zip"))))) {
							_conversion_done();
						}
						_loading(false);
					}
				});
			}
		};
		// The 250 ms delay gives the progress dialog time to show before the work blocks the UI
		// thread.
		_timer.schedule(t, 250);
	}
	
	
	/**
	 * Writes fixed text to a relative path, then copies with copydir.copydirectory, which handles
	 * both single files and folder trees.
	 */
	public void _copy2(final String _path, final String _des) {
		FileUtil.writeFile("Its For Request Permission", "Don't Remove This Block");
		copydir.copydirectory(_path, _des);
	}
	
	
	/**
	 * Walks every entry of the zip. Names that resolve outside the target are skipped. Directory
	 * entries become folders, and file entries get their parent folders made before being streamed
	 * out. An IOException prints a stack trace and ends the walk, leaving the entries already
	 * written in place.
	 */
	public void _UnZip(final String _zipFile, final String _targetLocation) {
		try{
		File d = new File(_targetLocation);
		ZipInputStream zin = new ZipInputStream(new FileInputStream(_zipFile));
		ZipEntry e;
		while((e = zin.getNextEntry())
		!= null) {
			String file = e.getName();
			if(!isWithin(d
			, file)) continue;
			if(e
			.isDirectory()
			) {
				mkdirs(d
				, file);
				continue;
			}
			String dr =
			dirpart(file);
			if(dr != null) mkdirs(d
			, dr
			);
			extractFile(zin
			, d
			, file
			);
		}
		zin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Canonical paths resolve ".." and links. With base "/x/p", the name "../q" gives "/x/q",
	 * which is rejected. The separator is appended so that "/x/p2" does not pass as lying inside
	 * "/x/p".
	 */
	private static boolean isWithin(
	File outdir, String name) throws IOException {
		String base = outdir.getCanonicalPath();
		String target = new File(outdir, name).getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	/**
	 * Returns the folder part of an entry name, for example "a/b/c.txt" to "a/b", or null for
	 * "c.txt".
	 */
	private static String dirpart(
	String name) {
		int s = name.lastIndexOf(File.separatorChar
		);
		return s == -1 ? null : name.substring(0
		, s
		);
	}
	/**
	 * Reads the current entry until read returns -1 at its end, writing in 4096-byte chunks and
	 * overwriting any existing file.
	 */
	private static void extractFile(
	ZipInputStream in, File outdir, String name) throws IOException {
		byte[] buffer = new byte[4096
		];
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outdir
		, name
		)));
		int count = -1;
		while((count = in.read(buffer))
		!= -1) out.write(buffer
		, 0
		, count
		);
		out.close();
	}
	private static void mkdirs(
	File outdir, String path) {
		File d = new File(outdir
		, path
		);
		if(!d
		.exists()
		) d.mkdirs();
	}
	
	
	/**
	 * Writes fixed text to a relative path, then zips _path. On IOException the partial archive is
	 * deleted, which is why _convert treats an existing archive as success.
	 */
	public void _zip(final String _path, final String _zipFileName) {
		FileUtil.writeFile("Don't Remove it Thanks .\nFound by: sample-user\nModified By: Jane Doe", "This Block Added for Manage Permission");
		try{
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(_zipFileName));
		zip(zos, _path, null);
		zos.close();
		}catch(IOException ioe){
			FileUtil.deleteFile(_zipFileName);
			showMessage(ioe.toString());
		}
	}
	/**
	 * Adds an entry for path, then recurses into its children. Folder entries end with a
	 * separator. With base null, folder "P" gives "P/", its file gives "P/build.gradle", and a
	 * subfolder gives "P/app/".
	 */
	private void zip(ZipOutputStream zos, String path, String base) throws IOException {
		File file = new File(path);
		ZipEntry entry = new ZipEntry((base != null ? base : "") + file.getName() + (file.isDirectory() ? File.separator : ""));
		zos.putNextEntry( entry );
		if (file.isFile()) {
			InputStream fis = new FileInputStream(file);
			// The file is read with one read call into a buffer sized from available().
			byte[] buf = new byte[fis.available()];
			zos.write(buf, 0, fis.read( buf) );
			fis.close();
		} else {
			File[] nested = file.listFiles();
			for (File f:nested){ zip(zos, f.getAbsolutePath(), entry.getName()); }
		}
	}
	
	
	/**
	 * Shows a success dialog naming the output archive. Button b1 is hidden, so only Close is
	 * visible; both buttons just dismiss it, and it can also be cancelled.
	 */
	public void _conversion_done() {
		/*shows the conversion result dialog*/
		{
			final AlertDialog.Builder builder=new AlertDialog.Builder(XamblcActivity.this);
			View view=getLayoutInflater().inflate(R.layout.p11, null);
			final AlertDialog dialog=builder.create();
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setView(view);
			final TextView title=(TextView) view.findViewById(R.id.t1);
			final TextView desc=(TextView) view.findViewById(R.id.t2);
			final TextView b1=(TextView) view.findViewById(R.id.b1);
			final TextView b2=(TextView) view.findViewById(R.id.b2);
			final ImageView icon=(ImageView) view.findViewById(R.id.i1);
			final LinearLayout bg=(LinearLayout) view.findViewById(R.id.bg);
			
			title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
			desc.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_light.ttf"), Typeface.NORMAL);
			b1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
			b2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
			
			icon.setImageResource(R.drawable.ic_suc);
			title.setText("Successfully Converted !");
			desc.setText("You Convertion has been saved in :\n/velrora/".concat(sharedata.getString("wsname", "").concat(".zip")));
			b1.setText("Dismiss");
			b2.setText("Close");
			
			b1.setVisibility(View.GONE);
			/*style of the background box*/
			_rippleRoundStroke(bg,"#FFFFFF","#000000", 15,0,"#000000");
			/*style of button 1*/
			_rippleRoundStroke(b1,"#F5F5F5","#E0E0E0", 15,0,"#000000");
			/*style of button 2*/
			_rippleRoundStroke(b2,"#2196f3","#40FFFFFF", 15,0,"#000000");
			/*[b1 action, dismiss]*/
			b1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View _view){
						dialog.dismiss();
					}
				});
				
				b2.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View _view){
							dialog.dismiss();
						}
					});
					
					dialog.setCancelable(true);
					dialog.show();
				}
			}
			
			
			/**
			 * Shows the progress dialog, then after 250 ms creates a new interstitial on the UI
			 * thread and starts loading it. Results arrive in intrestitial_InterstitialAdListener:
			 * a loaded ad is shown, and a dismissal or an error runs _convert.
			 */
			public void _load_ad() {
				_loading(true);
				t = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								intrestitial = new InterstitialAd(XamblcActivity.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
								intrestitial.setAdListener(intrestitial_InterstitialAdListener);
								intrestitial.loadAd();
							}
						});
					}
				};
				_timer.schedule(t, 250);
			}
			
			
			@Deprecated
			public void showMessage(String _s) {
				// Uses the application context, so the toast does not depend on this activity
				// still being shown.
				Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
			}
			
			@Deprecated
			public int getLocationX(View _v) {
				// The coordinates are relative to the window, not the screen.
				int _location[] = new int[2];
				_v.getLocationInWindow(_location);
				return _location[0];
			}
			
			@Deprecated
			public int getLocationY(View _v) {
				int _location[] = new int[2];
				_v.getLocationInWindow(_location);
				return _location[1];
			}
			
			@Deprecated
			public int getRandom(int _min, int _max) {
				Random random = new Random();
				return random.nextInt(_max - _min + 1) + _min;
			}
			
			@Deprecated
			public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
				ArrayList<Double> _result = new ArrayList<Double>();
				SparseBooleanArray _arr = _list.getCheckedItemPositions();
				for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
					if (_arr.valueAt(_iIdx))
					_result.add((double)_arr.keyAt(_iIdx));
				}
				return _result;
			}
			
			@Deprecated
			public float getDip(int _input){
				return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
			}
			
			@Deprecated
			public int getDisplayWidthPixels(){
				return getResources().getDisplayMetrics().widthPixels;
			}
			
			@Deprecated
			public int getDisplayHeightPixels(){
				return getResources().getDisplayMetrics().heightPixels;
			}
			/**
			 * Recursive directory copy. A missing source copies nothing. If copying throws,
			 * System.exit ends the whole app process.
			 */
			public static class copydir {
				public static void copydirectory(String sourceDirectoryLocation, String destinationDirectoryLocation) {
					File sourceDirectory  = new File(sourceDirectoryLocation);
					File destinationDirectory  = new File(destinationDirectoryLocation);
					if (!sourceDirectory.exists()) {
						System.out.println("Directory does not exist.");
						return;
					} else {
						try {
							copyDirectory(sourceDirectory, destinationDirectory);
						} catch (IOException e) {
							e.printStackTrace();
							System.exit(0);
						}
					}
					System.out.println("Done");
				}
				/**
				 * Recurses over folders and copies files. mkdir creates only one level, so the
				 * destination's parent must exist. Files are streamed in 1024-byte chunks and
				 * overwrite an existing destination. The read loop ends when read returns -1 at
				 * end of file.
				 */
				public static void copyDirectory(File source, File destination)
				throws IOException {
					if (source.isDirectory()) {
						if (!destination.exists()) {
							destination.mkdir();
						}
						String files[] = source.list();
						for (String file : files) {
							File srcFile = new File(source, file);
							File destFile = new File(destination, file);
							copyDirectory(srcFile, destFile);
						}
					} else {
						InputStream in = new FileInputStream(source);
						OutputStream out = new FileOutputStream(destination);
						byte[] buffer = new byte[1024];
						int length;
						while ((length = in.read(buffer)) > 0){
							out.write(buffer, 0, length);
						}
						in.close();
						out.close();
					}
				}
			}
		}
