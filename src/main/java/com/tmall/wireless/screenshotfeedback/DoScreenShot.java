package com.tmall.wireless.screenshotfeedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;

public class DoScreenShot {
    
    /**
     * Static and overwritten by every shoot call. If there is no external cache dir, the path from
     * an earlier call stays, or null.
     */
    private static String screenShotFilePath;
    
    private static Bitmap screenshotBitmap;
    
    /**
     * 初始化截屏用的Bitmap，和保存截屏图片的文件名
     * @param activity 当前Activity的句柄
     */
    public static void shoot(Activity activity) {
        //check context
        if(activity == null) {
            // A null activity leaves the previous bitmap and path unchanged.
            return;
        }
        try {
            //get screenshot bitmap
            screenshotBitmap = takeScreenShot(activity);
            //prepare file path
            File screenshotDirectory = activity.getExternalCacheDir();
            if(screenshotDirectory != null) {
                //set screenshot file directory
                String screenshotFolder = screenshotDirectory.getAbsolutePath() + "/feedbak/TmallScreenShots";
                //set screenshot file path
                screenShotFilePath = screenshotFolder + "/TMFeedbackScreenshot.png";
            }
        } catch (Throwable save) {
            save.printStackTrace();
        }
    }
    
    /**
     * 获取截屏文件路径
     * @return 将要写入的截屏文件路径
     */
    public static String getScreenShotPath() {
        return screenShotFilePath;
    }
    
    /**
     * 获取程序每个Activity输出的布局的截图的Bitmap
     * @return Bitmap
     */
    public static Bitmap getScreenshotBitmap() {
        return screenshotBitmap;
    }
    
    /**
     * 用Activity来截屏，程序里木有包含系统界面的截图（如状态栏等），但会包含自身定制的title、状态栏等
     * @param activity Activity句柄
     * @return 系统截图的bitmap，可独立写成图片
     */
    private static Bitmap takeScreenShot(Activity activity) {
        
        if(activity == null) {
            return null;
        }
        
        Bitmap screenshot = null;
        View view = activity.getWindow().getDecorView().getRootView();
        // Any failure in this block, such as a null cache or a crop area outside the bitmap, is
        // swallowed and null is returned.
        try {
            //开启这个view的绘图缓冲区，这样才可以截图
            view.setDrawingCacheEnabled(true);
            //创建绘图缓冲区的一个快照，作为不可修改的位图 （Creates a snapshot of the view's drawing cache）
            view.buildDrawingCache();
            //获取绘图缓冲区 （Returns the bitmap in which drawing cache is stored）
            Bitmap windowShot = view.getDrawingCache();
            //用来存储整个可视视图区域大小的矩形（确定屏幕实际可视高度和状态栏高度）
            Rect rect = new Rect();
            //确定这个视图的可视区域
            activity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(rect);
            //状态栏高度
            int statusBarHeight = rect.top;
            //实际区域高度
            int realCutHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            //只获取实际区域截图。根据状态栏高度和实际高度从原图中获取位图
            screenshot = Bitmap.createBitmap(windowShot, 0, statusBarHeight, width, realCutHeight);

        } catch (Exception e) {
        } finally {
            // This runs even when cropping fails, so the drawing cache is always turned off again.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        
        // Null on failure. Callers of getScreenshotBitmap must handle null.
        return screenshot;
    }
}
