/*
 * Maps a module's textual change type to a constant. getByValue matches case-insensitively, so
 * Replace gives REPLACE, while null or unknown text gives NONE.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

/**
 * 模块的变更方式
 *
 */

public enum TMModuleReaction {
    ADD("add"), REPLACE("replace"), DELETE("delete"), NONE("none");

    private String value;

    TMModuleReaction(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static TMModuleReaction getByValue(String value) {
        if (value == null) {
            return NONE;
        }
        for (TMModuleReaction type : values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }

}
