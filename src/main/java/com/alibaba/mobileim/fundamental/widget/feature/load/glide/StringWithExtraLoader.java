/*
 * Resolves a Glide model made of a path string and an extra string into a Uri, and hands the
 * actual loading to a Uri loader that Glide's MultiModelLoaderFactory supplies. parseUri turns a
 * leading-slash path into a file Uri. For any other string it first looks for an MD5-named file
 * already on disk, then parses it as a Uri, and falls back to a file Uri when there is no scheme.
 * When extra is non-empty, buildLoadData swaps the delegate's cache key for an ObjectKey of extra
 * but keeps its fetcher and alternate keys. The two nested factories build the InputStream and
 * ParcelFileDescriptor variants over the same logic.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.io.InputStream;

public class StringWithExtraLoader<Data> implements ModelLoader<StringExtraModel, Data> {
    private final ModelLoader<Uri, Data> uriLoader;

    public StringWithExtraLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(StringExtraModel model, int width, int height, Options options) {
        // A null Uri, from an empty path, makes this return null, so Glide treats the model as one
        // it cannot load.
        Uri uri = parseUri(model.path);
        if(uri == null){
            return null;
        }
        LoadData<Data> loadData = uriLoader.buildLoadData(uri, width, height, options);
        if(loadData == null){
            return null;
        }
        // With no extra, the delegate's own key, which is derived from the resolved Uri, is kept
        // as is.
        if(TextUtils.isEmpty(model.extra)){
            return loadData;
        }
        // Only the primary key changes, so cache identity follows extra rather than the path,
        // while the fetcher still reads from the resolved Uri.
        ObjectKey signature = new ObjectKey(model.extra);
        LoadData<Data> rst = new ModelLoader.LoadData<>(signature, loadData.alternateKeys, loadData.fetcher);
        return rst;

    }

    @Nullable
    private static Uri parseUri(String model){
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        Uri uri = null;
        // A leading slash is taken as an absolute local path, and the downloaded-file lookup is
        // skipped.
        if(model.startsWith("/")){
            uri = toFileUri(model);
        }else{
            // A remote link that was already saved locally under its MD5 name is read from that
            // file instead of being parsed as a link.
            File file = checkIsFileDownloaded(model);
            if(file != null){
                WxLog.i("StringLoader", "model=" + model + " find url=" + file.getAbsolutePath());
                uri = toFileUri(file.getAbsolutePath());
            }else{
                uri = Uri.parse(model);
                // A string with no scheme, such as a relative "img/a.png", is treated as a file
                // path.
                if(uri.getScheme() == null){
                    uri = toFileUri(model);
                }
            }
        }
        return uri;
    }

    //判断短链是否已经下载，取到了本地址的绝对地址
    private static File checkIsFileDownloaded(String model) {
        // If the SDK cache directory is empty, StorageConstant.getFilePath() is used as the image
        // directory.
        String cacheDir = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
        String imageDir;
        if (TextUtils.isEmpty(cacheDir)) {
            imageDir =StorageConstant.getFilePath();
        }else{
            imageDir = cacheDir;
        }
        // Files are named by the MD5 of the whole model string; the image directory is checked
        // first, then the custom expression directory, and null is returned if neither has the
        // file.
        String md5Value = WXUtil.getMD5Value(model);
        File f = new File(imageDir + "/" + md5Value);
        if (f.exists()) {
            return f;
        }else{
            f = new File(StorageConstant.getCustomExpressionPath() + "/" + md5Value);
            if(f.exists()){
                return f;
            }
        }
        return null;
    }

    private static Uri toFileUri(String model){
        Uri uri;
        File file = new File(model);
        uri = Uri.fromFile(file);
        return uri;
    }

    @Override
    public boolean handles(StringExtraModel stringExtraModel) {
        // Every model is accepted here; an unresolvable one is rejected later by buildLoadData
        // returning null.
        return true;
    }

    /**
     * The default factory for {@link InputStream}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<StringExtraModel, InputStream> {
        @Override
        public ModelLoader<StringExtraModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate loader is asked for the same data type this factory produces, so this
            // loader only maps the model to a Uri.
            return new StringWithExtraLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }


    /**
     * The default factory for {@link android.os.ParcelFileDescriptor}s.
     */
    public static class FileDescriptorFactory implements ModelLoaderFactory<StringExtraModel, ParcelFileDescriptor> {
        @Override
        public ModelLoader<StringExtraModel, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {

            return new StringWithExtraLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
