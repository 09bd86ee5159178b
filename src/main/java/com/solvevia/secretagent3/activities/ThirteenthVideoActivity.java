/*
 * Plays the decision video from the app's raw resources without subtitles; on completion it stores
 * game progress 15 and opens GameEndSceneActivity. The empty subtitle arrays mean the base class
 * starts no subtitle thread.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;

import com.solvevia.secretagent3.R;

public class ThirteenthVideoActivity extends SimpleVideoActivityBase {

	@Override
	protected String getVideoPath() {
		return "android.resource://com.solvevia.secretagent3/" + R.raw.video_decision;
	}
	
	
	@Override
	protected void showNextGamePlay() {
		mSharedPref
				.edit()
				.putInt("key_game_progress_to_video", 15).commit();
		Intent intent = new Intent(ThirteenthVideoActivity.this,
				GameEndSceneActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected int[] getSubtitleStringsIds() {
		return new int[0];
	}

	@Override
	protected int[] getSubtitleArrayStart() {
		return new int[0];
	}
	
	@Override
	protected int[] getSubtitleArrayEnd() {
		return new int[0];
	}
}
