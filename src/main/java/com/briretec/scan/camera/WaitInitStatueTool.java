/*
 * Produces a blurred copy of a TextureView's current frame. captureThumbView grabs the frame and
 * blurBitmap runs it through the RenderScript blur intrinsic. The result is null when the view,
 * its context or the frame is missing, or when the API level is below 17.
 */
package com.briretec.scan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

public class WaitInitStatueTool {

    public static Bitmap captureThumbView(TextureView textureView) {
        if (textureView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return null;
        }
        Bitmap bitmap = textureView.getBitmap();
        // 20 lies inside the (0, 25] radius range that ScriptIntrinsicBlur accepts.
        return blurBitmap(textureView.getContext(), bitmap, 20.0f);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        if (context == null || bitmap == null) {
            return null;
        }

        // 原始bitmap
        Bitmap originalBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);

        // 占位bitmap
        Bitmap placeholder = Bitmap.createBitmap(originalBitmap);
        // The input and output allocations wrap two separate bitmaps, and placeholder, the output
        // side, is the bitmap returned.
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // 原始bitmap
        Allocation allocationInput = Allocation.createFromBitmap(renderScript, originalBitmap);
        // 占位bitmap
        Allocation allocationOutput = Allocation.createFromBitmap(renderScript, placeholder);

        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.setInput(allocationInput);

        intrinsicBlur.forEach(allocationOutput);

        // copyTo must follow forEach so the blurred pixels land in placeholder; the allocations
        // and script are destroyed before the RenderScript context they were created from.
        allocationOutput.copyTo(placeholder);
        allocationInput.destroy();
        allocationOutput.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();
        return placeholder;
    }

}
