/*
 * Returns the number of processors the Java runtime reports as available.
 */
package com.briretec.client.uitils;

/**
 * CPU信息
 */
public class CpuUtil {

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
