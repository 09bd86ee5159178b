/*
 * Checks JsonParser.parseVideoList. A one-element JSON array must map to one VideoData carrying
 * its number, type and url. An entry without a url, or a top-level object instead of an array,
 * must make it throw JSONException.
 */
package com.solvevia.secretagent3;

import static org.junit.Assert.assertEquals;

import com.solvevia.secretagent3.model.VideoData;
import com.solvevia.secretagent3.utilities.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;

/** The video list. */
public class JsonParserTest extends SceneTest {

    @Test
    public void parsesTheVideoList() throws Exception {
        List<VideoData> videos = JsonParser.parseVideoList(
                "[{\"number\":3,\"type\":\"mp4\",\"url\":\"http://127.0.0.1/3.mp4\"}]");
        assertEquals(1, videos.size());
        assertEquals(3, videos.get(0).getNumber());
        assertEquals("mp4", videos.get(0).getType());
        assertEquals("http://127.0.0.1/3.mp4", videos.get(0).getUrl());
    }

    @Test(expected = JSONException.class)
    public void aMissingKeyThrows() throws Exception {
        // The entry lacks only the url key, so the throw can come only from that missing field.
        JsonParser.parseVideoList("[{\"number\":3,\"type\":\"mp4\"}]");
    }

    @Test(expected = JSONException.class)
    public void aNonArrayThrows() throws Exception {
        JsonParser.parseVideoList("{\"number\":3}");
    }
}
