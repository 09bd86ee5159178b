/*
 * Exercises the first video scene: its subtitle, the pause that reveals the dial pad, the number
 * display, and what pressing dial leads to. Covered cases are the right number, a wrong number and
 * an empty number.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.solvevia.secretagent3.activities.DialerActivity;
import com.solvevia.secretagent3.activities.FirstVideoActivity;
import com.solvevia.secretagent3.activities.GameOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first video and its dial pad. */
public class DialPadTest extends SceneTest {

    /**
     * Opened anew for each test, because JUnit builds a new instance per method.
     */
    private final Activity scene = open(FirstVideoActivity.class);

    /**
     * Maps each character to a button id by resource name. '*' becomes image_button_dial_star, '#'
     * becomes image_button_dial_hash, and '5' becomes image_button_dial_5.
     */
    private void dial(String number) {
        for (char c : number.toCharArray()) {
            click(scene, scene.getResources().getIdentifier(
                    "image_button_dial_" + (c == '*' ? "star" : c == '#' ? "hash" : String.valueOf(c)),
                    "id", scene.getPackageName()));
        }
    }

    @Test
    public void dialingTheNumberAtThePauseOpensTheCall() throws Exception {
        // This is text 57 from Utils, shown in English because the selected language option
        // defaults to 1.
        assertEquals("Find the number and call headquarters.", text(scene, R.id.tv_subtitle));
        play(scene, R.id.vv_third, 66000, 63600);
        awaitShown(scene, R.id.rl_puzzle);
        // The video must be stopped while the pad is shown.
        assertFalse(((VideoView) scene.findViewById(R.id.vv_third)).isPlaying());
        dial("1291632015");
        click(scene, R.id.image_button_dial_dial);
        // The outgoing call receives the conversation clip under "key_dialer_audio_id", which
        // DialerTest feeds into DialerActivity directly.
        Intent call = shadowOf(scene).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(R.raw.dialing_conversation, call.getIntExtra("key_dialer_audio_id", 0));
    }

    @Test
    public void leavingBeforeThePauseEndsTheWatchAndReturningShowsThePadAtThePause() throws Exception {
        leaveAndReturn(Robolectric.buildActivity(FirstVideoActivity.class).setup(), R.id.vv_third, 66000,
                63600, R.id.rl_puzzle);
    }

    @Test
    public void digitsAreGroupedDeletedAndCleared() {
        dial("1234567890*#");
        // Twelve characters are grouped as 2, 3 and 3, and the rest stay together: "12", "345",
        // "678", "90*#".
        assertEquals("12 345 678 90*#", text(scene, R.id.tv_dial_number));
        // A single delete removes only the last character.
        click(scene, R.id.image_button_delete);
        assertEquals("12 345 678 90*", text(scene, R.id.tv_dial_number));
        // performLongClick returns true only if a long-click handler consumed it. Here that
        // handler clears the whole number.
        assertTrue(scene.findViewById(R.id.image_button_delete).performLongClick());
        assertEquals("", text(scene, R.id.tv_dial_number));
    }

    @Test
    public void wrongOrEmptyNumberIsGameOver() {
        // This differs from the correct number only in its last digit.
        dial("1291632016");
        click(scene, R.id.image_button_dial_dial);
        assertOpens(scene, GameOverActivity.class);
        // Clearing first checks that dialing an empty number also ends the game.
        scene.findViewById(R.id.image_button_delete).performLongClick();
        click(scene, R.id.image_button_dial_dial);
        assertOpens(scene, GameOverActivity.class);
    }

    @Test
    public void shutDownClosesAndReloadReplays() {
        // Forcing the pad visible lets the test check that reload hides it again.
        scene.findViewById(R.id.rl_puzzle).setVisibility(View.VISIBLE);
        click(scene, R.id.ib_reload_btn);
        assertFalse(shown(scene, R.id.rl_puzzle));
        click(scene, R.id.ib_shut_down_btn);
        assertTrue(scene.isFinishing());
    }
}
