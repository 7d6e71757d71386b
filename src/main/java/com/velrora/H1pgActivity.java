/*
 * Lists the user's projects found in folders on external storage and offers tools that rewrite
 * those projects' files. Each project's encrypted "project" file is decrypted with AES, and its
 * fields are cut out by substring search into maps that feed the ListView and are cached as JSON
 * under the preference "saved_pj" for the search box. Helper methods pass inputs and outputs
 * through instance fields rather than parameters: finalcodex feeds _Get_center_text, which fills
 * finalcode; _Decrypt fills tempDecrypted; _enc writes iup. Callers must therefore set those
 * fields in order, and op must hold the key before any _Decrypt or _enc runs.
 */
package com.velrora;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * onCreate binds the views in initialize, then runs initializeLogic, either at once or after the
 * storage permission prompt returns. Later work is started by list taps, the search field,
 * swipe-to-refresh and picker results.
 */
public class H1pgActivity extends AppCompatActivity {
	
	/**
	 * Request codes that onActivityResult matches against: REQ_CD_PK for the any-type picker pk
	 * and REQ_CD_GF for the image picker gf.
	 */
	public final int REQ_CD_PK = 101;
	public final int REQ_CD_GF = 102;
	
	/**
	 * Every delayed task in this class is scheduled on this one Timer. Each task runs on the
	 * timer's background thread and posts its view and file work back through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private AlertDialog.Builder dd;
	private AlertDialog.Builder err;
	private SharedPreferences sharedata;
	private double count = 0;
	private double n1;
	private double lg1;
	private double fid;
	private double l;
	private double prog2;
	private double dw_increase;
	private double in;
	private double fd2;
	private double fd;
	private boolean exit = false;
	/**
	 * Plaintext left by the last _Decrypt call. It is set to empty when decryption throws.
	 */
	private String tempDecrypted = "";
	private String code1 = "";
	private String code2 = "";
	/**
	 * Output of _Get_center_text. It is "No version" when the end marker is not found.
	 */
	private String finalcode = "";
	/**
	 * Input text that _Get_center_text searches. Callers copy tempDecrypted into it before
	 * extracting fields.
	 */
	private String finalcodex = "";
	private String tempCrypted = "";
	private String varnm = "";
	/**
	 * Key text for _Decrypt and _enc, read from the preference "xix" in initializeLogic. Its bytes
	 * serve as both the AES key and the CBC IV.
	 */
	private String op = "";
	private String olk = "";
	/**
	 * Plaintext produced by _d. _cpsk uses it as the template for a new project file.
	 */
	private String vc = "";
	private String iu = "";
	private String DD = "";
	private String stri = "";
	/**
	 * Plaintext that the next _enc call encrypts and writes.
	 */
	private String iup = "";
	private String s = "";
	private String plk = "";
	/**
	 * Base64 ciphertext produced by _e.
	 */
	private String lp = "";
	private String codexs = "";
	private String codex1 = "";
	private String codex2 = "";
	private String codex3 = "";
	private String codex4 = "";
	private String finx = "";
	private String lastfolder = "";
	private String codex5 = "";
	private String codex6 = "";
	private String codex7 = "";
	private String KEY = "";
	private String projects_saved = "";
	private String nnn = "";
	private String from = "";
	private String to = "";
	private String newid = "";
	private String path12 = "";
	private String project_dw_count111 = "";
	private String dd_key = "";
	private String project_key111 = "";
	private String project_name111 = "";
	private String v = "";
	private String inPATH = "";
	private String exPATH = "";
	private String pt = "";
	private String nm = "";
	private String cd = "";
	private String nw = "";
	private String fdt = "";
	private String url = "";
	
	private HashMap<String, Object> project_map = new HashMap<>();
	private HashMap<String, Object> downloads1 = new HashMap<>();
	
	/**
	 * Entries returned by FileUtil.listDir for the project list directory; each entry has that
	 * directory prefix stripped to get the folder name.
	 */
	private ArrayList<String> list_files = new ArrayList<>();
	/**
	 * One map per project with keys icon, sk_id, pkg, name, version and wsname. The adapter reads
	 * this field directly, in reverse order.
	 */
	private ArrayList<HashMap<String, Object>> final_list = new ArrayList<>();
	/**
	 * Filled with the files of the current project's sounds folder. Its size numbers the next
	 * imported GIF.
	 */
	private ArrayList<String> getLt = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout linear68;
	private EditText edittextcode;
	private LinearLayout linear66;
	private LinearLayout linear67;
	private ImageView imageview6;
	private LinearLayout linearcolor;
	private TextView textviewsh;
	private LinearLayout linear69;
	private EditText edittext1;
	private ImageView imageview_pic2;
	private ImageView imageview7;
	private LinearLayout linearr;
	private ListView sk_ltw;
	
