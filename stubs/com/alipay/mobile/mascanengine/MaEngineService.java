/* Stand-in for the mPaaS code recognising engine (outside code), over the served ZXing library:
 * finds the codes in a frame, tells a decode-info callback the frame's brightness and the code's
 * share of it, and hands the codes to the MaScanCallback unless its interceptor drops them. */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaEngineService extends BQCScanEngine {
    private EngineCallback mCallback;

    @Override
    public boolean init(EngineCallback callback) {
        mCallback = callback;
        return true;
    }

    @Override
    public boolean process(int[] pixels, int width, int height) {
        EngineCallback callback = mCallback;
        if (callback instanceof IOnMaSDKDecodeInfo) {
            ((IOnMaSDKDecodeInfo) callback).onGetAvgGray(averageGray(pixels));
        }
        Result[] results = decode(pixels, width, height);
        if (results.length == 0) {
            return false;
        }
        if (callback instanceof IOnMaSDKDecodeInfo) {
            ((IOnMaSDKDecodeInfo) callback).onGetMaProportion(proportion(results[0], width, height));
        }
        MultiMaScanResult multi = toMultiResult(results, results.length);
        if (callback instanceof MaScanCallback) {
            MaScanCallback maCallback = (MaScanCallback) callback;
            List<String> texts = new ArrayList<>();
            for (MaScanResult result : multi.maScanResults) {
                texts.add(result.text);
            }
            if (maCallback.onMaCodeInterceptor(texts)) {
                return false;
            }
            maCallback.onResultMa(multi);
        }
        return true;
    }

    @Override
    public void destroy() {
        mCallback = null;
    }

    /** At most maxCount of the codes in the picture, or null when it has none. */
    public static MultiMaScanResult decodePicture(int[] pixels, int width, int height, int maxCount) {
        Result[] results = decode(pixels, width, height);
        return results.length == 0 ? null : toMultiResult(results, maxCount);
    }

    /** Every code found, or none. */
    static Result[] decode(int[] pixels, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            return new Result[0];
        }
    }

    static MultiMaScanResult toMultiResult(Result[] results, int maxCount) {
        MultiMaScanResult multi = new MultiMaScanResult();
        multi.maScanResults = new MaScanResult[Math.min(results.length, maxCount)];
        for (int i = 0; i < multi.maScanResults.length; i++) {
            MaScanResult result = new MaScanResult();
            result.text = results[i].getText();
            result.type = typeOf(results[i].getBarcodeFormat(), result.text);
            multi.maScanResults[i] = result;
        }
        return multi;
    }

    private static MaScanType typeOf(BarcodeFormat format, String text) {
        switch (format) {
            case QR_CODE:
            case DATA_MATRIX:
            case PDF_417:
            case AZTEC:
            case MAXICODE:
                return MaScanType.QR;
            default:
                return text != null && text.matches("\\d{20}") ? MaScanType.MEDICINE : MaScanType.PRODUCT;
        }
    }

    private static int averageGray(int[] pixels) {
        if (pixels.length == 0) {
            return 0;
        }
        long sum = 0;
        for (int pixel : pixels) {
            sum += (((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000;
        }
        return (int) (sum / pixels.length);
    }

    /** Area of the box around the code's points, over the frame's area. */
    private static float proportion(Result result, int width, int height) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length < 2 || width == 0 || height == 0) {
            return 0;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        return Math.max(0, (maxX - minX) * (maxY - minY)) / (width * (float) height);
    }
}
