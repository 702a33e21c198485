/*
 * Sends upgrade telemetry to the platform stat service under a single event category. Each event
 * carries the stored child version, the dv value and the device's total memory. Public entry
 * points pair an action string (trig, request, download, patch, load) with an event id from the
 * constant table. Package-private helpers turn patch and load callbacks' error codes, file types,
 * exceptions and durations into those ids. Every path ends in one of three private report methods,
 * which differ only in whether an error code or a message field is added. init should run before
 * events are sent, because until then the version fields keep their initial values.
 */
package com.uc.tinker.upgrade.repoter;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.uc.tinker.upgrade.util.ExceptionCauseHelper;
import com.uc.util.base.meminfo.MemInfo;

public class EventReporter {
    /**
     * This is the tag for every TinkerLog call in this class.
     */
    private static final String TAG = "Tinker.EventReporter";

    /**
     * Every event is sent under this one category; the action string separates the stages within
     * it.
     */
    private static final String EV_CT_TINKER_UPGRADE = "sdk_tinker_upgrade";

    /**
     * These are the keys of the stat map built by the report methods, so renaming one changes the
     * key sent with every event.
     */
    private static final String EV_ID = "ev_id";
    private static final String RAM = "ram";
    private static final String DV = "dv";
    private static final String CHILD_VER = "child_ver";
    private static final String ERROR_CODE = "err_code";
    private static final String ERROR_MESSAGE = "err_msg";

    /**
     * Action
     */
    public static final String TRIG = "trig";
    /**
     * These strings become the action argument of statSdk; each public wrapper below fixes one of
     * them.
     */
    public static final String REQUEST = "request";
    public static final String DOWNLOAD = "download";
    public static final String PATCH = "patch";
    public static final String LOAD = "load";

    /**
     * Triggers (Action = "trig")
     */
    public static final int TRIG_BOOT_UP = 100;
    /**
     * Ids are grouped by stage: 1xx for triggers, 2xx for request, 3xx for download, 4xx for patch
     * and 5xx for load, so an id alone tells the stage even across actions.
     */
    public static final int TRIG_CMS = 101;
    public static final int TRIG_PUSH = 102;
    public static final int TRIG_POLL = 103;
    public static final int TRIG_AUTO_ASSET = 104;
    public static final int TRIG_FAST_ASSET = 105;
    public static final int TRIG_URL = 106;

    /**
     * Request
     */
    public static final int REQUEST_START = 200;
    public static final int REQUEST_RESPONSE_HAS_VERSION = 201;
    public static final int REQUEST_RESPONSE_NO_VERSION = 202;
    public static final int REQUEST_RESPONSE_ROLLBACK = 203;
    public static final int REQUEST_RESPONSE_CUT_PEAK = 204;
    public static final int REQUEST_RESPONSE_FAIL = 205;

    /**
     * Download
     */
    public static final int DOWNLOAD_START = 300;
    public static final int DOWNLOAD_SUCCESS = 301;
    public static final int DOWNLOAD_FAIL = 302;

    /**
     * Patch (apply patch)
     */
    public static final int PATCH_TRY_CHECK_OK = 400;
    public static final int PATCH_TRY_CHECK_DISABLE = 401;
    public static final int PATCH_TRY_CHECK_RUNNING = 402;
    public static final int PATCH_TRY_CHECK_INSERVICE = 403;
    public static final int PATCH_TRY_CHECK_NOT_EXIST = 404;
    public static final int PATCH_TRY_CHECK_GOOGLEPLAY = 405;
    public static final int PATCH_TRY_CHECK_ROM_SPACE = 406;
    public static final int PATCH_TRY_CHECK_ALREADY_LOAD = 407;
    public static final int PATCH_TRY_CHECK_MEMORY_LIMIT = 408;
    public static final int PATCH_TRY_CHECK_CRASH_LIMIT = 409;
    public static final int PATCH_TRY_CHECK_CONDITION_NOT_SATISFIED = 410;
    public static final int PATCH_TRY_CHECK_JIT = 411;

