/*
 * Keeps a short, file-backed list of ReceiptInfo records that survives restarts. init must run
 * first: it resolves the storage directory once and reads back saved records, and until then the
 * public methods other than init do nothing. Each addReceipt or clear rewrites the whole file as
 * pipe-separated lines, one record per line, and getAndClearReceiptInfoListInJson hands the list
 * out as JSON, then empties both memory and file. The list and the file are only touched inside
 * methods synchronized on the class.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class ReceiptUtil {
    private static final String TAG = "wswitch.ReceiptUtil";
    /**
     * init rewrites both paths: DIR becomes the resolved directory and FILE gains that directory
     * as a prefix, giving "<dir>/receipt.d".
     */
    private static String DIR = "wswitch3";
    private static String FILE = "/receipt.d";

    /**
     * Set once and never reset; it guards the public methods and makes init a one-shot call.
     */
    private static boolean inited = false;
    private static List<ReceiptInfo> receiptInfoList;

    public synchronized static String getAndClearReceiptInfoListInJson() {
        if (!inited) return null;

        if (receiptInfoList == null || receiptInfoList.isEmpty()) {
            return null;
        }

        String receiptJson = null;
        try {
            receiptJson = JSON.toJSONString(receiptInfoList);
            // clear runs only after serialization succeeds, so a JSON failure leaves the receipts
            // in place.
            clear();
        } catch (Exception e) {
            receiptJson = null;
        }

        return receiptJson;
    }


    public synchronized static void init(Context context, String id) {
        if (inited) return;
        // Set before any I/O, so a failed directory or read step is not retried and the directory
        // prefix is added to FILE only once.
        inited = true;
        try {
            DIR = CCFileUtil.getFilePath(context, id);
            File dir = new File(DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            FILE = dir.getAbsolutePath() + FILE;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init]mkdir " + DIR + " failed ", e);
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(FILE);
            // The list is created only once the file opens; with no file it stays null until
            // addReceipt creates one.
            receiptInfoList = new ArrayList<ReceiptInfo>();
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            int maxLines = 200;
            String line = "";
            try {
                // At most 200 lines are read, and blank or malformed lines count toward that
                // limit.
                while (br.ready() && line != null && maxLines-- > 0) {
                    line = br.readLine();
                    if (StringUtils.isBlank(line)) {
                        continue;
                    }

                    // split takes a regex, so the pipe is escaped; a line needs the five fields g,
                    // v, t, i and e in that order, and extra fields are ignored.
                    String[] units = line.split("\\|");
                    if (units.length < 5) {
                        continue;
                    }

                    ReceiptInfo unit = new ReceiptInfo();
                    unit.g = units[0];
                    // Numeric fields that fail to parse, including the text "null" that encode
                    // writes for a null field, load as null.
                    unit.v = EntityHelper.toLong(units[1], null);
                    unit.t = EntityHelper.toLong(units[2], null);
                    unit.i = EntityHelper.toLong(units[3], null);
                    unit.e = units[4];

                    receiptInfoList.add(unit);
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[init]decode file " + FILE + " failed ", e);
            } finally {
                try {
                    br.close();
                } catch (IOException ie) {
                }
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init] open  Receipt file error.---" + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 编码
     * @return 仅编码前10项
     */
    private static String encode(List<ReceiptInfo> unitList) {
        // Joins at most ten non-null records, one per line, as "g|v|t|i|e", and StringBuilder
        // writes null fields as "null". An empty list gives null, which write saves as an empty
        // file.
        if (unitList == null || unitList.isEmpty()) {
            return null;
        }

        int sendLimit = 10;
        StringBuilder sb = new StringBuilder();
        for (ReceiptInfo u : unitList) {
            if (sendLimit <= 0) {
                break;
            }

            if (u == null) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append("\n");
            }

            sb.append(u.g);
            sb.append("|");
            sb.append(u.v);
            sb.append("|");
            sb.append(u.t);
            sb.append("|");
            sb.append(u.i);
            sb.append("|");
            sb.append(u.e);
            sendLimit--;
        }


        return sb.toString();
    }

    public synchronized static void addReceipt(ReceiptInfo unit) {
        if (!inited || unit == null) return;
        if (receiptInfoList == null) receiptInfoList = new ArrayList<ReceiptInfo>();
        // Once ten or more entries are held, the oldest one is dropped before the new one is
        // appended at the end.
        if (receiptInfoList.size() >= 10) {
            receiptInfoList.remove(0);
        }
        receiptInfoList.add(unit);
        ReceiptUtil.write(encode(receiptInfoList));
    }

    public synchronized static void clear() {
        if (!inited) return;
        if (receiptInfoList == null || receiptInfoList.isEmpty()) {
            return;
        }
        receiptInfoList.clear();
        // Rewriting after the list is cleared empties the stored file as well.
        ReceiptUtil.write(encode(receiptInfoList));
    }

    private synchronized static void write(String s) {
        if (!inited) return;
        if (s == null) {
            s = "";
        }
        FileOutputStream fos = null;
        try {
            // Opening without append replaces the file, so each write stores the full current
            // state.
            fos = new FileOutputStream(FILE);
            fos.write(s.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[write]save file " + FILE + " failed ", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
