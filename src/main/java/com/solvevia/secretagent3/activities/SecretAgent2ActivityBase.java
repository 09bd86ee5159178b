package com.solvevia.secretagent3.activities;

import android.app.Activity;
import android.content.SharedPreferences;

import com.solvevia.secretagent3.utilities.Utils;

/**
 * Base of the game screens. The time each one is shown, from resume to pause, is added to
 * Utils.TOTAL_PLAY_TIME and stored under "key_total_play_time" for the end scene.
 */
public abstract class SecretAgent2ActivityBase extends Activity {

	private long mResumeTime;

	@Override
	protected void onResume() {
		super.onResume();
		mResumeTime = Utils.getCurrentTimeInMilliSecond();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPref = getSharedPreferences("com.solvevia.secretagent3",
				MODE_PRIVATE);
		if (Utils.TOTAL_PLAY_TIME < 0) {
			Utils.TOTAL_PLAY_TIME = sharedPref.getLong("key_total_play_time", 0);
		}
		Utils.TOTAL_PLAY_TIME += Utils.getCurrentTimeInMilliSecond() - mResumeTime;
		sharedPref.edit().putLong("key_total_play_time", Utils.TOTAL_PLAY_TIME).commit();
	}
}
