/*
 * Shows the splash layout while a background thread sets the language option, runs a one-time
 * Parse setup and waits three seconds, then opens LoadingActivity and finishes. The language
 * option is written to Utils.SELECTED_LANGUAGE_OPTION and stored in shared preferences.
 */
package com.solvevia.secretagent3.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

import java.util.Locale;

public class SplashActivity extends Activity {

	private SharedPreferences mSharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3",
				MODE_PRIVATE);
		Thread timer = new Thread() {

			public void run() {
				try {

					// On first launch, the option comes from the device locale and is stored and
					// used. Later launches load the stored option into Utils, with 1 if it cannot
					// be read.
					if (!mSharedPref
							.contains("key_selected_language_option")) {
						String currentLanguage = Locale.getDefault()
								.getLanguage();
						int selectedOption = Utils
								.getDefaultLanguageIndex(currentLanguage);
						Utils.SELECTED_LANGUAGE_OPTION = selectedOption;
						mSharedPref
								.edit()
								.putInt("key_selected_language_option",
										selectedOption).commit();
					} else {
						Utils.SELECTED_LANGUAGE_OPTION = mSharedPref.getInt(
								"key_selected_language_option",
								1);
					}
					initParse();
					// The three-second wait comes after setup, so the splash lasts at least that
					// long.
					sleep(3000);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Placed in finally so LoadingActivity opens even if language setup or Parse
					// initialisation throws; this runs on the worker thread.
					Intent openintent = new Intent(SplashActivity.this,
							LoadingActivity.class);
					startActivity(openintent);
					finish();
				}
			}
		};
		timer.start();
	}

	private void initParse() {
		// The flag is stored before initialize runs, so once set, later launches skip this block
		// whatever the call did.
		if (!mSharedPref.getBoolean("key_is_parse_initialised", false)) {
			mSharedPref.edit().putBoolean("key_is_parse_initialised", true).commit();
			Parse.initialize(SplashActivity.this, "YOUR_PARSE_APPLICATION_ID",
					"YOUR_PARSE_CLIENT_KEY");
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}
	}

}
