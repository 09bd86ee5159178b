/*
 * Sets the suitcase stage's 53000 ms pause point and its lock combination 5, 1, 2 for
 * SuitCasePuzzleActivityBase. It polls playback until the pause point to reveal the puzzle, and on
 * success records progress 2 and opens the notebook stage.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.view.View;

import com.solvevia.secretagent3.R;

public class GamePlay2SuitcaseActivity extends SuitCasePuzzleActivityBase {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_suit_case_puzzle;
    }

    @Override
    protected void initVariables() {
        PAUSE_VIDEO_TIME = 53000;
        LOCK_COMBINATION1 = 5;
        LOCK_COMBINATION2 = 1;
        LOCK_COMBINATION3 = 2;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 2).commit();
        startActivity(new Intent(GamePlay2SuitcaseActivity.this, GamePlay3NoteBook.class));
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_suitcase;
    }

    @Override
    protected void showDocumentPuzzle() {
        int currentPos;
        boolean isLoopEnd = false;
        do {
            currentPos = mVideoView.getCurrentPosition();

            // Busy-waits on the position; the loop also ends if the screen is paused before 53000
            // ms.
            if (currentPos > PAUSE_VIDEO_TIME) {
                mLayoutPuzzle.post(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutPuzzle.setVisibility(View.VISIBLE);
                    }
                });
                // Panel visibility is posted to the UI thread before the video is paused.
                mVideoView.pause();
                isLoopEnd = true;
            }
        } while (!isLoopEnd && !isOnPause);
    }

    @Override
    protected int getReloadDuration() {
        return 0;
    }
}
