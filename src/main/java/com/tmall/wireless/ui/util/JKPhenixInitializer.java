/*
 * Configures the Phenix image library and its decoders once per process, then wires up the image
 * size strategy and a view-tree hook. initPhenix runs the steps in a fixed order: log, context,
 * strategy supplier, cache keys, network, disk cache, scheduler and bitmap pool first, then
 * build(), then Pexode and monitors, which use the built instance. The static sInited flag makes
 * repeat calls return at once until reset() clears it. init runs initImageStrategy after
 * initPhenix, so its WebP check sees a prepared Pexode.
 */
package com.tmall.wireless.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.taobao.android.task.Coordinator;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfigLocal;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.decoder.Decoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.PhenixInitializer;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBCloudConfigCenter;
import com.taobao.phenix.compat.TBModuleStrategySupplier;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBNetworkAnalyzer;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.compat.TFormatLog;
import com.taobao.phenix.compat.stat.NavigationLifecycleObserver;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tcommon.core.VisibleForTesting;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

public class JKPhenixInitializer extends PhenixInitializer {

    /**
     * Set at the end of initPhenix even when the Pexode or monitor block failed, since those
     * errors are caught; only reset() clears it.
     */
    private static boolean sInited;

    @Override
    public void init(Application app, HashMap<String, Object> configs) {
        initPhenix(app);
        initImageStrategy(app);
        TUrlImageView.registerActivityCallback(app);
        OnLineMonitor.registerOnCheckViewTree(new OnLineMonitor.OnCheckViewTree() {
            @Override
            public void onCheckViewTree(OnLineMonitor.OnLineStat onLineStat, Activity ctx, int oper) {
                // 0 turns the flag on, 1 turns it off, and any other value leaves it as it was.
                switch (oper) {
                case 0:
                    TUrlImageView.sTemporaryDrawableGetting = true;
                    break;
                case 1:
                    TUrlImageView.sTemporaryDrawableGetting = false;
                    break;
                }
            }
        });
        UnitedLog.i("TBCompat4Phenix", "all init complete");
    }

    /**
     * Synchronized so concurrent callers run the setup once. Returns true if setup had already
     * run, and false after running it now, even if part of it failed.
     */
    synchronized static boolean initPhenix(Context context) {
        if (sInited) {
            return true;
        }
        // set log
        UnitedLog.setFormatLog(new TFormatLog());
        // setup common utility
        Phenix.instance().with(context);
        // setup module strategy supplier
        Phenix.instance().setModuleStrategySupplier(new TBModuleStrategySupplier());
        // setup images cache key inspector
        Phenix.instance().setCacheKeyInspector(new CacheKeyInspector() {
            @Override
            public final String inspectMemoryCacheKey(String url, String scaleType) {
                // Memory and disk keys both come from the same URL mapping and ignore scaleType,
                // so one image requested with different scale types shares a cache entry.
                return getOssCacheKey(url);
            }

            @Override
            public final String inspectDiskCacheKey(String url, String scaleType) {
                return getOssCacheKey(url);
            }
        });
        // setup network
        JKTBNetwork4Phenix.setupHttpLoader(context);
        // setup disk cache
        Alivfs4Phenix.setupDiskCache();
        // setup scheduler
        TBScheduler4Phenix.setupScheduler(TBCloudConfigCenter.getInstance(context).isFeatureEnabled(12),
            TBCloudConfigCenter.getInstance(context).isFeatureEnabled(14));
        // decide if use bitmap pool
        if (!TBCloudConfigCenter.getInstance(context).isFeatureEnabled(18)) {
            // Set before build() below, so the limit is in place when the instance is built.
            Phenix.instance().bitmapPoolBuilder().maxSize(0);
        }
        // build common utility
        Phenix.instance().build();
        // setup Pexode
        try {
            // Runs after build() because setupPexode takes its bytes pool from Phenix's
            // bytesPoolBuilder; a failure here is logged and does not stop initialisation from
            // being marked done.
            setupPexode(context);
            // setup monitors
            TBNetwork4Phenix.setupQualityChangedMonitor();
            // The last argument evaluates to 524288 (half of 1024 * 1024).
            StatMonitor4Phenix.setupFlowMonitor(context, new TBNetworkAnalyzer(), TBCloudConfigCenter.getInstance(
                context).getFeatureCoverage(13), (int) (1024 * 0.5 * 1024));
        } catch (Throwable th) {
            UnitedLog.e("TBCompat4Phenix", "init pexode error=%s", th);
        }
        UnitedLog.i("TBCompat4Phenix", "phenix init complete");
        sInited = true;
        return false;
    }

