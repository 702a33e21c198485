/*
 * Mirrors a set of parsed show objects into native AR objects through MagicAR and tracks which of
 * them still wait for content. updateScene deletes the previous nodes, creates hidden native
 * objects for image and video items, and marks each registered ID dirty. updateModel and the
 * update…Texture methods then deliver content once per ID and clear its dirty flag.
 * updateLostFocus passes a pending lostFocus request to MagicAR only once the scene is ready and
 * no entry is dirty. Click notifications record the touched ID, and getTouchAction turns that ID
 * into the object's action exactly once.
 */
package com.alibaba.ailabs.ar.scene;

import android.graphics.Bitmap;

import com.alibaba.ailabs.ar.utils.ArLog;
import com.alibaba.aivex.MagicAR;

import java.util.HashMap;
import java.util.Map;

public class Scene {
    private static final String TAG = Scene.class.getSimpleName();
    /**
     * Action for each native object ID; its key set is also the list of objects that
     * updateTargetPose moves.
     */
    private Map<String, ShowObjectAction> actionMap = new HashMap<>();
    /**
     * Per-ID flag that stays true until that object's content has been supplied; an empty-string
     * key with false marks a scene that had no objects.
     */
    private Map<String, Boolean> dirtyMap = new HashMap<>();
    /**
     * ID from the last click notification; an empty string means no touch is waiting.
     */
    private String currentTouchID = "";
    /**
     * Pending lostFocus request, held until updateLostFocus can forward it with lostFocusMode.
     */
    private boolean lostFocus = false;
    private int lostFocusMode = 0;
    /**
     * Multiplier applied to every position and size passed to MagicAR.createObject.
     */
    private float scale = 1.0f;
    private boolean sceneReady = false;

    public Scene() {
        initNotify();
    }

    private void initNotify()
    {
        // Only click notifications are kept, and a new click overwrites a touch that has not yet
        // been consumed.
        MagicAR.setListener(new MagicAR.Listener() {
            @Override
            public void notifyAction(String uuid, final int id, float x, float y, float z) {
                if (id == MagicAR.MAGIC_AR_NOTIFY_CLICKED) {
                    currentTouchID = uuid;
                }
            }
        });
    }

    public void lostFocus(int mode)
    {
        // Only records the request; MagicAR is told later by updateLostFocus.
        lostFocus = true;
        lostFocusMode = mode;
    }

    public void updateLostFocus()
    {
        if (lostFocus && sceneReady) {
            boolean dirty = false;
            // ORs all flags together, so a single true entry keeps the request pending.
            for (Boolean d: dirtyMap.values()) {
                dirty = (dirty | d);
            }
            // The isEmpty check holds the request until updateScene has run; an empty scene still
            // qualifies through its "" placeholder, which is set to false.
            if (!dirty && !dirtyMap.isEmpty()) {
                lostFocus = false;
                MagicAR.lostFocus(lostFocusMode);
            }
        }
    }

    public ShowObjectAction getTouchAction()
    {
        if (currentTouchID.isEmpty()) {
            return null;
        }
        ShowObjectAction action = actionMap.get(currentTouchID);
        // Clearing the ID makes each click yield its action only once; a click on an unregistered
        // ID yields null.
        currentTouchID = "";
        return action;
    }

    public void updateScene(Map<String, ShowObject> showObjectMap, float scale) {

        // A null or empty map keeps the existing nodes and only adds the non-dirty placeholder.
        if (showObjectMap == null || showObjectMap.size() == 0) {
            sceneReady = true;
            dirtyMap.put("", false);
            return;
        }

        this.scale = scale;
        // clearNodes resets sceneReady and empties both maps before the rebuild.
        clearNodes();
        for (ShowObject showObject: showObjectMap.values()) {
            // Items that createNode rejects (audio, 3D, unknown types) get neither an action nor a
            // dirty flag.
            if (createNode(showObject)) {
                actionMap.put(showObject.getShowObjectID(), showObject.getAction());
                dirtyMap.put(showObject.getShowObjectID(), true);
            }
        }

        sceneReady = true;
    }

