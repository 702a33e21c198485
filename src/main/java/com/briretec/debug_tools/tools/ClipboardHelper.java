/*
 * Reads text from the system clipboard and optionally filters it by a config map whose "head" and
 * "tail" entries give a required prefix and suffix. readClipboardWithConfig checks only the first
 * clip item, after trimming it. readClipboardWithConfigList scans up to the first three items
 * untrimmed and returns the first one that matches. Both return an empty string when nothing
 * qualifies, and copyToClipboard writes plain text as the new primary clip.
 */
package com.briretec.debug_tools.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用在处理 剪切板
 */
public class ClipboardHelper {

    private static final String CONFIG_HEAD = "head";
    private static final String CONFIG_TAIL = "tail";

    /**
     * @return  若剪切板上的内容为空，则返回空；若config为空，则返回剪切板内容
     *          若config不为空、则返回满足config中的填充的规则的剪切板内容，不满足则返回空
     */
    public static String readClipboardWithConfig(Context context, Map<String, String> config){
        String clipData = getClipboardData(context);
        // Null and empty clipboard text both become "", and every later path assigns a string, so
        // this method never returns null.
        if(TextUtils.isEmpty(clipData)){
            return "";
        }
        // Trimming happens before matching, so " ABC-1 " with head "ABC" passes and is returned as
        // "ABC-1".
        clipData = clipData.trim();

        if(config != null && config.size() > 0){
            // 根据config处理
            String head = config.get(CONFIG_HEAD);
            String tail = config.get(CONFIG_TAIL);
            // A non-empty config needs at least one non-empty head or tail; a map holding neither,
            // or only empty values, rejects everything. For example, with head "A" and tail "Z",
            // "A12Z" passes while "A12" becomes "".
            if(!TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail)){
                if(!clipData.startsWith(head) || !clipData.endsWith(tail)){
                    clipData = "";
                }
            }else if(!TextUtils.isEmpty(head) && TextUtils.isEmpty(tail)){
                if(!clipData.startsWith(head)){
                    clipData = "";
                }
            }else if(TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail)){
                if(!clipData.endsWith(tail)){
                    clipData = "";
                }
            }else{
                clipData = "";
            }
        }

        return clipData;
    }

    public static String readClipboardWithConfigList(Context context, Map<String, String> config){
        List<String> clipDatas = getListClipboardData(context);
        // A null list from getListClipboardData means there is no clip or the clip has no items.
        if(clipDatas == null || clipDatas.size()==0){
            return "";
        }

        if(config != null && config.size() > 0){
            //根据config 处理
            for(int i=0; i<clipDatas.size(); i++) {
                String head = config.get(CONFIG_HEAD);
                String tail = config.get(CONFIG_TAIL);

                if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail)) {
                    if(clipDatas.get(i).startsWith(head) && clipDatas.get(i).endsWith(tail)){
                        return clipDatas.get(i);
                    }
                } else if (!TextUtils.isEmpty(head) && TextUtils.isEmpty(tail)) {
                    if (clipDatas.get(i).startsWith(head)) {
                        return clipDatas.get(i);
                    }
                } else if(TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail)){
                    if(clipDatas.get(i).endsWith(tail)){
                        return clipDatas.get(i);
                    }
                }
            }
            return "";
        }else{
            //直接返回第一个
            return clipDatas.get(0);
        }
    }

    public static String getClipboardData(Context context){
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip can be null when the clipboard holds nothing; in that case, or with zero
        // items, this returns null rather than "".
        ClipData clipData = manager.getPrimaryClip();
        if(clipData == null || clipData.getItemCount() == 0)
            return null;
        // coerceToText turns non-text items such as URIs or intents into a string; only the first
        // item is read.
        return clipData.getItemAt(0).coerceToText(context).toString();
    }

    public static List<String> getListClipboardData(Context context) {
        List<String> datas = new ArrayList<>(3);
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = manager.getPrimaryClip();
        if(clipData == null || clipData.getItemCount() == 0)
            return null;
        // At most three items are read, so a clip with five items yields its first three.
        for(int i=0; i< Math.min(3, clipData.getItemCount()); i++) {
            datas.add(clipData.getItemAt(i).coerceToText(context).toString());
        }
        return datas;
    }

    public static boolean copyToClipboard(Context context, String text){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces whatever primary clip was there before; true is
        // returned once it is set.
        ClipData mClipData = ClipData.newPlainText(null, text);
        cm.setPrimaryClip(mClipData);
        return true;
    }

}
