/*
 * Shows the door puzzle full screen. When the view reports that every pair is joined, it saves
 * progress 11 and starts the decision scene.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.widget.DoorPuzzleView;

/**
 * Door puzzle: six pairs of endpoints to connect on a dot grid.
 */
public class GamePlay9ConnectDotsActivity extends SecretAgent2ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The listener can only be attached after this call, because the puzzle view exists only
		// once the layout is inflated.
		setContentView(R.layout.activity_game_play_9);
		((DoorPuzzleView) findViewById(R.id.door_puzzle_view))
				.setOnCompleteListener(new DoorPuzzleView.OnCompleteListener() {
					@Override
					public void onComplete() {
						// Progress 11 is stored before the decision scene starts.
						getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE).edit()
								.putInt("key_game_progress_to_video", 11).commit();
						// commit() writes the value synchronously, so it is stored before the next
						// scene opens. LoadingActivity maps 11 back to this same decision scene.
						startActivity(new Intent(GamePlay9ConnectDotsActivity.this,
								GamePlay11DecisionActivity.class));
					}
				});
	}
}
