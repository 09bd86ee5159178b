/*
 * Shows an empty full-screen layout and, once the game sign-in succeeds, opens the Google Play
 * Games leaderboard screen; a failed sign-in only shows a toast.
 */
package com.solvevia.secretagent3.leaderboard;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.solvevia.secretagent3.R;

public class LeaderBoardActivity extends BaseGameActivity {
	
	/* (non-Javadoc)
	 * @see com.solvevia.secretagent3.leaderboard.BaseGameActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The empty layout only fills the window, since the leaderboard is launched from the
		// sign-in callback rather than from onCreate.
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(lp);
        setContentView(layout);
        
	}
	
	/**
	 *  Leader board is shown to the player.
	 */
	private void showLeaderBoard() {
		// Builds the leaderboard intent from the signed-in API client and the leaderboard ID
		// string resource, and starts it with request code 2.
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
				getApiClient(),
				getString(R.string.leaderboard_secret_agent_bomb)), 2);
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent3.leaderboard.BaseGameActivity#onSignInFailed()
	 */
	@Override
	public void onSignInFailed() {
		Toast.makeText(this, "Sign in failed", Toast.LENGTH_LONG).show();
	}

	/* (non-Javadoc)
	 * @see com.solvevia.secretagent3.leaderboard.BaseGameActivity#onSignInSucceeded()
	 */
	@Override
	public void onSignInSucceeded() {
		showLeaderBoard();
	}

}
