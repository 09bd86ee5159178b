/*
 * Robolectric tests for the keyboard puzzle, where letters are pressed in pairs. The key helper
 * finds a letter's TextView by looking it up in the row strings that label the keyboard rows. The
 * tests type the sequence stored in R.string.keyboard_game_sequence, in full or broken into wrong
 * pairs. They then check which keys stay marked or disabled, what reload resets and when the login
 * screen opens with progress 7.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevia.secretagent3.activities.GamePlay6KeyboardGame;
import com.solvevia.secretagent3.activities.GamePlay7LoginActivity;

import java.time.Duration;

import org.junit.Test;

/** The keyboard, keys pressed in pairs. */
public class KeyboardTest extends SceneTest {

    private final Activity scene = open(GamePlay6KeyboardGame.class);

    private TextView key(char letter) {
        int[] rows = { R.id.ll_keyboard_row_1, R.id.ll_keyboard_row_2, R.id.ll_keyboard_row_3 };
        int[] texts = { R.string.keyboard_keys_row_1, R.string.keyboard_keys_row_2, R.string.keyboard_keys_row_3 };
        for (int row = 0; row < 3; row++) {
            // The letter's index in a row's key string is its child index in that row's layout. On
            // the middle row the search starts at index 1, so a letter at index 0 of that row is
            // not matched there.
            int column = scene.getString(texts[row]).indexOf(letter, row == 1 ? 1 : 0);
            if (column >= 0) {
                return (TextView) ((ViewGroup) scene.findViewById(rows[row])).getChildAt(column);
            }
        }
        throw new AssertionError("no key " + letter);
    }

    private void type(String letters) {
        for (char letter : letters.toCharArray()) {
            key(letter).performClick();
        }
    }

    @Test
    public void typingTheSequenceAtThePauseOpensTheLogin() throws Exception {
        // The 97 s video plays from 94.1 s, so the puzzle shows after a short wait.
        play(scene, R.id.vv_third, 97000, 94100);
        awaitShown(scene, R.id.rl_puzzle);
        type(scene.getString(R.string.keyboard_game_sequence));
        assertOpens(scene, GamePlay7LoginActivity.class, 7);
    }

    @Test
    public void aWrongPairClearsAndReloadStartsOver() {
        String sequence = scene.getString(R.string.keyboard_game_sequence);
        // The first two letters form a correct pair, and after that the first key is disabled.
        type(sequence.substring(0, 2));
        assertFalse(key(sequence.charAt(0)).isEnabled());
        // Pressing the fourth letter before the third makes a wrong pair. The fourth key shows its
        // letter until 200 ms of main-looper time pass, then clears and re-enables. The earlier
        // correct pair keeps its letters throughout.
        type("" + sequence.charAt(3) + sequence.charAt(2));
        assertEquals(String.valueOf(sequence.charAt(3)), key(sequence.charAt(3)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("", key(sequence.charAt(3)).getText().toString());
        assertTrue(key(sequence.charAt(2)).isEnabled());
        assertEquals(String.valueOf(sequence.charAt(0)), key(sequence.charAt(0)).getText().toString());
        // Reload re-enables the keys already solved, so the whole sequence has to be typed again
        // from the start.
        click(scene, R.id.ib_reload_btn);
        assertTrue(key(sequence.charAt(0)).isEnabled());
        // Every letter but the last two must not finish the puzzle; only the final pair opens the
        // login.
        type(sequence.substring(0, sequence.length() - 2));
        assertNull(shadowOf(scene).getNextStartedActivity());
        type(sequence.substring(sequence.length() - 2));
        assertOpens(scene, GamePlay7LoginActivity.class, 7);
    }

    @Test
    public void aKeyPressedRightAfterAWrongPairStaysAndThePairClears() {
        // Z and X make a wrong pair. K is pressed right after, before the 200 ms delay runs, so
        // only Z and X are cleared while K stays marked and disabled.
        type("ZXK");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (char letter : "ZX".toCharArray()) {
            assertEquals("", key(letter).getText().toString());
            assertTrue(key(letter).isEnabled());
        }
        assertEquals("K", key('K').getText().toString());
        assertFalse(key('K').isEnabled());
    }
}
