/*
 * Declares an empty utility class with no fields or methods.
 */
package com.alibaba.ailabs.ar.utils;

public class DensityUtils {
}
