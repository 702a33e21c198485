/*
 * Stand-in for the aivex native render platform (an engine that can't be had): a plain engine that
 * is always prepared, draws nothing and takes the lifecycle and touch calls without effect.
 */
package com.alibaba.aivex;

import android.content.res.AssetManager;

public class Platform {
    public static boolean isPrepared() {
        return true;
    }

    public static void create() {
    }

    public static void init(AssetManager assetManager) {
    }

    public static void resize(int width, int height) {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void exit() {
    }

    public static void update() {
    }

    public static void actionDown(int id, float x, float y) {
    }

    public static void actionUp(int id, float x, float y) {
    }

    public static void actionPointerDown(int id, float x, float y) {
    }

    public static void actionPointerUp(int id, float x, float y) {
    }
}
