package com.tmall.wireless.ui.util;

import com.taobao.pexode.decoder.SystemDecoder;

/**
 * The app's PNG decoder: the platform decoder, installed after every other PNG decoder is taken
 * out (see JKPhenixInitializer.replaceSystemDecoder).
 */
public class AHSystemDecoder extends SystemDecoder {
}
