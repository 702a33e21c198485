/*
 * Holds one recognition target's JSON config and splits its scene lists into render scenes and
 * non-GL scenes, each keyed by scene ID. setJsonObject must come before parseScene, which resets
 * both maps and picks the starting scene. getCurrentShowObjects then reads the chosen scene's
 * objects.
 */
package com.alibaba.ailabs.ar.target;

import com.alibaba.ailabs.ar.nonGLScene.NonGLScene;
import com.alibaba.ailabs.ar.scene.SceneData;
import com.alibaba.ailabs.ar.scene.ShowObject;
import com.alibaba.ailabs.ar.utils.ArLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来表示一个AR识别跟某一个Target绑定的所有信息
 */
public class TargetObject {
    private static final String TAG = "TargetObject";
    public String targetName;
    public int width;
    public int height;
    private String currentSceneID; //当前正在用的sceneID
    private Map<String, SceneData> sceneDataMap; //SceneID - SceneData 映射
    private Map<String, NonGLScene> nonGLSceneMap;//NonGLSceneID - NonGLScene 映射
    public JSONObject jsonObject = null;//原始的ARObject
    public boolean alwaysShow;

    public TargetObject(String targetName) {
        this.targetName = targetName;
        this.sceneDataMap = new HashMap<String, SceneData>();
        this.nonGLSceneMap = new HashMap<String, NonGLScene>();
    }

    public void setJsonObject(JSONObject jsonObject,int width,int height){
        this.width=width;
        this.height=height;
        this.jsonObject = jsonObject;
    }

    /**
     * Without a JSON object nothing is reset, so the earlier maps and scene ID stay as they were.
     */
    public void parseScene() {
        if(jsonObject==null)
            return;
        //默认选用List中的第一个作为CurrentScene
        this.currentSceneID = "";
        sceneDataMap.clear();
        nonGLSceneMap.clear();
        try {
            // targetName is required: if it is missing, the call throws and both scene lists are
            // skipped, leaving the maps empty and the ID "". The width and height set by
            // setJsonObject are replaced here, with 0 when the keys are absent.
            this.targetName = jsonObject.getString("targetName");
            this.alwaysShow = jsonObject.optBoolean("alwaysShow");
            this.width=jsonObject.optInt("width");
            this.height=jsonObject.optInt("height");
            // GL scenes are parsed first, so they win the starting scene. For example, scenes [A,
            // B] with nonGLScenes [N] start on A, while only [N] starts on N.
            JSONArray glSceneArray = jsonObject.optJSONArray("scenes");
            if (glSceneArray != null) {
                parseGLScenes(glSceneArray);
            }
            JSONArray nogGLSceneArray = jsonObject.optJSONArray("nonGLScenes");
            if (nogGLSceneArray != null) {
                parseNonGLScenes(nogGLSceneArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArLog.d(TAG, "parseScene: " + jsonObject);
    }

    /**
     * 解析正常的纯OpenGL渲染环境的Scene
     */
    public void parseGLScenes(JSONArray glSceneArray) {
        try {
            final int sceneCount = glSceneArray.length();
            for (int j = 0; j < sceneCount; j++) {
                SceneData sceneData = new SceneData();
                sceneData.parse(glSceneArray.getJSONObject(j));
                // A repeated scene ID replaces the earlier entry. A JSONException partway through
                // keeps the scenes already added and drops the rest of the array.
                sceneDataMap.put(sceneData.getSceneID(), sceneData);
                // Only the first scene parsed since the reset becomes current.
                if ("".equals(currentSceneID)) {
                    currentSceneID = sceneData.getSceneID();
                }
            }
            ArLog.d(TAG, "parseScene: " + glSceneArray.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析非纯OpenGL环境的渲染对象
     */
    public void parseNonGLScenes(JSONArray nonGLSceneArray) {
        try {
            final int nonGLSceneCount = nonGLSceneArray.length();
            for (int i = 0; i < nonGLSceneCount; i++) {
                //解析数据
                NonGLScene nonGLScene = new NonGLScene();
                nonGLScene.parse(nonGLSceneArray.getJSONObject(i));
                nonGLSceneMap.put(nonGLScene.getSceneID(), nonGLScene);
                if ("".equals(currentSceneID)) {
                    currentSceneID = nonGLScene.getSceneID();
                }
            }
            ArLog.d(TAG, "parseScene: " + nonGLSceneArray.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateCurrentSceneID(String currentSceneID) {
        // The ID is not checked against either map.
        this.currentSceneID = currentSceneID;
    }


    public Map<String, ShowObject> getCurrentShowObjects() {
        // Only GL scenes supply show objects, so a current ID that is non-GL or unknown gives
        // null.
        SceneData sceneData = sceneDataMap.get(currentSceneID);
        if (sceneData != null) {
            return sceneData.getShowObjectMap();
        } else {
            return null;
        }
    }

    public String getCurrentSceneID() {
        return currentSceneID;
    }

}
