/*
 * Stand-in for Play Games leaderboards (Google Play services is not served): keeps the scores
 * submitted per leaderboard in memory, and its leaderboard intent names the leaderboard asked for.
 * Nothing leaves the machine.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {

    public static final class Leaderboards {

        public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

        /** The scores submitted so far, by leaderboard id. */
        public static final Map<String, List<Long>> SCORES = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!SCORES.containsKey(leaderboardId)) {
                SCORES.put(leaderboardId, new ArrayList<Long>());
            }
            SCORES.get(leaderboardId).add(score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
