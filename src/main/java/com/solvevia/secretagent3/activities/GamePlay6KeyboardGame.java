/*
 * Runs the keyboard puzzle that follows a video: once the video passes its pause time it pauses
 * and the puzzle layout is shown over it. initCustomView reads the target sequence and tags each
 * key TextView with its row and column, so a tap can look up its character in textKeys. Taps are
 * taken in pairs, and each pair is compared with the next two characters of sequence. A match
 * moves currentState forward by two, and a mismatch blanks both keys again. When currentState
 * reaches the end of sequence, progress value 7 is saved and the login activity starts.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevia.secretagent3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard game
 */
public class GamePlay6KeyboardGame extends DocumentPuzzleActivityBase implements View.OnClickListener {
    private TextView mTvSubtitle;
    /**
     * Target text the taps must spell, consumed two characters at a time starting at index
     * currentState.
     */
    private String sequence;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_play_6;
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_keyboard;
    }

    @Override
    protected int getPauseVideoTime() {
        return 94*1000;
    }

    @Override
    protected int getDurationDelay() {
        return 500;
    }

    @Override
    protected void initCustomView() {
        mSharedPref = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);

        sequence = getString(R.string.keyboard_game_sequence);
        initViews();
    }

    private void initViews() {
        // The list must exist before initKeyTextViews fills it; resetPuzzle later walks it to
        // blank and re-enable every tagged key.
        mListTv = new ArrayList<>();
        initKeyTexts();

        initKeyTextViews(R.id.ll_keyboard_row_1,0);
        initKeyTextViews(R.id.ll_keyboard_row_2,1);
        initKeyTextViews(R.id.ll_keyboard_row_3,2);
    }

    /**
     * Tags each child of one row with a Position so textViewKeyClick can read
     * textKeys[row].charAt(column). On the second row child 0 is skipped, so it gets no tag and is
     * left out of mListTv, while column numbers still match child indexes: child 3 there maps to
     * textKeys[1].charAt(3).
     */
    private void initKeyTextViews(int rowParentId, int rowIndex) {
        int columnIndex = 0;
        LinearLayout llRow = (LinearLayout) findViewById(rowParentId);
        // start with 1 on the second row
        if(rowIndex == 1){
            columnIndex = 1;
        }
        for (; columnIndex < llRow.getChildCount(); columnIndex++) {
            TextView tvKey = (TextView) llRow.getChildAt(columnIndex);
            Position tag = new Position();
            tag.row = rowIndex;
            tag.column = columnIndex;
            tvKey.setTag(tag);
            mListTv.add(tvKey);
        }
    }

    // key characters of each keyboard row
    private String [] textKeys = new String[3];
    private void initKeyTexts() {
        textKeys[0] = getString(R.string.keyboard_keys_row_1);
        textKeys[1] = getString(R.string.keyboard_keys_row_2);
        textKeys[2] = getString(R.string.keyboard_keys_row_3);
    }

    private List<TextView> mListTv;

    @Override
    protected void initListeners() {
    }

    /**
     * Polls the video position in a loop. At 7 s the subtitle is shown, held for 3 s by sleeping,
     * then hidden; once the position passes PAUSE_VIDEO_TIME the video pauses, the puzzle layout
     * is posted visible and the loop ends. The loop also stops when isOnPause becomes true.
     */
    @Override
    protected void showDocumentPuzzle() {
        try{
            int subtitleStartTime = 7*1000;
            boolean isSubTitleShown = false;
            boolean isLoopEnd = false;
            do{
                int currentPos = mVideoView.getCurrentPosition();
                if(!isSubTitleShown && currentPos >= subtitleStartTime){
                    isSubTitleShown = true;
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.VISIBLE);
                        }
                    });
                    // Handle Subtitle
                    Thread.sleep(3000);
                    mTvSubtitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSubtitle.setVisibility(View.GONE);
                        }
                    });
                } else{
                    // Sits in the else branch, so on the pass that shows the subtitle the pause
                    // check waits until the 3 s sleep is over.
                    if(currentPos > PAUSE_VIDEO_TIME){
                        mVideoView.pause();

                        mLayoutPuzzle.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the posted code runs, so a back press between the
                                // pause and that moment keeps the puzzle hidden.
                                if(!isBackPressed){
                                    isPuzzleVisible = true;
                                    mLayoutPuzzle.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        isLoopEnd = true;
                    }
                }
            }while (!isLoopEnd && !isOnPause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences mSharedPref;
    private int currentState;
    private StringBuilder currentString;
    private TextView mTvPrev;
    private TextView mTvCurrent;
    class Position{
        int row;
        int column;
    }

    /**
     * Drops any half-entered pair and sets currentState to 0, so the whole sequence must be
     * entered again.
     */
    private void resetPuzzle(){
        // refresh all TextViews on the keyboard
        currentString = null;
        currentState = 0;
        mTvPrev = null;
        mTvCurrent = null;
        for(TextView tv : mListTv){
            tv.setText("");
            tv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.ib_shut_down_btn:
                finish();
                isPuzzleVisible = false;
                break;
            case R.id.ib_reload_btn:
                resetPuzzle();
                break;
            default://keyboard keys
                textViewKeyClick(v);
                break;
        }
    }

    private void textViewKeyClick(View v) {
        TextView baseKeyTv = (TextView) v;
        Position position = (Position) baseKeyTv.getTag();
        char cKey = textKeys[position.row].charAt(position.column);
        baseKeyTv.setText(""+cKey);

        // Disabling stops the same key being used twice; keys of matched pairs stay revealed and
        // disabled until resetPuzzle.
        baseKeyTv.setEnabled(false);
        mTvCurrent = baseKeyTv;
        if(currentString == null){// It is first time click
            currentString = new StringBuilder();
            currentString.append(cKey);
            // set this tv as prev for next turn
            mTvPrev = mTvCurrent;
        }
        else{// It is the second time click
            currentString.append(cKey);
            String stateText = currentString.toString();
            // Example: with sequence "QWER" and currentState 2, correctText is "ER".
            String correctText = sequence.substring(currentState,currentState+2);
            Log.e("TAG_LOG","(State Text,Correct Text): "+stateText+", "+correctText);
            if(stateText.equals(correctText)){// Two chars are correct
                // go to the next state
                currentState += 2;
                // Example: for a four-character sequence, the second match sets currentState to 4,
                // and 4 >= 3 ends the puzzle.
                if(currentState >= sequence.length() -1){// all puzzles are solved
                    // show the next game play(Login)
                    showNextGamePlay();
                }
            }
            else{// Two chars are not correct
                // reset the clicked tvs of this pair, even if a key of the next pair is pressed first
                final TextView tvPrev = mTvPrev;
                // The 200 ms delay leaves the wrong pair shown briefly before both keys are
                // blanked and enabled again.
                baseKeyTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baseKeyTv.setText("");
                        tvPrev.setText("");
                        baseKeyTv.setEnabled(true);
                        tvPrev.setEnabled(true);
                    }
                }, 200);
            }
            // Cleared after a match or a mismatch, so the next tap starts a new pair.
            currentString = null;
        }
    }

    private void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 7).commit();
        startActivity(new Intent(this, GamePlay7LoginActivity.class));
    }
}
