/*
 * Shows the game-over screen and holds Play Again back for a 15-second wait, counted from a start
 * time stored under key_previous_time. Each onResume cancels any countdown and rebuilds it from
 * that stored time. When the countdown ends, or when the player returns from the store page opened
 * by Rate Us, the time is reset to -1 and Play Again replaces Rate Us. While a countdown object
 * exists, shut-down and back close the whole app rather than just this screen.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Constant;
import com.solvevia.secretagent3.utilities.Utils;
import com.sloop.utils.fonts.FontsManager;

public class GameOverActivity extends AppCompatActivity {
    private ImageView mIvShutDown;
    private Button    mBtnRateUs, mBtnPlayAgain;
    private TextView  mTvTime,mTvWaitFor,mTvGameOver;

    /**
     * Null until initTimer finds a pending wait. It is never set back to null, so once a countdown
     * has been built, shut-down and back keep exiting the app.
     */
    private CountDownTimer mCdWaitTimer;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //---Remove Notification bar--
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and full-screen flag are set before setContentView, because
        // requestWindowFeature must be called before content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
        initView();
        initListeners();
    }

    private void initView() {
        FontsManager.initFormAssets(this, "fonts/OpenSans-Regular.ttf");
        FontsManager.changeFonts(this);
        // The same preference file the gameplay screens write their progress to; here it holds the
        // wait start time.
        mSharedPref = getSharedPreferences("com.solvevia.secretagent3", MODE_PRIVATE);
        mIvShutDown = (ImageView) findViewById(R.id.iv_shut_down);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvWaitFor = (TextView) findViewById(R.id.tv_wait_for);
        mTvGameOver = (TextView) findViewById(R.id.tv_game_over);
        mBtnRateUs = (Button) findViewById(R.id.btn_rate_us);
        mBtnPlayAgain = (Button) findViewById(R.id.btn_play_again);
    }

    private void initText() {
        mTvGameOver.setText(Utils.getString(16));
        mTvWaitFor.setText(Utils.getString(17));
        mBtnRateUs.setText(Utils.getString(53));
        mBtnPlayAgain.setText(Utils.getString(27));
    }

    private void initListeners() {
        mIvShutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only whether a countdown was ever built in this instance, not whether it
                // is still running.
                if (mCdWaitTimer!=null)
                exitApplication();
                else finish();
            }
        });


        //Open Google Play Store
        mBtnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1222 must match the check in onActivityResult, which unlocks Play
                // Again when the player comes back from the store page.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solvevia.secretagent3")), 1222);
            }
        });

        //Restart Game
        mBtnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initTimer() {
        // -1, or any value not above zero, means no wait is pending.
        long prevTime = mSharedPref.getLong("key_previous_time", -1L);
        if (prevTime > 0L) {
            long currentTime = Utils.getCurrentTimeInMilliSecond();

            // Remaining wait is 15000 ms minus the time elapsed, plus 999 ms so the seconds shown
            // round up. For example, 4000 ms elapsed gives 11999 ms, and the first tick shows
            // 00:11.
            long timerTime = 15000L - (currentTime - prevTime) + 999L;

            // With one second or less left (14999 ms or more elapsed), no countdown is built and
            // Play Again is shown at once.
            if (timerTime > 1000L) {
                mCdWaitTimer = new CountDownTimer(timerTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Formats mm:ss with a fixed leading zero on the minutes, which fits
                        // because the wait never exceeds 15999 ms. For example, 5999 ms left gives
                        // 00:05.
                        long min = millisUntilFinished / (60 * 1000L);
                        long sec = (millisUntilFinished % (60 * 1000L)) / 1000L;
                        if (sec < 10) mTvTime.setText("0" + min + ":0" + sec);
                        else mTvTime.setText("0" + min + ":" + sec);
                    }

                    @Override
                    public void onFinish() {
                        mTvTime.setText("00:00");
                        // Clearing the stored start makes later resumes take the no-wait branch.
                        mSharedPref.edit().putLong("key_previous_time", -1L).commit();
                        mBtnPlayAgain.setVisibility(View.VISIBLE);
                        mBtnRateUs.setVisibility(View.GONE);
                    }
                };
            } else {
                mBtnPlayAgain.setVisibility(View.VISIBLE);
                mBtnRateUs.setVisibility(View.GONE);

                mTvTime.setVisibility(View.GONE);
                mTvWaitFor.setVisibility(View.GONE);
            }


        } else {
            mBtnPlayAgain.setVisibility(View.VISIBLE);
            mBtnRateUs.setVisibility(View.GONE);

            mTvTime.setVisibility(View.GONE);
            mTvWaitFor.setVisibility(View.GONE);
        }
    }


    private void exitApplication() {

        // finishAffinity needs API 16, so lower SDK values finish this screen and stop the process
        // instead.
        if (Constant.SDK_VERSION < Build.VERSION_CODES.JELLY_BEAN) {
            finish();
            System.exit(0);
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code ends the wait, whatever the result code.
        if (requestCode == 1222) {
            mBtnPlayAgain.setVisibility(View.VISIBLE);
            mBtnRateUs.setVisibility(View.GONE);

            mTvTime.setVisibility(View.GONE);
            mTvWaitFor.setVisibility(View.GONE);

            if (mCdWaitTimer!=null){
                mCdWaitTimer.cancel();
                // The stored time is reset only when a countdown exists; the field stays non-null
                // after cancel.
                mSharedPref.edit().putLong("key_previous_time", -1L).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is rebuilt from the stored start on every resume, so time spent away still
        // counts against the wait. The previous one is cancelled first.
        initText();
        if (mCdWaitTimer!=null)
            mCdWaitTimer.cancel();
        initTimer();
        if (mCdWaitTimer!=null)
            mCdWaitTimer.start();

        // initView applied the regular face to the whole screen; this re-initialises the manager
        // with the light italic face and applies it to the two buttons only.
        FontsManager.initFormAssets(this, "fonts/OpenSans-LightItalic.ttf");
        FontsManager.changeFonts(mBtnRateUs);
        FontsManager.changeFonts(mBtnPlayAgain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tick callbacks once the screen is destroyed, so they no longer touch its views.
        if (mCdWaitTimer!=null)
            mCdWaitTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        if (mCdWaitTimer!=null)
            exitApplication();
        else super.onBackPressed();
    }
}