    /**
     * Ids from 420 on are sent by the patch callback helpers below, while 401 to 411 above come
     * from patchReceiveFailed.
     */
    public static final int PATCH_SERVICE_START = 420;
    public static final int PATCH_PACKAGE_CHECK_SIGNATURE = 421;
    public static final int PATCH_PACKAGE_CHECK_DEX_META = 422;
    public static final int PATCH_PACKAGE_CHECK_LIB_META = 423;
    public static final int PATCH_PACKAGE_CHECK_PATCH_TINKER_ID_NOT_FOUND = 424;
    public static final int PATCH_PACKAGE_CHECK_APK_TINKER_ID_NOT_FOUND = 425;
    public static final int PATCH_PACKAGE_CHECK_TINKER_ID_NOT_EQUAL = 426;
    public static final int PATCH_PACKAGE_CHECK_META_NOT_FOUND = 427;
    public static final int PATCH_PACKAGE_CHECK_RES_META = 428;
    public static final int PATCH_PACKAGE_CHECK_TINKERFLAG_NOT_SUPPORT = 429;
    public static final int PATCH_VERSION_CHECK_FAIL = 430;
    public static final int PATH_EXTRACT_DEX = 431;
    public static final int PATH_EXTRACT_LIB = 432;
    public static final int PATCH_INFO_CORRUPTED = 438;
    public static final int PATCH_RECEIVED = 440;
    public static final int PATCH_SUCC = 450;
    public static final int PATCH_FAIL = 451;

    /**
     * These are declared out of numeric order: 433 to 437 and 439 fill the gaps between 432 and
     * 440.
     */
    public static final int PATH_EXTRACT_SOURCE = 433;
    public static final int PATH_EXTRACT_PATCH_FILE = 434;
    public static final int PATCH_DEXOPT_EXIST = 435;
    public static final int PATCH_DEXOPT_FORMAT = 436;
    public static final int PATCH_DEXOPT_OTHER = 437;
    public static final int PATCH_EXCEPTION = 439;

    /**
     * Patch cost report
     */
    public static final int PATCH_SUCC_COST_5S_LESS = 460;  // 0 ~ 5s
    /**
     * patchResult picks a bucket from these ids, and the upper bounds are inclusive, so exactly
     * 5000 ms lands in the 0 to 5 s bucket (460 or 465).
     */
    public static final int PATCH_SUCC_COST_10S_LESS = 461; // 5 ~ 10s
    public static final int PATCH_SUCC_COST_30S_LESS = 462; // 10 ~ 30s
    public static final int PATCH_SUCC_COST_60S_LESS = 463; // 30 ~ 60s
    public static final int PATCH_SUCC_COST_OTHER = 464;    // 60s ~
    public static final int PATCH_FAIL_COST_5S_LESS = 465;  // 0 ~ 5s
    public static final int PATCH_FAIL_COST_10S_LESS = 466; // 5 ~ 10s
    public static final int PATCH_FAIL_COST_30S_LESS = 467; // 10 ~ 30s
    public static final int PATCH_FAIL_COST_60S_LESS = 468; // 30 ~ 60s
    public static final int PATCH_FAIL_COST_OTHER = 469;    // 60s ~