	private Intent i1 = new Intent();
	private Intent i2 = new Intent();
	private Intent i3 = new Intent();
	private Calendar CD = Calendar.getInstance();
	private Intent i4 = new Intent();
	/**
	 * Picker for any file type with multiple selection allowed; its result arrives under
	 * REQ_CD_PK.
	 */
	private Intent pk = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent i5 = new Intent();
	private Intent i6 = new Intent();
	/**
	 * Picker restricted to images with multiple selection allowed; its result arrives under
	 * REQ_CD_GF.
	 */
	private Intent gf = new Intent(Intent.ACTION_GET_CONTENT);
	private ProgressDialog coreprog;
	private AdView banner;
	private AdListener banner_AdListener;
	private TimerTask lg;
	private TimerTask t;
	private TimerTask tt;
	private TimerTask t1;
	private TimerTask t2;
	private TimerTask t3;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.h1pg);
		initialize(_savedInstanceState);
		// The prompt is shown if either storage permission is missing. Otherwise setup continues
		// at once.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for request 1000 whether or not the permissions were granted.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// Both toolbar calls need the action bar set on the line before; getSupportActionBar
		// returns it.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear68 = (LinearLayout) findViewById(R.id.linear68);
		edittextcode = (EditText) findViewById(R.id.edittextcode);
		linear66 = (LinearLayout) findViewById(R.id.linear66);
		linear67 = (LinearLayout) findViewById(R.id.linear67);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		linearcolor = (LinearLayout) findViewById(R.id.linearcolor);
		textviewsh = (TextView) findViewById(R.id.textviewsh);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		imageview_pic2 = (ImageView) findViewById(R.id.imageview_pic2);
		imageview7 = (ImageView) findViewById(R.id.imageview7);
		linearr = (LinearLayout) findViewById(R.id.linearr);
		sk_ltw = (ListView) findViewById(R.id.sk_ltw);
		sharedata = getSharedPreferences("sharedata", Activity.MODE_PRIVATE);
		dd = new AlertDialog.Builder(this);
		pk.setType("*/*");
		pk.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		err = new AlertDialog.Builder(this);
		gf.setType("image/*");
		gf.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_about();
			}
		});
		
		// Tapping the label swaps it for the search field edittext1, which initializeLogic hid.
		textviewsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textviewsh.setVisibility(View.GONE);
				edittext1.setVisibility(View.VISIBLE);
			}
		});
		
		// Filters projects by name as the user types. The full list comes from the "saved_pj"
		// cache rather than the live list.
		edittext1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// The cache is read again on every keystroke, so deleting characters brings back
				// entries an earlier filter removed.
				final_list = new Gson().fromJson(sharedata.getString("saved_pj", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				if (_charSeq.length() > 0) {
					// The loop walks from the last index down, so removing an entry never shifts
					// the entries still to be checked. For example, with names [A, Bx, C] and the
					// query "b", C is removed at index 2, Bx is kept at index 1 and A is removed
					// at index 0, leaving [Bx]. An empty query skips the loop and shows every
					// cached project.
					n1 = final_list.size() - 1;
					lg1 = final_list.size();
					for(int _repeat29 = 0; _repeat29 < (int)(lg1); _repeat29++) {
						if (!final_list.get((int)n1).get("name").toString().toLowerCase().contains(_charSeq.toLowerCase())) {
							final_list.remove((int)(n1));
						}
						n1--;
					}
				}
				sk_ltw.setAdapter(new Sk_ltwAdapter(final_list));
				((BaseAdapter)sk_ltw.getAdapter()).notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		sk_ltw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				
			}
		});
	}
	
	private void initializeLogic() {
		// Loads the animated image from res/raw through an android.resource URI so Glide can play
		// it.
		url = "android.resource://" + getPackageName() + "/raw/iskit_gif_3";
		Glide.with(getApplicationContext()).load(Uri.parse(url)).into(imageview7);
		// On API 23 and above, the status bar is made white, and the light-status-bar flag makes
		// its icons dark so they stay visible.
		if (Build.VERSION.SDK_INT > 22) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#FFFFFF"));
			linearcolor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Creates the ad banner and adds it to linear68 before loading it.
		banner = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		banner.setAdListener(banner_AdListener);
		linear68.addView(banner);
		banner.loadAd();
		// The search label, search field and image are hidden first. The timer chain below reveals
		// them.
		textviewsh.setVisibility(View.GONE);
		getSupportActionBar().hide();
		edittext1.setVisibility(View.GONE);
		imageview_pic2.setVisibility(View.INVISIBLE);
		// Only when the .iskit/project folder exists is data.iskit rewritten with the current lp
		// text.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.iskit".concat("/project")))) {
			_cx81();
			FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.iskit".concat("/data.iskit")), lp);
		}
		// Must run while sk_ltw is still a direct child of linearr, because the swipe wrapper
		// takes it out of that layout.
		_swipe_to_refresh(linearr, sk_ltw);
		// The key has to be loaded here before the project list is built, since
		// _Sketchware_projects decrypts every project with op.
		op = sharedata.getString("xix", "");
		_radius_to(linear66, 10, 10, "#FFFFFF");
		// A chain of timed steps. After 500 ms the project list is built and the loading dialog
		// closes. After 2000 ms more, the GIF fades out over 3000 ms, linear69 is hidden and the
		// label becomes visible at alpha 0. After a further 500 ms the label fades in over 2000
		// ms.
		_loading(true);
		t2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_Oncreate_projectlist();
						_loading(false);
						lg = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ObjectAnimator oa = ObjectAnimator.ofFloat(imageview7, "Alpha", 1f, 0f);
										oa.setDuration(3000);
										oa.start();
										linear69.setVisibility(View.GONE);
										textviewsh.setAlpha(0);
										textviewsh.setVisibility(View.VISIBLE);
										// Reassigning lg from inside the task it names is allowed,
										// because the outer task has already been scheduled.
										lg = new TimerTask() {
											@Override
											public void run() {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														ObjectAnimator oa = ObjectAnimator.ofFloat(textviewsh, "Alpha", 0f, 1f);
														oa.setDuration(2000);
														oa.start();
													}
												});
											}
										};
										_timer.schedule(lg, 500);
									}
								});
							}
						};
						_timer.schedule(lg, 2000);
					}
				});
			}
		};
		_timer.schedule(t2, 500);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		// Both cases build a path list from the result, either from ClipData when several items
		// were picked or from getData for a single item, and then act on its first path only.
		switch (_requestCode) {
			case REQ_CD_PK:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _uri = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _uri.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// The chosen file is accepted only by its .iskit extension; its content is not
				// read here.
				if (!_filePath.get(0).endsWith(".iskit")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid iskit backup file!");
				}
				else {
					if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.iskit/pub/"))) {
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/pub/"));
					}
					// The path and the mode "pjct" are handed over through preferences, and i4 is
					// started afterwards to read them.
					sharedata.edit().putString("pathh", _filePath.get(0)).commit();
					sharedata.edit().putString("andx", "pjct").commit();
					i4.setAction(Intent.ACTION_VIEW);
					startActivity(i4);
				}
			}
			break;
			case REQ_CD_GF:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _uri = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _uri.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// The file is accepted only when its name ends in .gif.
				if (_filePath.get(0).endsWith(".gif")) {
					pt = _filePath.get(0);
					FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(sharedata.getString("id", "").concat("/"))), getLt);
					// The name is numbered one past the file count. For example, with two files
					// already in the sounds folder, nm becomes iskit_gif_3.
					nm = "iskit_gif_".concat(String.valueOf(getLt.size() + 1));
					_loading(true);
					tt = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(sharedata.getString("id", "").concat("/")) ))) {
										FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(sharedata.getString("id", "").concat("/")) ));
									}
									// The GIF is stored in the project's sounds folder under a
									// .mp3 name, so it is listed as a sound resource.
									_Copy(pt, FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(sharedata.getString("id", "").concat("/".concat(nm.concat(".mp3"))) )));
									// The project's resource file is decrypted into tempDecrypted,
									// and its text between "@sounds" and "@fonts" is extracted
									// into fdt.
									_Decrypt(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(sharedata.getString("id", "").concat("/resource"))));
									cd = tempDecrypted;
									finalcodex = tempDecrypted;
									_Get_center_text(" @sounds".replace(" ", ""), " @fonts".replace(" ", ""));
									fdt = finalcode;
									// For nm iskit_gif_3 this builds
									// {"resFullName":"iskit_gif_3.mp3","resName":"iskit_gif_3","resType":1}.
									nw = "{\"resFullName\":\"".concat(nm.concat(".mp3\",\"resName\":\"".concat(nm.concat("\",\"resType\":1}"))));
									// The new entry plus a newline is inserted right after the
									// existing sounds block and before "@fonts". If "@sounds" +
									// fdt + "@fonts" is not found verbatim, iup equals cd and the
									// file is rewritten unchanged.
									iup = cd.replace(" @sounds".replace(" ", "").concat(fdt.concat(" @fonts".replace(" ", "")) ), " @sounds".replace(" ", "").concat(fdt.concat(nw.concat("\n".concat(" @fonts".replace(" ", "")) ))));
									_enc(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(sharedata.getString("id", "").concat("/resource"))));
									_loading(false);
									SketchwareUtil.showMessage(getApplicationContext(), "Successfully GIF Added!");
								}
							});
						}
					};
					// The work runs on the UI thread after 500 ms, so the loading dialog opened by
					// _loading(true) can be drawn before the blocking file and crypto work starts.
					_timer.schedule(tt, 500);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Gif Image!");
				}
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity and every activity below it in the task with the
		// same affinity, so Back leaves the app.
		finishAffinity();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		SketchwareUtil.getRandom(1, 4);
	}
	/**
	 * Gives the view a rounded solid background and an elevation, both given in pixels.
	 */
	public void _radius_to(final View _view, final double _radius, final double _elevation, final String _color) {
		android.graphics.drawable.GradientDrawable g = new android.graphics.drawable.GradientDrawable();
		g.setColor(Color.parseColor(_color));
		g.setCornerRadius((float)_radius);
		_view. setElevation((float)_elevation);
		_view. setBackground(g);
	}
	
	/**
	 * Adds one map per project folder to final_list, binds a new adapter and caches the list as
	 * JSON. Callers clear list_files and final_list first; _Oncreate_projectlist does this.
	 */
	public void _Sketchware_projects() {
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/"), list_files);
		// Sorting is by string, so folders 601, 602 and 605 are visited in that order.
		_sort_list(list_files);
		count = 0;
			fid = 601;
			l = list_files.size();
			for(int _repeat12 = 0; _repeat12 < (int)(l); _repeat12++) {
				// A folder name longer than three characters gets a placeholder "Project Error"
				// map, whose icon is "false", so the adapter shows the default image.
				if (list_files.get((int)count).replace(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/"), "").length() > 3) {
					project_map = new HashMap<>();
					project_map.put("icon", "false");
					project_map.put("sk_id", "error");
					project_map.put("pkg", "Unrecognized By Sketchware");
					project_map.put("name", "Project Error");
					project_map.put("version", "error");
					project_map.put("wsname", "error");
					final_list.add(project_map);
					count++;
				}
				else {
					// The project file is decrypted and each field is cut out of the text by its
					// JSON key prefix.
					_Decrypt(list_files.get((int)count).concat("/project"));
					finalcodex = tempDecrypted;
					// The icon flag is read up to the first "e" and the "e" is appended back. For
					// example, "custom_icon":true gives "tru" + "e" = "true", and false gives
					// "fals" + "e" = "false".
					_Get_center_text("\"custom_icon\":", "e");
					codex1 = finalcode.concat("e");
					_Get_center_text("\"sc_id\":\"", "\"");
					codex2 = finalcode;
					_Get_center_text("\"my_app_name\":\"", "\"");
					codex3 = finalcode;
					_Get_center_text("\"my_sc_pkg_name\":\"", "\"");
					codex4 = finalcode;
					_Get_center_text("\"sc_ver_name\":\"", "\"");
					codex5 = finalcode;
					_Get_center_text("\"my_ws_name\":\"", "\"");
					codex6 = finalcode;
					project_map = new HashMap<>();
					project_map.put("icon", codex1);
					project_map.put("sk_id", codex2);
					project_map.put("pkg", codex4);
					project_map.put("name", codex3);
					project_map.put("version", codex5);
					project_map.put("wsname", codex6);
					final_list.add(project_map);
					// "lsp" is set to the folder number plus one. After the loop it holds the
					// value for the last folder with a name of up to three characters in sort
					// order; for folders 601, 602 and 605 it is "606". _cpsk uses it as the new
					// project id.
					sharedata.edit().putString("lsp", String.valueOf((long)(Double.parseDouble(list_files.get((int)count).replace(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/"), "")) + 1)) ).commit();
					count++;
				}
			}
			sk_ltw.setAdapter(new Sk_ltwAdapter(final_list));
			((BaseAdapter)sk_ltw.getAdapter()).notifyDataSetChanged();
			// This cache is the list that the search field filters.
			sharedata.edit().putString("saved_pj", new Gson().toJson(final_list)).commit();
		}
	
	
	/**
	 * Clearing both lists first keeps a refresh from appending duplicates to the previous results.
	 */
	public void _Oncreate_projectlist() {
		list_files.clear();
		final_list.clear();
		_Sketchware_projects();
	}
	
	
	/**
	 * Returns, through finalcode, the text in finalcodex after the first _mid and before the next
	 * _end. For example, with {"sc_id":"605",...}, _mid "sc_id":" and _end " yield 605.
	 */
	public void _Get_center_text(final String _mid, final String _end) {
		finalcode = "No version";
		try {
			code1 = finalcodex;
									code2 = code1.substring(code1.indexOf(_mid) + _mid.length(), code1.length());
									// If _end does not occur after _mid, indexOf gives -1,
									// substring throws, and finalcode keeps "No version".
									finalcode = code2.substring(0, code2.indexOf(_end));
		} catch (Exception e) {}
	}
	
	
	/**
	 * Decrypts a whole file with AES/CBC/PKCS5Padding. AES needs a 16, 24 or 32 byte key, and the
	 * CBC IV must be 16 bytes, so op has to encode to exactly 16 bytes or init throws into the
	 * catch.
	 */
	public void _Decrypt(final String _file) {
		try{  
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key1 = (op).getBytes();
		cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(key1, "AES"),new IvParameterSpec(key1));
		
		RandomAccessFile f = new RandomAccessFile(_file,"r");
		// The file is read whole into one array sized from its length before decryption.
		byte[] b = new byte[(int)f.length()];
		f.readFully(b);
		f.close();
		String result =new String(cipher.doFinal(b));
		// The output goes only to tempDecrypted. If decryption fails, a toast shows the exception
		// and tempDecrypted is emptied, so callers never read the previous file's text.
		tempDecrypted =result;
		}
		catch(Exception e){
		tempDecrypted = "";
		showMessage(e.toString());
		}
	}
	
	
	/**
	 * Shows the sheet layout as a bottom sheet. The first two icons only show a toast, and the
	 * third opens the dlg1 layout in a dialog.
	 */
	public void _bs() {
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View bottomSheetView;
		bottomSheetView = getLayoutInflater().inflate(R.layout.sheet, null);
		bottomSheetDialog.setContentView(bottomSheetView);
		bottomSheetDialog.show();
		ImageView imageview1 = (ImageView) bottomSheetView.findViewById(R.id.imageview1);
		ImageView imageview2 = (ImageView) bottomSheetView.findViewById(R.id.imageview2);
		ImageView imageview3 = (ImageView) bottomSheetView.findViewById(R.id.imageview3);
		TextView textview1 = (TextView) bottomSheetView.findViewById(R.id.textview1);
		TextView textview3 = (TextView) bottomSheetView.findViewById(R.id.textview3);
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Coming Soon!");
			}
		});
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Coming Soon!");
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				final AlertDialog p11 = new AlertDialog.Builder(H1pgActivity.this).create();
				View vp = getLayoutInflater().inflate(R.layout.dlg1, null);
				p11.setView(vp);
				p11.show();
			}
		});
		
	}
	
	
	/**
	 * Wraps the list in a SwipeRefreshLayout at run time. _container must be a LinearLayout and
	 * _scrollview one of its direct children.
	 */
	public void _swipe_to_refresh(final View _container, final View _scrollview) {
		SwipeRefreshLayout strf = new SwipeRefreshLayout(this);
		
		// The wrapper is appended to the end of the container, the list is detached, and then it
		// is added to the wrapper. A view cannot be added while it still has a parent, so the
		// detach must come first.
		strf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));LinearLayout l=(LinearLayout)_container;l.addView(strf);l.removeView(_scrollview);strf.addView(_scrollview);
		
		strf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is rebuilt 250 ms later on the UI thread, giving the loading dialog
				// time to appear.
				_loading(true);
				t3 = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								_Oncreate_projectlist();
								_loading(false);
							}
						});
					}
				};
				_timer.schedule(t3, 250);
				// The swipe spinner stops at once. Progress is shown by the _loading dialog instead.
				strf.setRefreshing(false);
			}
		});
	}
	
	
	/**
	 * Creates a new project from the encrypted template stored under the preference "xp". It
	 * relies on "lsp", which _Sketchware_projects sets, as the new folder id.
	 */
	public void _cpsk() {
		CD = Calendar.getInstance();
		// DD is the yyyyMMdd date followed by the epoch milliseconds divided by 10,000,000 with
		// integer division. For example, 1,700,000,000,000 ms gives 170000.
		DD = new SimpleDateFormat("yyyyMMdd").format(CD.getTime());
		DD = DD.concat(String.valueOf(Math.round(CD.getTimeInMillis() / (10000000))));
		// The template key is the package name of MainActivity, hashed by generateKey inside _d.
		olk = new MainActivity().getClass().getPackage().getName();
		_d(sharedata.getString("xp", ""), olk);
		// Placeholders in the template are replaced in this order with the project name, the id, a
		// package name built from the id, and DD.
		iu = vc.replace("NewProjectx", "iSkitNewProject[".concat(sharedata.getString("lsp", "").concat("]") ))
		.replace("nn", "iSkitNewProject[".concat(sharedata.getString("lsp", "").concat("]") ))
		.replace("000b", sharedata.getString("lsp", ""))
		.replace("com.", "iSkit.newproject".concat(sharedata.getString("lsp", "") ))
		.replace("20191221103258", DD);
		// One folder per store area is made for the new id so the project has every directory the
		// other helpers read.
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/".concat(sharedata.getString("lsp", "").concat("/")) ));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(sharedata.getString("lsp", "").concat("/")) ));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/fonts/".concat(sharedata.getString("lsp", "").concat("/")) ));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/icons/".concat(sharedata.getString("lsp", "").concat("/")) ));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/images/".concat(sharedata.getString("lsp", "").concat("/")) ));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(sharedata.getString("lsp", "").concat("/")) ));
		stri = "";
		// The project file is reset to stri before _enc writes into it.
		FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/".concat(sharedata.getString("lsp", "").concat("/project")) ), stri);
		iup = iu;
		_enc(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/".concat(sharedata.getString("lsp", "").concat("/project")) ));
		// The notification text is the new project name followed by its id.
		_Set_Notification_("Project Created!", "iSkitNewProject[".concat(sharedata.getString("lsp", "").concat("]") ).concat(" Id = ".concat(sharedata.getString("lsp", "") ) ));
		// The list is rebuilt so the new project appears and "lsp" moves past it.
		_Oncreate_projectlist();
	}
	
	
	/**
	 * Derives a 32-byte AES key from the SHA-256 hash of the string's UTF-8 bytes, so a key string
	 * of any length gives AES-256.
	 */
	private SecretKey generateKey(final String _pkey)   throws Exception {MessageDigest sha = MessageDigest.getInstance("SHA-256");byte[] key = _pkey.getBytes("UTF-8");sha.update(key, 0, key.length);byte[] finalkey = sha.digest();return new SecretKeySpec(finalkey, "AES");}
	
	
	/**
	 * Base64-decodes _data, decrypts it with the hashed key under the provider's default AES
	 * transformation, and stores the text in vc. If it fails, a toast shows the error and vc keeps
	 * its old value.
	 */
	public void _d(final String _data, final String _key) {
		try{
		
		SecretKey pkey = generateKey(_key);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, pkey);
		// Base64.DEFAULT decoding accepts the line breaks that _e's DEFAULT encoding inserts.
		byte[] decodeData = android.util.Base64.decode(_data, android.util.Base64.DEFAULT);
		byte[] nt = cipher.doFinal(decodeData);
		vc = new String(nt);
		
		}
		catch(Exception e){
		showMessage(String.valueOf(e));
		}
		
	}
	
	
	/**
	 * Encrypts iup with the same op-derived key and IV as _Decrypt, so files written here decrypt
	 * with _Decrypt.
	 */
	public void _enc(final String _file) {
		try{  
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key1 = (op).getBytes();
		cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(key1, "AES"),new IvParameterSpec(key1));
		// setLength(0) empties the file first, so no bytes of a longer old file stay behind.
		RandomAccessFile f = new RandomAccessFile(_file,"rw");f.setLength(0);f.write(cipher.doFinal(iup.getBytes()));f.close();
		}
		catch(Exception e){
		showMessage(e.toString());
		}
	}
	
	
	public void _ed() {
	}
	
	
	/**
	 * Shows or hides one shared progress dialog. It is created on first use and reused after that.
	 */
	public void _loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// After show, the dialog's content is replaced with the dbx layout on a white rounded
			// background. This runs on every show, so each call inflates a new view.
			coreprog.setMessage(null);
			coreprog.show();
			View view = getLayoutInflater().inflate(R.layout.dbx, null);
			LinearLayout lb = (LinearLayout) view.findViewById(R.id.linear_base);
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor("#FFFFFF"));
			gd.setCornerRadius(25);
			lb.setBackground(gd);
			coreprog.setContentView(view);
		}
		else {
			// Hiding before the first show does nothing, because the dialog does not yet exist.
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	public void _cx81() {
	}
	
	
	/**
	 * Posts a notification that opens this activity when tapped.
	 */
	public void _Set_Notification_(final String _title, final String _details) {
		android.content.Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(this, H1pgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		PendingIntent pending_notification = PendingIntent.getActivity(this, 0, intent,0);
		// On API 26 and above, notifications need a channel. Creating one with an existing id has
		// no further effect.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("channel-01", "Permissions and Libraries", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
		// The TaskStackBuilder PendingIntent replaces the content intent set earlier in the chain.
		// Posting with the fixed id 1 makes each new notification replace the last one.
		NotificationCompat.Builder bu = new NotificationCompat.Builder(context, "channel-01") .setSmallIcon(R.drawable.notifyicon).setContentTitle(_title) .setContentText(_details) .setAutoCancel(true).setOngoing(false)  .setContentIntent(pending_notification);  TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);  stackBuilder.addNextIntent(intent);  bu.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)); notificationManager.notify(1, bu.build());
	}
	
	
	/**
	 * Encrypts _data with the SHA-256-derived key and stores the Base64 result in lp. If it fails,
	 * lp keeps its old value and nothing is shown.
	 */
	public void _e(final String _data, final String _key) {
		try{
		
		SecretKey pkey = generateKey(_key);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, pkey);
		lp = Base64.encodeToString(cipher.doFinal(_data.getBytes()), Base64.DEFAULT);
		
		}
		catch(Exception e){
		
		}
	}
	
	
	/**
	 * Rebuilds the staging tree under .iskit/data/temp: the old tree is deleted and empty
	 * subfolders are made for data, mysc, list and each resource type.
	 */
	public void _if_exist() {
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/iskit/backups/"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/iskit/backups/"));
		}
		FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/data"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/mysc"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/list"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/icons"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/images"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/sounds"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/fonts"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/comment"));
	}
	
	
	/**
	 * Writes _sourcepath, and everything under it when it is a folder, into a new zip at
	 * _destpath. An IOException ends the write without a message.
	 */
	public void _zip(final String _sourcepath, final String _destpath) {
		FileUtil.writeFile("Don't Remove it Thanks ."
		.concat("\nFound by: ".concat("Alex Doe"
	)).concat("\nModified By: ".concat("Sam Roe"
	)), "This Block Added for Manage Permission");
	try {
	ZipOutputStream zipOut=new ZipOutputStream(new FileOutputStream(_destpath));
	// A null base makes the source itself the top entry of the archive.
	zip(zipOut,_sourcepath,null);
	zipOut.close();
	} catch (IOException e) {}
	}
	/**
	 * Entry names are built from the parent entry name plus the file name, with a separator added
	 * for folders. For example, folder src holding a.txt gives entries "src/" and "src/a.txt".
	 */
	private void zip(ZipOutputStream zout,String fileName,String base) throws IOException{
	File file=new File(fileName);ZipEntry entry=new ZipEntry((base!=null?base:"").concat(file.getName()).concat(file.isDirectory()?File.separator:""));zout.putNextEntry(entry);  if(file.isFile()){InputStream in=new FileInputStream(file);byte[] buffer=new byte[in.available()];int len=in.read(buffer);zout.write(buffer,0,len);in.close();
	} else {File[] files=file.listFiles();for(final File f:files){zip(zout,f.getAbsolutePath(),entry.getName());}}}
	
	
	/**
	 * Copies a folder tree through copydir.copydirectory.
	 */
	public void _copy2(final String _source, final String _dest) {
		FileUtil.writeFile("Its For Request Permission", "Don't Remove This Block");
		copydir.copydirectory(_source,_dest);
	}
	
	
	/**
	 * Gathers every folder of project _folder into the fresh staging tree from _if_exist. Folders
	 * that are absent are skipped.
	 */
	public void _Copy_data(final String _folder) {
		_if_exist();
		_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/data/"));
		// The existence checks skip project folders that are absent.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/mysc/"));
		}
		// The copied bin folder is replaced with an empty one, so build output is not staged.
		FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/mysc/bin/"));
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/mysc/bin/"));
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/mysc/list/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/list/"));
		}
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/icons/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/icons/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/icons/"));
		}
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/images/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/images/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/images/"));
		}
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/sounds/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/sounds/"));
		}
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/fonts/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/fonts/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/fonts/"));
		}
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/comment/".concat(_folder.concat("/") )))) {
			_copy2(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/comment/".concat(_folder.concat("/") )), FileUtil.getExternalStorageDir().concat("/.iskit/data/temp/resources/comment/"));
		}
	}
	
	
	/**
	 * Shows the project's decrypted logic file in edittextcode. After 2 s it replaces
	 * support-library class names with their AndroidX names and encrypts the result back into the
	 * same file.
	 */
	public void _cvadx(final String _last) {
		lastfolder = _last;
		_Decrypt(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(lastfolder.concat("/logic") )));
		edittextcode.setText(tempDecrypted);
		t = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Plain string replacement runs on the whole logic text, so every
						// occurrence of each listed name is changed.
						finx = edittextcode.getText().toString().replace("android.support.v7.app.AlertDialog.Builder", "androidx.appcompat.app.AlertDialog.Builder").replace("android.support.design.widget.BottomNavigationView", "com.google.android.material.bottomnavigation.BottomNavigationView").replace("android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory", "androidx.core.graphics.drawable.RoundedBitmapDrawableFactory").replace("android.support.v4.graphics.drawable.RoundedBitmapDrawable", "androidx.core.graphics.drawable.RoundedBitmapDrawable").replace("android.support.v7.widget.SearchView", "androidx.appcompat.widget.SearchView").replace("android.support.v4.app.NotificationCompat.Builder", "androidx.core.app.NotificationCompat.Builder").replace("android.support.design.widget.BottomSheetDialog", "com.google.android.material.bottomsheet.BottomSheetDialog").replace("android.support.v7.app.ActionBar", "androidx.appcompat.app.ActionBar").replace("android.support.design.widget.TextInputLayout", "com.google.android.material.textfield.TextInputLayout").replace("android.support.v4.widget.DrawerLayout", "androidx.drawerlayout.widget.DrawerLayout").replace("android.support.v4.view.PagerAdapter", "androidx.viewpager.widget.PagerAdapter").replace("android.support.design.widget.TabLayout", "com.google.android.material.tabs.TabLayout").replace("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager").replace("android.support.v4.widget.SwipeRefreshLayout", "androidx.swiperefreshlayout.widget.SwipeRefreshLayout").replace("android.support.design.widget.Snackbar", "com.google.android.material.snackbar.Snackbar");
						edittextcode.setText("");
						edittextcode.setText(finx);
						// The text is read back from the editor, so it becomes what _enc writes.
						iup = edittextcode.getText().toString();
						_enc(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(lastfolder.concat("/logic") )));
						SketchwareUtil.showMessage(getApplicationContext(), "Successfully Converted to Androidx!");
					}
				});
			}
		};
		_timer.schedule(t, 2000);
	}
	
	
	/**
	 * Reverses _cvadx: each AndroidX name goes back to its support-library name, and the result is
	 * written back at once with no delay.
	 */
	public void _dlx(final String _last) {
		lastfolder = _last;
		_Decrypt(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(lastfolder.concat("/logic") )));
		codexs = tempDecrypted;
		finx = codexs.replace("androidx.appcompat.app.AlertDialog.Builder", "android.support.v7.app.AlertDialog.Builder").replace("com.google.android.material.bottomnavigation.BottomNavigationView", "android.support.design.widget.BottomNavigationView").replace("androidx.core.graphics.drawable.RoundedBitmapDrawableFactory", "android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory").replace("androidx.core.graphics.drawable.RoundedBitmapDrawable", "android.support.v4.graphics.drawable.RoundedBitmapDrawable").replace("androidx.appcompat.widget.SearchView", "android.support.v7.widget.SearchView").replace("androidx.core.app.NotificationCompat.Builder", "android.support.v4.app.NotificationCompat.Builder").replace("com.google.android.material.bottomsheet.BottomSheetDialog", "android.support.design.widget.BottomSheetDialog").replace("androidx.appcompat.app.ActionBar", "android.support.v7.app.ActionBar").replace("com.google.android.material.textfield.TextInputLayout", "android.support.design.widget.TextInputLayout").replace("androidx.drawerlayout.widget.DrawerLayout", "android.support.v4.widget.DrawerLayout").replace("androidx.viewpager.widget.PagerAdapter", "android.support.v4.view.PagerAdapter").replace("com.google.android.material.tabs.TabLayout", "android.support.design.widget.TabLayout").replace("androidx.viewpager.widget.ViewPager", "android.support.v4.view.ViewPager").replace("androidx.swiperefreshlayout.widget.SwipeRefreshLayout", "android.support.v4.widget.SwipeRefreshLayout");
		iup = finx;
		_enc(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(lastfolder.concat("/logic") )));
		
		// Deleting androidx.iskit hides the green badge that the list adapter shows for a project.
		FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(lastfolder.concat("/androidx.iskit") )));
		SketchwareUtil.showMessage(getApplicationContext(), "Successfully Removed Androidx !");
	}
	
	
	/**
	 * Extracts every entry of the zip into _destpath, creating folders as needed. An IOException
	 * stops the work and is printed.
	 */
	public void _UnZip(final String _zippath, final String _destpath) {
		try {
		File destinationDirectory = new File(_destpath);
		String destinationRoot = destinationDirectory.getCanonicalPath();
		ZipInputStream zipFile = new ZipInputStream(new FileInputStream(_zippath));
		ZipEntry data;
		while ((data = zipFile.getNextEntry()) != null) {
		final String entryName = data.getName();
		String targetPath = new File(destinationDirectory, entryName).getCanonicalPath();
		// Each entry's canonical target must be the destination itself or lie inside it. With
		// destination /d, the entry "../x" resolves outside /d and stops extraction with an
		// IOException.
		if (!targetPath.equals(destinationRoot) && !targetPath.startsWith(destinationRoot.endsWith(File.separator) ? destinationRoot : destinationRoot + File.separator)) {
		zipFile.close();
		throw new IOException("Zip entry is outside of the target directory: " + entryName);
		}
		if (data.isDirectory()) {
		mkdirs(destinationDirectory, entryName);
		continue;
		}
		// A file entry such as "a/b/c.txt" gets its folder "a/b" created first. A name with no
		// separator needs none.
		String dirpart = dirpart(entryName);
		if (dirpart != null) {
		mkdirs(destinationDirectory, dirpart);
		}
		extractFile(zipFile, destinationDirectory, entryName);
		}
		
		zipFile.close();
		} catch (IOException ioe) {
		ioe.printStackTrace();
		}
		
		
	}
	/**
	 * Streams the current zip entry into a file in 4096-byte chunks until the entry's data ends.
	 */
	private static void extractFile(ZipInputStream in, File outdir, String name)
	throws IOException {byte[] buffer = new byte[4096];
	BufferedOutputStream outs = new BufferedOutputStream(new FileOutputStream(
	new File(outdir, name)));
	int len = 0;
	while ((len = in.read(buffer)) != -1) {
	outs.write(buffer, 0, len);
	}
	// mkdirs creates the folder and any missing parents, but only when it does not already exist.
	outs.close();}private static void mkdirs(final File outdir,final String path){File d = new File(outdir, path);
	// Returns the part of the name before the last separator, or null when there is none.
	if (!d.exists()) d.mkdirs();}private static String dirpart(final String name) { final int s = name.lastIndexOf(File.separatorChar);return s == -1 ? null : name.substring(0, s); }
	
	
	/**
	 * Copies a file or folder tree; I/O failures surface as RuntimeException.
	 */
	public void _Copy(final String _source, final String _dest) {
		copy(new File(_source), new File(_dest));
	}
	
	/**
	 * Dispatches to folder or file copy. Checked exceptions are wrapped in RuntimeException, so
	 * callers see failures as unchecked.
	 */
	public void copy(final File source, final File dest  )   {
		try {
			if   (source.isDirectory())   
				copyDirectory(source,dest);  
			else 
				copyFile(source,dest);  
		}
		catch   (final   Exception   ex)   {
			throw   new   RuntimeException(ex);
		}
		
	}
	/**
	 * Creates the destination folder if needed and copies each child recursively. Only the
	 * destination folder itself is created, so its parent must already exist.
	 */
	private   void   copyDirectory(final File source,   final File destination)   {
		if   (!destination.exists())        {   destination.mkdir();}
		for (final String child : source.list())  
			copy(new File(source, child), new File(destination,   child));
	}
	
	/**
	 * try-with-resources closes both streams even when a read or write throws.
	 */
	private   void   copyFile(final File source, final File destination)  {
		try (final   InputStream in = new   FileInputStream(source);
		final   OutputStream   out = new FileOutputStream(destination)) {
			final byte[] buf = new byte[1024];
			for (int len; (len = in.read(buf)) > 0 ;)
				out.write(buf, 0,   len);
		}   catch   (final Exception   ex)   {
		throw   new   RuntimeException(ex);
		}
		
		
	}
	
	
	/**
	 * Renames the child _old of folder _path to _new in that same folder.
	 */
	public void _rename_in(final String _path, final String _old, final String _new) {
		 File f = new File(_path);
		 File fo = new File(f, _old);
		 File fn = new File(f, _new);
		 fo.renameTo(fn);  
	}
	
	
	/**
	 * Sorts the list in place by the value under _key, either as an int or as a string. For
	 * example, values "10" and "9" sort 9, 10 as numbers but "10", "9" as strings.
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _listMap, final String _key, final boolean _isNumber, final boolean _Ascending) {
		Collections.sort(_listMap, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2) {
				 if (_isNumber) {
					 if (_Ascending) {
						 // Numeric mode requires every value under _key to parse as an int;
						 // otherwise Integer.valueOf throws during the sort.
						 int _map1 = Integer.valueOf(_compareMap1.get(_key).toString());
						 int _map2 = Integer.valueOf(_compareMap2.get(_key).toString());
						 if (_map1<_map2) {
							 return -1;
						 }else if (_map1>_map2){
							 return 1;
						 }return 0;
					 }
					 else {
						 int _map1 = Integer.valueOf(_compareMap1.get(_key).toString());
						 int _map2 = Integer.valueOf(_compareMap2.get(_key).toString());
						 if (_map1>_map2) {
							 return -1;
						 }else if (_map1<_map2){
							 return 1;
						 }return 0;
					 }
				 }else {
					 if (_Ascending) {
						 return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString());
					 }else {
						 return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString());
					 }
				 } 
			}
		});
	}
	
	
	/**
	 * Sorts the strings in natural lexicographic order.
	 */
	public void _sort_list(final ArrayList<String> _list) {
		Collections.sort(_list);
	}
	
	
	/**
	 * Shows the p11 dialog with the app title and description, using fonts loaded from assets.
	 */
	public void _about() {
		final AlertDialog p11 = new AlertDialog.Builder(this).create();
		View vp = getLayoutInflater().inflate(R.layout.p11, null);
		p11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		p11.setView(vp);
		
		LinearLayout bg = (LinearLayout)vp.findViewById(R.id.bg);
		TextView t1 = (TextView)vp.findViewById(R.id.t1);
		TextView t2 = (TextView)vp.findViewById(R.id.t2);
		TextView b1 = (TextView)vp.findViewById(R.id.b1);
		TextView b2 = (TextView)vp.findViewById(R.id.b2);
		ImageView i1 = (ImageView)vp.findViewById(R.id.i1);
		
		t1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		t2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_light.ttf"), Typeface.NORMAL);
		b1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		b2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		i1.setImageResource(R.drawable.ic_dev);
		t1.setText("VelroRa");
		t2.setText("Convert Sketchware Project to Android Studio or AIDE (SUPPORTIVE)" + "\n" + "Developed by Jordan Lee");
		b1.setText("Dismiss");
		b2.setText("Close");
		// b1 is hidden, so b2, or a tap outside the dialog since it is cancelable, is the only way
		// to close it.
		b1.setVisibility(View.GONE);
		
		_rippleRoundStroke(bg, "#FFFFFF", "#000000", 15, 0, "#000000");
		_rippleRoundStroke(b1, "#F5F5F5", "#E0E0E0", 15, 0, "#000000");
		_rippleRoundStroke(b2, "#2196f3", "#40FFFFFF", 15, 0, "#000000");
		
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p11.dismiss();
			}
		});
		
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p11.dismiss();
			}
		});
		
		p11.setCancelable(true);
		p11.show();
	}
	
	
	/**
	 * Sets a rounded background with a stroke, wrapped in a ripple that uses _pressed as its
	 * color. Radius and stroke width are in pixels.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// The "#" is stripped and then added back, so "000000" and "#000000" parse the same.
		GG.setStroke((int)_stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		// The single empty state set matches every state, so the ripple color is the same in all
		// states.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Same dialog layout as _about, shown when a tapped project has no exported zip.
	 */
	public void _export_not_found() {
		final AlertDialog p11 = new AlertDialog.Builder(this).create();
		View vp = getLayoutInflater().inflate(R.layout.p11, null);
		p11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		p11.setView(vp);
		
		LinearLayout bg = (LinearLayout)vp.findViewById(R.id.bg);
		TextView t1 = (TextView)vp.findViewById(R.id.t1);
		TextView t2 = (TextView)vp.findViewById(R.id.t2);
		TextView b1 = (TextView)vp.findViewById(R.id.b1);
		TextView b2 = (TextView)vp.findViewById(R.id.b2);
		ImageView i1 = (ImageView)vp.findViewById(R.id.i1);
		
		t1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		t2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_light.ttf"), Typeface.NORMAL);
		b1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		b2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/en_medium.ttf"), Typeface.NORMAL);
		i1.setImageResource(R.drawable.ic_not);
		t1.setText("Export Not Found !");
		t2.setText("Export your sketchware project to android studio then you can proceed  !");
		b1.setText("Dismiss");
		b2.setText("Close");
		b1.setVisibility(View.GONE);
		
		_rippleRoundStroke(bg, "#FFFFFF", "#000000", 15, 0, "#000000");
		_rippleRoundStroke(b1, "#F5F5F5", "#E0E0E0", 15, 0, "#000000");
		_rippleRoundStroke(b2, "#2196f3", "#40FFFFFF", 15, 0, "#000000");
		
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p11.dismiss();
			}
		});
		
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p11.dismiss();
			}
		});
		
		p11.setCancelable(true);
		p11.show();
	}
	
	/**
	 * Static recursive folder copy used by _copy2.
	 */
	public static class copydir {
		
		public static void copydirectory(String sourcedir,String targetdir){
			File sd = new File(sourcedir);
			File td = new File(targetdir);
			
			// A missing source copies nothing. If an IOException occurs, System.exit(0) ends the
			// whole app process, not just this copy.
			if(!sd.exists()){
				System.out.println("Directory does not exist.");
				return;
			} else {
				try {
					
					copyDirectory(sd, td);
					}
				catch(IOException e){
					e.printStackTrace();
					System.exit(0);
				}
			}
			System.out.println("Done");
		}
		
		
		/**
		 * A folder is copied by making the target folder and recursing into each child; a file is
		 * streamed across in 1024-byte chunks.
		 */
		public static void copyDirectory(File sd, File td) throws IOException {
			if(sd.isDirectory()){
				if(!td.exists()){
					td.mkdir();
				}
				String files[] = sd.list();
				
				for(int i=0; i < files.length; i++){
					File srcFile = new File(sd,files[i]);
					File destFile = new File(td,files[i]);
					copyDirectory(srcFile,destFile);
				}
			}
			else{
				InputStream in = new FileInputStream(sd);
				OutputStream out = new FileOutputStream(td);
				
				byte[] buffer= new byte[1024];
				
				int length;
				while((length = in.read(buffer)) > 0){
					out.write(buffer,0,length);
				}
				in.close();
				out.close();
			}
		}
	}
	
	
	/**
	 * Shows a short toast with the given text.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
	
	/**
	 * Returns a value from _min to _max, both inclusive. For example, 1 and 4 give nextInt(4) + 1,
	 * which is 1 to 4.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions whose checked flag is true, as doubles.
	 */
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
	
	/**
	 * Converts dp to pixels with the current display density.
	 */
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
	 * Binds project maps to rows of the skw_cst layout. getView reads the outer final_list rather
	 * than _data, so the two must be the same list.
	 */
	public class Sk_ltwAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Sk_ltwAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused; a new one is inflated only when none is given.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.skw_cst, null);
			}
			final android.widget.LinearLayout linear1 = (LinearLayout)_view.findViewById(R.id.linear1);
			final android.widget.LinearLayout linear2 = (LinearLayout)_view.findViewById(R.id.linear2);
			final android.widget.LinearLayout linear4 = (LinearLayout)_view.findViewById(R.id.linear4);
			final android.widget.ImageView imageview1 = (ImageView)_view.findViewById(R.id.imageview1);
			final android.widget.LinearLayout linear5 = (LinearLayout)_view.findViewById(R.id.linear5);
			final android.widget.TextView textview4 = (TextView)_view.findViewById(R.id.textview4);
			final android.widget.TextView textview3 = (TextView)_view.findViewById(R.id.textview3);
			final android.widget.TextView textview5 = (TextView)_view.findViewById(R.id.textview5);
			
			_radius_to(linear1, 10, 5, "#FFFFFF");
			// Rows are shown newest first: position p reads index size − p − 1. For example, with
			// three projects, row 0 shows index 2.
			textview3.setText(final_list.get(final_list.size() - _position - 1).get("name").toString());
			textview4.setText(final_list.get(final_list.size() - _position - 1).get("pkg").toString().concat(" (".concat(final_list.get(final_list.size() - _position - 1).get("sk_id").toString().concat(")"))));
			// Only the exact text "true" loads the project's icon.png, decoded at a bounded sample
			// size. Any other value shows the default image.
			if (final_list.get(final_list.size() - _position - 1).get("icon").toString().equals("true")) {
				imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(FileUtil.getExternalStorageDir().concat("/.sketchware/resources/icons/".concat(final_list.get(final_list.size() - _position - 1).get("sk_id").toString().concat("/icon.png") )), 1024, 1024));
			}
			else {
				imageview1.setImageResource(R.drawable.adr);
			}
			// The green badge is shown when the project's data folder holds androidx.iskit.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/.sketchware/data/".concat(final_list.get(final_list.size() - _position - 1).get("sk_id").toString().concat("/androidx.iskit") )))) {
				textview5.setVisibility(View.VISIBLE);
				_radius_to(textview5, 10, 10, "#4caf50");
			}
			else {
				textview5.setVisibility(View.GONE);
			}
			// The slide-in animation restarts on every bind, including when a row is recycled
			// while scrolling.
			android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(
			getApplicationContext(), android.R.anim.slide_in_left);
			animation.setDuration(200);
			linear1.startAnimation(animation);
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The project opens only if a zip named after its wsname exists in export_src.
					// Before XamblcActivity starts, pkg, wsname and the id are stored in
					// preferences for it to read.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/sketchware/export_src/".concat(final_list.get(final_list.size() - _position - 1).get("wsname").toString().concat(".zip") )))) {
						sharedata.edit().putString("pkg", final_list.get(final_list.size() - _position - 1).get("pkg").toString()).commit();
						sharedata.edit().putString("wsname", final_list.get(final_list.size() - _position - 1).get("wsname").toString()).commit();
						sharedata.edit().putString("id", final_list.get(final_list.size() - _position - 1).get("sk_id").toString()).commit();
						i6.setAction(Intent.ACTION_VIEW);
						i6.setClass(getApplicationContext(), XamblcActivity.class);
						startActivity(i6);
					}
					else {
						_export_not_found();
					}
				}
			});
			
			return _view;
		}
	}
	
}
