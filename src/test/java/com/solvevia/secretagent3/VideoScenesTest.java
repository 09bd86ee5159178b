/*
 * Robolectric tests for scenes that are only video with an optional subtitle or choice. end fires
 * vv_first's completion listener directly. Each test checks the screen that is started next and
 * the progress value stored for it. leaveAndReturn also checks that leaving the missile video
 * stops its subtitle threads and that returning shows the subtitle.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.solvevia.secretagent3.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The boat, missile, decision and thirteenth videos. */
public class VideoScenesTest extends SceneTest {

    /**
     * Fires the completion listener as if the video had played to its end.
     */
    private static void end(Activity scene) {
        VideoView video = scene.findViewById(R.id.vv_first);
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
    }

    @Test
    public void boatVideoLeadsToThePadlock() {
        Activity scene = open(GamePlay5BoatPadlock.class);
        end(scene);
        assertOpens(scene, GamePlay5_1BoatPadlock.class, 5);
    }

    @Test
    public void missileVideoShowsItsSubtitleThenLeadsToTargeting() throws Exception {
        Activity scene = open(GamePlay8MissileActivity.class);
        // Starting at 33 s of a 50 s video, the subtitle appears before the end is fired.
        play(scene, R.id.vv_first, 50000, 33000);
        awaitShown(scene, R.id.tv_subtitle);
        assertEquals("The missile is launched. Stop it before it hits the city!", text(scene, R.id.tv_subtitle));
        end(scene);
        assertOpens(scene, GamePlay8_1MissileActivity.class, 9);
    }

    @Test
    public void leavingTheMissileVideoEndsItsSubtitlesAndReturningShowsThem() throws Exception {
        leaveAndReturn(Robolectric.buildActivity(GamePlay8MissileActivity.class).setup(), R.id.vv_first, 50000,
                33000, R.id.tv_subtitle);
    }

    @Test
    public void thirteenthVideoLeadsToTheEnd() {
        Activity scene = open(ThirteenthVideoActivity.class);
        end(scene);
        // The thirteenth scene stores 15, the progress value StartTest maps to
        // GameEndSceneActivity.
        assertOpens(scene, GameEndSceneActivity.class, 15);
    }

    @Test
    public void decisionAfterItsSubtitleLeadsToTheEnd() throws Exception {
        Activity scene = open(GamePlay11DecisionActivity.class);
        // The 16 s video plays from 13.6 s. The subtitle shows first, then the choice buttons.
        play(scene, R.id.vv_third, 16000, 13600);
        awaitShown(scene, R.id.tv_subtitle);
        assertEquals("Accept the offer or reject it: the choice is yours.", text(scene, R.id.tv_subtitle));
        awaitShown(scene, R.id.rl_puzzle);
        click(scene, R.id.btn_reject);
        // Rejecting stores 13, a value StartTest skips, and the decision screen must also finish
        // itself.
        assertOpens(scene, GameEndSceneActivity.class, 13);
        assertTrue(scene.isFinishing());
    }
}