    /**
     * Load
     */
    public static final int LOAD_SUCCESS = 500;
    /**
     * Most of these ids are sent with the LOAD action from the load helpers below, each helper
     * covering one slice of the range.
     */
    public static final int LOAD_PATCH_MISMATCH_DEX = 510;
    public static final int LOAD_PATCH_MISMATCH_LIB = 511;
    public static final int LOAD_PATCH_MISMATCH_RESOURCE = 512;
    public static final int LOAD_PATCH_MISSING_DEX = 513;
    public static final int LOAD_PATCH_MISSING_LIB = 514;
    public static final int LOAD_PATCH_MISSING_PATCH_FILE = 515;
    public static final int LOAD_PATCH_MISSING_PATCH_INFO = 516;
    public static final int LOAD_PATCH_MISSING_DEX_OPT = 517;
    public static final int LOAD_PATCH_MISSING_RES = 518;
    public static final int LOAD_PATCH_INFO_FILE_CORRUPTED = 519;
    public static final int LOAD_PACKAGE_CHECK_SIGNATURE = 520;
    public static final int LOAD_PACKAGE_CHECK_DEX_META = 521;
    public static final int LOAD_PACKAGE_CHECK_LIB_META = 522;
    public static final int LOAD_PACKAGE_CHECK_APK_TINKER_ID_NOT_FOUND = 523;
    public static final int LOAD_PACKAGE_CHECK_PATCH_TINKER_ID_NOT_FOUND = 524;
    public static final int LOAD_PACKAGE_CHECK_TINKER_ID_NOT_EQUAL = 525;
    public static final int LOAD_PACKAGE_CHECK_PACKAGE_META_NOT_FOUND = 526;
    public static final int LOAD_PACKAGE_CHECK_RES_META = 527;
    public static final int LOAD_PACKAGE_CHECK_TINKERFLAG_NOT_SUPPORT = 528;

    /**
     * loadInterpretReport reports these for its types 1, 2 and 0 respectively.
     */
    public static final int LOAD_INTERPRET_GET_INSTRUCTION_SET_ERROR = 530;
    public static final int LOAD_INTERPRET_INTERPRET_COMMAND_ERROR = 531;
    public static final int LOAD_INTERPRET_TYPE_INTERPRET_OK = 532;

    /**
     * loadException picks among these from its type and the exception message; 540 is the separate
     * event that carries the cause text.
     */
    public static final int LOAD_EXCEPTION_DEX = 534;
    public static final int LOAD_EXCEPTION_DEX_CHECK = 535;
    public static final int LOAD_EXCEPTION_RESOURCE = 536;
    public static final int LOAD_EXCEPTION_RESOURCE_CHECK = 537;
    public static final int LOAD_UNKNOWN_EXCEPTION = 538;
    public static final int LOAD_UNCAUGHT_EXCEPTION = 539;
    public static final int LOAD_EXCEPTION_MSG = 540;

    /**
     * onXposedCrash chooses between 542 and 543 depending on whether the VM is ART.
     */
    public static final int LOAD_CRASH_FAST_PROTECT = 541;
    public static final int LOAD_CRASH_CAUSE_XPOSED_DALVIK = 542;    // In dalvik
    public static final int LOAD_CRASH_CAUSE_XPOSED_ART = 543;       // In art
    public static final int LOAD_WITH_RETRY = 544;



    /**
     * Load cost report
     */
    public static final int LOAD_SUCC_COST_500_LESS = 550;  // 0 ~ 500 ms
    /**
     * loadSuccess picks a bucket from these ids, with inclusive upper bounds: 500 ms gives 550,
     * 501 ms gives 551.
     */
    public static final int LOAD_SUCC_COST_1000_LESS = 551; // 500 ~ 1s
    public static final int LOAD_SUCC_COST_3000_LESS = 552; // 1s ~ 3s
    public static final int LOAD_SUCC_COST_5000_LESS = 553; // 3s ~ 5s
    public static final int LOAD_SUCC_COST_OTHER = 554;     // 5s ~

    /**
     * These are static, so one init call applies to every later event from any caller; each report
     * method reads both values when it builds the map.
     */
    private static String sChildVer = "";
    private static String sDv = "";

    /**
     * Stores the version and dv values attached to later events; calling it again replaces them
     * for subsequent reports only.
     */
    public static void init(String ver, String dv) {
        sChildVer = ver;
        sDv = dv;
    }

