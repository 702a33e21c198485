package com.alibaba.aivex;

import android.graphics.Bitmap;

/**
 * Static entry points into a native library. Every method except setListener is native, so no
 * argument is checked on this side.
 */
public class MagicAR {

    /**
     * Log Tag
     */
    private static final String TAG = "MagicAR";
    /**
     * Listener for MagicAR callback
     */
    private static Listener listener;

    /**
     * The id that notifyAction reports for a click on an object.
     */
    public static final int MAGIC_AR_NOTIFY_CLICKED = 1;

    /**
     * Interface of Listener
     */
    public interface Listener {
        void notifyAction(String uuid, int id, float x, float y, float z);
    }

    /**
     * Set Listener for bubble event in MagicAR
     */
    public static void setListener(Listener l) {
        // Only one listener is held for the whole process. A later call replaces the earlier one,
        // and null clears it.
        listener = l;
    }

    /**
     * Update camera image.
     *
     * @param pixels the image raw byte data in NV21 format
     */
    public static native void cameraData(byte[] pixels, int length, int rotate);

    /**
     * Reset current scene
     */
    public static native void resetScene();

    /**
     * Lost focus.
     */
    public static native void lostFocus(int delta);

    /**
     * Update camera args.
     *
     * @param focusLengthInPixels the focus length in pixels
     * @param width               ths width of the image
     * @param height              the height of the image
     */
    public static native boolean cameraParams(int focusLengthInPixels, int width, int height);

    /**
     * Update the view params of current render volume
     *
     * @param position position of the render camera
     * @param lookat   the look at point of the render camera
     * @param up       the up vector of the render camera
     */
    public static native void viewParams(float[] position, float[] lookat, float[] up);

    /**
     * Update the projection params of current render volume
     *
     * @param fovy   vertical fov of the render camera
     * @param aspect aspect of current view
     * @param scale  the scale from unit pixel to unit meters
     */
    public static native void setProjection(float fovy, float aspect, float scale);

    /**
     * Create a video object.
     *
     * @param name   name of the object
     * @param width  width of the image frame
     * @param height height of the image frame
     * @param mode   video mode of current image frame
     * @return token of current image frame
     */
    public static native int updateVideo(String name, int width, int height, int mode);

    /**
     * Update an image
     *
     * @param name the the name of object
     * @param img  the image content
     * @param w    the width of img object
     * @param h    the height of img object
     */
    public static native void updateImage(String name, Bitmap img, float w, float h);

    /**
     * Objects are identified by name in this call and in deleteObject, updateObjectTransform and
     * setObjectVisible.
     */
    public static native boolean createObject(String name, int objectType, float width, float height, float scale, float rotate, String extra);

    public static native boolean deleteObject(String name);

    public static native boolean updateObjectTransform(String name, float[] trans);

    public static native boolean setObjectVisible(String name, boolean visible);

    public static native boolean createBubble();

    public static native boolean destroyBubble();

    public static native int getBubbleCount();

    public static native boolean setBubbleAnchorPos(int pos, int dir);

    /**
     * The byte count is passed separately from the array, so length must not exceed text.length.
     */
    public static native boolean updateBubbleText(byte[] text,int length, int type);

    /**
     * Each of these returns the native result. False is not turned into an exception here.
     */
    public static native boolean showWaterMask(boolean bShow);
}
