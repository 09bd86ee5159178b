package com.solvevia.secretagent3.utilities;

import com.solvevia.secretagent3.model.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Parses the video data string into the corresponding objects.
	 * 
	 * @param response
	 *            JSON string which is to be parsed.
	 * @return list of video objects.
	 * @throws JSONException
	 */
	public static List<VideoData> parseVideoList(String response) throws JSONException {
		List<VideoData> videoDataList = new ArrayList<VideoData>();
		// The response must be a top-level JSON array, or a JSONException is thrown. An empty
		// array gives an empty list.
		JSONArray jsonResultArray = new JSONArray(response);

		int resultSize = jsonResultArray.length();

		for (int i = 0; i < resultSize; i++) {
			// Every element must be an object. One bad element aborts the whole parse, and no
			// partial list is returned.
			videoDataList.add(parseVideoData(jsonResultArray.getJSONObject(i)));
		}

		return videoDataList;
	}

	/**
	 * Parses the JSON object into the corresponding video data object.
	 * 
	 * @param response
	 *            JSON object which is to be parsed.
	 * @return video data.
	 * @throws JSONException
	 */
	public static VideoData parseVideoData(JSONObject response) throws JSONException {
		VideoData videoData = new VideoData();

		// All three keys are required, and a missing key throws a JSONException.
		videoData.setNumber(response.getInt("number"));
		videoData.setType(response.getString("type"));
		videoData.setUrl(response.getString("url"));

		return videoData;
	}
}
