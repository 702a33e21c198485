package com.tmall.wireless.ui.util;

import com.taobao.phenix.compat.TBNetwork4Phenix;

/**
 * The app's network setup of the image loader: the shared Taobao one.
 */
public class JKTBNetwork4Phenix extends TBNetwork4Phenix {
}
