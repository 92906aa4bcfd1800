/*
 * Lets the user change the stored passcode through a single text field whose hint marks the
 * current step: current password, then new password, then confirmation. The passcode is kept in
 * the default shared preferences under "passwrd", and "1234" is read when nothing is stored. When
 * the confirmation matches, the new value is committed, Secureme is started and this activity
 * finishes.
 */
package com.ZalviVo.NMD;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangePass extends Activity {
	private SharedPreferences preferences;
	private String password;
	private Button btn;
	private Editor edit;
	private EditText ed;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepass);
		// Above ICE_CREAM_SANDWICH, StrictMode only logs violations, leaked closables included;
		// between GINGERBREAD and that level, the VM policy also ends the process on a violation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedClosableObjects().penaltyLog().build();
			StrictMode.setVmPolicy(vmPolicy);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();
		try {
			// FirstActivity reads the same "passwrd" key with the same default, so both screens
			// see one passcode.
			password=preferences.getString("passwrd", "1234");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		ed=(EditText) findViewById(R.id.editText1);
		btn=(Button) findViewById(R.id.button1);		
		if(password=="1234"){
			ed.setHint("ENTER NEW PASSWORD");
		}else{
			ed.setHint("CURRENT PASSWORD");
		}
		// The hint text serves as the state of this listener: each branch compares against the
		// exact hint strings set here, so changing one spelling without the others breaks the
		// flow.
		btn.setOnClickListener(new OnClickListener() {
			private String newPassword;
			
			@Override
			public void onClick(View v) {
				// Empty input is rejected at every step with a toast, and the step does not
				// change.
				if(ed.getText().length() > 0)
				{				
				// A correct current password moves on to new-password entry; a wrong one falls
				// through to the final else and shows the incorrect-password toast.
				if((password.equals(ed.getText().toString())) && (ed.getHint().toString().equals("CURRENT PASSWORD"))){
					ed.setHint("ENTER NEW PASSWORD");				
					ed.setText("");					
				}else if(ed.getHint().toString().equals("ENTER NEW PASSWORD")){
					// The first entry is held in the listener's field across clicks until the
					// confirm step compares against it.
					newPassword=ed.getText().toString();
					ed.setHint("CONFIRM PASSWORD");
					ed.setText("");				
				}else if(ed.getHint().toString().equals("CONFIRM PASSWORD")){
					if(newPassword.equals(ed.getText().toString())){
						// commit writes synchronously, so the new value is stored before Secureme
						// starts and this activity finishes.
						edit.putString("passwrd",ed.getText().toString()).commit();
						Toast.makeText(getBaseContext(), "PASSWORD CHANGED SUCCESSFULLY.",500).show();
						Intent intent = new Intent(ChangePass.this,Secureme.class);
						startActivity(intent);
						finish();
					}else{
						// On a mismatch the flow restarts at new-password entry, not at the
						// current-password check.
						ed.setHint("ENTER NEW PASSWORD");				
						ed.setText("");
						Toast.makeText(getBaseContext(), "CONFIRM PASSWORD MISMATCHED",500).show();
					}
				}else{
					Toast.makeText(getBaseContext(), "INCORRECT PASSWORD.\nPLEASE ENTER A VALID PASSWORD.",500).show();
				}
			}else{
				Toast.makeText(getBaseContext(), "PLEASE ENTER A VALID PASSWORD.",500).show();
			}
		}
		});
	}
}
