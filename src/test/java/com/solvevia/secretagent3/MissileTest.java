/*
 * Robolectric tests for missile targeting. The constructor registers shadow accelerometer and
 * gravity sensors before the activity is set up, so the scene finds them. go starts a round, and
 * tilt feeds readings to the scene's listeners to move the crosshair. The tests check a hit,
 * misses, the bottom edge, the time limit and a second round after playing again.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.solvevia.secretagent3.activities.DialerActivity;
import com.solvevia.secretagent3.activities.GameOverActivity;
import com.solvevia.secretagent3.activities.GamePlay8_1MissileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Missile targeting with the accelerometer and gravity sensors. */
public class MissileTest extends SceneTest {

    /**
     * The controller is built here but only set up in the constructor, after the sensors exist.
     */
    private final ActivityController<GamePlay8_1MissileActivity> controller =
            Robolectric.buildActivity(GamePlay8_1MissileActivity.class);
    private final Activity scene;
    private final SensorManager sensors;

    public MissileTest() {
        // Sensors are added to the shadow SensorManager before setup runs create and resume, so
        // they are there when the activity asks for them.
        sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        scene = controller.setup().get();
    }

    /**
     * Checks the English mission text and the Go label, clicks Go and waits until the crosshair
     * view shows.
     */
    private void go() throws Exception {
        assertEquals("Your mission: destroy the missile!", text(scene, R.id.tv_mission_quest));
        Button go = scene.findViewById(R.id.btn_go);
        assertEquals("Go", go.getText().toString());
        go.performClick();
        awaitShown(scene, R.id.iv_gyroscope);
    }

    /**
     * Sends one reading from the given sensor type to every registered listener, with down as the
     * first value, right as the second and 0 as the third.
     */
    private void tilt(int sensor, float down, float right) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(sensor), new float[] { down, right, 0 }).build());
    }

    @Test
    public void aimingAtTheTargetDestroysTheMissileAndTheVideoEndLeadsToTheCall() throws Exception {
        go();
        // Two accelerometer readings and one gravity reading of 5 and 5 put the crosshair on the
        // target. Four accelerometer readings, as in the next test, overshoot to the right.
        tilt(Sensor.TYPE_ACCELEROMETER, 5, 5);
        tilt(Sensor.TYPE_GRAVITY, 5, 5);
        tilt(Sensor.TYPE_ACCELEROMETER, 5, 5);
        click(scene, R.id.iv_tap_missile);
        assertFalse(shown(scene, R.id.iv_tap_missile));
        assertFalse(shown(scene, R.id.iv_gyroscope));
        assertNull(shadowOf(scene).getNextStartedActivity());
        VideoView video = scene.findViewById(R.id.vv_first);
        // Fires the video's completion listener as if playback had ended. Only this step starts
        // the next screen.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        Intent call = shadowOf(scene).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), call.getComponent().getClassName());
        // The dialer gets the audio to play through the key_dialer_audio_id extra.
        assertEquals(R.raw.receiving_conversation, call.getIntExtra("key_dialer_audio_id", 0));
    }

    @Test
    public void tappingWithTheAimOutsideIsGameOver() throws Exception {
        go();
        click(scene, R.id.iv_tap_missile);
        assertOpens(scene, GameOverActivity.class);
    }

    @Test
    public void tappingWithTheAimRightOfTheTargetIsGameOver() throws Exception {
        go();
        for (int i = 0; i < 4; i++) {
            tilt(Sensor.TYPE_ACCELEROMETER, 5, 5);
        }
        click(scene, R.id.iv_tap_missile);
        assertOpens(scene, GameOverActivity.class);
    }

    @Test
    public void theCrosshairStopsAtTheBottomAndTiltsBackUp() throws Exception {
        go();
        View crosshair = scene.findViewById(R.id.iv_gyroscope);
        // Eight downward gravity readings bring the crosshair to the bottom. A ninth leaves y
        // unchanged, and one upward reading moves it back up.
        for (int i = 0; i < 8; i++) {
            tilt(Sensor.TYPE_GRAVITY, 5, 0);
        }
        float bottom = crosshair.getY();
        tilt(Sensor.TYPE_GRAVITY, 5, 0);
        assertEquals(bottom, crosshair.getY(), 0);
        tilt(Sensor.TYPE_GRAVITY, -5, 0);
        assertTrue(crosshair.getY() < bottom);
    }

    @Test
    public void fourteenSecondsWithoutAHitIsGameOver() throws Exception {
        go();
        // Waits in real time, within await's 20 s limit, until the crosshair hides with no hit
        // made. Game over must have been started by then.
        await(() -> !shown(scene, R.id.iv_gyroscope));
        assertOpens(scene, GameOverActivity.class);
    }

    @Test
    public void afterPlayAgainASecondMissIsGameOverToo() throws Exception {
        go();
        click(scene, R.id.iv_tap_missile);
        // The miss started game over. Pausing and resuming around the play-again click returns to
        // this same activity, where a second miss must again end the game.
        controller.pause();
        click(follow(scene), R.id.btn_play_again);
        controller.resume();
        go();
        click(scene, R.id.iv_tap_missile);
        assertOpens(scene, GameOverActivity.class);
    }
}
