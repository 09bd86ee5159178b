/*
 * Robolectric tests for launch and resume. launch starts the splash screen with a launcher intent
 * and waits until it finishes. The tests check the stored language and first-run flag, the path
 * through the loading screen to the first video, and loading a stored language. They also check
 * the English fallback and that LoadingActivity opens the scene matching each stored progress
 * value.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvevia.secretagent3.activities.*;
import com.solvevia.secretagent3.utilities.Utils;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start and resume, from the launcher. */
public class StartTest extends SceneTest {

    private Activity launch() throws Exception {
        // The intent carries the main action, the launcher category and the app package, as a
        // home-screen tap would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solvevia.secretagent3");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash screen finishes itself once its work is done. Waiting for that makes its
        // started intent available to follow.
        await(() -> splash.isFinishing());
        return splash;
    }

    @Test
    public void firstLaunchStoresLanguageAndOpensFirstScene() throws Exception {
        // With a German default locale, the first launch must store language option 0.
        Locale.setDefault(Locale.GERMANY);
        Activity splash = launch();
        assertEquals(0, prefs().getInt("key_selected_language_option", -1));
        assertTrue(prefs().getBoolean("key_is_parse_initialised", false));
        // The loading screen finishes itself and starts the first video.
        Activity loading = follow(splash);
        assertTrue(loading.isFinishing());
        assertOpens(loading, FirstVideoActivity.class);
    }

    @Test
    public void laterLaunchLoadsStoredLanguage() throws Exception {
        // A stored option of 0 must be loaded into Utils at launch, whatever the default locale.
        prefs().edit().putInt("key_selected_language_option", 0).commit();
        launch();
        assertEquals(0, Utils.SELECTED_LANGUAGE_OPTION);
        // Text 32 in option 0 is "Los".
        assertEquals("Los", Utils.getString(32));
    }

    @Test
    public void languageWithoutTextsFallsBackToEnglish() {
        // French has no texts, so the default index falls back to 1, which the test name ties to
        // English.
        assertEquals(1, Utils.getDefaultLanguageIndex("fr"));
    }

    @Test
    public void resumesAtTheSceneOfTheStoredProgress() {
        // The array index is the stored progress value. The two nulls, at 12 and 14, are skipped,
        // so fourteen values are checked.
        Class<?>[] scenes = { FirstVideoActivity.class, GamePlay2SuitcaseActivity.class,
                GamePlay3NoteBook.class, GamePlay4CoordinateActivity.class, GamePlay5BoatPadlock.class,
                GamePlay5_1BoatPadlock.class, GamePlay6KeyboardGame.class, GamePlay7LoginActivity.class,
                GamePlay8MissileActivity.class, GamePlay8_1MissileActivity.class,
                GamePlay9ConnectDotsActivity.class, GamePlay11DecisionActivity.class, null,
                ThirteenthVideoActivity.class, null, GameEndSceneActivity.class };
        for (int progress = 0; progress < scenes.length; progress++) {
            if (scenes[progress] != null) {
                prefs().edit().putInt("key_game_progress_to_video", progress).commit();
                // Only create runs, so the scene must be started from create alone.
                Activity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
                assertOpens(loading, scenes[progress]);
            }
        }
    }
}
