/*
 * Stand-in for the mPaaS code recognition engine (outside code): decodes the codes in a picture with ZXing and
 * names their kind by format.
 */
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaPictureEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

public class MaPictureEngineServiceImpl implements MaPictureEngineService {

    @Override
    public MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean fromCamera) {
        if (bitmap == null || maxCount <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] codes;
        try {
            codes = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            return null;
        }
        MaScanResult[] results = new MaScanResult[Math.min(maxCount, codes.length)];
        for (int i = 0; i < results.length; i++) {
            results[i] = new MaScanResult();
            results[i].text = codes[i].getText();
            results[i].type = typeOf(codes[i].getBarcodeFormat());
        }
        MultiMaScanResult result = new MultiMaScanResult();
        result.maScanResults = results;
        return result;
    }

    static MaScanType typeOf(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
            case EAN_13:
            case UPC_A:
            case UPC_E:
                return MaScanType.PRODUCT;
            case QR_CODE:
            case AZTEC:
            case PDF_417:
            case MAXICODE:
                return MaScanType.QR;
            default:
                return MaScanType.MEDICINE;
        }
    }

    @Override
    public void destroy() {
    }
}
