/*
 * Mirrors two boolean switches from an OrangeConfig namespace into marker entries under the app's
 * files directory, where ANRUtils checks them with File.exists. init reads the namespace once and
 * registers a listener. On each update the listener fetches the whole namespace again rather than
 * using the callback arguments. For each switch it then creates the marker when the value is
 * exactly "true" and deletes it otherwise.
 */
package com.taobao.fakeanr.tb.env;

import android.content.Context;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Map;

public class FakeAnrOrangeLauncher {
    private static final String TAG = "";
    private static final String ORANGE_NAMESPACE = "";


    public static void init(Context context) {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OrangeListener(context), true);
    }

    static class OrangeListener implements OConfigListener {
        private final Context context;

        public OrangeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // The namespace is read afresh; a null or empty result is skipped, so existing markers
            // stay as they are.
            Map<String, String> config = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            if (config != null && config.size() > 0) {
                onUpdate(config);
            }
        }

        private void onUpdate(Map<String, String> configs) {
            if (configs != null && configs.size() > 0) {
                saveOrangeConfig(configs);
            }

        }

        // 用标记文件是否存在来保存开关
        private void saveOrangeConfig(Map<String, String> configs) {
            File file = context.getFilesDir();

            try {
                // A missing key gives null, which "true".equals treats as false, so an absent
                // switch removes its marker.
                mkdir(new File(file, ".fake_anr.txt"), "true".equals(configs.get("fake")));
                mkdir(new File(file, ".fake_anr_sample.txt"), "true".equals(configs.get("fake_sample")));
            } catch (Throwable e) {}

        }

        /**
         * The marker is made as a directory; exists() is true for a directory too, and that is all
         * the readers test. A create or delete that fails leaves the previous state on disk.
         */
        private void mkdir(File file, boolean exists) {
            try {
                if (exists) {
                    file.mkdir();
                } else {
                    file.delete();
                }
            } catch (Throwable e) {}

        }
    }
}
