/*
 * Produces a file name not yet present in savePath by inserting "(n)" before the extension. It
 * tries n = 1, 2, … until new File(savePath, name) does not exist, so "report.pdf" first yields
 * "report(1).pdf", and "README", with no dot, yields "README(1)". The name as passed in is never
 * itself checked.
 */
package com.uc.browser.download.downloader.impl;

import java.io.File;

public final class FileNameGenerator implements StringTransformer {

    @Override
    public final String generateUniqueName(String savePath, String fileName) {
        String subfixName;
        // Only the last dot splits the name, so "a.tar.gz" keeps ".gz" as the suffix and "a.tar"
        // as the base.
        int dotPos = fileName.lastIndexOf(".");
        int length = fileName.length();
        if (dotPos != -1) {
            subfixName = fileName.substring(dotPos, length);
        } else {
            subfixName = "";
            dotPos = length;
        }
        String baseName = fileName.substring(0, dotPos);
        for (int count = 1; ; count++) {
            // Trims the base so that base plus "(n)" plus suffix is at most 255 characters: 253
            // minus suffix and digits leaves room for the two brackets. For example, a 4-character
            // suffix and n = 12 cap the base at 247 characters.
            int index = (253 - subfixName.length()) - String.valueOf(count).length();
            if (baseName.length() > index) {
                baseName = baseName.substring(0, index);
            }
            String generateName = baseName + "(" + count + ")" + subfixName;
            if (!new File(savePath, generateName).exists()) {
                return generateName;
            }
        }
    }
}
