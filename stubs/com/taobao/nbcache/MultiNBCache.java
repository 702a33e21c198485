/* Stand-in for the nbcache block cache (outside code), over the served DiskLruCache. Each block is
 * a DiskLruCache folder under <cache dir>/nbcache. A catalogued entry of block B is stored under
 * key+catalog, and its catalogs are listed in block B + "Index". Data is stored as given. */
package com.taobao.nbcache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MultiNBCache {
    private static final String INDEX_SUFFIX = "Index";
    private static File sDir;
    private static final Map<String, ConfigObject> sConfigs = new HashMap<>();
    private static final Map<String, DiskLruCache> sBlocks = new HashMap<>();

    public static synchronized boolean isInited() {
        return sDir != null;
    }

    public static synchronized boolean init(String name, Context context) {
        File dir = new File(context.getCacheDir(), "nbcache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        sDir = dir;
        return true;
    }

    public static synchronized boolean setBlockConfig(String block, ConfigObject config) {
        if (sDir == null || config == null) {
            return false;
        }
        sConfigs.put(block, config);
        return true;
    }

    private static DiskLruCache open(String block) throws IOException {
        DiskLruCache cache = sBlocks.get(block);
        if (cache == null || cache.isClosed()) {
            ConfigObject config = sConfigs.get(block);
            long maxSize = (config != null ? config.blockSize : 10) * 1024L * 1024L;
            cache = DiskLruCache.open(new File(sDir, block), 1, 1, maxSize);
            sBlocks.put(block, cache);
        }
        return cache;
    }

    /** DiskLruCache keys are [a-z0-9_-]: the MD5 of the key in hex. */
    private static String diskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    private static byte[] readData(String block, String key) throws IOException {
        DiskLruCache.Snapshot snapshot = open(block).get(diskKey(key));
        if (snapshot == null) {
            return null;
        }
        InputStream in = snapshot.getInputStream(0);
        try {
            byte[] data = new byte[(int) snapshot.getLength(0)];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } finally {
            snapshot.close();
        }
    }

    private static boolean writeData(String block, String key, byte[] data) throws IOException {
        DiskLruCache cache = open(block);
        DiskLruCache.Editor editor = cache.edit(diskKey(key));
        if (editor == null) {
            return false;
        }
        OutputStream out = editor.newOutputStream(0);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        editor.commit();
        cache.flush();
        return true;
    }

    /** The stored bytes, or null when absent or not initialised. */
    public static synchronized byte[] readWithNoEncrypt(String block, String key) {
        if (sDir == null || key == null) {
            return null;
        }
        try {
            return readData(block, key);
        } catch (IOException e) {
            return null;
        }
    }

    /** The stored bytes, or null when absent or not initialised. */
    public static synchronized byte[] read(String block, String key) {
        return readWithNoEncrypt(block, key);
    }

    /** Stores data under key; overwrite false keeps data already there; the time-to-live is not used. */
    public static synchronized boolean write(String block, String key, byte[] data, boolean overwrite, int ttl) {
        if (sDir == null || key == null || data == null) {
            return false;
        }
        try {
            return (overwrite || readData(block, key) == null) && writeData(block, key, data);
        } catch (IOException e) {
            return false;
        }
    }

    /** The catalogs stored for the key, or null. */
    public static synchronized int[] getCatalog(String indexBlock, String key) {
        Set<Integer> catalogs = readCatalogs(indexBlock, key);
        if (catalogs.isEmpty()) {
            return null;
        }
        int[] result = new int[catalogs.size()];
        int i = 0;
        for (Integer catalog : catalogs) {
            result[i++] = catalog;
        }
        return result;
    }

    private static Set<Integer> readCatalogs(String indexBlock, String key) {
        Set<Integer> catalogs = new LinkedHashSet<>();
        byte[] data = readWithNoEncrypt(indexBlock, key);
        if (data != null) {
            for (String item : new String(data).split(",")) {
                if (item.length() > 0) {
                    catalogs.add(Integer.valueOf(item));
                }
            }
        }
        return catalogs;
    }

    private static boolean writeCatalogs(String indexBlock, String key, Set<Integer> catalogs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Integer catalog : catalogs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(catalog);
        }
        if (catalogs.isEmpty()) {
            return open(indexBlock).remove(diskKey(key));
        }
        return writeData(indexBlock, key, sb.toString().getBytes());
    }

    /**
     * Stores data under key and catalog, and lists the catalog under the key. overwrite false keeps
     * data already there; the time-to-live argument is not used.
     */
    public static synchronized boolean writeCatalog(String block, String key, int catalog, byte[] data,
                                                    boolean overwrite, int ttl) {
        if (sDir == null || key == null || data == null) {
            return false;
        }
        try {
            if (!overwrite && readData(block, key + catalog) != null) {
                return false;
            }
            if (!writeData(block, key + catalog, data)) {
                return false;
            }
            Set<Integer> catalogs = readCatalogs(block + INDEX_SUFFIX, key);
            catalogs.add(catalog);
            return writeCatalogs(block + INDEX_SUFFIX, key, catalogs);
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized boolean removeCatalog(String block, String key, int catalog) {
        if (sDir == null || key == null) {
            return false;
        }
        try {
            boolean removed = open(block).remove(diskKey(key + catalog));
            Set<Integer> catalogs = readCatalogs(block + INDEX_SUFFIX, key);
            if (catalogs.remove(catalog)) {
                writeCatalogs(block + INDEX_SUFFIX, key, catalogs);
            }
            return removed;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes everything in the block. */
    public static synchronized boolean removeBlock(String block) {
        if (sDir == null) {
            return false;
        }
        try {
            open(block).delete();
            sBlocks.remove(block);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
