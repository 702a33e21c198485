/*
 * Builds patch model objects from parsed patch texts. A zip description becomes one group that
 * carries the zip's patch version and the business name. Each library entry in it is resolved to a
 * local file through the storage proxy before it becomes a patch.
 */
package com.taobao.android.sopatch.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.util.List;

public class SoPatchFactory {

    /**
     * Returns null when the storage proxy has no file for this entry; otherwise the patch records
     * that file's absolute path.
     */
    @Nullable
    public static SoPatch createSoPatchFromSoText(@NonNull SoPatchSoText soText) {
        File soFile = FileStorageProxy.getSoFile(soText);
        if(soFile == null) {
            return null;
        }

        return new SoPatch(
                soText.name(),
                soFile.getAbsolutePath(),
                soText.md5(),
                soText.patchVersion()
        );
    }

    @NonNull
    public static SoPatchSoText createSoPatchSoText(String soName, String md5, long version, int soPatchVersion) {
        // The constructor takes name, patch version, md5, then version, which is a different order
        // from this method's parameters.
        return new SoPatchSoText(soName, soPatchVersion, md5, version);
    }

    @NonNull
    public static SoPatchGroup createSoPatchGroup(SoPatchZipText soPatchZipText, String bizName) {
        List<SoPatchSoText> soPatchSoTexts = soPatchZipText.getSoTexts();
        SoPatchGroup soPatchGroup = new SoPatchGroup(soPatchZipText.patchVersion(), bizName);

        if (soPatchSoTexts != null) {
            for (SoPatchSoText soPatchSoText : soPatchSoTexts) {

                SoPatch soPatch = createSoPatchFromSoText(soPatchSoText);
                soPatchGroup.addPatch(soPatch);
            }
        }
        return soPatchGroup;
    }
}
