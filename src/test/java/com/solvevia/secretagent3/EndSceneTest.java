/*
 * Checks the end scene's texts, how it formats the stored play time, and its leaderboard
 * submission, which happens only when an account is present. It also covers the leaderboard
 * screen's two outcomes. One test shows that time spent on game screens, from resume to pause,
 * adds up into "key_total_play_time".
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.solvevia.secretagent3.activities.GameEndSceneActivity;
import com.solvevia.secretagent3.activities.GamePlay9ConnectDotsActivity;
import com.solvevia.secretagent3.leaderboard.LeaderBoardActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The end scene, the leaderboard and the play time they show. */
public class EndSceneTest extends SceneTest {

    private static final String LEADERBOARD = "secret_agent_bomb";

    @Before
    public void clearScores() {
        // The score map is static, so it is cleared before each test to keep one test's
        // submissions out of the next.
        Games.Leaderboards.SCORES.clear();
    }

    private static void signIn() {
        // Adding a "com.google" account is what lets sign-in succeed. Tests that skip this expect
        // the failure path.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("agent@example.com", "com.google"));
    }

    @Test
    public void endSceneShowsTextsAndTimeAndSubmitsItOnceSignedIn() {
        signIn();
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown below as "01:02:05".
        prefs().edit().putLong("key_total_play_time", 3725000).commit();
        Activity end = open(GameEndSceneActivity.class);
        assertEquals("Mission completed", text(end, R.id.tv_mission_completed));
        assertEquals("Hostage rescued", text(end, R.id.tv_hostage_rescued));
        assertEquals("Total play time", text(end, R.id.tv_play_time));
        assertEquals("Rate us", text(end, R.id.btn_rate_us));
        assertEquals("01:02:05", text(end, R.id.tv_time));
        // The raw millisecond total is submitted as the score, not the formatted string.
        assertEquals(3725000L, (long) Games.Leaderboards.SCORES.get(LEADERBOARD).get(0));
        click(end, R.id.btn_rate_us);
        Intent store = shadowOf(end).getNextStartedActivity();
        // Rate us opens the store page for this package through the market scheme.
        assertEquals("market://details?id=com.solvevia.secretagent3", store.getDataString());
        click(end, R.id.iv_shut_down);
        assertTrue(end.isFinishing());
    }

    @Test
    public void withoutSignInNothingIsSubmitted() {
        open(GameEndSceneActivity.class);
        assertNull(Games.Leaderboards.SCORES.get(LEADERBOARD));
    }

    @Test
    public void playTimeAddsUpOverTheGameScreens() {
        // Two connect-dots screens are each kept resumed for 65 s and then 60 s of looper time and
        // then paused. Each pause adds its span to the stored total.
        for (int seconds : new int[] { 65, 60 }) {
            ActivityController<GamePlay9ConnectDotsActivity> screen =
                    Robolectric.buildActivity(GamePlay9ConnectDotsActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            screen.pause();
        }
        // 65 + 60 = 125 s, and the division drops any leftover milliseconds.
        assertEquals(125, prefs().getLong("key_total_play_time", 0) / 1000);
        assertEquals("00:02:05", text(open(GameEndSceneActivity.class), R.id.tv_time));
    }

    @Test
    public void leaderboardOpensOnceSignedIn() {
        signIn();
        Activity board = open(LeaderBoardActivity.class);
        ShadowActivity.IntentForResult shown = shadowOf(board).getNextStartedActivityForResult();
        // The leaderboard screen is started for a result with request code 2.
        assertEquals(2, shown.requestCode);
        assertEquals(LEADERBOARD, shown.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void leaderboardSignInFailureShowsAToast() {
        Activity board = open(LeaderBoardActivity.class);
        // When sign-in fails, the failure shows a toast and no leaderboard is started.
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(board).getNextStartedActivityForResult());
    }
}
