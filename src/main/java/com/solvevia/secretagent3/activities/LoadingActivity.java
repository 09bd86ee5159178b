/*
 * Reads the saved progress number and starts the scene mapped to it. It then finishes itself, so
 * it never stays on the back stack.
 */
package com.solvevia.secretagent3.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the splash: resumes the game at the scene for the stored progress, then finishes.
 */
public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With nothing stored, progress is 0, which falls to the default branch and starts
		// FirstVideoActivity.
		int progress = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE).getInt(
				"key_game_progress_to_video", 0);
		startActivity(new Intent(this, getScene(progress)));
		// Called after startActivity so the chosen scene replaces this screen.
		finish();
	}

	/**
	 * Numbers with no case fall through to FirstVideoActivity. That covers 0, negatives, 12, 14
	 * and anything above 15. For example, progress 12 restarts at the first video rather than the
	 * thirteenth.
	 */
	private Class<?> getScene(int progress) {
		switch (progress) {
		case 1:
			return GamePlay2SuitcaseActivity.class;
		case 2:
			return GamePlay3NoteBook.class;
		case 3:
			return GamePlay4CoordinateActivity.class;
		case 4:
			return GamePlay5BoatPadlock.class;
		case 5:
			return GamePlay5_1BoatPadlock.class;
		case 6:
			return GamePlay6KeyboardGame.class;
		case 7:
			return GamePlay7LoginActivity.class;
		case 8:
			return GamePlay8MissileActivity.class;
		case 9:
			return GamePlay8_1MissileActivity.class;
		case 10:
			return GamePlay9ConnectDotsActivity.class;
		case 11:
			return GamePlay11DecisionActivity.class;
		case 13:
			return ThirteenthVideoActivity.class;
		case 15:
			return GameEndSceneActivity.class;
		default:
			return FirstVideoActivity.class;
		}
	}
}
