/*
 * Collects optional settings for starting a page, such as request code, action, intent flags,
 * transition animations and activity options, through chainable setters that each return the same
 * instance.
 */
package com.briretec.router.core;

import androidx.core.app.ActivityOptionsCompat;

public class IntentConfig {

    /**
     * -1 marks requestCode, flags and both animations as not set.
     */
    private int requestCode = -1;

    private String action;

    private int flags = -1;

    private int enterAnim = -1;

    private int exitAnim = -1;

    private ActivityOptionsCompat activityOptionsCompat;

    public IntentConfig withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public IntentConfig withAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Flags accumulate by bitwise OR: addFlags(0x4) then addFlags(0x8) leaves 0xC, while the first
     * call replaces the -1 marker.
     */
    public IntentConfig addFlags(int flags) {
        // -1 means no flags set yet
        this.flags = this.flags == -1 ? flags : this.flags | flags;
        return this;
    }

    public IntentConfig withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public IntentConfig withActivityOptionsCompat(ActivityOptionsCompat options) {
        this.activityOptionsCompat = options;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getAction() {
        return action;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public ActivityOptionsCompat getActivityOptionsCompat() {
        return activityOptionsCompat;
    }
}
