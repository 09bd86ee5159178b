/*
 * Plays the decision video and shows a subtitle briefly, then pauses the video and reveals the
 * decision panel. Accept and reject both record progress 13 and move to the end scene. Playback
 * and the pause threshold come from DocumentPuzzleActivityBase, along with the pause, back and
 * puzzle-visible flags; this class supplies the layout, video, timings and click handling.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

public class GamePlay11DecisionActivity extends DocumentPuzzleActivityBase implements View.OnClickListener {
    private TextView         mTvSubtitle;
    private SharedPreferences mSharedPref;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_play_11;
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_decision;
    }

    @Override
    protected int getPauseVideoTime() {
        return 13500;
    }

    @Override
    protected int getDurationDelay() {
        return 500;
    }

    @Override
    protected void initCustomView() {
        // Progress is written to this preference file when the player decides.
        mSharedPref = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mTvSubtitle.setText(Utils.getString(61));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void showDocumentPuzzle() {
        // Polls the playback position in a loop; view changes go through post() so they run on the
        // UI thread.
        try {
            boolean isLoopEnd = false;
            int currentPos;
            int subtitleStartTime = 3000;
            boolean isSubTitleShown = false;
            do {
                currentPos = mVideoView.getCurrentPosition();
                // The subtitle shows once, from 3000 ms. The 5000 ms sleep holds the loop, so the
                // pause check runs again only after the subtitle is hidden.
                if (!isSubTitleShown && currentPos >= subtitleStartTime) {
                    isSubTitleShown = true;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.VISIBLE);
                        }
                    });
                    Thread.sleep(5000);
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.GONE);
                        }
                    });
                } else if (currentPos > PAUSE_VIDEO_TIME) {
                    // Past the threshold the video stops, and the panel is shown unless back was
                    // pressed while the loop ran.
                    mVideoView.pause();

                    mLayoutPuzzle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isBackPressed) {
                                isPuzzleVisible = true;
                                mLayoutPuzzle.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // The loop also exits when the screen is paused, which leaves the panel
                    // hidden.
                    isLoopEnd = true;
                }
            } while (!isLoopEnd && !isOnPause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_shut_down_btn:
                finish();
                isPuzzleVisible = false;
                break;

            case R.id.ib_reload_btn:
                isPuzzleVisible = false;
                // Reload clears the visible flag and restarts playback through the base class.
                startVideoPlay();
                break;

            // Accept and reject lead to the same outcome.
            case R.id.btn_accept:
                showNextGamePlay();
                break;

            case R.id.btn_reject:
                showNextGamePlay();
                break;
        }
    }

    private void showNextGamePlay() {
        // commit() writes synchronously before the next screen opens. This screen then finishes,
        // so back does not return to the decision.
        mSharedPref.edit().putInt("key_game_progress_to_video", 13).commit();
        startActivity(new Intent(GamePlay11DecisionActivity.this, GameEndSceneActivity.class));
        finish();
    }
}
