/*
 * Notebook stage that sets lock combination 2, 0, 0 and waits for the video to reach its end
 * rather than a fixed time before revealing the puzzle. Solving records progress 3 and opens the
 * coordinate stage.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.view.View;

import com.solvevia.secretagent3.R;

public class GamePlay3NoteBook extends SuitCasePuzzleActivityBase {
    private int mVideoDuration;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_suit_case_puzzle;
    }

    @Override
    protected void initVariables() {
        // This class's showDocumentPuzzle does not read this value.
        PAUSE_VIDEO_TIME = 22000;
        LOCK_COMBINATION1 = 2;
        LOCK_COMBINATION2 = 0;
        LOCK_COMBINATION3 = 0;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 3).commit();
        startActivity(new Intent(GamePlay3NoteBook.this, GamePlay4CoordinateActivity.class));
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_notebook;
    }

    @Override
    protected void showDocumentPuzzle() {
        boolean isLoopEnd = false;
        // The duration is read once before the loop, so the end test uses one fixed value.
        mVideoDuration = mVideoView.getDuration();
        do {
            // Triggers in the last 100 ms. For example, a 30000 ms video pauses once the position
            // passes 29900 ms.
            if (mVideoDuration - mVideoView.getCurrentPosition() < 100) {
                mVideoView.pause();
                mLayoutPuzzle.post(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutPuzzle.setVisibility(View.VISIBLE);
                    }
                });
                isLoopEnd = true;
            }
        } while (!isLoopEnd && !isOnPause);
    }

    @Override
    protected int getReloadDuration() {
        return 0;
    }
}