    /**
     * Builds the common fields and queries MemInfo again on each call, logs the action and id,
     * then hands the map to statSdk under the shared category.
     */
    private static void report(String action, int evId) {
        StatMapBuilder builder = StatMapBuilder.newInstance()
                .put(CHILD_VER, sChildVer)
                .put(DV, sDv)
                .put(RAM, String.valueOf(MemInfo.getTotalMemory()))
                .put(EV_ID, String.valueOf(evId));
        TinkerLog.i(TAG, "report eventAction=" + action + ", evId=" + evId);
        PlatformInnerAPI.statSdk(EV_CT_TINKER_UPGRADE, "", action, true, builder);
    }

    /**
     * This matches the two-argument form plus an err_code field; only requestFail and downloadFail
     * call it.
     */
    private static void report(String action, int evId, int errCode) {
        StatMapBuilder builder = StatMapBuilder.newInstance()
                .put(CHILD_VER, sChildVer)
                .put(DV, sDv)
                .put(RAM, String.valueOf(MemInfo.getTotalMemory()))
                .put(EV_ID, String.valueOf(evId))
                .put(ERROR_CODE, String.valueOf(errCode));
        TinkerLog.i(TAG, "report eventAction=" + action + ", evId=" + evId + ", errCode=" + errCode);
        PlatformInnerAPI.statSdk(EV_CT_TINKER_UPGRADE, "", action, true, builder);
    }

    /**
     * This adds err_msg instead of err_code, and is used wherever an exception's cause text has to
     * travel with the event.
     */
    private static void reportMsg(String action, int evId, String msg) {
        StatMapBuilder builder = StatMapBuilder.newInstance()
                .put(CHILD_VER, sChildVer)
                .put(DV, sDv)
                .put(RAM, String.valueOf(MemInfo.getTotalMemory()))
                .put(EV_ID, String.valueOf(evId))
                .put(ERROR_MESSAGE, msg);
        TinkerLog.i(TAG, "report eventAction=" + action + ", evId=" + evId + ", msg=" + msg);
        PlatformInnerAPI.statSdk(EV_CT_TINKER_UPGRADE, "", action, true, builder);
    }

    /**
     * These public wrappers fix the action string; callers pass an id from the matching range,
     * such as TRIG_PUSH for trig.
     */
    public static void trig(int evId) {
        report(TRIG, evId);
    }

    public static void request(int evId) {
        report(REQUEST, evId);
    }

    /**
     * Only the request and download stages have a variant that also sends an error code.
     */
    public static void requestFail(int evId, int errCode) {
        report(REQUEST, evId, errCode);
    }

    public static void download(int evId) {
        report(DOWNLOAD, evId);
    }

    public static void downloadFail(int evId, int errCode) {
        report(DOWNLOAD, evId, errCode);
    }

    public static void patch(int evId) {
        report(PATCH, evId);
    }

    public static void load(int evId) {
        report(LOAD, evId);
    }

