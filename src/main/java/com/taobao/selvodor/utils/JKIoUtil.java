/*
 * Reads whole streams into byte arrays and closes resources without throwing. Each closeSafely
 * overload returns true only when close completed and false for null or a failed close. It prints
 * the stack trace only when GlobalConfig.LOG_ENABLED is set. readDataFromStream uses the Closeable
 * overload.
 */
package com.taobao.selvodor.utils;

import android.database.Cursor;

import com.taobao.selvodor.GlobalConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.zip.ZipFile;

public final class JKIoUtil {



	/**
	 * The stream is read until end of stream. The
	 * caller's stream is closed through the wrapper. Returns null for null input or an
	 * IOException.
	 */
	public static byte[] readDataFromStream(InputStream is) {
		if (is == null) {
			return null;
		}
		BufferedInputStream bis = null;
		byte[] br = null;
		try {
			bis = new BufferedInputStream(is);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies in 4 KB chunks. An empty stream gives a zero-length array, not null.
			byte[] buf = new byte[4096];
			int n;
			while ((n = bis.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			br = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeSafely(bis);
		}

		return br;
	}
	@Deprecated
	@SuppressWarnings("finally")
    public static boolean closeSafely(Object c) {
		if(c == null) return false;
		boolean result = false;
		try {
		    Class<?> cls = Class.forName(c.getClass().getName());
			Method method = cls.getMethod("close");
			method.invoke(c);
			result = true;
		} catch (Exception e) {
		    if(GlobalConfig.LOG_ENABLED){
		        e.printStackTrace();
		    }
		} finally{
		    // Returning from finally discards any throwable raised in try or catch, so this method
		    // never throws.
		    return result;
		}
	}

	public static boolean closeSafely(Closeable o) {
		if (o == null)
			return false;
		boolean result = false;
		try {
			o.close();
			result = true;
		} catch (Exception e) {
            if(GlobalConfig.LOG_ENABLED){
                e.printStackTrace();
            }
		}
        return result;
	}

	/**
	 * Cursor, Socket and ZipFile get explicit overloads with the same contract as the Closeable
	 * one.
	 */
	public static boolean closeSafely(Cursor cursor) {
		if (cursor == null)
			return false;

        boolean result = false;
		try {
			cursor.close();
			result = true;
		} catch (Exception e) {
            if(GlobalConfig.LOG_ENABLED){
                e.printStackTrace();
            }
		}
        return result;
	}

	public static boolean closeSafely(Socket socket) {
		if (socket == null)
			return false;
        boolean result = false;
		try {
			socket.close();
			result = true;
		} catch (Exception e) {
            if(GlobalConfig.LOG_ENABLED){
                e.printStackTrace();
            }
		}
        return result;
	}

	public static boolean closeSafely(ZipFile zipFile) {
		if (zipFile == null)
			return false;
        boolean result = false;
		try {
			zipFile.close();
			result = true;
		} catch (Exception e) {
            if(GlobalConfig.LOG_ENABLED){
                e.printStackTrace();
            }
		}
		return result;
	}

}
