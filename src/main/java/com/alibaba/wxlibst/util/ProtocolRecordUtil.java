/*
 * Parses protocol log lines into record objects, writes them to the Android warning log, and
 * counts TCMS packets. analysis keeps only lines that mention PostMsg or SaveRspMsg. If the tag
 * contains @tcms@, it extracts interface, method and seqid tokens into a TcmsProtocolRecord.
 * Otherwise it extracts cmdid and seqid tokens into an IMProtocolRecord, whose name comes from a
 * lazily built table keyed by hex strings. countDataPackage uses the same markers to update two
 * public static counters, but only for TCMS tags.
 */
package com.alibaba.wxlibst.util;

import android.util.Log;

import com.alibaba.wxlibst.model.IMProtocolRecord;
import com.alibaba.wxlibst.model.TcmsProtocolRecord;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtocolRecordUtil {

    /**
     * Incremented once for each TCMS line containing PostMsg. Nothing in this class resets it.
     */
    public static int sendPackageCount;
    /**
     * Incremented once for each TCMS line containing SaveRspMsg. Nothing in this class resets it.
     */
    public static int receivePackageCount;
    /**
     * Each alternative matches one key=value token. \w+ stops at the first non-word character, so
     * "interface=Foo.Bar" yields only Foo.
     */
    private static Pattern tcmsPattern = Pattern.compile("interface=\\w+|method=\\w+|seqid=\\d+");
    /**
     * cmdid needs a lowercase "0x" prefix, while its hex digits may be in either case.
     */
    private static Pattern imPattern = Pattern.compile("cmdid=0x[0-9a-fA-F]+|seqid=\\d+");
    /**
     * Maps cmdid text, exactly as it follows "cmdid=", to names padded with spaces to one width so
     * that logged records line up.
     */
    private static HashMap<String, String> cmdIdNameMap;

    /**
     * Built on the first IM-branch call. Later calls keep the existing table.
     */
    private static void initCmdIdMaps(){
        if (cmdIdNameMap == null) {
            cmdIdNameMap = new HashMap<>();
            // Lookup is a plain string get, so a key matches only if the logged text has the same
            // lowercase digits and no extra leading zeros.
            cmdIdNameMap.put("0x1000001", "IM_HELTH_CHECK               ");
            cmdIdNameMap.put("0x1000002", "IM_REQ_CHECKVERSION          ");
            cmdIdNameMap.put("0x1000003", "IM_REQ_LOGIN                 ");
            cmdIdNameMap.put("0x1000004", "IM_REQ_MLS                   ");
            cmdIdNameMap.put("0x1000005", "IM_REQ_KEY_EXCHANGE          ");
            cmdIdNameMap.put("0x1000006", "IM_REQ_GET_TOKEN             ");
            cmdIdNameMap.put("0x1000007", "IM_REQ_LOGOFF                ");
            cmdIdNameMap.put("0x1000008", "IM_REQ_GETGROUP              ");
            cmdIdNameMap.put("0x100001c", "IM_REQ_CHGSTATUS             ");
            cmdIdNameMap.put("0x100001d", "IM_REQ_OFFLINEMSG            ");
            cmdIdNameMap.put("0x100001f", "IM_REQ_DELOFFLINEMSG         ");
            cmdIdNameMap.put("0x1000021", "IM_REQ_SENDIMMESSAGE         ");
            cmdIdNameMap.put("0x1000022", "IM_REQ_SENDMULTIUSERMSG      ");
            cmdIdNameMap.put("0x1000035", "IM_REQ_USERUDBPROFILE        ");
            cmdIdNameMap.put("0x1000027", "IM_REQ_SUBSCRIBE_INFO        ");
            cmdIdNameMap.put("0x1000061", "IM_REQ_SEARCH_LATENT_CONTACT ");
            cmdIdNameMap.put("0x1000040", "IM_REQ_CHECK_AUTHCODE        ");
            cmdIdNameMap.put("0x1000053", "IM_REQ_GET_CONTACTS_FLAG     ");
            cmdIdNameMap.put("0x1000101", "IM_REQ_TRIBE                 ");
            cmdIdNameMap.put("0x1000080", "IM_REQ_SENDMULIMMESSAGE      ");
            cmdIdNameMap.put("0x1000090", "IM_REPORT_NETWORK_STATUS     ");
            cmdIdNameMap.put("0x1000211", "IM_REQ_READ_TIMES            ");
            cmdIdNameMap.put("0x1000212", "IM_REQ_MESSAGE_READ          ");
            cmdIdNameMap.put("0x1000213", "IM_REQ_BATCH_MESSAGE_READ    ");
            cmdIdNameMap.put("0x1000214", "IM_REQ_GET_READTIMES         ");
            cmdIdNameMap.put("0x2000001", "CNT_REQ_GET_CONTACT          ");
            cmdIdNameMap.put("0x2000002", "CNT_REQ_ADD_CONTACT          ");
            cmdIdNameMap.put("0x2000003", "CNT_REQ_CHG_CONTACT          ");
            cmdIdNameMap.put("0x2000004", "CNT_REQ_DEL_CONTACT          ");
            cmdIdNameMap.put("0x2000005", "CNT_REQ_ACK_CONTACT          ");
            cmdIdNameMap.put("0x2000006", "CNT_REQ_GET_GROUP            ");
            cmdIdNameMap.put("0x3000007", "CNT_REQ_SEARCH_LATENT_CONTACT");
            cmdIdNameMap.put("0x2000008", "CNT_REQ_GETBLACK             ");
            cmdIdNameMap.put("0x2000009", "CNT_REQ_ADDBLACK             ");
            cmdIdNameMap.put("0x200000a", "CNT_REQ_DELBLACK             ");
            cmdIdNameMap.put("0x3000001", "MISC_REQ_GET_REQUEST         ");
            cmdIdNameMap.put("0x4000001", "IM_REQ_GET_LOGON_INFO        ");
            cmdIdNameMap.put("0x1000091", "IM_REQ_FWD_MSG               ");
            cmdIdNameMap.put("0x1000300", "IM_REQ_RENEWAL               ");
            cmdIdNameMap.put("0x1001001", "IM_REQ_SUB_BIZ               ");
            cmdIdNameMap.put("0x1001002", "IM_REQ_UNSUB_BIZ             ");
            cmdIdNameMap.put("0x1000215", "IM_REQ_GET_SERVER_TIME       ");
            cmdIdNameMap.put("0x1010215", "IM_RSP_GET_SERVER_TIME       ");
            cmdIdNameMap.put("0x1010002", "IM_RSP_CHECKVERSION          ");
            cmdIdNameMap.put("0x1010003", "IM_RSP_LOGIN                 ");
            cmdIdNameMap.put("0x1010004", "IM_RSP_MLS                   ");
            cmdIdNameMap.put("0x1010005", "IM_RSP_KEY_EXCHANGE          ");
            cmdIdNameMap.put("0x1010006", "IM_RSP_GET_TOKEN             ");
            cmdIdNameMap.put("0x1010007", "IM_RSP_LOGOFF                ");
            cmdIdNameMap.put("0x1010008", "IM_RSP_GETGROUP              ");
            cmdIdNameMap.put("0x101001f", "IM_RSP_DELOFFLINEMSG         ");
            cmdIdNameMap.put("0x1010021", "IM_RSP_SENDIMMESSAGE         ");
            cmdIdNameMap.put("0x1010027", "IM_RSP_SUBSCRIBE_INFO        ");
            cmdIdNameMap.put("0x1010035", "IM_RSP_USERUDBPROFILE        ");
            cmdIdNameMap.put("0x1010061", "IM_RSP_SEARCH_LATENT_CONTACT ");
            cmdIdNameMap.put("0x1010040", "IM_RSP_CHECK_AUTHCODE        ");
            cmdIdNameMap.put("0x101001d", "IM_RSP_OFFLINEMSG            ");
            cmdIdNameMap.put("0x1010053", "IM_RSP_GET_CONTACTS_FLAG     ");
            cmdIdNameMap.put("0x1010211", "IM_RSP_READ_TIMES            ");
            cmdIdNameMap.put("0x1010214", "IM_RSP_GET_READTIMES         ");
            cmdIdNameMap.put("0x1010101", "IM_RSP_TRIBE                 ");
            cmdIdNameMap.put("0x1010080", "IM_RSP_SENDMULIMMESSAGE      ");
            cmdIdNameMap.put("0x2010001", "CNT_RSP_GET_CONTACT          ");
            cmdIdNameMap.put("0x2010002", "CNT_RSP_ADD_CONTACT          ");
            cmdIdNameMap.put("0x2010003", "CNT_RSP_CHG_CONTACT          ");
            cmdIdNameMap.put("0x2010004", "CNT_RSP_DEL_CONTACT          ");
            cmdIdNameMap.put("0x2010005", "CNT_RSP_ACK_CONTACT          ");
            cmdIdNameMap.put("0x2010006", "CNT_RSP_GET_GROUP            ");
            cmdIdNameMap.put("0x3010007", "CNT_RSP_SEARCH_LATENT_CONTACT");
            cmdIdNameMap.put("0x2010008", "CNT_RSP_GETBLACK             ");
            cmdIdNameMap.put("0x2010009", "CNT_RSP_ADDBLACK             ");
            cmdIdNameMap.put("0x201000a", "CNT_RSP_DELBLACK             ");
            cmdIdNameMap.put("0x3010001", "MISC_RSP_GET_REQUEST         ");
            cmdIdNameMap.put("0x4010001", "IM_RSP_GET_LOGON_INFO        ");
            cmdIdNameMap.put("0x1010091", "IM_RSP_FWD_MSG               ");
            cmdIdNameMap.put("0x1010300", "IM_RSP_RENEWAL               ");
            cmdIdNameMap.put("0x1101001", "IM_RSP_SUB_BIZ               ");
            cmdIdNameMap.put("0x1101002", "IM_RSP_UNSUB_BIZ             ");
            cmdIdNameMap.put("0x1020004", "IM_NTF_LOGIN_AGAIN           ");
            cmdIdNameMap.put("0x1020005", "IM_NTF_FORCEDISCONNECT       ");
            cmdIdNameMap.put("0x102000f", "IM_NTF_STATUS                ");
            cmdIdNameMap.put("0x1020010", "IM_NTF_IMMESSAGE             ");
            cmdIdNameMap.put("0x102002b", "IM_NTF_OPERATIONTIP          ");
            cmdIdNameMap.put("0x102002c", "IM_NTF_UPDATE_USREXTINFO     ");
            cmdIdNameMap.put("0x1020030", "IM_NTF_REFRESH_CONTACT       ");
            cmdIdNameMap.put("0x1020040", "IM_NTF_NEED_AUTHCODE         ");
            cmdIdNameMap.put("0x1020101", "IM_NTF_TRIBE                 ");
            cmdIdNameMap.put("0x1020212", "IM_NTF_MESSAGE_READ          ");
            cmdIdNameMap.put("0x1020091", "IM_NTF_FWD_MSG               ");
            cmdIdNameMap.put("0x1020041", "IM_NTF_COMMON                ");
        }
    }

    /**
     * Both tag and content must be non-null, since contains is called on each of them.
     */
    public static void analysis(String tag, String content){
        //只处理PostMsg、SaveRspMsg报文
        if (!content.contains("PostMsg") && !content.contains("SaveRspMsg")) {
            return;
        }

        // TCMS报文的tag中包含 "@tcms@"
        if(tag.contains("@tcms@")) {
            TcmsProtocolRecord protocolRecord = new TcmsProtocolRecord();
            if (content.contains("PostMsg")) {
                protocolRecord.setSend(true);
            }
            // A line containing both markers ends up marked as received, because this check runs
            // second.
            if (content.contains("SaveRspMsg")) {
                protocolRecord.setSend(false);
            }
            Matcher matcher = tcmsPattern.matcher(content);
            // Each match is one token. If a key appears more than once, the later value overwrites
            // the earlier one.
            while (matcher.find()) {
                String item = content.substring(matcher.start(), matcher.end());
                // For example, "seqid=42" splits into "seqid" and "42". The patterns allow no '='
                // after the key, so there are exactly two parts.
                String[] values = item.split("=");
                if (values.length > 1) {
                    String key = values[0];
                    String value = values[1];
                    if (key.equals("interface")) {
                        protocolRecord.setInterfaceName(value);
                    }
                    if (key.equals("method")) {
                        protocolRecord.setMethodName(value);
                    }
                    if (key.equals("seqid")) {
                        // A digit run longer than a long can hold makes parseLong throw
                        // NumberFormatException, which propagates out of analysis.
                        protocolRecord.setSeqId(Long.parseLong(value));
                    }
                }
            }
            // The record is written at warning level through its toString.
            Log.w("ProtocolRecordUtil", protocolRecord.toString());
        }else {
            // The table is built only on this branch, so TCMS-only traffic never allocates it.
            initCmdIdMaps();
            Matcher matcher = imPattern.matcher(content);
            IMProtocolRecord protocolRecord = new IMProtocolRecord();

            if (content.contains("PostMsg")) {
                protocolRecord.setSend(true);
            }
            if (content.contains("SaveRspMsg")) {
                protocolRecord.setSend(false);
            }

            while (matcher.find()) {
                String item = content.substring(matcher.start(), matcher.end());
                String[] values = item.split("=");
                if (values.length > 1) {
                    String key = values[0];
                    String value = values[1];
                    if (key.equals("cmdid")) {
                        // An unknown cmdid gives a null name, but the numeric id is still set on
                        // the next line.
                        protocolRecord.setProtocolName(cmdIdNameMap.get(value));
                        // Strips "0x" and parses the rest as base 16, so "0x1000003" becomes
                        // 16777219. Values above 0x7fffffff throw NumberFormatException.
                        protocolRecord.setCmdId(Integer.parseInt(value.substring(2), 16));
                    }
                    if (key.equals("seqid")) {
                        protocolRecord.setSeqId(Long.parseLong(value));
                    }
                }
            }

            Log.w("ProtocolRecordUtil", protocolRecord.toString());
        }
    }

    /**
     * Only TCMS-tagged lines are counted. A line containing both markers increments both counters,
     * and content with neither marker leaves both unchanged.
     */
    public static void countDataPackage(String tag, String content){
        // TCMS报文的tag中包含 "@tcms@"
        if(tag.contains("@tcms@")) {
            if(content.contains("PostMsg")){
                sendPackageCount++;
            }

            if(content.contains("SaveRspMsg")){
                receivePackageCount++;
            }
        }
    }

}