    // Patch
    static String patchCheckFail(int errorCode){
        // Turns a package-check error code into a readable name and sends the matching patch
        // event. For example, -8 returns the resource-meta name and sends 428. A code outside the
        // listed cases is only logged, sends no event and returns "unknown".
        String ret;

        TinkerLog.i(TAG, "hp_report package check failed, error = %d", errorCode);
        switch (errorCode) {
            case -1: {
                ret = "ERROR_PACKAGE_CHECK_SIGNATURE_FAIL";
                EventReporter.patch(PATCH_PACKAGE_CHECK_SIGNATURE);
                break;
            }
            case -2: {
                ret = "ERROR_PACKAGE_CHECK_PACKAGE_META_NOT_FOUND";
                EventReporter.patch(PATCH_PACKAGE_CHECK_META_NOT_FOUND);
                break;
            }
            case -3: {
                ret = "ERROR_PACKAGE_CHECK_DEX_META_CORRUPTED";
                EventReporter.patch(PATCH_PACKAGE_CHECK_DEX_META);
                break;
            }
            case -4: {
                ret = "ERROR_PACKAGE_CHECK_LIB_META_CORRUPTED";
                EventReporter.patch(PATCH_PACKAGE_CHECK_LIB_META);
                break;
            }
            case -8: {
                ret = "ERROR_PACKAGE_CHECK_RESOURCE_META_CORRUPTED";
                EventReporter.patch(PATCH_PACKAGE_CHECK_RES_META);
                break;
            }
            case -6: {
                ret = "ERROR_PACKAGE_CHECK_PATCH_TINKER_ID_NOT_FOUND";
                EventReporter.patch(PATCH_PACKAGE_CHECK_PATCH_TINKER_ID_NOT_FOUND);
                break;
            }
            case -5: {
                ret = "ERROR_PACKAGE_CHECK_APK_TINKER_ID_NOT_FOUND";
                EventReporter.patch(PATCH_PACKAGE_CHECK_APK_TINKER_ID_NOT_FOUND);
                break;
            }
            case -7: {
                ret = "ERROR_PACKAGE_CHECK_TINKER_ID_NOT_EQUAL";
                EventReporter.patch(PATCH_PACKAGE_CHECK_TINKER_ID_NOT_EQUAL);
                break;
            }
            case -9: {
                ret = "ERROR_PACKAGE_CHECK_TINKERFLAG_NOT_SUPPORT";
                EventReporter.patch(PATCH_PACKAGE_CHECK_TINKERFLAG_NOT_SUPPORT);
                break;
            }
            default:
                TinkerLog.w(TAG, "unknown error code for patchCheckFail");
                ret = "unknown";
                break;
        }
        return ret;
    }

    /**
     * Maps the file type of a failed extraction to a patch event: 1 is the patch file (434), 3 is
     * dex (431), 5 is lib (432) and 6 is source (433). Any other type is only logged and sends
     * nothing.
     */
    static void patchExtractFail(int targetFileType) {
        switch (targetFileType) {
            case 1: {
                EventReporter.patch(PATH_EXTRACT_PATCH_FILE);
                break;
            }
            case 3: {
                EventReporter.patch(PATH_EXTRACT_DEX);
                break;
            }
            case 5: {
                EventReporter.patch(PATH_EXTRACT_LIB);
                break;
            }
            case 6:
                EventReporter.patch(PATH_EXTRACT_SOURCE);
                break;
            default:
                TinkerLog.w(TAG, "unknown fileType for patchExtractFail");
                break;
        }
    }

    /**
     * Sorts the failure by substring of the message; a null message goes out as PATCH_DEXOPT_OTHER.
     * The exist check is tested before the format check. Any other message goes out as
     * PATCH_DEXOPT_OTHER with the cause text attached.
     */
    static void patchDexOptFail(Throwable thr) {
        if (thr.getMessage() != null && thr.getMessage().contains("checkDexOptExist failed")) {
            EventReporter.patch(PATCH_DEXOPT_EXIST);
        } else if (thr.getMessage() != null && thr.getMessage().contains("checkDexOptFormat failed")) {
            EventReporter.patch(PATCH_DEXOPT_FORMAT);
        }  else {
            // A fixed prefix is sent, followed by the cause text that ExceptionCauseHelper builds
            // from the throwable, in err_msg under id 437.
            EventReporter.reportMsg(EventReporter.PATCH, EventReporter.PATCH_DEXOPT_OTHER, "Tinker Exception:apply tinker occur exception " + ExceptionCauseHelper.getExceptionCauseString(thr));
        }
    }

