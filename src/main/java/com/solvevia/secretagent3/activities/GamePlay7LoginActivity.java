/*
 * Shows the login puzzle after its video: the video position is polled until it passes the pause
 * time, then the video pauses and the puzzle layout appears. The login button lowercases the typed
 * password and compares it with a string resource. A match saves progress value 8 and opens the
 * missile activity, and a mismatch goes to startGameOverActivity. The reload button clears the
 * puzzle flag and restarts the video through startVideoPlay.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvevia.secretagent3.R;

/**
 * Login
 */
public class GamePlay7LoginActivity extends DocumentPuzzleActivityBase implements View.OnClickListener {
    private TextView mTvSubtitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_paly_7;
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_login;
    }

    @Override
    protected int getPauseVideoTime() {
        return 89*1000;
    }

    @Override
    protected int getDurationDelay() {
        return 500;
    }

    @Override
    protected void initCustomView() {
        mSharedPref = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        // The password field is looked up here and read only when the login button is clicked.
        mEtPass = (EditText) findViewById(R.id.et_mac_login);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Same loop as the keyboard puzzle: the subtitle shows from 7 s to 10 s, then once past
     * PAUSE_VIDEO_TIME the video pauses and the puzzle is shown; the loop also stops when
     * isOnPause is set.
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
                    if(currentPos > PAUSE_VIDEO_TIME){
                        mVideoView.pause();

                        mLayoutPuzzle.post(new Runnable() {
                            @Override
                            public void run() {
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.ib_shut_down_btn:
                finish();
                isPuzzleVisible = false;
                break;
            case R.id.ib_reload_btn:
                // The seek target is 10 s before the end, e.g. a 95000 ms video gives 85000, and
                // isPuzzleVisible is cleared before startVideoPlay runs.
                videoReloadSeekTime = mVideoView.getDuration()-10*1000;
                isPuzzleVisible = false;
                startVideoPlay();
                break;
            case R.id.iv_login:
                // Only the input is lowercased, so the comparison ignores case only when the
                // resource text is itself lowercase; "Agent" is compared as "agent".
                String pwd = mEtPass.getText().toString().toLowerCase();
                if(pwd.equals(getString(R.string.mac_password))){
                    showNextGamePlay();
                }
                else{// show game over activity
                    startGameOverActivity();
                }
                break;
        }
    }

    private SharedPreferences mSharedPref;
    private EditText mEtPass;

    private void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 8).commit();
        startActivity(new Intent(this, GamePlay8MissileActivity.class));
    }
}
