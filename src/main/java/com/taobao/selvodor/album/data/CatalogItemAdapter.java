/*
 * Feeds a list of album directories, one row per name, each showing the name, an image count and a
 * cover image. The three constructor lists are read in parallel by position, so the path and count
 * lists must be at least as long as the name list, which sets the row count. Each time a row is
 * bound, getFirstImage queries MediaStore for the most recently modified JPEG or PNG directly
 * inside that row's directory, and the resulting file path is handed to JKUrlImageView as its URL.
 */
package com.taobao.selvodor.album.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretec.client.uicore.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;

import java.util.List;

/**
 * 相册二级目录适配器
 */

public class CatalogItemAdapter extends BaseAdapter {

    private static final String TAG = "CatelogItemAdapter";

    /**
     * The lists are stored as given, not copied, so changes the caller makes later show up on the
     * next bind.
     */
    private List<String> subNameList;
    private List<String> subPathList;
    private List<Integer> numList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 相册目录适配器构造方法
     * @param context context
     * @param subName 相册名
     * @param path 图片路径
     * @param n 个数
     */
    public CatalogItemAdapter(Context context, List<String> subName, List<String> path, List<Integer> n)
    {
        subNameList = subName;
        subPathList = path;
        numList = n;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return subNameList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return subNameList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids are simply the positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view is inflated and its children cached in a Holder tag only when convertView is
        // null; reused rows keep their Holder, so every field is set again below for each
        // position.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.ahui_album_catalog_item_layout, parent, false);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.catalog_name);
            holder.numView = (TextView) convertView.findViewById(R.id.num_count);
            holder.coverView = (JKUrlImageView) convertView.findViewById(R.id.img_album_cover);
            // Placeholder and error images do not depend on the position, so they are set once per
            // inflated view.
            holder.coverView.setPlaceHoldImageResId(R.drawable.uik_album_cover_frame);
            holder.coverView.setErrorImageResId(R.drawable.uik_album_cover_frame);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(subNameList.get(position));
        String dirPath = subPathList.get(position);
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The cover query runs on every bind and its result is not cached.
        holder.coverView.setImageUrl(getFirstImage(imageUri, dirPath));
        // A null count is shown as "0".
        holder.numView.setText(numList.get(position) != null ? numList.get(position).toString() : "0");
        return convertView;
    }

    /**
     * 获取目录下（不含子目录）最近修改的一张图片路径
     * @param imageUri uri
     * @param dirPath 目录路径，为空时查询全部图片
     * @return 图片路径，没有时为null
     */
    private String getFirstImage(Uri imageUri, String dirPath) {
        Cursor cursor = null;
        String resultPath = null;
        try {
            ContentResolver mContentResolver = context.getContentResolver();
            // 只查询jpg和png的图片
            if (dirPath == null || dirPath.equals("")) {
                //select from all image source
                String selectionAll = MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";
                // A null or empty dirPath matches all JPEG and PNG images on external storage.
                String[] selectionArgsAll = {"image/jpeg", "image/png"};
                cursor = mContentResolver.query(imageUri, null, selectionAll, selectionArgsAll,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
            } else {
                //select from dirPath image source
                String selectionDirNoSub = MediaStore.MediaColumns.DATA + " like ? " + "and "
                        + MediaStore.MediaColumns.DATA + " not like ? "
                        + "and ("
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?"
                        + ")";
                // The first pattern matches anything under dirPath and the second excludes
                // anything one folder deeper, so only direct children qualify; e.g. for
                // /sdcard/DCIM, /sdcard/DCIM/a.jpg matches but /sdcard/DCIM/Camera/b.jpg is
                // excluded by "/sdcard/DCIM/%/%".
                String[] selectionArgsDirNoSub = new String[]{
                        dirPath + "/%"
                        , dirPath + "/%" + "/%"
                        , "image/jpeg"
                        , "image/png"};
                cursor = mContentResolver.query(imageUri, null, selectionDirNoSub, selectionArgsDirNoSub,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");

            }
            // Only the first row, the newest by DATE_MODIFIED descending, is read; a null cursor
            // or an empty result leaves the path null.
            if (cursor!=null && cursor.moveToNext()) {
                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));// 路径
                resultPath = imgPath;
            }
        } catch (Exception e) {
            // Any query failure is printed and the method returns null instead of throwing.
            e.printStackTrace();
        } finally {
            // The cursor is closed here whether the query succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultPath;
    }


    static class Holder
    {
        public JKUrlImageView coverView;
        public TextView nameView;
        public TextView numView;

        /**
         * The private constructor is still usable from the enclosing adapter, which is the only
         * place rows are built.
         */
        private Holder() {}
    }

}
