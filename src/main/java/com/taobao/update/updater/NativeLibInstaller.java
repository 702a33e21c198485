/*
 * Loads downloaded native libraries by using reflection to edit the native search path of the
 * class loader that loaded Atlas. excute puts the context's download directory at the front of
 * that loader's pathList, using the field layout for the SDK level, so lookups find the new files
 * first. It then resolves Runtime's hidden loadLibrary0 or loadLibrary method and calls it for
 * each entry, reporting each result to the install listener. Failures set context.success to
 * false, and a failure while editing the path returns before any library is loaded.
 */
package com.taobao.update.updater;

import android.os.Build;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.model.NativeLibInfo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NativeLibInstaller {
    public void excute(NativeLibUpdateContext context){
        ClassLoader systemClassLoader = Atlas.class.getClassLoader();
        if(context.libInfos.size() == 0){
            return;
        }
        try {
            // Prepend the download directory to the class loader's native library search path
            Object mPathList = findField(systemClassLoader,"pathList").get(systemClassLoader);
            if(!TextUtils.isEmpty(context.downLoadPath) && new File(context.downLoadPath).exists()){
                // Before SDK 23, nativeLibraryDirectories is an array and is replaced with a
                // larger one. From SDK 23 on it is a List, and the directory is added in place.
                if(Build.VERSION.SDK_INT< 23){
                    expandFieldArray(mPathList,"nativeLibraryDirectories",new Object[]{new File(context.downLoadPath)});
                }else {
                    expandFieldList(mPathList,"nativeLibraryDirectories",new File(context.downLoadPath));
                }

                if (Build.VERSION.SDK_INT >= 23){
                    // From SDK 23 the loader also searches nativeLibraryPathElements, so the
                    // directory is wrapped in an element and prepended there too.
                    expandFieldArray(mPathList, "nativeLibraryPathElements", new Object[]{makeNativeLibraryElement(new File(context.downLoadPath))});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.success = false;
            return;
        }
        Method loadLibraryMethod = null;
       try {
            // Tries loadLibrary0(ClassLoader, String) first and falls back to loadLibrary(String,
            // ClassLoader). The two take their arguments in opposite order, which the loop below
            // follows. If neither exists, the method stays null.
            loadLibraryMethod = Runtime.class.getDeclaredMethod("loadLibrary0", new Class[]{ClassLoader.class, String.class});
            loadLibraryMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
           try {
               loadLibraryMethod = Runtime.class.getDeclaredMethod("loadLibrary", new Class[]{String.class, ClassLoader.class});
               loadLibraryMethod.setAccessible(true);
           } catch (NoSuchMethodException t){
               t.printStackTrace();
           }
            e.printStackTrace();
        }
        for(NativeLibInfo info:context.libInfos){
           try {
                // Library name is the file name without the "lib" prefix and extension
                if(loadLibraryMethod!=null && loadLibraryMethod .getName().equals("loadLibrary0")){
                    // For example, libfoo.so splits to libfoo, and substring(3) gives foo.
                    loadLibraryMethod.invoke(Runtime.getRuntime(),systemClassLoader,info.localFile.getName().split("\\.")[0].substring(3));
                }else if(loadLibraryMethod!=null && loadLibraryMethod .getName().equals("loadLibrary")) {
                    loadLibraryMethod.invoke(Runtime.getRuntime(),info.localFile.getName().split("\\.")[0].substring(3),systemClassLoader);
                }else {
                    // Throwing here sends a missing method through the same failure reporting as a
                    // failed load.
                    throw new NoSuchMethodException("loadLibrary");
                }
            } catch (Exception e) {
               e.printStackTrace();
               context.success = false;
               if(context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getInstallListener()!=null){
                   context.nativeLibUpdateListener.getInstallListener().onInstallFailed(info.url,info.localFile.getPath());
               }
               // A failed library does not stop the remaining ones from loading.
               continue;
            }
           if(context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getInstallListener()!=null){
               context.nativeLibUpdateListener.getInstallListener().onInstallSuccess(info.url,info.localFile.getPath());
           }
        }

    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with that name, made accessible.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();
        while (clazz != null){
            try {
                Field e = clazz.getDeclaredField(name);
                if(!e.isAccessible()) {
                    e.setAccessible(true);
                }
                return e;
            } catch (NoSuchFieldException ignored) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());

    }

    private static void expandFieldArray(Object instance,String fieldName,Object[] extraArray) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = findField(instance,fieldName);
        Object[] original = (Object[]) field.get(instance);
        // Builds an array of the original component type with the extras first: original [a, b]
        // plus extra [x] becomes [x, a, b], which then replaces the field value.
        Object[] combined = (Object[]) Array.newInstance(
                original.getClass().getComponentType(),
                original.length + extraArray.length);
        for(int i=0;i<extraArray.length;i++){
            combined[i] = extraArray[i];
        }
        System.arraycopy(original, 0, combined, extraArray.length,
                original.length);

        field.set(instance, combined);
    }

    private static void expandFieldList(Object instance, String fieldName,Object elements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
        Field jlrField = findField(instance, fieldName);
        List original = (List)jlrField.get(instance);
        // Inserting at index 0 makes the new directory the first one searched.
        original.add(0,elements);
    }

    public static Object makeNativeLibraryElement(File dir) throws IOException {
        // Above SDK 25, or on a 25 preview, the element is NativeLibraryElement(File). Earlier
        // levels use Element(File, boolean, File, DexFile) with true and two nulls.
        if (Build.VERSION.SDK_INT > 25 || (Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT > 0)) {
            try {
                Constructor<?> constructor = Class.forName("dalvik.system.DexPathList$NativeLibraryElement")
                        .getDeclaredConstructor(new Class[]{File.class});
                constructor.setAccessible(true);
                return constructor.newInstance(new Object[]{dir});
            } catch (Exception e) {
                // Every failure is rethrown as IOException, which makes excute mark the update
                // failed.
                throw new IOException("make nativeElement fail", e);
            }
        } else {
            try {
                Class elementClass = Class.forName("dalvik.system.DexPathList$Element");
                Constructor constructor = getElementConstructor(elementClass, constructorArgs1);
                if (constructor != null)
                    return constructor.newInstance(new Object[]{dir, Boolean.valueOf(true), null, null});
                throw new IOException("make nativeElement fail | error constructor");
            } catch (Exception e) {
                throw new IOException("make nativeElement fail", e);
            }
        }
    }

    static Class[] constructorArgs1 = new Class[]{File.class, Boolean.TYPE, File.class, DexFile.class};

    /**
     * Logs a warning and returns null, rather than throwing, when no constructor matches the given
     * argument types.
     */
    private static Constructor getElementConstructor(Class clazz, Class... args) {
        try {
            return clazz.getDeclaredConstructor(args);
        } catch (Throwable e) {
            Log.w("KernalBundleImpl", "can not create element by args" + args);
            return null;
        }
    }
}
