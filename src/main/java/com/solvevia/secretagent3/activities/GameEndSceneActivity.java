/*
 * Shows the final mission screen with the total play time, a shut-down button and a rate button
 * that opens the store listing. The play time comes from the shared Utils value, or from saved
 * preferences when that value is negative. It is formatted as hh:mm:ss during view setup. After
 * the games sign-in succeeds, the same value is submitted to a leaderboard; a failed sign-in is
 * only logged.
 */
package com.solvevia.secretagent3.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.leaderboard.BaseGameActivity;
import com.solvevia.secretagent3.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class GameEndSceneActivity extends BaseGameActivity {

	private TextView mTvMissionCompleted, mTvHostageRescued,
			mTvTotalPlayTime, mTvTime;
	private ImageView mIvShutDown;
	private Button mBtnRateUs;
	private SharedPreferences mSharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_end_scene);
		initView();
		initListeners();
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3", Context.MODE_PRIVATE);
	}

	private void initView() {
		FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
		FontsManager.changeFonts(this);
		// Must be assigned here, because calculateTotalPlayTime at the end of initView reads
		// preferences before onCreate's later assignment.
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3", Context.MODE_PRIVATE);
		mIvShutDown = (ImageView) findViewById(R.id.iv_shut_down);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvTotalPlayTime = (TextView) findViewById(R.id.tv_play_time);
		mTvMissionCompleted = (TextView) findViewById(R.id.tv_mission_completed);
		mTvHostageRescued = (TextView) findViewById(R.id.tv_hostage_rescued);
		mBtnRateUs = (Button) findViewById(R.id.btn_rate_us);
		 initText();
		 calculateTotalPlayTime();
	}

	private void initText() {
		mTvMissionCompleted.setText(Utils.getString(55));
		mTvHostageRescued.setText(Utils.getString(62));
		 mTvTotalPlayTime.setText(Utils.getString(4));
		 mBtnRateUs.setText(Utils.getString(53));
	}

	private void initListeners() {

		mIvShutDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnRateUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A market URI so that a store app handles the view intent.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.solvevia.secretagent3")));
			}
		});
	}

	private void submitScore() {
		// A negative value means the in-memory total is not loaded, so the saved value is used,
		// with 0 as default.
		if (Utils.TOTAL_PLAY_TIME < 0) {
			Utils.TOTAL_PLAY_TIME = mSharedPref.getLong("key_total_play_time", 0);
		}
		// Submits only when the client is connected; the score is the play time in milliseconds.
		if (getApiClient().isConnected()) {
			Games.Leaderboards
					.submitScore(
							getApiClient(),
							getString(R.string.leaderboard_secret_agent_bomb),
							Utils.TOTAL_PLAY_TIME);
		}
	}

	// Formats the total play time (milliseconds) as hh:mm:ss
	private void calculateTotalPlayTime() {
		if (Utils.TOTAL_PLAY_TIME < 0) {
			Utils.TOTAL_PLAY_TIME = mSharedPref.getLong("key_total_play_time", 0);
		}
		long millis = Utils.TOTAL_PLAY_TIME;
		// Example: 3725000 ms gives 3725 s, 62 min and 1 h; the remainders are 5 s and 2 min, so
		// the text is 01:02:05.
		long second = (millis / 1000);
		long minute = second / 60;
		long hour = minute / 60;
		second = second % 60;
		minute = minute % 60;
		StringBuilder time = new StringBuilder();
		// Values below 10 get a leading zero; hours above 99 print all their digits.
		if (hour < 10) {
			time.append('0').append(hour);
		} else {
			time.append(hour);
		}
		time.append(':');

		if (minute < 10) {
			time.append('0').append(minute);
		} else {
			time.append(minute);
		}
		time.append(':');

		if (second < 10) {
			time.append('0').append(second);
		} else {
			time.append(second);
		}
		mTvTime.setText(time);
	}

	@Override
	public void onSignInFailed() {
		// Only logged; no score is submitted.
		Log.e("TAG_LOG", "Sign in failed");
	}

	@Override
	public void onSignInSucceeded() {
		// Submission waits for sign-in, since submitScore sends only through a connected client.
		submitScore();
	}
}
