/*
 * Plays the coordinate video, shows a subtitle for 3 s from 7000 ms, then pauses at the threshold
 * and reveals a 7 by 11 grid of tappable cells. Each tap toggles an X in the cell and the matching
 * entry in matrix2D. After each toggle the whole grid is compared with the fixed solution, and an
 * exact match records progress 4 and opens the boat stage. Playback, the flags and the reload flow
 * come from DocumentPuzzleActivityBase.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Constant;

public class GamePlay4CoordinateActivity extends DocumentPuzzleActivityBase implements View.OnClickListener {
    /**
     * Grid dimensions. matrix2D is sized from them at construction, and solution must have the
     * same shape or isMatches would index outside it.
     */
    private static int COLUMNS = 11;
    private static int ROWS    = 7;

    private SharedPreferences mSharedPref;

    /**
     * Target marks: 27 cells are true and the outer rows and columns are all false, so the player
     * must mark exactly those 27 cells and no others.
     */
    private final boolean[][] solution = {
            {false, false, false, false, false, false, false, false, false, false, false,},
            {false,  true,  true,  true, false,  true, false,  true,  true,  true, false,},
            {false, false, false,  true, false,  true, false, false, false,  true, false,},
            {false,  true,  true,  true, false,  true, false,  true,  true,  true, false,},
            {false,  true, false, false, false,  true, false, false, false,  true, false,},
            {false,  true,  true,  true, false,  true, false,  true,  true,  true, false,},
            {false, false, false, false, false, false, false, false, false, false, false,},
    };

    /**
     * Player marks, all false at the start, so no cell shows an X until it is tapped.
     */
    private boolean[][] matrix2D = new boolean[ROWS][COLUMNS];
    private LinearLayout mLayoutMatrix;
    private TextView     mTvSubtitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_play_4;
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_coordinate;
    }

    @Override
    protected int getPauseVideoTime() {
        return 20500;
    }

    @Override
    protected int getDurationDelay() {
        return 500;
    }

    @Override
    protected void initCustomView() {
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        initView();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void showDocumentPuzzle() {
        try {
            boolean isLoopEnd = false;
            int currentPos;
            int subtitleStartTime = 7000;
            boolean isSubTitleShown = false;
            do {
                currentPos = mVideoView.getCurrentPosition();
                if (!isSubTitleShown && currentPos >= subtitleStartTime) {
                    isSubTitleShown = true;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.VISIBLE);
                        }
                    });
                    // Holds the loop for the 3 s the subtitle is visible, so the pause check
                    // resumes afterwards.
                    Thread.sleep(3000);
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
                            // Skips revealing the puzzle if back was pressed while the loop ran.
                            if (!isBackPressed) {
                                isPuzzleVisible = true;
                                mLayoutPuzzle.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    isLoopEnd = true;
                }
            } while (!isLoopEnd && !isOnPause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        mSharedPref = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE);
        mLayoutMatrix = (LinearLayout) findViewById(R.id.ll_matrix);

        LinearLayout linearLayout;
        // Each row is a horizontal layout with height 0 and weight 1, so the seven rows split the
        // container height equally; the cells split the width the same way.
        for (int i = 0; i < ROWS; i++) {
            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
            layoutParams.weight = 1f;
            linearLayout.setLayoutParams(layoutParams);
            for (int j = 0; j < COLUMNS; j++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, 0);
                textParams.width = 0;
                textParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                textParams.weight = 1f;
                textView.setLayoutParams(textParams);
                textView.setBackgroundResource(R.drawable.shape_matrix_box_bg);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                // The resource-only setTextAppearance exists from API 23; lower levels use the
                // overload that takes a context.
                if (Constant.SDK_VERSION >= Build.VERSION_CODES.M)
                    textView.setTextAppearance(R.style.boldText);
                else
                    textView.setTextAppearance(this, R.style.boldText);


                // The tag carries the cell's grid index to the shared click handler, since cells
                // are given no view id.
                Position position = new Position();
                position.row = i;
                position.column = j;
                textView.setTag(position);
                textView.setOnClickListener(this);
                linearLayout.addView(textView);
            }
            mLayoutMatrix.addView(linearLayout);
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
                startVideoPlay();
                break;

            // Cells have no id, so their taps reach the default branch. Any other view arriving
            // here without a Position tag would fail the cast.
            default:
                change2DMatrix(view);
                break;
        }
    }

    private void change2DMatrix(View view) {
        Position position = (Position) view.getTag();
        // The label follows the old value: a marked cell is cleared and an unmarked one gets an X,
        // then the flag is flipped.
        if (matrix2D[position.row][position.column]) {
            ((TextView) view).setText("");
        } else {
            ((TextView) view).setText("X");
        }
        matrix2D[position.row][position.column] = !matrix2D[position.row][position.column];
        // Checked after every tap, so the stage advances on the tap that completes the pattern.
        if (isMatches()) {
            // Go to Next GamePlay
            showNextGamePlay();
        }
    }

    private boolean isMatches() {
        // Returns false at the first differing cell, so an extra X anywhere fails just as a
        // missing one does.
        for (int i = 0; i < ROWS; i++) {
            for (int j = 0; j < COLUMNS; j++) {

                if (matrix2D[i][j] != solution[i][j])
                    return false;
            }
        }
        return true;
    }

    private void showNextGamePlay() {
        // Records progress 4; this screen is not finished here.
        mSharedPref.edit().putInt("key_game_progress_to_video", 4).commit();
        startActivity(new Intent(GamePlay4CoordinateActivity.this, GamePlay5BoatPadlock.class));
    }

    /**
     * The Object Of type Position keeps record of particular index in Matrix
     */
    class Position {
        int row;
        int column;
    }
}
