/*
 * Reads total system memory once from /proc/meminfo and caches it in static fields for later
 * calls.
 */
package com.uc.util.base.meminfo;

import com.uc.util.base.io.StreamUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public final class MemInfo {
    private static boolean memInfoLoaded;
    private static long totalMemory;

    public static long getTotalMemory() {
        // The flag is set even after a failed read, so 0 stays cached for every later call.
        if (memInfoLoaded) {
            return totalMemory;
        }

        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // the first line holds the total memory value in its second column
            String line = bufferedReader.readLine();
            if (line != null) {
                // A first line such as "MemTotal: 3882164 kB" splits into three tokens, giving
                // 3882164; the unit is not converted.
                String[] tokens = line.split("\\s+");
                if (tokens != null && tokens.length > 1 && tokens[1] != null) {
                    totalMemory = Long.parseLong(tokens[1].trim());
                }
            }
        } catch (Exception e) {
            ;
        } finally {
            StreamUtils.safeClose(bufferedReader);
            StreamUtils.safeClose(fileReader);
        }

        if (totalMemory < 0L) {
            totalMemory = 0L;
        }
        memInfoLoaded = true;
        return totalMemory;

    }

}
