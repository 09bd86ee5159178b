/*
 * Runs a timed aiming game over the missile video. On create, overlay layers are added to the
 * video's parent: a crosshair layer, a target with a tap button, and an instruction panel whose Go
 * button rewinds the video and starts a worker thread. That thread shows the crosshair and
 * registers the accelerometer and gravity listeners. After 14 s it removes them, hides the
 * crosshair and calls startGameOverActivity unless a hit was recorded. Each sensor event moves the
 * crosshair, and a tap on the missile button hit-tests the aim point against the target box.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevia.secretagent3.R;
import com.solvevia.secretagent3.utilities.Utils;

/**
 * Missile targeting with the gyroscope
 */
public class GamePlay8_1MissileActivity extends SimpleVideoActivityBase implements SensorEventListener {

    private RelativeLayout mLayoutGyroScope;
    private RelativeLayout mLayoutInstruction;
    private SensorManager mSensorManager;
    private Sensor mGravitySensor;
    private ImageView mIvGyroscope;
    private ImageView mIvTapMissile;
    private TextView mTvInstruction;
    private TextView mTvMissionQuest;
    private Button mBtnGo;
    private Thread mThreadGyro;

    private static final int FAILED_TIME_DURATION = 500;
    private static final int GYRO_SCOPE_19_START_TIME = 18500;
    private static final int GYRO_SCOPE_19_END_TIME = 20500;
    /**
     * Milliseconds the crosshair stays up before the timeout hides it.
     */
    private static final int HIDE_GYRO_TIME = 14000;
    /**
     * Delay before the crosshair is shown; 0 posts it at once.
     */
    private static final int GYROSCOPE_SHOWING_TIME = 0;
    /**
     * Set by a hit in checkGyroPosition and read by the timeout to skip the game over.
     */
    private boolean isMissileTapped = false;
    private LinearLayout mLayoutTrackGyro;
    private boolean isGameOverShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialPosition();
        initSensor();
        initCustomView();
    }

    private void initCustomView() {
        // add custom views
        ViewParent parent = mVideoView.getParent();
        // The overlays are added only when the video sits in a RelativeLayout; each later addView
        // draws above the earlier ones, so the instruction panel ends up on top.
        if(parent instanceof RelativeLayout){
            RelativeLayout videoParentView = (RelativeLayout) parent;
            LayoutInflater inflater = LayoutInflater.from(this);

            // Add gyroscope track view
            mLayoutGyroScope = (RelativeLayout) inflater.inflate(R.layout.layout_gyroscope_locate_man,null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            mLayoutGyroScope.setLayoutParams(params);

            mIvGyroscope = (ImageView) mLayoutGyroScope.findViewById(R.id.iv_gyroscope);
            // Hidden until the worker thread posts it visible after Go.
            mLayoutGyroScope.setVisibility(View.GONE);
            videoParentView.addView(mLayoutGyroScope);

            // Add target area and missile tap button
            RelativeLayout layoutTrackGyro = (RelativeLayout) inflater.inflate(R.layout.layout_track_gyroscope,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            );
            layoutTrackGyro.setLayoutParams(layoutParams);
            mLayoutTrackGyro = (LinearLayout) layoutTrackGyro.findViewById(R.id.ll_gyroscope);
            mIvTapMissile = (ImageView) layoutTrackGyro.findViewById(R.id.iv_tap_missile);
            videoParentView.addView(layoutTrackGyro);

            initInstructions(videoParentView, inflater);
            initListener();
        }
    }

    private void initInstructions(RelativeLayout parent, LayoutInflater inflater) {
        mLayoutInstruction = (RelativeLayout) inflater.inflate(R.layout.layout_find_guy_instruction,null);
        mTvInstruction = (TextView) mLayoutInstruction.findViewById(R.id.tv_find_instruction);
        mTvMissionQuest = (TextView) mLayoutInstruction.findViewById(R.id.tv_mission_quest);
        parent.addView(mLayoutInstruction);

        mBtnGo = (Button) mLayoutInstruction.findViewById(R.id.btn_go);

        initText();
        initInstructionListener();
    }

    private void initInstructionListener() {
        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutInstruction.setVisibility(View.GONE);
                // Go restarts the video from the beginning and starts the 14 s targeting timer. A
                // new try may end in a game over again.
                isGameOverShown = false;
                if(mVideoView != null){
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }
                runGyroThread();
            }
        });
    }

    private void initText() {
        if(mBtnGo != null){
            mTvMissionQuest.setText(Utils.getString(29));
            mTvInstruction.setText("You should destroy the missile by using gyroscope. Once you keep the target on the missile, simply click red button.");
            mBtnGo.setText(Utils.getString(32));
        }
    }

    private void initListener() {
        mIvTapMissile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGyroPosition();
            }
        });
    }

    /**
     * The worker runs off the UI thread, so its view changes and sensor registration are posted to
     * mLayoutGyroScope.
     */
    private void runGyroThread() {
        mThreadGyro = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(GYROSCOPE_SHOWING_TIME);
                    mLayoutGyroScope.post(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutGyroScope.setVisibility(View.VISIBLE);
                            // register gyro and accelerometer sensor to track position
                            registerSensorListener();
                        }
                    });

                    // If onPause interrupts this sleep, the catch ends the thread, so neither the
                    // hide nor the game over happens.
                    Thread.sleep(HIDE_GYRO_TIME);
                    // show game over
                    if(!isGameOverShown){
                        // Skipped when a miss has already shown game over in this try.
                        mSensorManager.unregisterListener(GamePlay8_1MissileActivity.this);
                        mLayoutGyroScope.post(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutGyroScope.setVisibility(View.GONE);
                                if(!isMissileTapped){
                                    startGameOverActivity();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mThreadGyro.start();
    }

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_missile_target;
    }

    @Override
    protected void showNextGamePlay() {
        Intent intent = new Intent();
        intent.setClass(this, DialerActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("key_dialer_audio_id", R.raw.receiving_conversation);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Gyroscope properties
     */
    private float xp;
    /**
     * xp is the crosshair's top edge and yp its left edge, in pixels: xp is bounded by XMAX, the
     * screen height, and yp by YMAX, the width.
     */
    private float yp;

    /**
     * Aim point, the crosshair's top-left plus aimOffset, in screen x and y; checkGyroPosition
     * tests it.
     */
    private float xPosition;
    private float yPosition;
    private int aimOffset;

    private static int RADIUS;

    private float XMAX = 500; // height
    private float YMAX = 500; // width

    /**
     * Readings between -1.5 and 1.5 on an axis leave that axis unmoved.
     */
    private static final float THR = 1.5f;
    /**
     * Pixels moved per unit of sensor reading on each event.
     */
    private static Integer mMultiplyFactor;

    private void setInitialPosition() {
        XMAX = mHeightPixels;
        YMAX = mWidthPixels;

        // Places the crosshair so that its aim point, top-left plus aimOffset, is at the screen
        // center; e.g. with a height of 1080 px, xp is 540 minus aimOffset and the aim point
        // computed from it is 540.
        aimOffset = Utils.dpToPx(100);
        xp = mHeightPixels/2 - aimOffset;
        yp = mWidthPixels/2 - aimOffset;

        mMultiplyFactor = 10;
        // DIAM in onSensorChanged is 2 dp, the margin kept from the screen edges.
        RADIUS = Utils.dpToPx(1);
    }

    private int curDuration;
    private Float leftTopX;
    private Float leftTopY;
    private Float rightBottomX;
    private Float rightBottomY;

    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both registered sensors call this, so each event from either one moves the crosshair.
        // values[1] drives yp: a reading of 2.0 adds 20 px when yp is below YMAX - DIAM. Bounds
        // are checked before the step, so one step can pass them.
        float DIAM = RADIUS*2;
        // manage the low side
        if ( yp < (YMAX - DIAM) && event.values[1] > THR  )
            yp += event.values[1]*mMultiplyFactor;

        // manage the high side
        if ( yp > DIAM && event.values[1] < -THR  ) {

            yp -= Math.abs(event.values[1])*mMultiplyFactor;
        }

        // values[0] drives xp, which is the vertical screen position. It grows only below
        // XMAX-DIAM-20, and the low side is clamped to DIAM.
        if ( xp < (XMAX - DIAM-20) && event.values[0] > THR  ) // horizontal
        {
            xp += Math.abs(event.values[0]) * mMultiplyFactor;
        }

        // manage the low side
        if ( xp > (DIAM-10) && event.values[0] < -THR  // horizontal
        ) {

            xp -= Math.abs(event.values[0]) * mMultiplyFactor;

            if (xp < DIAM-10) xp = DIAM;
        }
        // yp feeds the view's x and xp its y, matching their screen axes.
        mIvGyroscope.setX(yp);
        mIvGyroscope.setY(xp);

        xPosition = yp + aimOffset;
        yPosition = xp + aimOffset;
        mIvGyroscope.invalidate();
    }

    /**
     * Hit-tests the aim point against mLayoutTrackGyro's box, its position and size within its
     * parent. A miss, or a negative video position, ends the game.
     */
    private void checkGyroPosition() {
        int curPosition = mVideoView.getCurrentPosition();
        if(curPosition < 0){
            startGameOverActivity();
            return;
        }
        // The target box comes from getX, getY, width and height, which are relative to
        // mLayoutTrackGyro's parent; bounds are strict, so with a box from x 200 to 400 an aim
        // point at x 200 is a miss.
        leftTopX = mLayoutTrackGyro.getX();
        leftTopY = mLayoutTrackGyro.getY();
        rightBottomX = leftTopX + mLayoutTrackGyro.getWidth();
        rightBottomY = leftTopY + mLayoutTrackGyro.getHeight();
        if(xPosition > leftTopX && xPosition < rightBottomX && yPosition > leftTopY && yPosition < rightBottomY){
            isMissileTapped = true;
            // A hit stops tracking and hides the crosshair and button; the timeout then only hides
            // its layer, since isMissileTapped is true.
            mSensorManager.unregisterListener(this);
            mIvTapMissile.setVisibility(View.GONE);
            mIvGyroscope.setVisibility(View.GONE);
        }
        else{
            startGameOverActivity();
        }
    }

    private void startGameOverActivity() {
        // GameOverActivity is started at most once a try, whether from a miss or from the timer.
        if(!isGameOverShown){
            isGameOverShown = true;
            Intent intent = new Intent();
            intent.setClass(this, GameOverActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void registerSensorListener() {
        // Registers this listener for both the accelerometer and the gravity sensor;
        // unregisterListener(this) elsewhere removes both.
        mSensorManager.registerListener(this,mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this,mGravitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rewinds and pauses the video and shows the instructions, so play restarts
        // only through Go.
        if(mVideoView!= null){
            mVideoView.seekTo(0);
            mVideoView.pause();
            mLayoutInstruction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Interrupting the worker makes its pending or next sleep throw, so the 14 s timeout does
        // not fire while paused.
        mSensorManager.unregisterListener(this);
        if(mThreadGyro != null){
            mThreadGyro.interrupt();
        }
    }

    @Override
    protected int[] getSubtitleArrayStart() {
        // Empty arrays: this video has no subtitles.
        return new int[0];
    }

    @Override
    protected int[] getSubtitleArrayEnd() {
        return new int[0];
    }

    @Override
    protected int[] getSubtitleStringsIds() {
        return new int[0];
    }
}
