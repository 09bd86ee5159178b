/*
 * Plays the missile video with one subtitle and, through showNextGamePlay, saves progress value 9
 * and opens the gyroscope targeting activity.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;

import com.solvevia.secretagent3.R;

/**
 * Missile control
 */
public class GamePlay8MissileActivity extends SimpleVideoActivityBase {
    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_missile;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 9).commit();
        Intent intent = new Intent();
        intent.setClass(this, GamePlay8_1MissileActivity.class);
        startActivity(intent);
    }

    @Override
    protected int[] getSubtitleArrayStart() {
        // The three arrays are parallel: entry 0 of each gives the start (33 s), end (46 s) and
        // string id of the one subtitle.
        return new int[]{
                33*1000
        };
    }

    @Override
    protected int[] getSubtitleArrayEnd() {
        return new int[]{
                46*1000
        };
    }

    @Override
    protected int[] getSubtitleStringsIds() {
        return new int[]{
                60
        };
    }
}
