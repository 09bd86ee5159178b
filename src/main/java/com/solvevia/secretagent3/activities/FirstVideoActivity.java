/*
 * Plays the first video and, at its pause point, shows a phone keypad layer. The polling loop
 * inherited from the base runs on a background thread. It first shows a subtitle for a while, then
 * pauses the video and reveals the keypad. Key presses build the typed number, which is shown in
 * grouped form. Dialling opens either the outgoing call on DialerActivity or the game-over screen.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

public class FirstVideoActivity extends DocumentPuzzleActivityBase implements View.OnClickListener {

	private ImageButton mIbDelete;
	private TextView mTvDialNumber,mTvSubtitle;
	private StringBuilder mTypedNumber;
	/**
	 * The entry must match exactly, without the spaces added for display.
	 */
	private final static String PHONE_NUMBER = "1291632015";

	@Override
	protected int getLayoutID() {
		return R.layout.activity_third_video;
	}
	
	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent3/" + R.raw.video_first;
	}

	@Override
	protected int getPauseVideoTime() {
		// Milliseconds into the video at which the keypad appears.
		return 63500;
	}
	
	@Override
	protected int getDurationDelay() {
		return 500;
	}

	@Override
	protected void initCustomView() {
		// Created before any listener can touch it; it is reset only when the activity is created
		// again.
		mTypedNumber = new StringBuilder();
		mTvDialNumber = (TextView) findViewById(R.id.tv_dial_number);
		mIbDelete = (ImageButton) findViewById(R.id.image_button_delete);
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		mTvSubtitle.setText(Utils.getString(57));
		mTvDialNumber.setText("");
	}

	@Override
	protected void initListeners() {
		mIbDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTypedNumber != null && mTypedNumber.length() > 0) {
					mTypedNumber.deleteCharAt(mTypedNumber.length() - 1);
					setDialText();
				}
			}
		});

		mIbDelete.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mTypedNumber != null && mTypedNumber.length() > 0) {
					// Clears one character at a time and refreshes the display after each;
					// returning true consumes the long press.
					while(mTypedNumber.length() > 0) {
						mTypedNumber.deleteCharAt(mTypedNumber.length() - 1);
						setDialText();
					}
				}
				return true;
			}
		});
	}

	@Override
	protected void showDocumentPuzzle() {
		boolean isLoopEnd = false;
		// Playback position in milliseconds at which the subtitle appears.
		int subtitleStartTime = 26000;
		boolean isSubTitleShown = false;
		try {
			do {
				int currentPos = mVideoView.getCurrentPosition();
				if(!isSubTitleShown && (currentPos >= subtitleStartTime)) {
					isSubTitleShown = true;
					mTvSubtitle.post(new Runnable() {
						@Override
						public void run() {
							mTvSubtitle.setVisibility(View.VISIBLE);
						}
					});
					// Blocks this background thread for 11.5 s while the subtitle is visible;
					// neither the pause point nor isOnPause is checked during the sleep.
					Thread.sleep(11500);
					mTvSubtitle.post(new Runnable() {
						@Override
						public void run() {
							mTvSubtitle.setVisibility(View.GONE);
						}
					});
				} else if (currentPos > PAUSE_VIDEO_TIME) {
					// Reached only in iterations where the subtitle branch did not fire; past
					// 63500 ms the video pauses and the keypad reveal is posted to the UI thread.
					mVideoView.pause();
					mLayoutPuzzle.post(new Runnable() {
						@Override
						public void run() {
							// Checked when the posted task runs, so a back press between the post
							// and this check keeps the layer hidden.
							if (!isBackPressed) {
								isPuzzleVisible = true;
								mLayoutPuzzle.setVisibility(View.VISIBLE);
							}
						}
					});
					// Ends the loop after the reveal; until then it polls with no delay, or stops
					// once the screen pauses.
					isLoopEnd = true;
				}
			} while (!isLoopEnd && !isOnPause);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_shut_down_btn:
			finish();
			isPuzzleVisible = false;
			break;

		case R.id.ib_reload_btn:
			// Restarts the video through the base class, which hides the keypad again; the typed
			// digits remain.
			isPuzzleVisible = false;
			startVideoPlay();
			break;

		case R.id.image_button_dial_1:
			mTypedNumber.append('1');
			break;

		case R.id.image_button_dial_2:
			mTypedNumber.append('2');
			break;

		case R.id.image_button_dial_3:
			mTypedNumber.append('3');
			break;

		case R.id.image_button_dial_4:
			mTypedNumber.append('4');
			break;

		case R.id.image_button_dial_5:
			mTypedNumber.append('5');
			break;

		case R.id.image_button_dial_6:
			mTypedNumber.append('6');
			break;

		case R.id.image_button_dial_7:
			mTypedNumber.append('7');
			break;

		case R.id.image_button_dial_8:
			mTypedNumber.append('8');
			break;

		case R.id.image_button_dial_9:
			mTypedNumber.append('9');
			break;

		case R.id.image_button_dial_star:
			mTypedNumber.append('*');
			break;

		case R.id.image_button_dial_0:
			mTypedNumber.append('0');
			break;

		case R.id.image_button_dial_hash:
			mTypedNumber.append('#');
			break;

		case R.id.image_button_dial_dial:
			dialFunction();
			break;
		}
		// Runs after every button, including dial and shut-down, so the display always matches
		// mTypedNumber.
		setDialText();
	}

	// Groups the typed digits with spaces after the 2nd, 5th and 8th character
	private void setDialText() {
		if (mTypedNumber != null) {
			StringBuilder text = new StringBuilder();
			int length = mTypedNumber.length();
			for (int i = 0; i < length; i++) {
				text.append(mTypedNumber.charAt(i));
				// Example: typing 1234567890 displays "12 345 678 90".
				if (i == 1 || i == 4 || i == 7) {
					text.append(' ');
				}
			}
			mTvDialNumber.setText(text);
		}
	}

	private void dialFunction() {
		isPuzzleVisible = false;
		// The raw entry is compared, without the display spaces; any mismatch, including an empty
		// entry, goes to game over.
		if (PHONE_NUMBER.equals(mTypedNumber.toString())) {
			// Playback stops before leaving, so the video does not keep running behind the call
			// screen.
			mVideoView.stopPlayback();
			Intent intent = new Intent();
			intent.setClass(FirstVideoActivity.this,
					DialerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("key_dialer_audio_id", R.raw.dialing_conversation);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startGameOverActivity();
		}
	}

}
