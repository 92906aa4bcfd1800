/*
 * Shows a settings screen with two spinners. The chosen positions are saved as ints under
 * "spiner1" and "spiner2" in the default shared preferences, along with a "secure" flag set to
 * true. onCreate fills each spinner from its fixed string array and preselects the stored
 * position, which defaults to the first entry. Saving writes the preferences, opens FirstActivity
 * and finishes this screen, while the second button opens ChangePass.
 */
package com.ZalviVo.NMD;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class Secureme extends Activity {

	// in the order FirstActivity.onResume reads spiner1 and spiner2
	private static final String[] INTERVALS = { "15 MINUTES", "30 MINUTES",
			"45 MINUTES", "1 HOUR", "1 HOUR 30 MINUTES" };
	private static final String[] SPANS = { "30 MINUTES", "1 HOUR", "2 HOURS",
			"3 HOURS", "24 HOURS" };
	private SharedPreferences preferences;
	private Spinner spiner1;
	private Spinner spiner2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secure_detail);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Positions are stored rather than labels, so reordering INTERVALS or SPANS changes what a
		// saved value means; for example, a stored 3 selects "1 HOUR" here.
		spiner1 = choices(R.id.spinner1, INTERVALS, preferences.getInt("spiner1", 0));
		spiner2 = choices(R.id.spinner2, SPANS, preferences.getInt("spiner2", 0));
		Button save = (Button) findViewById(R.id.btnSave);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the values are stored before FirstActivity
				// starts.
				preferences.edit()
						.putInt("spiner1", spiner1.getSelectedItemPosition())
						.putInt("spiner2", spiner2.getSelectedItemPosition())
						.putBoolean("secure", true).commit();
				Toast.makeText(getApplicationContext(), "SECURE ME SETTINGS SAVED.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Secureme.this, FirstActivity.class));
				// Finishing takes this screen off the back stack, so Back from FirstActivity does
				// not return here.
				finish();
			}
		});
		Button changePassword = (Button) findViewById(R.id.button1);
		changePassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Secureme.this, ChangePass.class));
			}
		});
	}

	/**
	 * Binds the entries to the spinner with the platform's simple item layouts and selects the
	 * given position. It must run after setContentView, because findViewById searches the inflated
	 * layout.
	 */
	private Spinner choices(int id, String[] entries, int selected) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, entries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selected);
		return spinner;
	}
}
