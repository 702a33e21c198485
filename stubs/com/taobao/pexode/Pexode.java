/* Stand-in for the Pexode image decoder framework (outside code): the registry of installed
 * decoders, starting with the system decoder, and the decoding switches. */
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.decoder.Decoder;
import com.taobao.pexode.decoder.SystemDecoder;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.phenix.bytes.BytesPool;

import java.util.ArrayList;
import java.util.List;

public class Pexode {
    private static final List<Decoder> sDecoders = new ArrayList<>();
    private static boolean sForceSystem;
    private static boolean sCancellable;
    private static boolean sNoAshmem;
    private static BytesPool sBytesPool;
    private static Context sContext;

    static {
        sDecoders.add(new SystemDecoder());
    }

    public static synchronized void installDecoder(Decoder decoder) {
        sDecoders.add(decoder);
    }

    public static synchronized void uninstallDecoder(Decoder decoder) {
        sDecoders.remove(decoder);
    }

    /** The installed decoders that read the format, in install order. */
    public static synchronized List<Decoder> getAllSupportDecoders(MimeType mimeType) {
        List<Decoder> result = new ArrayList<>();
        for (Decoder decoder : sDecoders) {
            if (decoder.isSupported(mimeType)) {
                result.add(decoder);
            }
        }
        return result;
    }

    public static boolean canSupport(MimeType mimeType) {
        return !getAllSupportDecoders(mimeType).isEmpty();
    }

    public static void forceDegrade2System(boolean force) {
        sForceSystem = force;
    }

    public static void enableCancellability(boolean enable) {
        sCancellable = enable;
    }

    public static void forceDegrade2NoAshmem(boolean force) {
        sNoAshmem = force;
    }

    public static void setBytesPool(BytesPool bytesPool) {
        sBytesPool = bytesPool;
    }

    public static void prepare(Context context) {
        sContext = context.getApplicationContext();
    }
}