    /**
     * Returns true for image, video, text and button items; text and button create no native
     * object but are still registered. Image uses object kind 2 and video kind 3, and both start
     * hidden until their texture arrives.
     */
    private boolean createNode(ShowObject object) {
        switch(object.type) {
            case ShowObject.TYPE_OBJECT_IMAGE:
            {
                MagicAR.createObject(object.getShowObjectID(), 2,
                        scale * object.getX(), scale * object.getY(), scale * object.getWidth(),
                        scale * object.getHeight(), "");
                MagicAR.setObjectVisible(object.getShowObjectID(), false);
                ArLog.d(TAG, "createNode: " + object);
            }
                break;
            case ShowObject.TYPE_OBJECT_VIDEO:
            {
                MagicAR.createObject(object.getShowObjectID(), 3,
                        scale * object.getX(), scale * object.getY(),
                        scale * object.getWidth(), scale * object.getHeight(), "");
                MagicAR.setObjectVisible(object.getShowObjectID(), false);
                ArLog.d(TAG, "createNode: " + object.type);
            }
                break;
            case ShowObject.TYPE_OBJECT_AUDIO:
                return false;
            case ShowObject.TYPE_OBJECT_TEXT:
                break;
            case ShowObject.TYPE_OBJECT_BUTTON:
                break;
            case ShowObject.TYPE_OBJECT_3D:
                return false;
            default:
                ArLog.d(TAG, "createNode: " + object.type);
                return false;
        }
        return true;
    }

    public void updateTargetPose(float[] pose) {
        // Every registered object receives the same pose.
        for (String id: actionMap.keySet()) {
            MagicAR.updateObjectTransform(id, pose);
        }
    }

    /**
     * Returns 1 if the ID is already loaded, 2 if there is no path or creation fails, and 0 when
     * the model is created. An ID not in dirtyMap yields null, not FALSE, so it proceeds.
     */
    public int updateModel(ShowObject showObject, String path, boolean reUpdate) {
        if (dirtyMap.get(showObject.getShowObjectID()) == Boolean.FALSE) {
            return 1;
        }
        // The flag is cleared before the path check, so a missing path or a failed creation is not
        // retried.
        dirtyMap.put(showObject.getShowObjectID(), false);

        if (path == null || "".equals(path)) {
            return 2;
        }

        // Object kind 1 loads the model file; visibility follows reUpdate, and the action entry is
        // replaced.
        if (MagicAR.createObject(showObject.getShowObjectID(), 1,
                scale * showObject.getX(), scale * showObject.getY(),
                scale * showObject.getWidth(), scale * showObject.getHeight(), path)) {
            MagicAR.setObjectVisible(showObject.getShowObjectID(), reUpdate);
            actionMap.put(showObject.getShowObjectID(), showObject.getAction());
            ArLog.d(TAG, "updateModel: success");
        } else {
            return 2;
        }
        return 0;
    }

    public int updateVideoNodeTexture(String id, int imageID, int width, int height) {
        // Returns 0 for IDs already loaded; otherwise returns MagicAR.updateVideo's result.
        if (dirtyMap.get(id) == Boolean.FALSE) {
            return 0;
        }
        int ret = MagicAR.updateVideo(id, imageID, width, height);
        dirtyMap.put(id, false);
        ArLog.d(TAG, "createNode: updateVideoNodeTexture");
        return ret;
    }

    /**
     * Makes no native call and only clears the flag: it returns 1 the first time and 0 after that.
     */
    public int updateAudioNodeTexture(String id) {
        if (dirtyMap.get(id) == Boolean.FALSE) {
            return 0;
        }
        dirtyMap.put(id, false);
        ArLog.d(TAG, "createNode: updateAudioNodeTexture");
        return 1;
    }

    public boolean updateImageNodeTexture(String id, Bitmap bitmap) {
        if (dirtyMap.get(id) == Boolean.FALSE || bitmap == null) {
            return false;
        }
        ArLog.d(TAG, "createNode: updateImageNodeTexture: " + id + ", " + bitmap.getWidth() + ", " + bitmap.getHeight());
        // The object is made visible only after its texture has been uploaded.
        MagicAR.updateImage(id, bitmap, bitmap.getWidth(), bitmap.getHeight());
        MagicAR.setObjectVisible(id, true);
        dirtyMap.put(id, false);
        return true;
    }

    public void clearNodes() {
        if (dirtyMap.isEmpty()) {
            return;
        }
        sceneReady = false;
        // Deletes every native object except the "" placeholder, which has none.
        for (String id: dirtyMap.keySet()) {
            if (!id.equalsIgnoreCase("")) {
                MagicAR.deleteObject(id);
            }
        }
        actionMap.clear();
        dirtyMap.clear();
    }
}
