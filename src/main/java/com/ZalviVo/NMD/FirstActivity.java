/*
 * Home screen of a distress alert. Pressing help texts the last known location to up to two saved
 * numbers, dials a saved call number, and can open TestConnect with the same text. onResume
 * reloads every setting from the default shared preferences. The location listener started in
 * onCreate overwrites the location, time and address fields and writes them back to those
 * preferences from a background thread. In secure mode, the first press starts a Handler loop that
 * repeats HELP every mInterval milliseconds for timesrepet+1 rounds, and a later press asks for
 * the password to stop it.
 */
package com.ZalviVo.NMD;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.android.gcm.GCMRegistrar;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class FirstActivity extends Activity {

	private SharedPreferences preferences;
	/**
	 * Text time of the last location fix, shown in the alert message after "AT -".
	 */
	private String times;
	private String smsno1;
	private String smsno2;
	private String number;
	/**
	 * A stored value of 0 is the preference default, and HELP treats a zero longitude as having no
	 * fix.
	 */
	private float longitude;
	private float latitude;
	private String address;
	/**
	 * Static so that the background GCM registration task can read the device id, the email and
	 * the registration id.
	 */
	public static String device_id;
	public static String reg_ids;
	Button help;
	public static String name = "NMD Android";
	public static String possibleEmail;
	public static String platform = "ANDROID";
	private int addressLength;
	private boolean fb;
	/**
	 * Selects between a single alert and the repeating, password-stopped alert.
	 */
	private boolean secure;
	private String msgtext;
	/**
	 * Spinner indices saved by the settings screen; onResume maps them to mInterval and
	 * timesrepet.
	 */
	private int spine1;
	private int spine2;
	private String password;
	private String getpassword;
	private EditText text;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private com.google.ads.AdView adView;
	private com.google.ads.AdView adView1;
	private Handler mHandler;
	/**
	 * True while the repeating alert runs; it blocks the settings button and makes back move the
	 * task to the background instead of finishing.
	 */
	private boolean helpagain = false;
	private int s1length;
	private int s2length;
	private int clength;
	private LocationManager locationManager;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedClosableObjects().penaltyLog().build();
			StrictMode.setVmPolicy(vmPolicy);
		} else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		mHandler = new Handler();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Each provider is asked for updates every 60 s or 10 m; a failure for one is caught, so
		// the other is still registered.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				locationManager.requestLocationUpdates(provider, 60000, 10, locationListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Button disclaimer = (Button) findViewById(R.id.button4);
		disclaimer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				disclaimerDialog();
			}
		});
		Button howToUse = (Button) findViewById(R.id.button5);
		howToUse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				how_to_use();
			}
		});
		help = (Button) findViewById(R.id.button1);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without secure mode a press sends one immediate alert; with it, the first press
				// starts the loop and the next press opens the password dialog.
				if (!secure) {
					HELP();
				} else {
					Log.v("helpagain", helpagain + "");
					if (helpagain == false) {
						help.setSelected(true);
						// The count is reset before the first run so that the full number of
						// rounds is sent.
						helpcount = 0;
						startRepeatingTask();
						helpagain = true;
					} else {
						getpass();
					}
				}
			}
		});
		Button settings = (Button) findViewById(R.id.button2);
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (helpagain) {
					Toast.makeText(getApplicationContext(),
							"PLEASE STOP SERVICE FIRST, BEFORE EDIT IN SETTINGS",100)
							.show();
				} else {
					Intent intent = new Intent(FirstActivity.this,
							SettingsClass.class);
					startActivity(intent);
					finish();
				}
			}
		});
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id and the account name that matches an email pattern are kept for the server
		// registration below; the loop keeps the last matching account.
		device_id = tm.getDeviceId();

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();

		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
			}
		}

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.v("GCM reg id****", regId);
		// An empty id means the device is not registered with GCM yet, so registration is started
		// and this method continues without waiting for it.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
			} else {
				// Try to register again, but not on the UI thread.
				// It's also necessary to cancel the thread onDestroy(),
				// hence the use of AsyncTask instead of a raw thread.
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						reg_ids = regId;
						ServerUtilities.register(context, name, possibleEmail,
								regId, device_id, platform);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the reference lets onDestroy cancel only a task that is still
						// running.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Rounds already run by mStatusChecker; it is compared against timesrepet.
	 */
	private int helpcount = 0;
	/**
	 * Delay between rounds in milliseconds; the loop runs timesrepet+1 rounds.
	 */
	private int mInterval;
	private int timesrepet;

	protected void HELP() {
		Log.v("==============",smsno1+"==="+smsno2+"==="+number+"===" + longitude+"==="+latitude);
		try {
			// A null number throws here, and the catch treats it as length 0.
			s1length=smsno1.length();
		} catch (Exception e) {
			s1length=0;
			e.printStackTrace();
		}
		try {
			s2length=smsno2.length();
		} catch (Exception e) {
			s2length=0;
			e.printStackTrace();
		}
		try {
			clength=number.length();
		} catch (Exception e) {
			clength=0;
			e.printStackTrace();
		}
		if ((s1length == 0 && s2length == 0) && clength == 0) {
			// With nothing to contact, helpcount is pushed past timesrepet so the loop stops on
			// its next check, and the user is pointed to settings.
			helpcount=timesrepet+1;
			help.setSelected(false);
			noRecordDialog();
		} else {
			try {
				addressLength = address.length();
			} catch (Exception e) {
				e.printStackTrace();
				addressLength = 0;
			}
			// An address of at least 6 characters is sent as is. Otherwise "latitude/longitude" is
			// sent, e.g. 12.5 and 77.1 give "12.5/77.1", or fallback text when longitude is 0.
			if (addressLength >= 6) {
				msgtext = address;
			} else {
				msgtext = longitude != 0 ? latitude + "/" + longitude
						: "Unable to get Location.";
			}
			try {
				Log.v("smsno1", smsno1+"===="+smsno2);
				if (smsno1 != null && !smsno1.equals("")) {
					sendtext(smsno1);
				}
				if (smsno2 != null && !smsno2.equals("")) {
					sendtext(smsno2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The call is placed after both texts have been handed to SmsManager.
			if (number != null && !number.equals("")) {
				calling(number);
			}
			Log.v("fb....", fb + "");
			if (fb) {
				try {
					String msg = "SAVE ME!! IM IN DISTRESS!!!!\nMY CURRENT LOCATION IS - " + msgtext + "  AT - " + times;
					// This one-second pause runs on the calling thread before the TestConnect
					// screen is opened with the same message.
					Thread.sleep(1000);
					Intent intent = new Intent(FirstActivity.this,TestConnect.class);
					intent.putExtra("text", msg);
					startActivity(intent);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void calling(String num1) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// A "0" is put in front of the saved number, e.g. "9876543210" is dialled as
			// tel:09876543210; sendtext does the same.
			callIntent.setData(Uri.parse("tel:0" + num1));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
			startActivity(callIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendtext(String smsno) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits the text into SMS-sized parts, so a long address goes out as a
			// multipart message; no sent or delivery intents are requested.
			smsManager
					.sendMultipartTextMessage("0" + smsno,
							null,
							smsManager.divideMessage("SAVE ME!! IM IN DISTRESS!!!!\nMY CURRENT LOCATION IS - "
									+ msgtext + "  AT - " + times), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void getpass() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.changepass);
		dialog.setTitle("");
		dialog.setCancelable(true);
		text = (EditText) dialog.findViewById(R.id.editText1);
		text.setHint("ENTER PASSWORD.");
		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getpassword = text.getText().toString();
				// The entry is compared with the password loaded in onResume, which defaults to
				// "1234". A match removes the pending round and resets the help button.
				if (getpassword.equals(password)) {
					stopRepeatingTask();
					helpagain = false;
					help.setSelected(false);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(),
							"INCORRECT PASSWORD.",100).show();
				}
			}
		});
		dialog.show();
	}

	private void noRecordDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("NO RECORD FOUND");
		// The dialog cannot be cancelled, so its only way out is the settings button.
		dialog.setCancelable(false);
		TextView textview = (TextView) dialog.findViewById(R.id.text);
		textview.setText("VISIT SETTING MENU FOR UPDATION OF CONTACTS.");
		ImageView imageview = (ImageView) dialog.findViewById(R.id.image);
		imageview.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("SETTINGS");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				helpagain = false;
				Intent intent = new Intent(FirstActivity.this,
						SettingsClass.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected void how_to_use() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("HOW TO USE");
		TextView textview = (TextView) dialog.findViewById(R.id.text);
		textview.setText(R.string.howtouse);
		ImageView imageview = (ImageView) dialog.findViewById(R.id.image);
		imageview.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected void disclaimerDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("DISCLAIMER");
		TextView textview = (TextView) dialog.findViewById(R.id.text);
		textview.setText(R.string.desclaimer);
		ImageView imageview = (ImageView) dialog.findViewById(R.id.image);
		imageview.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every value is reloaded here, so changes made in SettingsClass take effect on return.
		cd = new ConnectionDetector(getApplicationContext());
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		times = preferences.getString("time", null);
		number = preferences.getString("call", null);
		address = preferences.getString("address", null);
		longitude = preferences.getFloat("location1", 0);
		latitude = preferences.getFloat("location2", 0);
		fb = preferences.getBoolean("fbstatus", false);
		secure = preferences.getBoolean("secure", false);
		smsno1 = preferences.getString("text1", null);
		smsno2 = preferences.getString("text2", null);
		spine1 = preferences.getInt("spiner1", 0);
		spine2 = preferences.getInt("spiner2", 0);
		password = preferences.getString("passwrd", "1234");
		// spine1 picks an interval of 15, 30, 45, 60 or 90 minutes, and spine2 picks the repeat
		// count. For example, 1 and 2 give 30 minutes and timesrepet 4, which is 5 rounds over
		// about two hours. Indices outside 0..4 leave the earlier values in place.
		if (spine1 == 0) {
			mInterval = 900000;
			if (spine2 == 0) {
				timesrepet = 2;
			} else if (spine2 == 1) {
				timesrepet = 4;
			} else if (spine2 == 2) {
				timesrepet = 8;
			} else if (spine2 == 3) {
				timesrepet = 12;
			} else if (spine2 == 4) {
				timesrepet = 100;
			}
		} else if (spine1 == 1) {
			mInterval = 1800000;
			if (spine2 == 0) {
				timesrepet = 1;
			} else if (spine2 == 1) {
				timesrepet = 2;
			} else if (spine2 == 2) {
				timesrepet = 4;
			} else if (spine2 == 3) {
				timesrepet = 6;
			} else if (spine2 == 4) {
				timesrepet = 50;
			}
		} else if (spine1 == 2) {
			mInterval = 2700000;
			if (spine2 == 0) {
				timesrepet = 1;
			} else if (spine2 == 1) {
				timesrepet = 2;
			} else if (spine2 == 2) {
				timesrepet = 3;
			} else if (spine2 == 3) {
				timesrepet = 4;
			} else if (spine2 == 4) {
				timesrepet = 30;
			}
		} else if (spine1 == 3) {
			mInterval = 3600000;
			if (spine2 == 0) {
				timesrepet = 1;
			} else if (spine2 == 1) {
				timesrepet = 1;
			} else if (spine2 == 2) {
				timesrepet = 2;
			} else if (spine2 == 3) {
				timesrepet = 3;
			} else if (spine2 == 4) {
				timesrepet = 20;
			}
		} else if (spine1 == 4) {
			mInterval = 5400000;
			if (spine2 == 0) {
				timesrepet = 1;
			} else if (spine2 == 1) {
				timesrepet = 1;
			} else if (spine2 == 2) {
				timesrepet = 2;
			} else if (spine2 == 3) {
				timesrepet = 2;
			} else if (spine2 == 4) {
				timesrepet = 20;
			}
		}
		// Ads load only when ConnectionDetector reports a connection.
		if (cd.isConnectingToInternet()) {
			adView = (com.google.ads.AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest());
			adView1 = (com.google.ads.AdView) findViewById(R.id.adView1);
			adView1.loadAd(new AdRequest());
		}
	}

	@Override
	protected void onDestroy() {

		// Removing the listener stops location callbacks from reaching a destroyed activity.
		locationManager.removeUpdates(locationListener);
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws if the receiver is not registered, so the error is logged
		// instead of thrown.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		try {
			adView.destroy();
			adView1.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * The receiver only takes and releases a wake lock; it does not read the broadcast's message.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};
	ConnectionDetector cd;
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			// The fields are updated at once, and address is set to null so that an old address is
			// not sent while the lookup runs.
			longitude = (float) location.getLongitude();
			latitude = (float) location.getLatitude();
			times = new Date(location.getTime()).toString();
			address = null;
			// the geocoder asks the network, so it is not asked on the UI thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<Address> found = new Geocoder(FirstActivity.this).getFromLocation(
								location.getLatitude(), location.getLongitude(), 1);
						if (found != null && !found.isEmpty()) {
							address = found.get(0).getAddressLine(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The fix is saved after the lookup even if it failed, in which case the
					// address is stored as null.
					PreferenceManager.getDefaultSharedPreferences(FirstActivity.this).edit()
							.putFloat("location1", longitude).putFloat("location2", latitude)
							.putString("time", times).putString("address", address).commit();
				}
			}).start();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			// With timesrepet 2, HELP runs at counts 0, 1 and 2; at 3 the loop resets its state
			// and the help button.
			if (helpcount <= timesrepet) {
				HELP();
				helpcount++;
				Log.v("repeting", helpcount + "");
				mHandler.postDelayed(mStatusChecker, mInterval);
			} else {
				mHandler.removeCallbacks(mStatusChecker);
				Log.v("=========repeting", helpcount + "");
				helpcount = 0;
				helpagain = false;
				help.setSelected(false);
			}
		}
	};

	/**
	 * The first round runs at once on the calling thread; later rounds are posted on mHandler.
	 */
	void startRepeatingTask() {
		mStatusChecker.run();
	}

	void stopRepeatingTask() {
		mHandler.removeCallbacks(mStatusChecker);
	}

	@Override
	public void onBackPressed() {
		// While alerts repeat, back only hides the task so the Handler loop keeps running.
		if (helpagain) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}
}
