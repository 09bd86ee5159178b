/*
 * Robolectric tests for the three screens built on the three-wheel lock. tryCombination turns the
 * wheels and clicks the lock switch, and life reads which drawable each life icon was made from.
 * The tests cover the right combination at each scene's pause or end, misses that grey out lives
 * up to game over, and lives restored after playing again. They also cover leaving and returning
 * during the video and the boat padlock's reload seek.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.VideoView;

import com.solvevia.secretagent3.activities.GameOverActivity;
import com.solvevia.secretagent3.activities.GamePlay2SuitcaseActivity;
import com.solvevia.secretagent3.activities.GamePlay3NoteBook;
import com.solvevia.secretagent3.activities.GamePlay4CoordinateActivity;
import com.solvevia.secretagent3.activities.GamePlay5_1BoatPadlock;
import com.solvevia.secretagent3.activities.GamePlay6KeyboardGame;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The suitcase, notebook and boat padlock: the three-wheel lock. */
public class LockTest extends SceneTest {

    /**
     * Sets the three wheels in order to the first three digits and then clicks the switch to
     * submit. digits must hold at least three values.
     */
    private static void tryCombination(Activity lock, int... digits) {
        int[] wheels = { R.id.passw_1, R.id.passw_2, R.id.passw_3 };
        for (int i = 0; i < 3; i++) {
            ((WheelView) lock.findViewById(wheels[i])).setCurrentItem(digits[i]);
        }
        click(lock, R.id.switch_lock);
    }

    /**
     * Returns the resource id the icon's drawable was created from, which tells ic_lifeactive
     * apart from ic_lifeinactive.
     */
    private static int life(Activity lock, int id) {
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void suitcaseOpensWith512AtItsPause() throws Exception {
        Activity lock = open(GamePlay2SuitcaseActivity.class);
        // Before any input the middle wheel is at item 7 and the switch is checked.
        assertEquals(7, ((WheelView) lock.findViewById(R.id.passw_2)).getCurrentItem());
        assertTrue(((Switch) lock.findViewById(R.id.switch_lock)).isChecked());
        play(lock, R.id.vv_third, 56000, 53100);
        awaitShown(lock, R.id.rl_puzzle);
        tryCombination(lock, 5, 1, 2);
        assertOpens(lock, GamePlay3NoteBook.class, 2);
    }

    @Test
    public void leavingBeforeThePauseEndsTheWatchAndReturningShowsTheLockAtThePause() throws Exception {
        leaveAndReturn(Robolectric.buildActivity(GamePlay2SuitcaseActivity.class).setup(), R.id.vv_third, 56000,
                53100, R.id.rl_puzzle);
    }

    @Test
    public void eachMissGreysALifeAndTheThirdIsGameOver() {
        Activity lock = open(GamePlay2SuitcaseActivity.class);
        // On the first miss only the first life turns inactive, the switch stays checked and the
        // device vibrates for 100 ms.
        tryCombination(lock, 7, 7, 7);
        assertEquals(R.drawable.ic_lifeinactive, life(lock, R.id.imageView1));
        assertEquals(R.drawable.ic_lifeactive, life(lock, R.id.imageView2));
        assertTrue(((Switch) lock.findViewById(R.id.switch_lock)).isChecked());
        assertEquals(100, shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        tryCombination(lock, 5, 1, 3);
        // After two misses nothing has been stored under key_previous_time yet, so the -1 default
        // comes back.
        assertEquals(-1, prefs().getLong("key_previous_time", -1));
        tryCombination(lock, 2, 1, 5);
        // The third miss stores a positive value under that key and starts game over.
        assertTrue(prefs().getLong("key_previous_time", -1) > 0);
        assertOpens(lock, GameOverActivity.class);
    }

    @Test
    public void afterThreeMissesAndPlayAgainTheLivesAreBack() throws Exception {
        ActivityController<GamePlay2SuitcaseActivity> controller =
                Robolectric.buildActivity(GamePlay2SuitcaseActivity.class).setup();
        Activity lock = controller.get();
        for (int miss = 0; miss < 3; miss++) {
            tryCombination(lock, 7, 7, 7);
        }
        // Pausing before following to game over and resuming after the play-again click mimics
        // leaving the lock and coming back to it. The resumed lock must then show all three lives
        // active.
        controller.pause();
        click(follow(lock), R.id.btn_play_again);
        controller.resume();
        for (int id : new int[] { R.id.imageView1, R.id.imageView2, R.id.imageView3 }) {
            assertEquals(R.drawable.ic_lifeactive, life(lock, id));
        }
    }

    @Test
    public void notebookOpensWith200AtTheEnd() throws Exception {
        Activity lock = open(GamePlay3NoteBook.class);
        // Starts 50 ms before the 30 s end, so the puzzle appears as the video finishes.
        play(lock, R.id.vv_third, 30000, 29950);
        awaitShown(lock, R.id.rl_puzzle);
        tryCombination(lock, 2, 0, 0);
        assertOpens(lock, GamePlay4CoordinateActivity.class, 3);
    }

    @Test
    public void boatPadlockShowsSubtitleThenOpensWith720() throws Exception {
        Activity lock = open(GamePlay5_1BoatPadlock.class);
        play(lock, R.id.vv_third, 75000, 71100);
        awaitShown(lock, R.id.tv_subtitle);
        awaitShown(lock, R.id.rl_puzzle);
        tryCombination(lock, 7, 2, 0);
        assertOpens(lock, GamePlay6KeyboardGame.class, 6);
    }

    @Test
    public void boatPadlockReloadSeeksTenSecondsBeforeTheEnd() {
        Activity lock = open(GamePlay5_1BoatPadlock.class);
        VideoView video = lock.findViewById(R.id.vv_third);
        // With a 75000 ms duration, reload seeks to 75000 - 10000 = 65000 ms.
        shadowOf(video).setDuration(75000);
        click(lock, R.id.ib_reload_btn);
        assertEquals(65000, video.getCurrentPosition());
    }
}