    /**
     * Always sends the success or failure event first, then a duration bucket. For example, cost
     * 7000 with result false sends 451 then 466, and cost 5000 with true sends 450 then 460.
     */
    static void patchResult(long cost, boolean result) {
        if (result) {
            EventReporter.patch(PATCH_SUCC);
        } else {
            EventReporter.patch(PATCH_FAIL);
        }

        TinkerLog.i(TAG, "hp_report report apply cost = %d", cost);
        // A negative duration cannot be bucketed, so it is logged and the method returns; the
        // result event already sent stays.
        if (cost < 0) {
            TinkerLog.e(TAG, "hp_report report apply cost failed, invalid cost");
            return;
        }

        // Each branch tests only the upper bound, because earlier branches have already removed
        // smaller costs. So 10000 ms falls in the 5 to 10 s bucket and 10001 in the 10 to 30 s
        // bucket.
        if (cost <= 5000) {         // 0s ~ 5s
            if (result) {
                EventReporter.patch(PATCH_SUCC_COST_5S_LESS);
            } else {
                EventReporter.patch(PATCH_FAIL_COST_5S_LESS);
            }
        } else if (cost <= 10000) { // 5s ~ 10s
            if (result) {
                EventReporter.patch(PATCH_SUCC_COST_10S_LESS);
            } else {
                EventReporter.patch(PATCH_FAIL_COST_10S_LESS);
            }
        } else if (cost <= 30000) { // 10 ~ 30s
            if (result) {
                EventReporter.patch(PATCH_SUCC_COST_30S_LESS);
            } else {
                EventReporter.patch(PATCH_FAIL_COST_30S_LESS);
            }
        } else if (cost <= 60000) { // 30 ~ 60s
            if (result) {
                EventReporter.patch(PATCH_SUCC_COST_60S_LESS);
            } else {
                EventReporter.patch(PATCH_FAIL_COST_60S_LESS);
            }
        } else {                    // 60s ~
            if (result) {
                EventReporter.patch(PATCH_SUCC_COST_OTHER);
            } else {
                EventReporter.patch(PATCH_FAIL_COST_OTHER);
            }
        }
    }

    /**
     * Sends PATCH_EXCEPTION twice: first a plain event, then a second event with the same id that
     * carries the cause text in err_msg.
     */
    static void patchException(Throwable thr) {
        EventReporter.patch(PATCH_EXCEPTION);
        EventReporter.reportMsg(EventReporter.PATCH, EventReporter.PATCH_EXCEPTION, "Tinker Exception:apply tinker occur exception " + ExceptionCauseHelper.getExceptionCauseString(thr));
    }

    /**
     * Maps the code from the checks run before patching to a 40x patch event. For example, -22
     * sends 408 and -5 sends 411. Codes without a case, and 400, which no case produces, send
     * nothing.
     */
    public static void patchReceiveFailed(int errCode) {
        switch(errCode) {
            case -1: {
                EventReporter.patch(PATCH_TRY_CHECK_DISABLE);
                break;
            }
            case -4: {
                EventReporter.patch(PATCH_TRY_CHECK_INSERVICE);
                break;
            }
            case -3: {
                EventReporter.patch(PATCH_TRY_CHECK_RUNNING);
                break;
            }
            case -2: {
                EventReporter.patch(PATCH_TRY_CHECK_NOT_EXIST);
                break;
            }
            case -20:{
                EventReporter.patch(PATCH_TRY_CHECK_GOOGLEPLAY);
                break;
            }
            case -21:{
                EventReporter.patch(PATCH_TRY_CHECK_ROM_SPACE);
                break;
            }
            case -6:{
                EventReporter.patch(PATCH_TRY_CHECK_ALREADY_LOAD);
                break;
            }
            case -22:{
                EventReporter.patch(PATCH_TRY_CHECK_MEMORY_LIMIT);
                break;
            }
            case -23:{
                EventReporter.patch(PATCH_TRY_CHECK_CRASH_LIMIT);
                break;
            }
            case -24:{
                EventReporter.patch(PATCH_TRY_CHECK_CONDITION_NOT_SATISFIED);
                break;
            }
            case -5:{
                EventReporter.patch(PATCH_TRY_CHECK_JIT);
                break;
            }
            default:
                break;
        }
    }

