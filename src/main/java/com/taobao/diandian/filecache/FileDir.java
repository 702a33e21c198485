/*
 * Stores each entry as a file in mDir, named by its URL-encoded key. write creates the folder if
 * needed, writes the buffer, then trims: the least recently modified files are deleted until at
 * most mCapacity remain. read, write, delete and clear synchronize on the instance.
 */
package com.taobao.diandian.filecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One cache folder: an entry is a file named after its key. Past the capacity (a count of entries) the oldest
 * entries are removed.
 */
public class FileDir {
    private final File mDir;
    private final boolean mInSdcard;
    /**
     * With MAX_VALUE nothing is trimmed until setCapacity is called.
     */
    private int mCapacity = Integer.MAX_VALUE;

    FileDir(File dir, boolean inSdcard) {
        mDir = dir;
        mInSdcard = inSdcard;
    }

    /** Makes the folder; the two arguments (a name prefix and suffix for the entries) may be null. */
    public boolean init(String prefix, String suffix) {
        // True when the folder already exists or is created now.
        return mDir.isDirectory() || mDir.mkdirs();
    }

    public void setCapacity(int capacity) {
        mCapacity = capacity;
    }

    public boolean isInSdcard() {
        return mInSdcard;
    }

    public synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file length up front. The loop is needed because one read
        // may return fewer bytes than asked.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean write(String key, ByteBuffer data) {
        if (!init(null, null)) {
            return false;
        }
        // FileOutputStream truncates an existing entry, so a rewrite replaces it.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.getChannel().write(data);
        } catch (IOException e) {
            return false;
        }
        // Trims after the new file exists, so it is counted too. Every file in the folder counts,
        // not only entries made here.
        trim();
        return true;
    }

    public synchronized boolean delete(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null || files.length <= mCapacity) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the files.length − mCapacity oldest files. For example, 5 files with capacity 3
        // lose indexes 0 and 1.
        for (int i = 0; i < files.length - mCapacity; i++) {
            files[i].delete();
        }
    }

    private File file(String key) {
        try {
            // Encoding keeps each key a single name in this folder: "a/b" becomes "a%2Fb".
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
