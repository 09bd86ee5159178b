/*
 * Base class for the screen tests, run under RobolectricTestRunner. It resets the static state in
 * Utils before each test and reads the app's preferences. It also starts screens and follows or
 * checks the intent a screen started. play and await drive the host side: they set video duration
 * and position, fire onPrepared and run the main looper until a condition holds. leaveAndReturn
 * combines these to check that pausing a scene stops the threads its video started.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvevia.secretagent3.utilities.Utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the screen tests: the host's part (video positions, the main looper). */
@RunWith(RobolectricTestRunner.class)
public abstract class SceneTest {

    /**
     * Utils keeps static fields that live on between tests in one JVM, so each test resets play
     * time to -1 and the language option to 1.
     */
    @Before
    public void resetAppStatics() {
        Utils.TOTAL_PLAY_TIME = -1;
        Utils.SELECTED_LANGUAGE_OPTION = 1;
    }

    /**
     * Opens the app's preferences file in mode 0 (private), where tests read the stored progress
     * and times.
     */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.solvevia.secretagent3", 0);
    }

    protected static int progress() {
        // -1 means no progress has been stored.
        return prefs().getInt("key_game_progress_to_video", -1);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is showing.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens what the screen started, as the system would. */
    protected static Activity follow(Activity from) throws Exception {
        // The next started intent is consumed here. The class it names is rebuilt with that same
        // intent, so the new screen sees its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    protected static void assertOpens(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // Consumes the next started intent, so a later check sees only screens started after this
        // one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    protected static void assertOpens(Activity from, Class<?> screen, int storedProgress) {
        assertOpens(from, screen);
        // Also checks the value under key_game_progress_to_video, for example 4 after the grid is
        // solved.
        assertEquals(storedProgress, progress());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Plays the scene's video from the given position: the host prepares it. */
    protected static VideoView play(Activity activity, int videoId, int durationMs, int positionMs) {
        VideoView video = activity.findViewById(videoId);
        shadowOf(video).setDuration(durationMs);
        // Seeks before firing onPrepared, so the listener sees the chosen duration and position.
        // No MediaPlayer is passed.
        video.seekTo(positionMs);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    /**
     * Plays to 1 s and leaves the screen, waiting until the threads that the video started have
     * ended; then returns, plays to the later position and waits until the view shows.
     */
    protected static void leaveAndReturn(ActivityController<? extends Activity> controller, int videoId,
            int durationMs, int laterMs, int shownId) throws Exception {
        Activity scene = controller.get();
        // Snapshots the live threads, so the ones started by playback can be found afterwards as
        // the difference.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        play(scene, videoId, durationMs, 1000);
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // Playing must have started at least one thread, otherwise the pause check below would
        // prove nothing.
        assertTrue("no thread started", !started.isEmpty());
        controller.pause();
        // After pause, every thread playback started must end, or await fails after 20 s.
        await(() -> started.stream().noneMatch(Thread::isAlive));
        controller.resume();
        // After resume the video plays again from laterMs, for example 53100 of 56000 for the
        // suitcase, and the view must then appear.
        play(scene, videoId, durationMs, laterMs);
        awaitShown(scene, shownId);
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time: 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets background threads run, and idle then runs whatever they have posted
            // to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void awaitShown(Activity activity, int id) throws Exception {
        await(() -> shown(activity, id));
    }
}
