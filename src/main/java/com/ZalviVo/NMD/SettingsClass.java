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

	private EditText ed1;
	private EditText ed2;
	private EditText ed3;
	private Button save2;
	private ToggleButton togle1;
	private ToggleButton togle2;
	private ToggleButton togle3;
	private boolean masag;
	private boolean fb;
	private boolean secure;
	private String number;
	private SharedPreferences preferences;
	private Button pic1;
	private Button pic2;
	private Button pic3;
	private Cursor c;
	private boolean savebool = false;
	private String url = "http://app-link.example/share";
	private boolean newdata2 = false;
	private boolean newdata1= false;
	private boolean newdata3= false;
	private Button back;
	private AdView adView;
	private String str;
	private int strlenth;
	private String smsno1;
	private String smsno2;
	ConnectionDetector cd;
	boolean isInternetPresent;
	private Object password;
	private String getpassword;
	private EditText text;
	private String srttt;
	private String srttt1;

	@SuppressLint("NewApi")
	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entertext);

		if (android.os.Build.VERSION.SDK_INT > 14) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedClosableObjects().penaltyLog().build());

		} else if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.penaltyLog().penaltyDeath().build());
		}
		
		Intent intent = getIntent();
		str =null;
		  str = intent.getStringExtra("firstactivity"); 

		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		  cd = new ConnectionDetector(getApplicationContext());
		ed1 = (EditText) findViewById(R.id.editText1);
		ed3 = (EditText) findViewById(R.id.editText2);
		ed2 = (EditText) findViewById(R.id.texteditText1);
		pic1 = (Button) findViewById(R.id.button1);
		pic2 = (Button) findViewById(R.id.textbutton1);
		pic3 = (Button) findViewById(R.id.button5);
		save2 = (Button) findViewById(R.id.textbutton2);
		back = (Button) findViewById(R.id.button3);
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
		pic1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(savebool ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1001);
				}
			}

		});
		pic2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(savebool ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1002);
				}

			}
		});
		pic3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				savecontact();
				if(savebool ){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1003);
				}

			}
		});
		togle1 = (ToggleButton) findViewById(R.id.toggleButton1);
		togle1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				try{
					savecontact();
					if(savebool){
				if (togle1.isChecked()) {
					
					if(srttt == "mychange")
						{
						Log.v("ticked", srttt);
					}else{
					checktick();}
					srttt = null;
				} else {
					preferences.edit().putBoolean("shake", false).commit();
				}}
					else{
						if (togle1.isChecked())
						togle1.setChecked(false);
						else
							togle1.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		});
		togle2 = (ToggleButton) findViewById(R.id.toggleButton2);
		togle2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				savecontact();
				if(savebool){
					Log.v("toggol 2", fb + "===");
				if ((togle2.isChecked()) && (!fb)) {
					isInternetPresent = cd.isConnectingToInternet();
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
				if (!togle2.isChecked()) {
					preferences.edit().putBoolean("fbstatus", false).commit();
				}
				}else{
					if (togle2.isChecked())
						togle2.setChecked(false);
						else
							togle2.setChecked(true);
				}
			}
		});
		togle3 = (ToggleButton) findViewById(R.id.toggleButton3);
		togle3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				savecontact();
				if(savebool){
				if (togle3.isChecked()) {
					if(srttt1 != "mychange")
					getpass("true");
					srttt1 = null;
				} else{					
					getpass("false");
					}
				}else{
					if (togle3.isChecked())
						togle3.setChecked(false);
						else
							togle3.setChecked(true);
				}		
				}
		});
		
		save2.setOnClickListener(new View.OnClickListener() {
			private String callnumber;
			private String textno1;
			private String textno2;

			@Override
			public void onClick(View arg0) {
				
				if (((ed2.getText().toString().length() > 0) || (ed3.getText()
						.toString().length() > 0))
						&& (ed1.getText().toString().length() > 0)) {
					if (!(((ed2.getText().toString().length() == 10) 
							|| ((ed2.getText().toString().length() == 0)))
								&& ((ed1.getText().toString().length() == 10) 
										|| ((ed1.getText().toString().length() == 0))) 
										&& ((ed3.getText().toString().length() == 10) 
												|| ((ed3.getText().toString().length() == 0))))) {
						Toast.makeText(
								SettingsClass.this.getBaseContext(),
								"UPDATE A VALID CONTACT NUMBER", 500).show();
					} else {
						
						callnumber = preferences.getString("call", null);
						textno1 = preferences.getString("text1", null);
						textno2 = preferences.getString("text2", null);

						smsno1 = ed2
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, ed2.getText().toString()
												.trim().length() - 10));
						smsno2 = ed3
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, ed3.getText().toString()
												.trim().length() - 10));
						number = ed1
								.getText()
								.toString()
								.trim()
								.substring(
										Math.max(0, ed1.getText().toString()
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
							if (!(textno1).equals(ed2.getText().toString()
									.trim())) {
								sendtext(ed2.getText().toString().trim());
								newdata1 = true;
							}
						} catch (Exception e) {
							sendtext(ed2.getText().toString().trim());
							e.printStackTrace();
							newdata1 = true;
						}
						try {
							if ((textno2).equals(ed3.getText().toString()
									.trim())) {
								Log.v("***********", "IF");
							} else {
								sendtext(ed3.getText().toString().trim());
								Log.v("***********", "ELSE");
								newdata2 = true;
							}
						} catch (Exception e) {
							sendtext(ed3.getText().toString().trim());
							e.printStackTrace();
							newdata2 = true;
						}

						try {
							if ((callnumber).equals(ed1.getText().toString()
									.trim())) {
								Log.v("***********", "IF");
							} else {
								sendtext(ed1.getText().toString().trim());
								Log.v("***********", "ELSE");
								newdata3= true;
							}

						} catch (Exception e) {
							sendtext(ed1.getText().toString().trim());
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

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		masag = preferences.getBoolean("shake", false);
		number = preferences.getString("call", null);
		fb = preferences.getBoolean("fbstatus", false);
		secure = preferences.getBoolean("secure", false);
		smsno1 = preferences.getString("text1", null);
		smsno2 = preferences.getString("text2", null);
		password = preferences.getString("passwrd", "1234");

		ed1.setText(number);
		ed2.setText(smsno1);
		ed3.setText(smsno2);
		if (masag) {
			srttt = "mychange";
			togle1.setChecked(true);
		} else
			togle1.setChecked(false);
		if (fb)
			togle2.setChecked(true);
		else
			togle2.setChecked(false);
		if (secure) {
			 srttt1 = "mychange";
			togle3.setChecked(true);
		} else
			togle3.setChecked(false);
	}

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
				togle1.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected void savecontact() {
		if (!(((ed2.getText().toString().length() == 10) || ((ed2.getText()
				.toString().length() == 0)))
				&& ((ed1.getText().toString().length() == 10) || ((ed1
						.getText().toString().length() == 0)))
				&& ((ed3.getText().toString().length() == 10) || ((ed3
						.getText().toString().length() == 0)))))
		{
			savebool = false;
			invalidno();
		}else{
			try {
				smsno1 = ed2
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, ed2.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				smsno2 = ed3
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, ed3.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				number = ed1
						.getText()
						.toString()
						.trim()
						.substring(
								Math.max(0, ed1.getText().toString().trim()
										.length() - 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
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
			savebool = true;
		}
	}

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
		try {
			Uri contactData = data.getData();
			c = managedQuery(contactData, null, null, null, null);
			if (c.moveToFirst()) {
				@SuppressWarnings("unused")
				String name = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String number = (c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
						.replaceAll("[-+.^:, ()]", "");
				number = number.substring(Math.max(0, number.length() - 10));
				if (reqCode == 1001)
					ed1.setText(number);

				else if (reqCode == 1002) {
					ed2.setText(number);
				}

				else if (reqCode == 1003) {
					ed3.setText(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (cd.isConnectingToInternet()) {
			adView = (AdView) findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest();

			adView.loadAd(adRequest);
		}

	}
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
