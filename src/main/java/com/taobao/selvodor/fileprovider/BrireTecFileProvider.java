package com.taobao.selvodor.fileprovider;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass: all behavior comes from FileProvider, and only the class name differs.
 */
public class BrireTecFileProvider extends FileProvider {
}
