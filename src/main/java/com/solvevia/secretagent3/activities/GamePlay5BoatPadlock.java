/*
 * Plays the boat video through SimpleVideoActivityBase with empty start, end and string-id
 * subtitle arrays, so no subtitle entries are supplied. showNextGamePlay records progress 5 and
 * opens the boat padlock stage.
 */
package com.solvevia.secretagent3.activities;

import android.content.Intent;

import com.solvevia.secretagent3.R;

public class GamePlay5BoatPadlock extends SimpleVideoActivityBase {

    @Override
    protected String getVideoPath() {
        return "android.resource://com.solvevia.secretagent3/" + R.raw.video_boat;
    }

    @Override
    protected void showNextGamePlay() {
        mSharedPref.edit().putInt("key_game_progress_to_video", 5).commit();
        startActivity(new Intent(GamePlay5BoatPadlock.this, GamePlay5_1BoatPadlock.class));
    }

    @Override
    protected int[] getSubtitleArrayStart() {
        return new int[0];
    }

    @Override
    protected int[] getSubtitleArrayEnd() {
        return new int[0];
    }

    @Override
    protected int[] getSubtitleStringsIds() {
        return new int[0];
    }
}
