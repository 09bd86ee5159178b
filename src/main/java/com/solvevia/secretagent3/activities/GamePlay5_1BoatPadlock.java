/*
 * Boat padlock stage that shows a subtitle for 2 s from 6000 ms, then pauses the video past 71000
 * ms and reveals the lock panel. The combination 7, 2, 0 is set on SuitCasePuzzleActivityBase
 * fields. Solving records progress 6 and opens the keyboard stage.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvevia.secretagent3.R;

public class GamePlay5_1BoatPadlock extends SuitCasePuzzleActivityBase {
    private TextView mTvSubtitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_layout_padlock_base;
    }

    @Override
    protected void initVariables() {
        // The subtitle view is looked up here, so initVariables must run after the layout is set.
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        PAUSE_VIDEO_TIME = 71000;
        LOCK_COMBINATION1 = 7;
        LOCK_COMBINATION2 = 2;
        LOCK_COMBINATION3 = 0;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 6).commit();
        startActivity(new Intent(GamePlay5_1BoatPadlock.this, GamePlay6KeyboardGame.class));
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_boat_padlock;
    }

    @Override
    protected void showDocumentPuzzle() {
        // Any exception, such as an interrupted sleep, ends polling without revealing the puzzle.
        try {
            boolean isLoopEnd = false;
            int currentPos;
            int subtitleStartTime = 6000;
            boolean isSubTitleShown = false;
            do {
                currentPos = mVideoView.getCurrentPosition();
                // The subtitle shows once. The 2000 ms sleep pauses polling, so the threshold
                // check resumes after the subtitle is hidden.
                if (!isSubTitleShown && currentPos >= subtitleStartTime) {
                    isSubTitleShown = true;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.VISIBLE);
                        }
                    });
                    Thread.sleep(2000);
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.GONE);
                        }
                    });
                } else if (currentPos > PAUSE_VIDEO_TIME) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getReloadDuration() {
        // Ten seconds before the end; for example, an 80000 ms video gives 70000.
        return mVideoView.getDuration() - 10000;
    }
}
