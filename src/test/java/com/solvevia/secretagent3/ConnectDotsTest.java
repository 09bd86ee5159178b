/*
 * Drives the door puzzle with synthetic touch strokes that pass through cell centres. It checks
 * that the decision scene starts only after all six endpoint pairs are joined.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.solvevia.secretagent3.activities.GamePlay11DecisionActivity;
import com.solvevia.secretagent3.activities.GamePlay9ConnectDotsActivity;

import org.junit.Test;

/** The connect-dots door. */
public class ConnectDotsTest extends SceneTest {

    /** Each path as row,column cells, from one endpoint to its twin. */
    private static final int[][][] PATHS = {
            { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 0, 5 }, { 0, 6 }, { 0, 7 }, { 0, 8 }, { 0, 9 }, { 1, 9 } },
            { { 1, 2 }, { 1, 3 }, { 1, 4 }, { 1, 5 }, { 1, 6 }, { 1, 7 }, { 2, 7 }, { 3, 7 } },
            { { 3, 0 }, { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 }, { 4, 4 }, { 4, 5 }, { 4, 6 }, { 4, 7 }, { 4, 8 }, { 4, 9 }, { 5, 9 } },
            { { 5, 3 }, { 6, 3 }, { 6, 4 }, { 6, 5 }, { 7, 5 } },
            { { 7, 0 }, { 8, 0 }, { 8, 1 }, { 8, 2 }, { 8, 3 }, { 8, 4 }, { 9, 4 } },
            { { 9, 5 }, { 9, 6 }, { 9, 7 }, { 9, 8 }, { 9, 9 } } };

    /**
     * JUnit creates a fresh instance per test method, so every test gets its own newly opened
     * scene.
     */
    private final Activity scene = open(GamePlay9ConnectDotsActivity.class);
    private final View door = scene.findViewById(R.id.door_puzzle_view);

    private void drag(int[]... cells) {
        for (int i = 0; i < cells.length; i++) {
            // Integer division matches DoorPuzzleBase's dot placement. With a width of 1000,
            // column 3 gives 100 * 3 + 50 = 350, the same as j * cellWidth + cellWidth / 2.
            float x = door.getWidth() / 10 * cells[i][1] + door.getWidth() / 20;
            float y = door.getHeight() / 10 * cells[i][0] + door.getHeight() / 20;
            // The first cell presses down and later cells move. Consecutive cells are grid
            // neighbours, as the step-by-step neighbour lookup requires.
            door.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Every stroke ends with a release, so the next drag starts as a new path.
        door.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void sixPathsOpenTheDecision() {
        for (int[][] path : PATHS) {
            drag(path);
        }
        // 11 is the progress the activity's completion listener writes before starting the
        // decision scene.
        assertOpens(scene, GamePlay11DecisionActivity.class, 11);
    }

    @Test
    public void strokesThatJoinNoNewPairDoNotCount() {
        // This stroke runs from A's endpoint down column 0 to C's endpoint, so it links two
        // different letters and joins no pair.
        drag(new int[] { 0, 0 }, new int[] { 1, 0 }, new int[] { 2, 0 }, new int[] { 3, 0 });
        for (int i = 0; i < 5; i++) {
            drag(PATHS[i]);
        }
        // From A back into A's path: the same pair again.
        drag(new int[] { 0, 0 }, new int[] { 0, 1 });
        // After five joined pairs and two strokes that should not count, no scene may have started
        // yet.
        assertNull(shadowOf(scene).getNextStartedActivity());
        // F's path is the sixth pair, the one that completes the door.
        drag(PATHS[5]);
        assertOpens(scene, GamePlay11DecisionActivity.class, 11);
    }
}
