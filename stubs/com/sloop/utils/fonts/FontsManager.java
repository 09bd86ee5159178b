/*
 * Replacement for the unserved FontsManager library: loads a typeface from the app's assets and
 * sets it on text views.
 */
package com.sloop.utils.fonts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsManager {

    private static Typeface sTypeface;

    public static void initFormAssets(Context context, String fontPath) {
        sTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /** Sets the typeface on every TextView of the activity, buttons included. */
    public static void changeFonts(Activity activity) {
        changeFonts(activity.getWindow().getDecorView());
    }

    /** Sets the typeface on the view, or on every TextView inside it. */
    public static void changeFonts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(sTypeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFonts(group.getChildAt(i));
            }
        }
    }
}
