/*
 * Plays the game's phone-call scene. The audio resource id comes in as an intent extra and decides
 * whether the call is incoming or outgoing. For the incoming call, onResume rings first and waits
 * for a tap on the call icon, and an unanswered ring ends in the game-over screen. The
 * conversation audio then plays while a background thread drives the on-screen call timer. When
 * the audio completes, the stored game progress is written and the next puzzle screen opens;
 * onPause and onDestroy stop and release whichever player is current and set isFinished to end the
 * timer thread.
 */
package com.solvevia.secretagent3.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

public class DialerActivity extends SecretAgent2ActivityBase {

	private TextView mTvDialing,mTvUnknown,mTvTime,mTvSubtitle;
	private ImageView mIvCall;
	private MediaPlayer mPlayerRingTone;
	/**
	 * Shared with the timer thread; set true when playback completes or the screen pauses, so the
	 * polling loop exits.
	 */
	private boolean isFinished;
	private int mAudioID;
	/**
	 * Seconds of playback after which the timer stops updating; the value 6 also marks the
	 * incoming call for onResume.
	 */
	private int mAudioBreakPoint;
	/**
	 * Guards showGameOver so the ringtone's completion opens the game-over screen only once per
	 * ring.
	 */
	private boolean isShowGameOver;
	private SharedPreferences mSharedPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialer);
		initView();
		initListeners();
	}
	
	private void initView() {
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3", Context.MODE_PRIVATE);
		mTvDialing = (TextView) findViewById(R.id.tv_dialing);
		mTvUnknown = (TextView) findViewById(R.id.tv_unknown);
		mIvCall = (ImageView) findViewById(R.id.iv_dial);
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		initAudioFile();
	}

	private void initText() {
		mTvUnknown.setText(Utils.getString(24));
	}

	private void initListeners() {

	}
	
	private void initAudioFile() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			mAudioID = bundle.getInt("key_dialer_audio_id");
			// The incoming call shows an answer icon and hides the timer until answered; the
			// outgoing call shows its subtitle straight away.
			if(mAudioID == R.raw.receiving_conversation) {
				mAudioBreakPoint = 6;
				mIvCall.setImageResource(R.drawable.call_recieve);
				mTvTime.setVisibility(View.GONE);
				mTvSubtitle.setText(Utils.getString(59));
			} else {
				mAudioBreakPoint = 5;
				mTvSubtitle.setText(Utils.getString(58));
				mTvSubtitle.setVisibility(View.VISIBLE);
			}
		} else {
			// Without the audio extra there is nothing to play, so the screen closes.
			finish();
		}
	}
	
	private void initConversationAudio() {
		mTvTime.setText("0:00");
		mTvTime.setVisibility(View.GONE);
		
		isFinished = false;
		mPlayerRingTone = MediaPlayer.create(this, mAudioID);
		mTvTime.setVisibility(View.VISIBLE);
		mPlayerRingTone.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Polls the playback position to update the call timer until the break point
				new Thread(new Runnable() {
					
					private long time;

					@Override
					public void run() {
						while (isFinished == false) {
							// The position is in milliseconds, so time holds whole seconds;
							// "0:0"+time shows 5 as "0:05", and updates stop at the break point of
							// 5 or 6.
							time =  mPlayerRingTone.getCurrentPosition() / 1000;
							 mTvTime.post(new Runnable() {
								
								@Override
								public void run() {
									mTvTime.setText("0:0"+time);
								}
							});
							// Example: with break point 5, a position of 5200 ms gives time 5,
							// which is shown once more and then ends the loop.
							if (time >= mAudioBreakPoint) {
								break;
							}
						}
						// If the loop ended because the scene finished or paused, the player is
						// also stopped from this thread.
						if (isFinished) {
							if (mPlayerRingTone != null) {
								mPlayerRingTone.stop();
							}
						}
					}
				}).start();
			}
		});
		try {
			mPlayerRingTone.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPlayerRingTone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				showNextGamePlay();
			}
		});
	}

	private void showNextGamePlay() {
		isFinished = true;
		// The outgoing call leads to the suitcase puzzle with progress 1, and any other audio
		// leads to the connect-dots puzzle with progress 10; commit writes before the next screen
		// starts.
		if(mAudioID == R.raw.dialing_conversation) {
			mSharedPref.edit().putInt("key_game_progress_to_video", 1).commit();
			startActivity(new Intent(this,GamePlay2SuitcaseActivity.class));
		} else {
			mSharedPref.edit().putInt("key_game_progress_to_video", 10).commit();
			startActivity(new Intent(this,GamePlay9ConnectDotsActivity.class));
		}
	}
	
	private void initRingTone() {
		mPlayerRingTone = MediaPlayer.create(this, R.raw.dialer_phone_ring);
		isShowGameOver = true;
		mIvCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIvCall.setImageResource(R.drawable.call_red);
				// Removing the listener keeps a second tap from stopping the already released
				// ringtone player and starting the conversation twice.
				mIvCall.setOnClickListener(null);
				mPlayerRingTone.stop();
				// The field is then replaced by initConversationAudio, so onPause releases the
				// conversation player instead.
				mPlayerRingTone.release();
				
				initConversationAudio();
				mTvSubtitle.setVisibility(View.VISIBLE);
			}
		});
		try {
			mPlayerRingTone.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPlayerRingTone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				showGameOver();
			}
		});
	}
	
	private void showGameOver() {
		if(isShowGameOver) {
			isShowGameOver = false;
			mSharedPref.edit().putInt("key_game_progress_to_video", 9).commit();
			startActivity(new Intent(this,GameOverActivity.class));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the timer thread before the player is released; nulling the field keeps onDestroy
		// from releasing it twice.
		isFinished = true;
		if(mPlayerRingTone != null) {
			mPlayerRingTone.stop();
			mPlayerRingTone.release();
			mPlayerRingTone = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initText();
		// Break point 6 is set only for the incoming call, so only that call rings again on each
		// resume; the outgoing call restarts its conversation.
		if(mAudioBreakPoint == 6) {
			initRingTone();
		}else {
			initConversationAudio();
		}
	}

	@Override
	protected void onDestroy() {
		isFinished = true;
		if(mPlayerRingTone != null) {
			mPlayerRingTone.stop();
			mPlayerRingTone.release();
			mPlayerRingTone = null;
		}
		super.onDestroy();
	}
}
