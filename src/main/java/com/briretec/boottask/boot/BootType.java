/*
 * Four boot kinds, cold or warm paired with normal or third; isColdBoot is true for COLD_NORMAL
 * and COLD_THIRD.
 */
package com.briretec.boottask.boot;

/**
 * 启动类型
 */
public enum BootType {
    COLD_NORMAL,        // 普通冷启动
    COLD_THIRD,
    WARM_NORMAL,        // 普通热启动
    WARM_THIRD;

    public final boolean isColdBoot() {
        return this.ordinal() == COLD_THIRD.ordinal() || this.ordinal() == COLD_NORMAL.ordinal();
    }
}
