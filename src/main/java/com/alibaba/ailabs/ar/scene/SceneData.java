/*
 * Reads a scene description from JSON into its ID, its name and a map of ShowObject items keyed by
 * item ID.
 */
package com.alibaba.ailabs.ar.scene;

import com.alibaba.ailabs.ar.utils.ArLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneData {
    private static final String TAG = SceneData.class.getSimpleName();
    private String sceneID;
    private String sceneName;
    private Map<String, ShowObject> showObjectMap = new HashMap<>();

    public SceneData() {}

    /**
     * Any JSONException stops parsing at that point and is only printed, so items already added
     * stay in the map. Items with no fields are skipped, and an item with a repeated ID replaces
     * the earlier one. The map is never cleared, so repeated calls add to it.
     */
    public void parse(JSONObject jsonObject) {
        try {
            sceneID = jsonObject.getString("sceneId");
            sceneName = jsonObject.getString("sceneName");
            JSONArray itemArray = jsonObject.getJSONArray("items");
            int length = itemArray.length();
            for (int i = 0; i < length; i++) {
                if (itemArray.getJSONObject(i).length() == 0) {
                    continue;
                }
                ShowObject showObject = new ShowObject();
                showObject.parse(itemArray.getJSONObject(i));
                showObjectMap.put(showObject.getShowObjectID(), showObject);
                ArLog.d(TAG, "parse: " + showObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneID() {
        return sceneID;
    }

    public Map<String, ShowObject> getShowObjectMap() {
        return showObjectMap;
    }
}
