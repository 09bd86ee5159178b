package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The videos the scenes name by number are raw resources at those ids. */
public class RawIdsTest extends SceneTest {

    @Test
    public void videoNumbersAreRawResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String[] videos = { "video_first", null, "video_decision", "video_suitcase", "video_notebook",
                "video_coordinate", "video_boat", "video_boat_padlock", "video_keyboard", "video_login",
                "video_missile", "video_missile_target" };
        for (int i = 0; i < videos.length; i++) {
            if (videos[i] != null) {
                assertEquals("raw/" + videos[i], resources.getResourceTypeName(2131099652 + i) + "/"
                        + resources.getResourceEntryName(2131099652 + i));
            }
        }
    }
}
