/*
 * Checks the game-over screen against the loss time stored under "key_previous_time". With no
 * stored time, play again is offered at once. A recent loss runs a visible countdown that hides
 * play again. An old loss skips the wait, and rating the app waives it.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvevia.secretagent3.activities.GameOverActivity;
import com.solvevia.secretagent3.utilities.Utils;

import java.time.Duration;

import org.junit.Test;

/** The game-over screen and its countdown. */
public class GameOverTest extends SceneTest {

    /**
     * Stores the loss as now minus the given seconds, so 0 means just lost and 20 means twenty
     * seconds ago.
     */
    private static Activity gameOverAfter(long secondsSinceLastLoss) {
        prefs().edit().putLong("key_previous_time",
                Utils.getCurrentTimeInMilliSecond() - secondsSinceLastLoss * 1000).commit();
        return open(GameOverActivity.class);
    }

    @Test
    public void withoutAStoredTimePlayAgainShowsAndClosesTheScreen() {
        Activity over = open(GameOverActivity.class);
        assertEquals("Game over", text(over, R.id.tv_game_over));
        assertEquals("Play again", text(over, R.id.btn_play_again));
        assertTrue(shown(over, R.id.btn_play_again));
        // With no stored time, no countdown is shown.
        assertFalse(shown(over, R.id.tv_wait_for));
        click(over, R.id.btn_play_again);
        assertTrue(over.isFinishing());
    }

    @Test
    public void aRunningCountdownHidesPlayAgainUntilItEnds() {
        Activity over = gameOverAfter(0);
        assertEquals("Wait for", text(over, R.id.tv_wait_for));
        assertEquals("Rate us", text(over, R.id.btn_rate_us));
        // A fresh loss shows "00:15", a fifteen-second wait.
        assertEquals("00:15", text(over, R.id.tv_time));
        assertFalse(shown(over, R.id.btn_play_again));
        // Sixteen seconds covers the whole fifteen-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("00:00", text(over, R.id.tv_time));
        assertTrue(shown(over, R.id.btn_play_again));
        assertFalse(shown(over, R.id.btn_rate_us));
        // When the countdown ends it resets the stored time to -1.
        assertEquals(-1, prefs().getLong("key_previous_time", 0));
    }

    @Test
    public void anExpiredWaitShowsPlayAgainAtOnce() {
        // Twenty seconds is longer than the fifteen-second wait, so no countdown appears.
        Activity over = gameOverAfter(20);
        assertTrue(shown(over, R.id.btn_play_again));
        assertFalse(shown(over, R.id.tv_time));
    }

    @Test
    public void rateUsWaivesTheWait() {
        Activity over = gameOverAfter(0);
        click(over, R.id.btn_rate_us);
        // Rate us starts an activity for a result with request code 1222.
        assertEquals(1222, shadowOf(over).getNextStartedActivityForResult().requestCode);
        // Returning RESULT_OK for that request shows play again and resets the stored time at
        // once.
        shadowOf(over).receiveResult(shadowOf(over).peekNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(shown(over, R.id.btn_play_again));
        assertEquals(-1, prefs().getLong("key_previous_time", 0));
    }

    @Test
    public void duringTheCountdownBackExits() {
        Activity over = gameOverAfter(0);
        // Even mid-countdown, back finishes the screen.
        over.onBackPressed();
        assertTrue(over.isFinishing());
    }
}
