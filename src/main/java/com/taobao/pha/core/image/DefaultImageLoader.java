/*
 * Shows a remote image in an ImageView by first normalizing the URL into a Uri and then looking up
 * the resulting string in an in-memory bitmap map. On a hit the cached bitmap is set at once; on a
 * miss a DownloadImageTask fetches and decodes the image off the main thread. The task then sets
 * the bitmap and stores it under the same normalized string on the main thread.
 */
package com.taobao.pha.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class DefaultImageLoader implements IImageLoader {

  private final static String TAG = "DefaultImageLoader";
  /**
   * A WeakHashMap may drop an entry once nothing else strongly references its key string, so a hit
   * is not guaranteed for a URL loaded before.
   */
  private final WeakHashMap<String, Bitmap> mBitmapCache = new WeakHashMap<>();

  @Override
  public void setImageUrl(ImageView target, String url, ImageQuality quality, ImageStrategy strategy) {
    if (target == null || url == null) {
      return;
    }

    Uri normalizeUri = normalizeUri(url);
    if (normalizeUri != null) {
      // This string is the key for both the lookup here and the store in onPostExecute, so the two
      // stay in agreement.
      final String uri = normalizeUri.toString();
      if (mBitmapCache.containsKey(uri)) {
        target.setImageBitmap(mBitmapCache.get(uri));
      } else {
        new DownloadImageTask(target, mBitmapCache).execute(normalizeUri.toString());
      }
    }
  }

  @Override
  public void setImageUrl(ImageView target, String url) {
    setImageUrl(target, url, IImageLoader.ImageQuality.ORIGINAL, new IImageLoader.ImageStrategy());
  }

  /**
   * Normalize. image url
   *
   * @param imagePath path of image url
   * @return URI of image
   */
  private Uri normalizeUri(@NonNull String imagePath) {
    Uri uri = null;
    try {
      uri = Uri.parse(imagePath);
    } catch (Throwable e) {
      LogUtils.loge(TAG, "parse uri error");
      e.printStackTrace();
    } finally {
      if (uri != null) {
        if (uri.getScheme() == null) {
          uri = uri.buildUpon().scheme("https").build();
        }
      }
    }
    return uri;
  }

  static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    Map<String, Bitmap> cache;
    String url;

    public DownloadImageTask(@NonNull ImageView imageView, Map<String, Bitmap> cache) {
      this.imageView = imageView;
      this.cache = cache;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
      // The URL is kept so that onPostExecute can store the result under it.
      this.url = urls[0];
      Bitmap bitmap = null;
      try {
        try (InputStream inputStream = new URL(url).openStream()) {
          bitmap = BitmapFactory.decodeStream(inputStream);
        }
      } catch (Throwable e) {
        LogUtils.loge(TAG, e.getMessage());
        e.printStackTrace();
      }
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      // onPostExecute runs on the main thread, and result is null when opening or decoding the
      // stream failed.
      imageView.setImageBitmap(result);
      if (this.url != null && this.cache != null) {
        cache.put(this.url, result);
      }
      // Releases the view once the bitmap has been delivered.
      this.imageView = null;
    }
  }
}
