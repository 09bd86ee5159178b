/*
 * Runs its own test class through JUnit from a plain main method, so it can be launched as a
 * command. The single test builds each screen from the intent the previous one started. Between
 * screens it polls the main looper until a new activity is requested or ten seconds pass.
 */
package com.solvevia.secretagent3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host: launches the app's launcher activity in Robolectric, lets the splash's
 * 3 s pass, follows LoadingActivity into the scene for the stored progress and prints that screen
 * with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            // Failures are printed to stderr, while the screen trace goes to stdout.
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only if the run passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvevia.secretagent3");
        // Screen 0 is the launcher activity and screen 1 is what it starts. Screen 2 is whatever
        // LoadingActivity chose, and it is the only one printed.
        for (int screen = 0; screen < 3; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            System.out.println("opened " + activity.getClass().getSimpleName());
            if (screen == 2) {
                printTexts(activity.getWindow().getDecorView());
                return;
            }
            long end = System.currentTimeMillis() + 10000;
            // If nothing is started within ten seconds, intent is left null. The next
            // buildActivity call then fails on intent.getComponent().
            while ((intent = shadowOf(activity).getNextStartedActivity()) == null
                    && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                // Each pass runs the main-looper tasks that are due, which is where delayed
                // startActivity calls happen.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void printTexts(View view) {
        // The TextView check comes first, so Buttons print their own label. Hidden or empty text
        // views are skipped, and the recursion descends only into ViewGroups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