    /**
     * Maps a URL to its cache key. "...?AHIMOsskey=k1&AHIMType=t" gives "k1_t", and
     * "...?AHIMOsskey=k1" gives "k1". Without a key, or if parsing throws, the whole URL is the
     * key. URLs that differ in host or other parameters but share the key therefore hit the same
     * cache entry.
     */
    private static String getOssCacheKey(String url) {
        try {
            Uri imageUri = Uri.parse(url);
            String aHIMOsskey = imageUri.getQueryParameter("AHIMOsskey");
            String extraType = imageUri.getQueryParameter("AHIMType");
            if (!TextUtils.isEmpty(aHIMOsskey) && !TextUtils.isEmpty(extraType)) {
                return aHIMOsskey + "_" + extraType;
            } else if (!TextUtils.isEmpty(aHIMOsskey)) {
                return aHIMOsskey;
            }
        } catch (Exception e) {
            UnitedLog.i("TBCompat4Phenix", "getOssCacheKey error, url= %s", url);
        }
        return url;
    }

    /**
     * Each option is read from TBCloudConfigCenter, and several are negated, so an enabled flag 15
     * means no forced fallback to the system decoder. The bytes pool and every decoder and option
     * are set before prepare, which comes last.
     */
    private static void setupPexode(Context context) {
        // register APng decoder
        Pexode.installDecoder(new APngDecoder());

        // decide if allow using system Bitmap Factory
        Pexode.forceDegrade2System(!TBCloudConfigCenter.getInstance(context).isFeatureEnabled(15));

        // replace the PNG decoders with AHSystemDecoder
        replaceSystemDecoder();

        // allow abandoning decoding task during decoding
        Pexode.enableCancellability(TBCloudConfigCenter.getInstance(context).isFeatureEnabled(16));

        // decide if fallback to use ByteArray
        Pexode.forceDegrade2NoAshmem(!TBCloudConfigCenter.getInstance(context).isFeatureEnabled(19));

        // assign Pexode BytesPool
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());

        // prepare Pexode environment
        Pexode.prepare(context);
    }

    private static void replaceSystemDecoder() {
        // Every decoder Pexode reports for PNG is removed before AHSystemDecoder is installed, so
        // PNG images are decoded by that class.
        List<Decoder> systemPngDecoder = Pexode.getAllSupportDecoders(DefaultMimeTypes.PNG);
        for (Decoder decoder : systemPngDecoder) {
            Pexode.uninstallDecoder(decoder);
        }
        Pexode.installDecoder(new AHSystemDecoder());
    }

    private void initImageStrategy(Application context) {
        // Read once at init and captured by the strategy object; both plain and alpha WebP must be
        // supported, and later changes in Pexode are not seen.
        final boolean isWebpSupported = (Pexode.canSupport(DefaultMimeTypes.WEBP) && Pexode
            .canSupport(DefaultMimeTypes.WEBP_A));
        ImageInitBusinss.newInstance(context, new IImageStrategySupport() {
            @Override
            public String getConfigString(String groupName, String config, String defaultVal) {
                return OrangeConfigLocal.getInstance().getConfig(groupName, config, defaultVal);
            }

            @Override
            public boolean isSupportWebP() {
                return isWebpSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                return (Monitor.getNetSpeed() == NetworkSpeed.Slow);
            }
        });
        // The listener and the background fetch below use this same namespace.
        final String namespace = "android_image_strategy_config";
        String[] names = new String[] { namespace };
        OrangeConfigLocal.getInstance().registerListener(names, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean b) {
                // Updates to other config groups are ignored.
                if (namespace.equals(groupName)) {
                    ImageInitBusinss.getInstance().notifyConfigsChange();
                }
            }
        });
        Coordinator.postTask(new Coordinator.TaggedRunnable("initImageConfig") {
            @Override
            public void run() {
                // Posted as a tagged task, so the first fetch of this namespace runs outside
                // init's own call.
                OrangeConfigLocal.getInstance().getConfigs(namespace);
            }
        });
        UnitedLog.i("TBCompat4Phenix", "image_strategy init complete");
    }

    @VisibleForTesting
    static void reset() {
        // The observer is unregistered only when Phenix has an application context, which is cast
        // to Application. Clearing sInited lets the next initPhenix call run the full setup again.
        if (Phenix.instance() != null && Phenix.instance().applicationContext() != null) {
            ((Application) Phenix.instance().applicationContext()).unregisterActivityLifecycleCallbacks(
                NavigationLifecycleObserver.getInstance());
        }
        sInited = false;
    }
}
