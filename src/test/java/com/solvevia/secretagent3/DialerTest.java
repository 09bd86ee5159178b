/*
 * Opens DialerActivity directly with each clip id as its intent extra. Fixed clip lengths are
 * registered with the media player shadow. The tests then check the call timer, the icon and
 * subtitle changes, and where each call leads after a given number of seconds.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.solvevia.secretagent3.activities.DialerActivity;
import com.solvevia.secretagent3.activities.GameOverActivity;
import com.solvevia.secretagent3.activities.GamePlay2SuitcaseActivity;
import com.solvevia.secretagent3.activities.GamePlay9ConnectDotsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The outgoing and the incoming call. */
public class DialerTest extends SceneTest {

    @Before
    public void registerClips() {
        // The call timer posts its text without a pause, and each frame that an unpaused
        // Choreographer draws moves the clock on; paused, frames wait for the clock instead.
        ShadowChoreographer.setPaused(true);
        // The ring clip is registered as 20000 ms and both conversations as 8000 ms, each with no
        // preparation delay. Later timings are chosen against these lengths.
        for (int clip : new int[] { R.raw.dialer_phone_ring, R.raw.dialing_conversation,
                R.raw.receiving_conversation }) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.solvevia.secretagent3/" + clip),
                    new ShadowMediaPlayer.MediaInfo(clip == R.raw.dialer_phone_ring ? 20000 : 8000, 0));
        }
    }

    /**
     * setup() runs create, start and resume, so the call is live when this returns.
     */
    private static Activity call(int clip) {
        return Robolectric.buildActivity(DialerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DialerActivity.class)
                        .putExtra("key_dialer_audio_id", clip)).setup().get();
    }

    /**
     * idleFor moves the looper clock forward and runs the tasks due in that span. The short sleep
     * and the extra idle then run whatever those tasks posted.
     */
    private static void pass(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outgoingCallShowsTimerAndLeadsToTheSuitcase() throws Exception {
        Activity dialer = call(R.raw.dialing_conversation);
        assertEquals("Unknown", text(dialer, R.id.tv_unknown));
        assertEquals("The bomb is in a suitcase. Find the code to open it.", text(dialer, R.id.tv_subtitle));
        assertTrue(shown(dialer, R.id.tv_subtitle));
        pass(3);
        // After 3 simulated seconds the timer reads "0:03", in minute-and-seconds form without a
        // leading zero.
        assertEquals("0:03", text(dialer, R.id.tv_time));
        pass(6);
        // Nine seconds in total outlasts the 8000 ms conversation. Progress 1 is what
        // LoadingActivity maps to the suitcase.
        assertOpens(dialer, GamePlay2SuitcaseActivity.class, 1);
    }

    @Test
    public void answeredIncomingCallLeadsToTheDoor() throws Exception {
        Activity dialer = call(R.raw.receiving_conversation);
        ImageView icon = dialer.findViewById(R.id.iv_dial);
        assertEquals(R.drawable.call_recieve, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The subtitle stays hidden until the call is answered.
        assertFalse(shown(dialer, R.id.tv_subtitle));
        // Answering at 5 s comes well inside the 20 s ring.
        pass(5);
        icon.performClick();
        assertEquals(R.drawable.call_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Well done, agent. Now open the door to the hostage.", text(dialer, R.id.tv_subtitle));
        assertTrue(shown(dialer, R.id.tv_subtitle));
        // The 9 s wait outlasts the 8 s conversation. Progress 10 maps to the connect-dots scene
        // in LoadingActivity.
        pass(9);
        assertOpens(dialer, GamePlay9ConnectDotsActivity.class, 10);
    }

    @Test
    public void unansweredIncomingCallIsGameOver() throws Exception {
        Activity dialer = call(R.raw.receiving_conversation);
        // At 21 s the 20 s ring has run out unanswered. The stored 9 is what LoadingActivity maps
        // to GamePlay8_1MissileActivity.
        pass(21);
        assertOpens(dialer, GameOverActivity.class, 9);
    }
}
