/*
 * Declares a class whose only member is a private static byte array.
 */
package com.alibaba.ailabs.ar.utils;

public class FileUtils {
    private static byte[] frame;
}
