/*
 * Shared base for screens that play a full-screen video and then pause it to reveal a puzzle
 * layer. Subclasses supply the layout, video path, pause time and custom views, and onCreate wires
 * them in that order. Each onResume restarts the video through startVideoPlay. Once the video is
 * prepared, the subclass's showDocumentPuzzle runs on a new background thread, where it can poll
 * the playback position and end on isOnPause. The flags isPuzzleVisible and isBackPressed are
 * shared between that thread, the UI thread and subclasses.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solvevia.secretagent3.R;

public abstract class DocumentPuzzleActivityBase extends SecretAgent2ActivityBase {

	protected RelativeLayout mLayoutPuzzle;
	protected int PAUSE_VIDEO_TIME;
	protected VideoView mVideoView;
	protected boolean isPuzzleVisible;
	protected boolean isBackPressed;
	protected int videoReloadSeekTime;
	/**
	 * Set while the screen is paused. The subclasses' polling loops end on it, and the next
	 * resume starts a new one.
	 */
	protected volatile boolean isOnPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		// Read once here; subclass polling loops compare the playback position in milliseconds
		// against it.
		PAUSE_VIDEO_TIME = getPauseVideoTime();
		initView();
		initListeners();
	}

	protected abstract void showDocumentPuzzle();

	protected abstract int getLayoutID();

	protected abstract void initCustomView();

	protected abstract void initListeners();

	protected abstract String getVideoPath();

	protected abstract int getPauseVideoTime();

	protected abstract int getDurationDelay();

	private void initView() {
		mLayoutPuzzle = (RelativeLayout) findViewById(R.id.rl_puzzle);
		// Subclass views are looked up before initListeners runs, so listeners can attach to them.
		initCustomView();
		initVideoView();
	}

	private void initVideoView() {
		mVideoView = (VideoView) findViewById(R.id.vv_third);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
		// Sized to the display's full pixel size, so the video fills the screen whatever the
		// layout file says.
		params.width = displayMetrics.widthPixels;
		params.height = displayMetrics.heightPixels;
		params.leftMargin = 0;
		mVideoView.setLayoutParams(params);
	}
	
	private class VideoProgress implements Runnable {
		@Override
		public void run() {
			try {
				// Exceptions are caught so that a failure in the polling loop only ends that
				// thread.
				showDocumentPuzzle();
			} catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	private void videoProgress() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				 // showDocumentPuzzle runs off the UI thread, so subclasses post any view changes.
				 new Thread(new VideoProgress()).start();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// Lets a puzzle reveal that is already posted to the UI thread skip showing the layer
		// after the user leaves.
		isBackPressed = true;
		isPuzzleVisible = false;
		super.onBackPressed();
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

	@Override
	protected void onResume() {
		super.onResume();
		isOnPause = false;
		startVideoPlay();
	}

	/**
	 * Hides the puzzle layer and plays the video again; it runs on every resume and when a
	 * subclass reloads.
	 */
	protected void startVideoPlay() {
		mLayoutPuzzle.setVisibility(View.GONE);
		String videoPath = getVideoPath();
		if (videoPath != null) {
			mVideoView.setVideoURI(Uri.parse(videoPath));
		}
		// The prepared listener is registered before start, so a new polling thread begins for
		// this playback.
		videoProgress();
		// Seeks only for a positive value; 0 plays from the beginning.
		if (videoReloadSeekTime > 0) {
			mVideoView.seekTo(videoReloadSeekTime);
		}
		mVideoView.start();
		mVideoView.resume();
	}
	
	protected void startGameOverActivity(){
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		Intent intent = new Intent();
		intent.setClass(DocumentPuzzleActivityBase.this,
				GameOverActivity.class);
		startActivity(intent);
	}
}
