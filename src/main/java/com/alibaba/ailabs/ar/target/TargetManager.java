/*
 * Keeps every configured target by name and forwards scene queries to one current target.
 * setTargetConfig parses a new target's scenes and makes it current, and switchScene changes that
 * target's scene. Both raise a dirty flag that stays set until setSceneDirty(false) or clear().
 */
package com.alibaba.ailabs.ar.target;

import com.alibaba.ailabs.ar.scene.ShowObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部维护着整个target相关的管理
 */
public class TargetManager {
    private static final String TAG = "TargetManager";
    private Map<String, TargetObject> targets = new HashMap<String, TargetObject>();
    private TargetObject currentTarget = null;
    private boolean sceneDirty = false;


    public void clear() {
        targets.clear();
        currentTarget = null;
        sceneDirty = false;
    }

    public void setTargetConfig(TargetObject targetObject) {
        // A name that is already present is ignored and the earlier target stays current.
        // parseScene may replace targetName from the JSON, so the entry is stored under the parsed
        // name.
        if (!targets.containsKey(targetObject.targetName)) {
            targetObject.parseScene();
            targets.put(targetObject.targetName, targetObject);
            currentTarget = targetObject;
            sceneDirty = true;
        }
    }



    public void switchScene(String sceneID) {
        // Needs a current target, so setTargetConfig must have added one first.
        currentTarget.updateCurrentSceneID(sceneID);
        sceneDirty = true;
    }

    public void setSceneDirty(boolean sceneDirty) {
        this.sceneDirty = sceneDirty;
    }

    public boolean getSceneDirty() {
        return sceneDirty;
    }

    public Map<String, ShowObject> getCurrentShowObjects() {
        if(currentTarget!=null){
            return currentTarget.getCurrentShowObjects();
        }
        // With no target this yields null, while getCurrentSceneID yields "".
        return null;
    }

    public String getCurrentSceneID() {
        if(currentTarget!=null){
            return currentTarget.getCurrentSceneID();
        }
        return "";
    }

    public boolean isCurrentTargetAlwaysShow() {
        if(currentTarget!=null){
            return currentTarget.alwaysShow;
        }
        return false;
    }
}
