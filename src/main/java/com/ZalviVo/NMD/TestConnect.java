package com.ZalviVo.NMD;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the "text" extra to the phone's Facebook app for posting; sign-in
 * and the wall belong to that app.
 */
public class TestConnect extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent post = new Intent(Intent.ACTION_SEND);
		post.setType("text/plain");
		post.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("text"));
		post.setPackage("com.facebook.katana");
		try {
			startActivity(post);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "FACEBOOK APP NOT FOUND.",
					Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
