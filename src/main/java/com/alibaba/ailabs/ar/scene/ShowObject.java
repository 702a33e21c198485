/*
 * Holds one scene item parsed from JSON: its ID, type code, geometry, source URLs and an optional
 * click action. Scene reads the type and the scaled geometry to create native objects, and hands
 * out getAction when the item is touched.
 */
package com.alibaba.ailabs.ar.scene;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowObject {
    private static final String TAG = "ShowObject";

    /**
     * Values of the JSON "type" field; Scene creates native objects only for image and video.
     */
    public static final int TYPE_OBJECT_IMAGE = 0;
    public static final int TYPE_OBJECT_VIDEO = 1;
    public static final int TYPE_OBJECT_AUDIO = 2;
    public static final int TYPE_OBJECT_TEXT = 3;
    public static final int TYPE_OBJECT_BUTTON = 4;
    public static final int TYPE_OBJECT_3D = 5;

    public String name;
    private float x;
    private float y;
    private float z;
    private float width;
    private float height;
    public int index;
    public int zIndex;
    public int type;
    public String sourceUrl;
    public String imgUrl;
    private String showObjectID;
    /**
     * Created up front, so getAction returns an object even when the JSON has no "action" entry.
     */
    private ShowObjectAction action = new ShowObjectAction();

    public ShowObject() {
    }

    /**
     * Fields are read in order; a missing or mistyped required key throws, parsing stops there and
     * later fields keep their defaults. imgUrl and action are optional, and optString gives "" for
     * a missing imgUrl.
     */
    public void parse(JSONObject jsonObject) {
        try {
            showObjectID = jsonObject.getString("id");
            name = jsonObject.getString("name");
            x = (float) jsonObject.getDouble("x");
            y = (float) jsonObject.getDouble("y");
            z = (float) jsonObject.getDouble("z");
            width = (float) jsonObject.getDouble("width");
            height = (float) jsonObject.getDouble("height");
            index = jsonObject.getInt("index");
            zIndex = jsonObject.getInt("zIndex");
            type = jsonObject.getInt("type");
            sourceUrl = jsonObject.getString("sourceUrl");
            imgUrl = jsonObject.optString("imgUrl");

            parseObjectAction(jsonObject.optJSONObject("action"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "openUrl" sets type 12 and "goScene" sets 11; any other type leaves action.type unchanged.
     * "to" is always assigned, becoming "" when absent.
     */
    public void parseObjectAction(JSONObject object)
    {
        if (object == null) {
            return;
        }

        String actionType = object.optString("type");
        switch (actionType) {
            case "openUrl":
            {
                action.type = 12;
            }
            break;
            case "goScene": {
                action.type = 11;
            }
            break;
        }
        action.to = object.optString("to");
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getShowObjectID() {
        return showObjectID;
    }

    public ShowObjectAction getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ID = " + showObjectID + ", type = " + type +
                ", url = " + sourceUrl + ", x = " + x +
                ", y = " + y + ", width = " + width +
                ", height = " + height + ", index = " + index + ", name = " + name;
    }
}
