/*
 * Runs a three-digit combination-lock puzzle over a full-screen video. onCreate builds three
 * cyclic 0-9 wheels, a lock switch that starts checked, three life icons and the video view.
 * Subclasses supply the layout, the video, the target digits via initVariables and the work done
 * once the video is prepared. Each onResume hides the puzzle and restarts the video, whose
 * prepared listener runs showDocumentPuzzle on a new thread; the reload button does the same from
 * a seek offset. Unchecking the switch checks the wheels: a match advances, while each miss greys
 * a life, vibrates and re-locks.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;
import com.solvevia.secretagent3.widget.MySwitch;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public abstract class SuitCasePuzzleActivityBase extends
		SecretAgent2ActivityBase implements OnClickListener {

	protected SharedPreferences mSharedPref;
	protected VideoView mVideoView;
	protected WheelView mWheel1;
	protected WheelView mWheel2;
	protected WheelView mWheel3;
	protected MySwitch mSwitchLock;
	protected RelativeLayout mLayoutPuzzle;
	/**
	 * Misses so far; initImageView marks the life icons from this index on as active.
	 */
	protected int triedCombination;
	protected int LOCK_COMBINATION1;
	protected int LOCK_COMBINATION2;
	protected int LOCK_COMBINATION3;
	protected int PAUSE_VIDEO_TIME;
	/**
	 * Millisecond position applied by the next startVideoPlay when above 0; set only by the reload
	 * button, so it also applies to later resumes.
	 */
	protected int videoReloadSeekTime;
	/**
	 * Set while the screen is paused. The subclasses' polling loops end on it, and the next
	 * resume starts a new one.
	 */
	protected volatile boolean isOnPause;
	protected List<ImageView> mLifeImages;

	protected abstract String getVideoPath();

	protected abstract void initVariables();

	protected abstract int getLayoutID();

	protected abstract void showDocumentPuzzle();

	protected abstract void showNextGamePlay();

	protected abstract int getReloadDuration();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		initView();
		initListeners();
	}

	private void initView() {
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3",
				MODE_PRIVATE);
		mLayoutPuzzle = (RelativeLayout) findViewById(R.id.rl_puzzle);
		mWheel1 = initWheel(R.id.passw_1);
		mWheel2 = initWheel(R.id.passw_2);
		mWheel3 = initWheel(R.id.passw_3);
		// Overrides the random start chosen in initWheel, so every wheel opens on 7.
		mWheel1.setCurrentItem(7);
		mWheel2.setCurrentItem(7);
		mWheel3.setCurrentItem(7);
		mSwitchLock = (MySwitch) findViewById(R.id.switch_lock);
		mSwitchLock.setChecked(true);
		// Runs before initImageView so a subclass can set triedCombination and the combination
		// before the icons are drawn.
		initVariables();
		initImageView();
		initVideoView();
	}

	private void initImageView() {
		mLifeImages = new ArrayList<ImageView>();
		mLifeImages.add((ImageView) findViewById(R.id.imageView1));
		mLifeImages.add((ImageView) findViewById(R.id.imageView2));
		mLifeImages.add((ImageView) findViewById(R.id.imageView3));
		// Icons before index triedCombination keep their layout drawable; e.g. with
		// triedCombination 1 only icons 1 and 2 are set active.
		for (int i = triedCombination; i < mLifeImages.size(); i++) {
			mLifeImages.get(i).setImageResource(R.drawable.ic_lifeactive);
		}

	}

	private void initListeners() {
		mSwitchLock
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						dialFunction(isChecked);
					}
				});
	}

	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_third);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView
				.getLayoutParams();
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.height = displayMetrics.heightPixels;
		layoutParams.leftMargin = 0;
		mVideoView.setLayoutParams(layoutParams);
	}

	private void dialFunction(boolean isChecked) {
		// Only unchecking runs the check; calls with isChecked true, such as any caused by
		// re-locking below, do nothing.
		if (!isChecked) {
			int pass1 = mWheel1.getCurrentItem();
			int pass2 = mWheel2.getCurrentItem();
			int pass3 = mWheel3.getCurrentItem();
			if (pass1 == LOCK_COMBINATION1 && pass2 == LOCK_COMBINATION2
					&& pass3 == LOCK_COMBINATION3) {
				triedCombination = 0;
				mVideoView.stopPlayback();
				showNextGamePlay();
			} else {
				triedCombination++;
				// The count was already incremented, so misses one, two and three grey icons 0, 1
				// and 2.
				mLifeImages.get(triedCombination - 1).setImageResource(
						R.drawable.ic_lifeinactive);

				vibrate(100);
				mSwitchLock.setChecked(true);
				// The third miss resets the count, shows the three lives again and opens
				// GameOverActivity, after storing the current time under key_previous_time.
				if (triedCombination >= 3) {
					triedCombination = 0;
					initImageView();
					startGameOverActivity();
				}
			}
		}
	}

	/**
	 * The prepared listener is registered before start so showDocumentPuzzle runs once the media
	 * is ready; a null path keeps any earlier URI.
	 */
	private void startVideoPlay() {
		mLayoutPuzzle.setVisibility(View.GONE);
		String videoPath = getVideoPath();
		if (videoPath != null) {
			mVideoView.setVideoURI(Uri.parse(videoPath));
		}
		videoProgress();
		if (videoReloadSeekTime > 0) {
			mVideoView.seekTo(videoReloadSeekTime);
		}
		mVideoView.start();
		mVideoView.resume();

	}

	private void videoProgress() {
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				new Thread(new VideoProgress()).start();
			}
		});
	}

	/**
	 * Runs showDocumentPuzzle off the UI thread, so subclass view changes there must be posted; an
	 * exception is printed and ends the thread.
	 */
	private class VideoProgress implements Runnable {
		@Override
		public void run() {
			try {
				showDocumentPuzzle();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The time is stored before GameOverActivity starts; this screen is not finished and stays on
	 * the back stack.
	 */
	private void startGameOverActivity() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		Intent intent = new Intent();
		mSharedPref.edit()
				.putLong("key_previous_time",
						Utils.getCurrentTimeInMilliSecond()).commit();
		intent.setClass(SuitCasePuzzleActivityBase.this,
				GameOverActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ib_shut_down_btn:
			finish();
			break;
		case R.id.ib_reload_btn:
			// The reload offset is remembered in videoReloadSeekTime before playback restarts, so
			// startVideoPlay seeks to it.
			videoReloadSeekTime = getReloadDuration();
			startVideoPlay();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnPause = false;
		startVideoPlay();
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnPause = true;
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	protected OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
		}
	};

	protected OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
			}
		}
	};

	protected boolean wheelScrolled = false;

	protected WheelView initWheel(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));
		// Math.random() * 10 lies in [0, 10), so the cast gives a digit 0 to 9.
		wheel.setCurrentItem((int) (Math.random() * 10));
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		return wheel;
	}

	protected WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * True only when all three wheels, looked up by id, show the given digits; checks stop at the
	 * first mismatch.
	 */
	protected boolean testPin(int pin1, int pin2, int pin3) {
		return testWheelValue(R.id.passw_1, pin1)
				&& testWheelValue(R.id.passw_2, pin2)
				&& testWheelValue(R.id.passw_3, pin3);
	}

	protected boolean testWheelValue(int id, int value) {
		WheelView wheel = getWheel(id);
		return wheel.getCurrentItem() == value;
	}

	protected void mixWheel(int id) {
		WheelView wheel = getWheel(id);
		// Scrolls by -25 to 24 items over 2000 ms, since the cast of Math.random() * 50 gives 0 to
		// 49.
		wheel.scroll(-25 + (int) (Math.random() * 50), 2000);
	}

	private void vibrate(long ms) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// getSystemService can return null, so vibration is skipped rather than throwing.
		if (vibrator != null) {
			vibrator.vibrate(ms);
		}
	}

}
