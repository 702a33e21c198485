/*
 * Reads the image paths from the media store once, in onCreate, into mImages, and shows them
 * through an anonymous grid adapter. The chosen paths are kept in mSelected in the order they were
 * tapped. Each tap changes mSelected, then refreshes the done button and redraws the grid. The
 * done button returns the paths in that same order.
 */
package com.taobao.selvodor.album.controller;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretec.client.uicore.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album picker: the device's images, newest first; tapping selects or unselects one, up to the
 * extra "max_photo_number" (default 1), and "完成" hands back their paths as the String[] extra
 * "resultArray".
 */
public class CameraAlbumActivity extends AppCompatActivity {

    /**
     * Paths of existing image files, newest first. loadImages fills this once, and the adapter and
     * click listener read it by grid position.
     */
    private final List<String> mImages = new ArrayList<String>();
    /**
     * Chosen paths in tap order, never more than mMax. The result array keeps this order.
     */
    private final List<String> mSelected = new ArrayList<String>();
    private int mMax;
    private TextView mDone;
    private BaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahui_album_camera_album);
        // A missing, zero or negative extra still allows one photo: 0 becomes 1, while 9 stays 9.
        mMax = Math.max(1, getIntent().getIntExtra("max_photo_number", 1));
        // The images are read on the main thread before the grid gets its adapter.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.album_grid);
        mAdapter = new BaseAdapter() {
            public int getCount() {
                return mImages.size();
            }

            public Object getItem(int position) {
                return mImages.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is already an image view; otherwise a new
                // one is made.
                JKUrlImageView image = convertView instanceof JKUrlImageView ? (JKUrlImageView) convertView
                        : new JKUrlImageView(CameraAlbumActivity.this);
                // Each cell fills its column and is 240 pixels tall. These params are set on every
                // call, so recycled cells get them too.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                image.setImageUrl(fileUrl(mImages.get(position)));
                // A selected image gets a blue ground that shows through the 6px padding as a
                // frame. Other images get a clear ground, which also resets a recycled cell that
                // was selected.
                image.setBackgroundColor(mSelected.contains(mImages.get(position)) ? Color.parseColor("#20AADE") : Color.TRANSPARENT);
                image.setPadding(6, 6, 6, 6);
                return image;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                // remove returns true for a path that is already chosen, which unselects it.
                // Otherwise the path is added only while fewer than mMax are chosen. For example,
                // with mMax 1 and one photo chosen, tapping another photo changes nothing.
                if (!mSelected.remove(path) && mSelected.size() < mMax) {
                    mSelected.add(path);
                }
                updateDone();
                // Redraws every cell so the highlight follows mSelected.
                mAdapter.notifyDataSetChanged();
            }
        });
        mDone = (TextView) findViewById(R.id.album_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("resultArray", mSelected.toArray(new String[0])));
                finish();
            }
        });
        // Sets the first label, for example "(0/1)" after the text, and leaves the button disabled
        // until a photo is chosen.
        updateDone();
    }

    private static String fileUrl(String path) {
        return android.net.Uri.fromFile(new File(path)).toString();
    }

    /**
     * The button is enabled only while at least one path is chosen. The label shows count and
     * limit: 2 chosen of 9 gives "(2/9)".
     */
    private void updateDone() {
        mDone.setEnabled(!mSelected.isEmpty());
        mDone.setText(getString(R.string.ahui_album_done) + "(" + mSelected.size() + "/" + mMax + ")");
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by date added, descending.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file does not exist, are skipped.
                if (path != null && new File(path).isFile()) {
                    mImages.add(path);
                }
            }
        } catch (Exception e) {
            // no readable media store: an empty album
        } finally {
            // The cursor is closed even when the query or the reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
