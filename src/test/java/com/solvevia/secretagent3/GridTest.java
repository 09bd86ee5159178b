/*
 * Robolectric tests for the coordinate-grid screen. Each test opens a fresh scene and clicks the
 * grid cells that match a fixed pattern. It then uses the SceneTest helpers to check which screen
 * is started next and what progress value is stored.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevia.secretagent3.activities.GamePlay4CoordinateActivity;
import com.solvevia.secretagent3.activities.GamePlay5BoatPadlock;

import org.junit.Test;

/** The coordinate grid. */
public class GridTest extends SceneTest {

    /**
     * Each string is one grid row and each character is one cell. markSolution clicks a cell only
     * where the character is 'X', across seven rows of eleven cells.
     */
    private static final String[] SOLUTION = { "...........", ".XXX.X.XXX.", "...X.X...X.",
            ".XXX.X.XXX.", ".X...X...X.", ".XXX.X.XXX.", "..........." };

    private final Activity scene = open(GamePlay4CoordinateActivity.class);

    /**
     * Assumes ll_matrix holds one ViewGroup per row and each row holds one TextView per column, so
     * row and column index straight into the child lists.
     */
    private TextView cell(int row, int column) {
        ViewGroup matrix = scene.findViewById(R.id.ll_matrix);
        return (TextView) ((ViewGroup) matrix.getChildAt(row)).getChildAt(column);
    }

    private void markSolution() {
        for (int row = 0; row < SOLUTION.length; row++) {
            for (int column = 0; column < SOLUTION[row].length(); column++) {
                if (SOLUTION[row].charAt(column) == 'X') {
                    cell(row, column).performClick();
                }
            }
        }
    }

    @Test
    public void markingTheSolutionAtThePauseOpensTheBoat() throws Exception {
        // The 24 s video plays from 20.6 s, so the puzzle appears without waiting through the
        // whole clip.
        play(scene, R.id.vv_third, 24000, 20600);
        awaitShown(scene, R.id.tv_subtitle);
        awaitShown(scene, R.id.rl_puzzle);
        markSolution();
        assertEquals("X", cell(1, 1).getText().toString());
        assertOpens(scene, GamePlay5BoatPadlock.class, 4);
    }

    @Test
    public void anExtraMarkBlocksSuccessUntilRemoved() {
        // Marks a cell outside the pattern first, so after markSolution the grid holds the
        // solution plus one extra mark and no screen may start yet.
        cell(0, 0).performClick();
        markSolution();
        assertNull(shadowOf(scene).getNextStartedActivity());
        // A second click on the same cell clears its mark and leaves exactly the solution.
        cell(0, 0).performClick();
        assertEquals("", cell(0, 0).getText().toString());
        assertOpens(scene, GamePlay5BoatPadlock.class, 4);
    }
}