    // Load
    static void loadInterpretReport(int type, Throwable thr) {
        // Type 0 sends the OK event. Type 2 sends the command-error event plain and again with the
        // cause text. Type 1 sends only the message form of the instruction-set event. Other types
        // send nothing, and thr is read only for types 1 and 2.
        switch(type) {
            case 1: {
                EventReporter.reportMsg(LOAD, LOAD_INTERPRET_GET_INSTRUCTION_SET_ERROR, "Tinker Exception:interpret occur exception " + ExceptionCauseHelper.getExceptionCauseString(thr));
                break;
            }
            case 2: {
                EventReporter.load(LOAD_INTERPRET_INTERPRET_COMMAND_ERROR);
                EventReporter.reportMsg(LOAD, LOAD_INTERPRET_INTERPRET_COMMAND_ERROR,  "Tinker Exception:interpret occur exception " + ExceptionCauseHelper.getExceptionCauseString(thr));
                break;
            }
            case 0: {
                EventReporter.load(LOAD_INTERPRET_TYPE_INTERPRET_OK);
                break;
            }
        }
    }

    /**
     * Types 1 to 6 pick the missing-file event for the patch file, patch info, dex, dex opt, lib
     * and resource, in that order; any other type sends nothing.
     */
    static void loadFileNotFound(int type) {
        switch(type) {
            case 1: {
                EventReporter.load(LOAD_PATCH_MISSING_PATCH_FILE);
                break;
            }
            case 2: {
                EventReporter.load(LOAD_PATCH_MISSING_PATCH_INFO);
                break;
            }
            case 3: {
                EventReporter.load(LOAD_PATCH_MISSING_DEX);
                break;
            }
            case 4: {
                EventReporter.load(LOAD_PATCH_MISSING_DEX_OPT);
                break;
            }
            case 5: {
                EventReporter.load(LOAD_PATCH_MISSING_LIB);
                break;
            }
            case 6: {
                EventReporter.load(LOAD_PATCH_MISSING_RES);
                break;
            }
        }
    }

    /**
     * Only types 3, 5 and 6 have a mismatch event (dex, lib, resource, using the same numbering as
     * loadFileNotFound); other types are ignored.
     */
    static void loadFileMisMatch(int type) {
        switch(type) {
            case 3: {
                EventReporter.load(LOAD_PATCH_MISMATCH_DEX);
                break;
            }
            case 5: {
                EventReporter.load(LOAD_PATCH_MISMATCH_LIB);
                break;
            }
            case 6: {
                EventReporter.load(LOAD_PATCH_MISMATCH_RESOURCE);
                break;
            }
        }
    }

    /**
     * Always sends LOAD_SUCCESS, then a cost bucket unless cost is negative. For example, 800 ms
     * and 1000 ms both give 551, and 1001 ms gives 552.
     */
    static void loadSuccess(long cost) {
        EventReporter.load(LOAD_SUCCESS);

        if (cost < 0) {
            TinkerLog.e(TAG, "hp_report report load cost failed, invalid cost");
            return;
        }

        if (cost <= 500) {          // 0s ~ 500ms
            EventReporter.load(LOAD_SUCC_COST_500_LESS);
        } else if (cost <= 1000) {  // 500ms ~ 1s
            EventReporter.load(LOAD_SUCC_COST_1000_LESS);
        } else if (cost <= 3000) {  // 1s ~ 3s
            EventReporter.load(LOAD_SUCC_COST_3000_LESS);
        } else if (cost <= 5000) {  // 3s ~ 5s
            EventReporter.load(LOAD_SUCC_COST_5000_LESS);
        } else {                    // 5s ~
            EventReporter.load(LOAD_SUCC_COST_OTHER);
        }
    }

