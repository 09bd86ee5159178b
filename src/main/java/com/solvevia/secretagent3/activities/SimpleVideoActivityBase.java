/*
 * Plays one full-screen video, shows timed subtitle lines over it, and hands off to the subclass's
 * next screen when playback completes while the screen is not paused. onCreate builds the view and
 * caches the subclass's three subtitle arrays. If a video path is given, it sets the URI, a
 * completion listener and a prepared listener. The prepared listener starts a background thread
 * that polls the playback position and posts subtitle changes to the UI thread. isEndBgThread and
 * isOnPause are shared between the lifecycle callbacks, the completion listener and that thread,
 * and either one ends the polling loop.
 */
package com.solvevia.secretagent3.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

public abstract class SimpleVideoActivityBase extends SecretAgent2ActivityBase {

	protected SharedPreferences mSharedPref;
	protected VideoView mVideoView;
	protected TextView mTvSubTitle;
	protected boolean isEndBgThread;
	/**
	 * Static, so the first instance measures the display and later instances of any subclass reuse
	 * that size for the life of the process.
	 */
	protected static Integer mWidthPixels;
	protected static Integer mHeightPixels;

	protected abstract void showNextGamePlay();

	protected abstract int[] getSubtitleStringsIds();

	protected abstract int[] getSubtitleArrayStart();

	protected abstract int[] getSubtitleArrayEnd();

	protected abstract String getVideoPath();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so the title-less,
		// full-screen window is requested ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_video_base_layout);
		initView();
	}

	private void initView() {
		mSharedPref = getSharedPreferences("com.solvevia.secretagent3",
				MODE_PRIVATE);
		mTvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
		isEndBgThread = false;
		// These are parallel arrays: entry i pairs a string resource with a start and end position
		// in milliseconds.
		subtitleArrayStart = getSubtitleArrayStart();
		subtitleArrayEnd = getSubtitleArrayEnd();
		subtitleStringsIds = getSubtitleStringsIds();
		initVideoView();
	}

	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_first);
		if (mWidthPixels == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			mWidthPixels = displayMetrics.widthPixels;
			mHeightPixels = displayMetrics.heightPixels;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView
				.getLayoutParams();
		layoutParams.width = mWidthPixels;
		layoutParams.height = mHeightPixels;
		layoutParams.leftMargin = 0;
		mVideoView.setLayoutParams(layoutParams);
		String videoPath = getVideoPath();
		// A null path leaves the view without a video and starts no subtitle thread, so
		// showNextGamePlay is never reached from this screen.
		if (videoPath != null) {
			mVideoView.setVideoURI(Uri.parse(videoPath));
			mVideoView.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					// The flag is set first so the subtitle loop exits on its next check;
					// showNextGamePlay runs only when not paused, so completing in the background
					// does not open the next screen.
					isEndBgThread = true;
					mp.stop();
					if (!isOnPause) {

						showNextGamePlay();

					}
				}
			});
			runSubtitleThread();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnPause = false;
		if (mVideoView != null) {

			mVideoView.start();
			// If start did not begin playback, resume is tried so the stream released by onPause's
			// stopPlayback is reopened.
			if (!mVideoView.isPlaying()) {
				mVideoView.resume();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	private int[] subtitleArrayStart;
	private int[] subtitleArrayEnd;
	private int[] subtitleStringsIds;
	private volatile boolean isOnPause;

	/**
	 * Returns the first i whose closed range [start[i], end[i]] contains currentTime, else -1;
	 * e.g. starts {0, 3000} and ends {2500, 6000} give -1 for 2600 and 1 for 3000.
	 */
	private int getSubtitleIndex(int currentTime) {
		int subtitleIndex = -1;
		for (int i = 0; i < subtitleArrayStart.length; i++) {
			if (currentTime >= subtitleArrayStart[i]
					&& currentTime <= subtitleArrayEnd[i]) {
				subtitleIndex = i;
				break;
			}
		}
		return subtitleIndex;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Setting the flag ends the subtitle loop and keeps the completion listener from advancing
		// to the next screen.
		isOnPause = true;
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	// Polls the playback position and shows the subtitle line matching it
	private void runSubtitleThread() {
		// With no subtitle strings no prepared listener is set, so no polling thread runs.
		if (subtitleStringsIds != null && subtitleStringsIds.length > 0) {

			mVideoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					new Thread(new Runnable() {
						private int index;
						private int duration;
						private int currentPos;

						@Override
						public void run() {
							try {
								boolean isLoopEnd = false;
								// Duration is read once; a position beyond it ends the loop.
								duration = mVideoView.getDuration();
								do {
									currentPos = mVideoView
											.getCurrentPosition();
									index = getSubtitleIndex(currentPos);
									if (currentPos > duration) {
										isLoopEnd = true;
									} else if (index >= 0) {
										mTvSubTitle.post(new Runnable() {
											@Override
											public void run() {
												mTvSubTitle
														.setText(Utils
																.getString(subtitleStringsIds[index]));
												mTvSubTitle
														.setVisibility(View.VISIBLE);
											}
										});
										// A matched line stays visible for its span plus 200 ms
										// before being hidden, e.g. 1000 to 3500 sleeps 2700 ms;
										// with no match the loop polls again without sleeping.
										Thread.sleep(subtitleArrayEnd[index]
												- subtitleArrayStart[index]
												+ 200);
										mTvSubTitle.post(new Runnable() {

											@Override
											public void run() {
												mTvSubTitle
														.setVisibility(View.GONE);
											}
										});
									}

								} while (!isLoopEnd && !isEndBgThread && !isOnPause);
							} catch (Exception ex) {
								// Any exception, including an interrupted sleep, ends the thread
								// after its stack trace is printed.
								ex.printStackTrace();
							}
						}
					}).start();
				}
			});
		}

	}
}
