/*
 * Settings screen for three contact numbers (one call, two text) and three toggles, all kept in
 * the default SharedPreferences. onCreate wires every listener, then loads the stored values into
 * the fields and toggles, which can fire the toggle listeners. Every toggle and contact-pick
 * button first runs savecontact, which checks the numbers, texts any number that changed, and
 * stores them. The toggles act only when that check passes. The save button does the same check,
 * store and notify on its own and reports with a toast. Picked contacts come back through
 * onActivityResult. The back button and the system back key leave the same way.
 */
package com.ZalviVo.NMD;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SettingsClass extends Activity {

	private EditText callField;
	private EditText textField1;
	private EditText textField2;
	private Button save;
	private ToggleButton shakeToggle;
	private ToggleButton facebookToggle;
	private ToggleButton secureToggle;
	private boolean shake;
	private boolean fb;
	private boolean secure;
	private String number;
	private SharedPreferences preferences;
	private Button pickCall;
	private Button pickText1;
	private Button pickText2;
	/**
	 * Cursor from the most recent contact pick, kept so the activity manages it.
	 */
	private Cursor cursor;
	/**
	 * Result of the last savecontact call. The toggle listeners and pick buttons read it straight
	 * after calling savecontact.
	 */
	private boolean contactsSaved = false;
	private String url = "http://app-link.example/share";
	/**
	 * The three newdata flags record which of the save button's fields changed on the current
	 * click. Any true flag selects the saved toast over the already-saved one.
	 */
	private boolean newdata2 = false;
	private boolean newdata1= false;
	private boolean newdata3= false;
	private Button back;
	private AdView adView;
	/**
	 * Extra passed by the launching activity. When it is non-empty, leaving this screen just
	 * finishes back to the caller.
	 */
	private String str;
	private int strlenth;
	private String smsno1;
	private String smsno2;
	ConnectionDetector cd;
	boolean isInternetPresent;
	private String password;
	private String getpassword;
	private EditText text;
	/**
	 * Set to the marker only while onCreate restores a checked state, so the listener can tell
	 * that restore apart from a user tap.
	 */
	private String shakeChange;
	private String secureChange;

	@SuppressLint("NewApi")
	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entertext);

		// Above API 15 both policies only log. On API 11 to 15 the VM policy also kills the
		// process on a violation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedClosableObjects().penaltyLog().build());

		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.penaltyLog().penaltyDeath().build());
		}
		
		// Null when no extra was passed, which the back handlers treat as length 0.
		str = getIntent().getStringExtra("firstactivity");

		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		  cd = new ConnectionDetector(getApplicationContext());
		callField = (EditText) findViewById(R.id.editText1);
		textField2 = (EditText) findViewById(R.id.editText2);
		textField1 = (EditText) findViewById(R.id.texteditText1);
		pickCall = (Button) findViewById(R.id.button1);
		pickText1 = (Button) findViewById(R.id.textbutton1);
		pickText2 = (Button) findViewById(R.id.button5);
		save = (Button) findViewById(R.id.textbutton2);
		back = (Button) findViewById(R.id.button3);
		// A null str throws on length(), which the catch turns into 0, so the FirstActivity branch
		// runs. adView is only set in onResume when online, so destroy may throw, and that is
		// caught.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{
				strlenth = str.length();
				}catch(Exception e){
					e.printStackTrace();
					strlenth = 0;
				}
				if(strlenth>0){
				finish();}
				else{
					Intent intent = new Intent(SettingsClass.this, FirstActivity.class);
					startActivity(intent);
					finish();
				}
				try{
				adView.destroy();
				}catch(Exception e){e.printStackTrace();}
			}
		});
		// savecontact runs before the picker opens, so a field with a bad length blocks picking.
		// The request codes 1001 to 1003 tell onActivityResult which field gets the result.
		pickCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(contactsSaved ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1001);
				}
			}

		});
		pickText1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(contactsSaved ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1002);
				}

			}
		});
		pickText2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(contactsSaved ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1003);
				}

			}
		});
		shakeToggle = (ToggleButton) findViewById(R.id.toggleButton1);
		shakeToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				try{
					savecontact();
					if(contactsSaved){
				// When the restored marker is set, the check came from onCreate and the dialog is
				// skipped. The marker is then cleared so a later user check opens checktick.
				if (shakeToggle.isChecked()) {
					
					if(shakeChange == "mychange")
						{
						Log.v("ticked", shakeChange);
					}else{
					checktick();}
					// Unchecking stores shake as false. That includes the uncheck done by
					// checktick's OK button.
					shakeChange = null;
				} else {
					preferences.edit().putBoolean("shake", false).commit();
				}}
					else{
						// When the numbers are invalid, the toggle is flipped back instead of
						// acting on the change.
						if (shakeToggle.isChecked())
						shakeToggle.setChecked(false);
						else
							shakeToggle.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		});
		facebookToggle = (ToggleButton) findViewById(R.id.toggleButton2);
		facebookToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				savecontact();
				if(contactsSaved){
					Log.v("toggol 2", fb + "===");
				// fb holds the status read in onCreate and is not updated here. So restoring a
				// checked state in onCreate does not relaunch the share, and neither does
				// re-checking after that.
				if ((facebookToggle.isChecked()) && (!fb)) {
					isInternetPresent = cd.isConnectingToInternet();
					// The share message with the link goes to TestConnect. fbstatus is stored true
					// when the share is launched, not when it completes. Without a connection,
					// only the nonet dialog is shown.
					if(isInternetPresent){
					String msg = "FELT FEARLESS WITH "+ "NO MORE DAMINI !!\nJOINED NO MORE DAMINI TODAY !!!!"+"\nWITH- "+url;
					Intent intent = new Intent(SettingsClass.this,
							TestConnect.class);

					intent.putExtra("text", msg);
					intent.putExtra("comming", "true");
					startActivity(intent);
					preferences.edit().putBoolean("fbstatus", true).commit();}
					else{
						nonet();
					}
				}
				if (!facebookToggle.isChecked()) {
					preferences.edit().putBoolean("fbstatus", false).commit();
				}
				}else{
					if (facebookToggle.isChecked())
						facebookToggle.setChecked(false);
						else
							facebookToggle.setChecked(true);
				}
			}
		});
		secureToggle = (ToggleButton) findViewById(R.id.toggleButton3);
		secureToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				savecontact();
				if(contactsSaved){
				if (secureToggle.isChecked()) {
					// A restored check skips the password dialog. A user check asks for the
					// password and then opens Secureme. Unchecking asks for the password before
					// secure is cleared.
					if(secureChange != "mychange")
					getpass("true");
					secureChange = null;
				} else{					
					getpass("false");
					}
				}else{
					if (secureToggle.isChecked())
						secureToggle.setChecked(false);
						else
							secureToggle.setChecked(true);
				}		
				}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			private String callnumber;
			private String textno1;
			private String textno2;

			@Override
			public void onClick(View arg0) {
				
				// The call number is required, along with at least one text number. Each field
				// must then be exactly 10 characters or empty, measured before trimming. For
				// example, a 7-character text entry gets the invalid toast.
				if (((textField1.getText().toString().length() > 0) || (textField2.getText()
						.toString().length() > 0))
						&& (callField.getText().toString().length() > 0)) {
					if (!(((textField1.getText().toString().length() == 10) 
							|| ((textField1.getText().toString().length() == 0)))
								&& ((callField.getText().toString().length() == 10) 
										|| ((callField.getText().toString().length() == 0))) 
										&& ((textField2.getText().toString().length() == 10) 
												|| ((textField2.getText().toString().length() == 0))))) {
						Toast.makeText(
								SettingsClass.this.getBaseContext(),
								"UPDATE A VALID CONTACT NUMBER", 500).show();
					} else {
						
						// The previous values are read before they are overwritten, so the
						// comparisons below can find what changed. A toggle or pick press calls
						// savecontact, which may already have stored these values, and this click
						// then reports already saved.
						callnumber = preferences.getString("call", null);
						textno1 = preferences.getString("text1", null);
						textno2 = preferences.getString("text2", null);

						// Keeps at most the last 10 characters of the trimmed text. An empty field
						// stays empty.
						smsno1 = textField1
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, textField1.getText().toString()
												.trim().length() - 10));
						smsno2 = textField2
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, textField2.getText().toString()
												.trim().length() - 10));
						number = callField
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, callField.getText().toString()
												.trim().length() - 10));
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("text1", smsno1).commit();
						edit.putString("text2", smsno2).commit();
						edit.putString("call", number).commit();

						// each save reports only the changes made by this click
						newdata1 = false;
						newdata2 = false;
						newdata3 = false;

						try {
							// A null stored value makes equals throw. The catch treats that as a
							// change, sends the SMS and marks the field as new.
							if (!(textno1).equals(textField1.getText().toString()
									.trim())) {
								sendtext(textField1.getText().toString().trim());
								newdata1 = true;
							}
						} catch (Exception e) {
							sendtext(textField1.getText().toString().trim());
							e.printStackTrace();
							newdata1 = true;
						}
						try {
							if ((textno2).equals(textField2.getText().toString()
									.trim())) {
								Log.v("***********", "IF");
							} else {
								sendtext(textField2.getText().toString().trim());
								Log.v("***********", "ELSE");
								newdata2 = true;
							}
						} catch (Exception e) {
							sendtext(textField2.getText().toString().trim());
							e.printStackTrace();
							newdata2 = true;
						}

						try {
							if ((callnumber).equals(callField.getText().toString()
									.trim())) {
								Log.v("***********", "IF");
							} else {
								sendtext(callField.getText().toString().trim());
								Log.v("***********", "ELSE");
								newdata3= true;
							}

						} catch (Exception e) {
							sendtext(callField.getText().toString().trim());
							e.printStackTrace();
							newdata3= true;
						}

						if ((newdata1 == true) || (newdata2 == true)
								|| (newdata3 == true)) {
							Toast.makeText(SettingsClass.this.getBaseContext(),
									"RECORD SAVED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SettingsClass.this.getBaseContext(),
									"RECORD ALREADY SAVED", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(SettingsClass.this.getBaseContext(),
							"UPDATE MINIMUM ONE VALID CONTACT NUMBER", 500)
							.show();
				}

			}
		});

		// This must come before the setChecked calls below, because those can fire listeners that
		// call savecontact, and savecontact reads preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		shake = preferences.getBoolean("shake", false);
		number = preferences.getString("call", null);
		fb = preferences.getBoolean("fbstatus", false);
		secure = preferences.getBoolean("secure", false);
		smsno1 = preferences.getString("text1", null);
		smsno2 = preferences.getString("text2", null);
		password = preferences.getString("passwrd", "1234");

		// The fields are filled before the toggles, so the savecontact run by any fired toggle
		// listener checks the stored numbers.
		callField.setText(number);
		textField1.setText(smsno1);
		textField2.setText(smsno2);
		if (shake) {
			shakeChange = "mychange";
			shakeToggle.setChecked(true);
		} else
			shakeToggle.setChecked(false);
		if (fb)
			facebookToggle.setChecked(true);
		else
			facebookToggle.setChecked(false);
		if (secure) {
			 secureChange = "mychange";
			secureToggle.setChecked(true);
		} else
			secureToggle.setChecked(false);
	}

	/**
	 * Opens a dialog whose OK button starts Secureme, stores secure as true and finishes this
	 * screen.
	 */
	protected void securedailog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("SECURE ME!");

		// set the custom dialog components - text, image and button
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText("WELCOME TO SECURE ME SETTINGS.");
		ImageView image2 = (ImageView) dialog.findViewById(R.id.image);
		image2.setImageResource(R.drawable.ic_launcher);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SettingsClass.this, Secureme.class);
				startActivity(intent);
				try {
					preferences.edit().putBoolean("secure", true).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Shows a password dialog. A wrong entry only shows a toast and leaves the dialog open. With
	 * the right password, "true" opens Secureme and finishes this screen, and "false" stores
	 * secure as false. The callers pass string literals, so the identity checks on st match them.
	 */
	protected void getpass(final String st){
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
				// Compared against the password read once in onCreate, so a change stored
				// elsewhere later is not seen here.
				getpassword = (text.getText().toString());
				if(getpassword.equals(password)){
				
					if(st == "true"){
					Intent intent = new Intent(SettingsClass.this, Secureme.class);
					startActivity(intent);
					finish();
					dialog.dismiss();
					}
					else if(st == "false"){
						try{
						preferences.edit().putBoolean("secure", false).commit();
						}catch(Exception e){
							
							e.printStackTrace();
						}
					dialog.dismiss();
					}
				}else{
				Toast.makeText(SettingsClass.this.getApplicationContext(), "INCORRECT PASSWORD.", 100).show();
				}
				
			}
		});
		dialog.show();	
	}

	/**
	 * Texts the fixed registration notice with the share link appended to the given number. Any
	 * exception from building or sending the SMS is logged and swallowed.
	 */
	protected void sendtext(String number) {
		try {
			if (((number != "") && (number != null) && (!number
					.equals(null)))) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(
						number,
						null,"YOUR DEAR ONE REGISTERED SUCCESSFULLY ON NO MORE DAMINI!! YOU WILL RECEIVE ALERT IF HE/SHE IN DISTRESS."+url,
						null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An information-only dialog that is dismissed by its OK button.
	 */
	protected void nonet() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("INERNET STATUS");
		
		// set the custom dialog components - text, image and button
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText("NO INERNET CONNECTION FOUND.");
		ImageView image2 = (ImageView) dialog.findViewById(R.id.image);
		image2.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows a notice whose OK button unchecks the shake toggle. That fires its listener, which
	 * stores shake as false.
	 */
	protected void checktick() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("SHAKE MODE");
		
		// set the custom dialog components - text, image and button
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText("COMING SOON.");
		ImageView image2 = (ImageView) dialog.findViewById(R.id.image);
		image2.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shakeToggle.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uses the same length rule as the save button, but the call field may also be empty here. On
	 * failure it shows invalidno and clears contactsSaved. Otherwise each field is cut to its last
	 * 10 characters, a notice is texted to each number that differs from its stored value (a
	 * missing value counts as ""), and all three are stored.
	 */
	protected void savecontact() {
		if (!(((textField1.getText().toString().length() == 10) || ((textField1.getText()
				.toString().length() == 0)))
				&& ((callField.getText().toString().length() == 10) || ((callField
						.getText().toString().length() == 0)))
				&& ((textField2.getText().toString().length() == 10) || ((textField2
						.getText().toString().length() == 0)))))
		{
			contactsSaved = false;
			invalidno();
		}else{
			try {
				smsno1 = textField1
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, textField1.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				smsno2 = textField2
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, textField2.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				number = callField
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, callField.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// If one comparison throws, the numbers after it are not texted or stored, but
			// contactsSaved is still set to true.
			try{
			if (!smsno1.equals(preferences.getString("text1", "")))
				sendtext(smsno1);
			if (!smsno2.equals(preferences.getString("text2", "")))
				sendtext(smsno2);
			if (!number.equals(preferences.getString("call", "")))
				sendtext(number);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("text1", smsno1).commit();
			edit.putString("text2", smsno2).commit();
			edit.putString("call", number).commit();
			}catch(Exception e){
				e.printStackTrace();
			}
			contactsSaved = true;
		}
	}

	/**
	 * Dialog shown by savecontact when a field breaks the 10-or-empty length rule.
	 */
	private void invalidno() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("INVALID NUMBER !!");

		// set the custom dialog components - text, image and button
		TextView text2 = (TextView) dialog.findViewById(R.id.text);
		text2.setText("PLEASE CHECK THIS CONTACT NUMBER.");
		ImageView image2 = (ImageView) dialog.findViewById(R.id.image);
		image2.setImageResource(R.drawable.ic_launcher);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Cancelling the picker leaves data null, and the resulting exception is caught, so no
		// field changes.
		try {
			Uri contactData = data.getData();
			cursor = managedQuery(contactData, null, null, null, null);
			if (cursor.moveToFirst()) {
				// Strips separators such as spaces, dashes, plus and brackets, then keeps the last
				// 10 characters. For example, a 13-digit stored number becomes its final 10
				// digits, which passes the length rule.
				String number = (cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
						.replaceAll("[-+.^:, ()]", "");
				number = number.substring(Math.max(0, number.length() - 10));
				if (reqCode == 1001)
					callField.setText(number);

				else if (reqCode == 1002) {
					textField1.setText(number);
				}

				else if (reqCode == 1003) {
					textField2.setText(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The ad only loads when a connection is present. Otherwise adView stays unset, and the
		// back handlers' destroy call throws inside their catch.
		if (cd.isConnectingToInternet()) {
			adView = (AdView) findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest();

			adView.loadAd(adRequest);
		}

	}
	/**
	 * Repeats the back button's logic, so both ways out of this screen behave the same.
	 */
	@Override
	public void onBackPressed()
	  {
		try{
			strlenth = str.length();
			}catch(Exception e){
				e.printStackTrace();
				strlenth = 0;
			}
			if(strlenth>0){
			finish();}
			else{
				Intent intent = new Intent(SettingsClass.this, FirstActivity.class);
				startActivity(intent);
				finish();
			}
			try{
			adView.destroy();
			}catch(Exception e){e.printStackTrace();}
	  }
}