    /**
     * For the resource (-3) and dex (-2) types, a message containing the check-failure text counts
     * as fully described by the check event. Every other outcome also sends LOAD_EXCEPTION_MSG
     * with the cause. For example, type -2 with "checkDexInstall failed" in the message sends only
     * 535, while type -2 with a null message sends 534 then 540.
     */
    static void loadException(Throwable thr, int type) {
        // 0 means the exception message still has to be reported
        int hasReport = 1;

        switch(type) {
            case -3: {
                // The null test comes before contains, so a null message takes the reflect branch
                // instead of throwing here.
                if (thr.getMessage() != null && thr.getMessage().contains("checkResInstall failed")) {
                    EventReporter.load(LOAD_EXCEPTION_RESOURCE_CHECK);
                    TinkerLog.e(TAG, "tinker res check fail:" + thr.getMessage());
                } else {
                    EventReporter.load(LOAD_EXCEPTION_RESOURCE);
                    TinkerLog.e(TAG, "tinker res reflect fail:" + thr.getMessage());
                    hasReport = 0;
                }
                break;
            }
            case -2: {
                if (thr.getMessage() != null && thr.getMessage().contains("checkDexInstall failed")) {
                    EventReporter.load(LOAD_EXCEPTION_DEX_CHECK);
                    TinkerLog.e(TAG, "tinker dex check fail:" + thr.getMessage());
                } else {
                    EventReporter.load(LOAD_EXCEPTION_DEX);
                    TinkerLog.e(TAG, "tinker dex reflect fail:" + thr.getMessage());
                    hasReport = 0;
                }
                break;
            }
            case -1: {
                EventReporter.load(LOAD_UNKNOWN_EXCEPTION);
                hasReport = 0;
                break;
            }
            case -4: {
                hasReport = 0;
                EventReporter.load(LOAD_UNCAUGHT_EXCEPTION);
                break;
            }
            // An unrecognized type sends no specific event, only the message event below.
            default: {
                hasReport = 0;
                break;
            }
        }
        // This is the one place the cause text is sent, so at most one message event goes out per
        // call.
        if (hasReport == 0) {
            EventReporter.reportMsg(LOAD, LOAD_EXCEPTION_MSG, "Tinker Exception:load tinker occur exception " + ExceptionCauseHelper.getExceptionCauseString(thr));
        }
    }

    /**
     * Uses the same code-to-check mapping as patchCheckFail but with the LOAD action and 52x ids;
     * it returns no name, and an unknown code sends nothing without being logged.
     */
    static void loadPackageCheckFail(int errorCode){
        switch (errorCode) {
            case -1: {
                EventReporter.load(LOAD_PACKAGE_CHECK_SIGNATURE);
                break;
            }
            case -2: {
                EventReporter.load(LOAD_PACKAGE_CHECK_PACKAGE_META_NOT_FOUND);
                break;
            }
            case -3: {
                EventReporter.load(LOAD_PACKAGE_CHECK_DEX_META);
                break;
            }
            case -4: {
                EventReporter.load(LOAD_PACKAGE_CHECK_LIB_META);
                break;
            }
            case -8: {
                EventReporter.load(LOAD_PACKAGE_CHECK_RES_META);
                break;
            }
            case -6: {
                EventReporter.load(LOAD_PACKAGE_CHECK_PATCH_TINKER_ID_NOT_FOUND);
                break;
            }
            case -5: {
                EventReporter.load(LOAD_PACKAGE_CHECK_APK_TINKER_ID_NOT_FOUND);
                break;
            }
            case -7: {
                EventReporter.load(LOAD_PACKAGE_CHECK_TINKER_ID_NOT_EQUAL);
                break;
            }
            case -9: {
                EventReporter.load(LOAD_PACKAGE_CHECK_TINKERFLAG_NOT_SUPPORT);
                break;
            }
        }
    }

    /**
     * Asks Tinker whether the VM is ART and sends 543 if so, otherwise 542.
     */
    public static void onXposedCrash() {
        if (ShareTinkerInternals.isVmArt()) {
            EventReporter.load(LOAD_CRASH_CAUSE_XPOSED_ART);
        } else {
            EventReporter.load(LOAD_CRASH_CAUSE_XPOSED_DALVIK);
        }
    }
}
