/*
 * Builds a scene from JSON: parse reads the scene id and name, then turns each entry of the items
 * array into a NonGLShowObject stored under its id.
 */
package com.alibaba.ailabs.ar.nonGLScene;

import com.alibaba.ailabs.ar.utils.ArLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonGLScene {
    private static final String TAG = NonGLScene.class.getSimpleName();
    /**
     * Keyed by item id; a repeated id keeps the last item, and the map is never cleared, so
     * calling parse twice merges both scenes.
     */
    private Map<String, NonGLShowObject> nonGLShowObjectMap = new HashMap<>();
    private String sceneID;
    private String sceneName;

    public NonGLScene() {
    }

    public void parse(JSONObject sceneJsonObject) {
        try {
            sceneID = sceneJsonObject.getString("sceneId");
            sceneName = sceneJsonObject.getString("sceneName");
            JSONArray detailArray = sceneJsonObject.getJSONArray("items");
            for (int i = 0; i < detailArray.length(); i++) {
                NonGLShowObject nonGLShowObject=new NonGLShowObject();
                nonGLShowObject.parse(detailArray.getJSONObject(i));
                nonGLShowObjectMap.put(nonGLShowObject.getId(),nonGLShowObject);
                ArLog.d(TAG, "parse: "+nonGLShowObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSceneID() {
        return sceneID;
    }
}
