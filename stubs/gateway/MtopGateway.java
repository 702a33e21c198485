/*
 * Stand-in for the mtop gateway (a server that can't be had): answers the app's mtop APIs from a
 * data file that the user edits, computing each answer from the request and the data. Plain Java
 * with no dependencies:
 *
 *     java stubs/gateway/MtopGateway.java <data.json> <port>
 *     (or, after a build: java -cp target/classes gateway.MtopGateway <data.json> <port>)
 *
 * The app finds it at the system property mtop.gateway (host:port, default localhost:8080).
 *
 * Wire: GET or POST /gw/<api>/<version>/ with the form field data=<JSON object of parameters>;
 * the header drugsessionid carries the user's token. The answer is
 * {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}. POST /upload/<bizCode>/<name> stores the
 * body under uploads/ beside the data file and answers its URL, served by GET /files/...
 *
 * The data file (re-read when it changes):
 * {
 *   "users":   [{"token": "..", "units": [{"userType": "1", "userName": "<unit>", "nick": "..", "sysUserId": ".."}]}],
 *   "drugs":   {"<trace code>": {"drugInfo": {"drugName": .., "manufacturer": .., "licenseNumber": .., "specifications": ..,
 *                 "pkgSpec": .., "prepnType": .., "productionBatch": .., "productionDate": .., "expiryDate": ..},
 *               "flows": [{"inDate": .., "outDate": .., "entName": .., "entType": .., "fromAssRefEntname": .., "fromAssEntType": ..,
 *                 "toAssRefEntName": .., "toAssEntType": .., "region": .., "authority": ..}]}},
 *   "goods":   {"<goods code>": {"productName": .., "productImage": "<url>",
 *               "sellAreas": [{"region": "<region code>", "date": "yyyy-MM-dd", "ent": "<seller>"}]}},
 *   "markers": {"<AR marker id>": {"barcode": "<goods code>", "spuId": .., "recallFlag": 0|1, "recallTitle": ..,
 *               "recallPicUrl": "<url>"}},
 *   "regions": {"<level>": [{"value": "<region code>", "label": "<name>", "key": "<index letter>",
 *               "provName": .., "countyName": .., "latitude": .., "longitude": ..}]},
 *               (mtop.health.getaddressbyposxy answers the level-3 region nearest to the position)
 *   "barcodes": {"<barcode or QR url>": {"spuId": .., "title": .., "h5url": "<url>", "shopId": ..}},
 *   "shops":   {"<shop id>": {"<spu id>": ["<item id>", ..]}},
 *   "divisions": [{"code": "<division code>", "name": .., "parent": "<parent code, 1 for a province>", "post": "<postcode>"}],
 *   "configCenter": {"dataVersion": <number>, "clientVersion": "..", "modules": {"<module name>": [<catalog object>, ..]}},
 *   "switches": {"tokenCacheTime": <ms>, "groups": {"<group name>": {"id": <number>, "version": <number>,
 *               "syncPeriod": <ms>, "data": {"<key>": "<value>"}}}}
 *               (the config centre: mtop.auks.mc.register issues a token, mtop.auks.mc.synconfig answers the groups
 *               that the client lacks or holds in an older version)
 * }
 * A drug code's show page (mtop.selvodor.code.search.getshowurl) is served by GET /show/<code>; a stored
 * file's URL by its key (mtop.briretec.alidoc.file.oss.geturlbyobjectkey) is its /files/ URL.
 * Bug reports (mtop.taobao.microtest.mtopBugCreate) and monitor logs (mtop.briretec.monitor.log.sendMonitorLog)
 * are kept in memory and printed.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves HTTP on the loopback address, and handle routes each request by its path prefix. A /gw/
 * request goes through call, which parses the form field data as JSON and lets answer pick a
 * handler by api and version. call then wraps the result, or a Fail's code and message, in the
 * ret/data envelope. answer loads the data file through data() before dispatching, and data()
 * re-parses the file only when its modification time differs from the last one seen. A new check
 * in checkCode is stored in scans under a fresh historyScanId with the caller's token, and
 * saveCheckCode and a checkCode naming that id reach it only with the same token.
 */
public class MtopGateway {
    /** An error answer: its retCode and retMsg. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final File dataFile;
    private final File uploadDir;
    private HttpServer server;
    private Map<String, Object> data;
    private long dataModified = -1;
    /** historyScanId -> the goods check it records: token, saved flag and the answer. */
    private final Map<String, Map<String, Object>> scans = new ConcurrentHashMap<String, Map<String, Object>>();
    private final AtomicInteger scanSeq = new AtomicInteger();
    /** Config-centre tokens issued by mtop.auks.mc.register. */
    private final java.util.Set<String> switchTokens = ConcurrentHashMap.newKeySet();
    /** Bugs filed through mtopBugCreate, in order. */
    private final List<Map<String, Object>> bugs = new ArrayList<Map<String, Object>>();
    /** Monitor logs sent through sendMonitorLog, in order. */
    private final List<Map<String, Object>> monitorLogs = new ArrayList<Map<String, Object>>();

    public MtopGateway(File dataFile) {
        this.dataFile = dataFile;
        this.uploadDir = new File(dataFile.getAbsoluteFile().getParentFile(), "uploads");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: MtopGateway <data.json> <port>");
            System.exit(2);
        }
        MtopGateway gateway = new MtopGateway(new File(args[0]));
        gateway.start(Integer.parseInt(args[1]));
        System.out.println("mtop gateway on localhost:" + gateway.getPort() + ", data " + args[0]);
    }

    /** Listens on the loopback address; port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/gw/")) {
                String[] parts = path.substring(4).split("/");
                String form = "POST".equals(exchange.getRequestMethod())
                        ? new String(body, StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
                String token = exchange.getRequestHeaders().getFirst("drugsessionid");
                String api = parts[0];
                String version = parts.length > 1 ? parts[1] : "";
                send(exchange, 200, "application/json;charset=UTF-8",
                        Json.write(call(api, version, formField(form, "data"), token)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/") && "POST".equals(exchange.getRequestMethod())) {
                String name = scanSeq.incrementAndGet() + "-" + path.substring(8).replaceAll("[^A-Za-z0-9._-]", "_");
                uploadDir.mkdirs();
                Files.write(new File(uploadDir, name).toPath(), body);
                String host = exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "text/plain", ("http://" + host + "/files/" + name).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/show/")) {
                Map<String, Object> drug = drug(data(), path.substring(6));
                String page = "<html><body><h1>" + Json.object(drug.get("drugInfo")).get("drugName") + "</h1><p>"
                        + Json.object(drug.get("drugInfo")).get("manufacturer") + "</p></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && !path.contains("..")
                    && new File(uploadDir, path.substring(7)).isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(uploadDir, path.substring(7)).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail e) {
            send(exchange, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one call: the envelope with ret and data. */
    Map<String, Object> call(String api, String version, String dataText, String token) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("api", api);
        answer.put("v", version);
        try {
            Map<String, Object> params = dataText == null || dataText.isEmpty()
                    ? new LinkedHashMap<String, Object>() : Json.object(Json.parse(dataText));
            Object result = answer(api, version, params, token);
            answer.put("ret", list("SUCCESS::调用成功"));
            answer.put("data", result);
        } catch (Fail f) {
            answer.put("ret", list(f.code + "::" + f.getMessage()));
            answer.put("data", new LinkedHashMap<String, Object>());
        } catch (IOException | RuntimeException e) {
            answer.put("ret", list("FAIL_SYS_SERVICE_INNER_FAULT::服务端异常 " + e.getMessage()));
            answer.put("data", new LinkedHashMap<String, Object>());
        }
        return answer;
    }

    private Object answer(String api, String version, Map<String, Object> params, String token)
            throws Fail, IOException {
        Map<String, Object> data = data();
        switch (api + "/" + version) {
            case "mtop.briretec.drug.merchant.jicha.checkLogin/1.0":
                return checkLogin(user(data, token), data);
            case "mtop.briretec.code.drug.code.codequerywithlocationnew/1.0":
                user(data, token);
                return drug(data, text(params, "code"));
            case "mtop.briretec.trace.seller.inspection.checkcode/1.1":
                return checkCode(data, token, text(params, "code"), text(params, "area"), text(params, "historyScanId"));
            case "mtop.briretec.trace.seller.inspection.savecheckcode/1.1":
                return saveCheckCode(data, token, text(params, "historyScanId"));
            case "mtop.briretec.trace.seller.channel.getRegionList/1.0":
                return regionList(data, text(params, "level"));
            case "mtop.sys.newDeviceId/4.0":
                return deviceId(text(params, "device_global_id"));
            case "mtop.briretec.mobile.app.log.uploaduserlog/1.0":
                return uploadUserLog(text(params, "eventId"), text(params, "userLogsJson"));
            case "mtop.health.getaddressbyposxy/1.0":
                return addressByPosition(data, text(params, "longitude"), text(params, "latitude"));
            case "mtop.briretec.alidoc.file.oss.geturlbyobjectkey/1.0":
                return fileUrl(text(params, "bucketName"), text(params, "objectKey"));
            case "mtop.selvodor.code.search.getshowurl/1.0":
                drug(data, text(params, "code"));
                return map("result", "http://localhost:" + getPort() + "/show/" + text(params, "code"));
            case "mtop.health.search.getSpuInfoByBarCode/2.0":
                return spuByBarcode(data, text(params, "barCodeType").equals("3") ? text(params, "url") : text(params, "barCode"));
            case "mtop.health.search.getMedicineByShopIdAndKey/2.0":
                return shopMedicines(data, text(params, "shopId"), text(params, "spuId"));
            case "mtop.briretec.ar.search.queryBarcodeByMarkerId/1.0":
                return marker(data, text(params, "markerId"));
            case "com.taobao.mtop.deliver.getProvince/2.0":
                return map("province", divisions(data, "1"));
            case "com.taobao.mtop.deliver.getDivisionChild/2.0":
                if (text(params, "divisionCode").isEmpty()) {
                    throw new Fail("PARAM_ERROR", "divisionCode不能为空");
                }
                return map("childDivision", divisions(data, text(params, "divisionCode")));
            case "mtop.tmall.wireless.configcenter.fetch/1.0":
                return map("data", configCenter(data, text(params, "dataVersion")));
            case "mtop.auks.mc.register/1.0":
                return switchToken(data);
            case "mtop.auks.mc.synconfig/1.0":
                return map("result", switchConfigs(data, text(params, "atoken"), text(params, "groups")));
            case "mtop.taobao.microtest.mtopBugCreate/1.0":
                return createBug(params);
            case "mtop.briretec.monitor.log.sendMonitorLog/1.0":
                return monitorLog(params);
            default:
                if ("mtop.common.getTimestamp".equals(api)) {
                    return map("t", String.valueOf(System.currentTimeMillis()));
                }
                throw new Fail("FAIL_SYS_API_NOT_FOUNDED", "API不存在 " + api + " " + version);
        }
    }

    /** A new config-centre token, as the text "t=<token>&l=<its cache time, ms>". */
    private String switchToken(Map<String, Object> data) {
        String issued = sha1(dataFile.getAbsolutePath() + System.nanoTime() + scanSeq.incrementAndGet()).substring(0, 16);
        switchTokens.add(issued);
        return "t=" + issued + "&l=" + Json.object(data.get("switches")).get("tokenCacheTime");
    }

    /**
     * The switch groups of the request ([{"name":..,"id":..,"version":..}]) that the client lacks or holds in an
     * older version or another id, as config files (JSON text); an unknown token is MC_BIZ_UNREGISTER.
     */
    private String switchConfigs(Map<String, Object> data, String atoken, String groups) throws Fail {
        if (!switchTokens.contains(atoken)) {
            throw new Fail("MC_BIZ_UNREGISTER", "token未注册或已过期");
        }
        List<Object> files = new ArrayList<Object>();
        for (Object entry : Json.list(Json.parse(groups))) {
            Map<String, Object> asked = Json.object(entry);
            Map<String, Object> group = Json.object(Json.object(Json.object(data.get("switches")).get("groups")).get(text(asked, "name")));
            long version = ((Number) group.getOrDefault("version", 0)).longValue();
            boolean current = text(asked, "id").equals(text(group, "id"))
                    && !text(asked, "version").isEmpty() && Long.parseLong(text(asked, "version")) >= version;
            if (group.isEmpty() || current) {
                continue;
            }
            Map<String, Object> file = new LinkedHashMap<String, Object>();
            file.put("id", group.get("id"));
            file.put("name", text(asked, "name"));
            file.put("data", Json.write(group.get("data")));
            file.put("version", version);
            file.put("status", 0);
            file.put("syncPeriod", group.get("syncPeriod"));
            files.add(file);
        }
        return Json.write(files);
    }

    /** The user whose token the call carries: none is a lost session, an unknown one has no rights (1010). */
    private static Map<String, Object> user(Map<String, Object> data, String token) throws Fail {
        if (token == null || token.isEmpty() || "null".equals(token)) {
            throw new Fail("FAIL_SYS_SESSION_EXPIRED", "Session过期，请重新登录");
        }
        for (Object user : Json.list(data.get("users"))) {
            if (token.equals(Json.object(user).get("token"))) {
                return Json.object(user);
            }
        }
        throw new Fail("1010", "该用户没有稽查权限，请重新登录");
    }

    private static Map<String, Object> checkLogin(Map<String, Object> user, Map<String, Object> data) throws Fail {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("userAccessList", Json.list(user.get("units")));
        result.put("regionVersion", sha1(Json.write(data.get("regions"))).substring(0, 12));
        return result;
    }

    private static Map<String, Object> drug(Map<String, Object> data, String code) throws Fail {
        if (code.isEmpty()) {
            throw new Fail("PARAM_ERROR", "追溯码不能为空");
        }
        Object drug = Json.object(data.get("drugs")).get(code);
        if (drug == null) {
            throw new Fail("CODE_NOT_EXIST", "未查询到追溯码" + code + "的信息");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", code);
        result.put("drugInfo", Json.object(drug).get("drugInfo"));
        result.put("codeQueryFlows", Json.list(Json.object(drug).get("flows")));
        return result;
    }

    private Map<String, Object> checkCode(Map<String, Object> data, String token, String code, String area,
                                          String historyScanId) throws Fail {
        user(data, token);
        if (!historyScanId.isEmpty()) {
            return Json.object(scan(token, historyScanId).get("answer"));
        }
        if (code.isEmpty() || area.isEmpty()) {
            throw new Fail("PARAM_ERROR", "商品码和地区不能为空");
        }
        Object goods = Json.object(data.get("goods")).get(code);
        if (goods == null) {
            throw new Fail("CODE_NOT_EXIST", "未查询到商品码" + code + "的信息");
        }
        boolean sold = false;
        List<Object> sellArea = new ArrayList<Object>();
        for (Object entry : Json.list(Json.object(goods).get("sellAreas"))) {
            String region = String.valueOf(Json.object(entry).get("region"));
            boolean here = region.equals(area);
            sold |= here;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("type", here ? "1" : "0");
            row.put("lable", Json.object(entry).get("date") + " " + regionName(data, region));
            row.put("content", Json.object(entry).get("ent"));
            row.put("head", regionName(data, region));
            sellArea.add(row);
        }
        String id = "S" + System.currentTimeMillis() + "-" + scanSeq.incrementAndGet();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", code);
        result.put("fleeFlag", sold ? "0" : "1");
        result.put("fleeFlagLable", sold ? "本区销售" : "跨区销售");
        result.put("productName", Json.object(goods).get("productName"));
        result.put("productImage", Json.object(goods).get("productImage"));
        result.put("crtDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        result.put("positionLable", "稽查地区：");
        result.put("positionContent", regionName(data, area));
        result.put("historyScanId", id);
        result.put("sellArea", sellArea);
        result.put("area", area);
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("token", token);
        record.put("saved", Boolean.FALSE);
        record.put("answer", result);
        scans.put(id, record);
        return result;
    }

    private Map<String, Object> saveCheckCode(Map<String, Object> data, String token, String historyScanId) throws Fail {
        user(data, token);
        scan(token, historyScanId).put("saved", Boolean.TRUE);
        return map("historyScanId", historyScanId);
    }

    private Map<String, Object> scan(String token, String historyScanId) throws Fail {
        Map<String, Object> record = scans.get(historyScanId);
        if (record == null || !token.equals(record.get("token"))) {
            throw new Fail("SCAN_NOT_EXIST", "稽查记录不存在");
        }
        return record;
    }

    /** The level-3 region nearest to the position, as the city of an address lookup. */
    private static Map<String, Object> addressByPosition(Map<String, Object> data, String longitude, String latitude)
            throws Fail {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(longitude);
            lat = Double.parseDouble(latitude);
        } catch (NumberFormatException e) {
            throw new Fail("PARAM_ERROR", "经纬度不正确");
        }
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Object entry : Json.list(Json.object(data.get("regions")).get("3"))) {
            Map<String, Object> region = Json.object(entry);
            double dLat = Double.parseDouble(text(region, "latitude")) - lat;
            double dLng = (Double.parseDouble(text(region, "longitude")) - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = region;
            }
        }
        if (nearest == null) {
            throw new Fail("ADDRESS_NOT_FOUND", "未找到该位置的地址");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("cityId", nearest.get("value"));
        result.put("cityName", nearest.get("label"));
        result.put("district", nearest.get("countyName"));
        result.put("province", nearest.get("provName"));
        result.put("address", text(nearest, "provName") + text(nearest, "label"));
        result.put("longitude", lng);
        result.put("latitude", lat);
        return result;
    }

    /** The URL of a file stored by /upload/<bucket>/, by its object key. */
    private Map<String, Object> fileUrl(String bucketName, String objectKey) throws Fail {
        String stored = "\\d+-" + java.util.regex.Pattern.quote(bucketName.replaceAll("[^A-Za-z0-9._-]", "_")) + "_[^/]+";
        if (!objectKey.matches(stored) || !new File(uploadDir, objectKey).isFile()) {
            throw new Fail("FILE_NOT_EXIST", "文件不存在");
        }
        return map("result", "http://localhost:" + getPort() + "/files/" + objectKey);
    }

    private static Map<String, Object> spuByBarcode(Map<String, Object> data, String code) throws Fail {
        Object spu = Json.object(data.get("barcodes")).get(code);
        if (spu == null) {
            throw new Fail("CODE_NOT_EXIST", "未查询到" + code + "的商品");
        }
        return Json.object(spu);
    }

    private static Map<String, Object> shopMedicines(Map<String, Object> data, String shopId, String spuId) {
        List<Object> items = new ArrayList<Object>();
        for (Object itemId : Json.list(Json.object(Json.object(data.get("shops")).get(shopId)).get(spuId))) {
            items.add(map("itemId", itemId));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("totalCount", String.valueOf(items.size()));
        result.put("itemList", items);
        return result;
    }

    /** The goods that an AR marker (a box face the AR engine tracked or the TOP detector named) stands for. */
    private static Map<String, Object> marker(Map<String, Object> data, String markerId) throws Fail {
        if (markerId.isEmpty()) {
            throw new Fail("PARAM_ERROR", "markerId不能为空");
        }
        Object goods = data.get("markers") == null ? null : Json.object(data.get("markers")).get(markerId);
        if (goods == null) {
            throw new Fail("MARKER_NOT_EXIST", "未识别到该商品");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>(Json.object(goods));
        result.put("markerId", markerId);
        return result;
    }

    private static Map<String, Object> regionList(Map<String, Object> data, String level) throws Fail {
        Object regions = Json.object(data.get("regions")).get(level);
        if (regions == null) {
            throw new Fail("PARAM_ERROR", "没有级别为" + level + "的地区");
        }
        Map<String, List<Object>> byKey = new TreeMap<String, List<Object>>();
        for (Object region : Json.list(regions)) {
            String key = String.valueOf(Json.object(region).get("key"));
            if (!byKey.containsKey(key)) {
                byKey.put(key, new ArrayList<Object>());
            }
            byKey.get(key).add(region);
        }
        List<Object> result = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> group : byKey.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("key", group.getKey());
            item.put("slist", group.getValue());
            result.add(item);
        }
        return map("result", result);
    }

    private static String regionName(Map<String, Object> data, String code) {
        for (Object level : Json.object(data.get("regions")).values()) {
            for (Object region : Json.list(level)) {
                if (code.equals(String.valueOf(Json.object(region).get("value")))) {
                    return String.valueOf(Json.object(region).get("label"));
                }
            }
        }
        return code;
    }

    /** The same device always gets the same id. */
    private static Map<String, Object> deviceId(String deviceGlobalId) throws Fail {
        if (deviceGlobalId.isEmpty()) {
            throw new Fail("PARAM_ERROR", "device_global_id不能为空");
        }
        return map("device_id", sha1(deviceGlobalId).substring(0, 24));
    }

    private static Map<String, Object> uploadUserLog(String eventId, String userLogsJson) throws Fail {
        List<Object> logs;
        try {
            byte[] decoded = userLogsJson.contains("-") || userLogsJson.contains("_")
                    ? Base64.getUrlDecoder().decode(userLogsJson.trim()) : Base64.getMimeDecoder().decode(userLogsJson);
            logs = Json.list(Json.parse(new String(decoded, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            throw new Fail("PARAM_ERROR", "userLogsJson不是Base64编码的JSON数组");
        }
        for (Object log : logs) {
            System.out.println("[user log " + eventId + "] " + Json.write(log));
        }
        return map("count", logs.size());
    }

    /** The divisions under a parent, each with isLeaf computed from the others. */
    private static List<Object> divisions(Map<String, Object> data, String parent) {
        List<Object> all = Json.list(data.get("divisions"));
        List<Object> result = new ArrayList<Object>();
        for (Object entry : all) {
            Map<String, Object> division = Json.object(entry);
            if (!parent.equals(String.valueOf(division.get("parent")))) {
                continue;
            }
            String code = String.valueOf(division.get("code"));
            boolean leaf = true;
            for (Object other : all) {
                leaf &= !code.equals(String.valueOf(Json.object(other).get("parent")));
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("divisionCode", code);
            item.put("divisionName", division.get("name"));
            item.put("parent", parent);
            item.put("isLeaf", leaf ? "1" : "0");
            item.put("post", division.containsKey("post") ? division.get("post") : "");
            result.add(item);
        }
        return result;
    }

    /**
     * The whole config when the client's dataVersion is older than the data file's, each catalog as
     * JSON text; nothing new otherwise.
     */
    private static Map<String, Object> configCenter(Map<String, Object> data, String clientDataVersion) throws Fail {
        Map<String, Object> config = Json.object(data.get("configCenter"));
        long version = config.get("dataVersion") instanceof Number ? ((Number) config.get("dataVersion")).longValue() : 0;
        long have;
        try {
            have = clientDataVersion.isEmpty() ? 0 : Long.parseLong(clientDataVersion);
        } catch (NumberFormatException e) {
            throw new Fail("PARAM_ERROR", "dataVersion不是数字");
        }
        List<Object> modules = new ArrayList<Object>();
        if (have < version) {
            for (Map.Entry<String, Object> module : Json.object(config.get("modules")).entrySet()) {
                List<Object> catalogs = new ArrayList<Object>();
                for (Object catalog : Json.list(module.getValue())) {
                    catalogs.add(map("content", Json.write(catalog)));
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("name", module.getKey());
                item.put("reaction", "add");
                item.put("json", "");
                item.put("catalogList", catalogs);
                modules.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("dataVersion", Math.max(version, have));
        result.put("clientVersion", config.containsKey("clientVersion") ? config.get("clientVersion") : "");
        result.put("incremental", have >= version);
        result.put("moduleList", modules);
        return result;
    }

    private Map<String, Object> createBug(Map<String, Object> params) throws Fail {
        if (text(params, "employeeId").isEmpty()) {
            throw new Fail("PARAM_ERROR", "工号不能为空");
        }
        Map<String, Object> bug = new LinkedHashMap<String, Object>(params);
        synchronized (bugs) {
            bug.put("bugId", bugs.size() + 1);
            bugs.add(bug);
        }
        System.out.println("[bug " + bug.get("bugId") + "] " + Json.write(bug));
        return map("bugId", bug.get("bugId"));
    }

    /** A log needs its module and content; the answer numbers it and counts its lines. */
    private Map<String, Object> monitorLog(Map<String, Object> params) throws Fail {
        if (text(params, "module").isEmpty() || text(params, "content").isEmpty()) {
            throw new Fail("PARAM_ERROR", "module和content不能为空");
        }
        Map<String, Object> log = new LinkedHashMap<String, Object>(params);
        synchronized (monitorLogs) {
            log.put("logId", monitorLogs.size() + 1);
            monitorLogs.add(log);
        }
        System.out.println("[monitor log " + log.get("logId") + "] " + Json.write(log));
        Map<String, Object> result = map("logId", log.get("logId"));
        result.put("lines", text(params, "content").split("\n").length);
        return result;
    }

    /** The monitor logs received so far, each with its parameters and logId. */
    public List<Map<String, Object>> monitorLogs() {
        synchronized (monitorLogs) {
            return new ArrayList<Map<String, Object>>(monitorLogs);
        }
    }

    private synchronized Map<String, Object> data() throws IOException {
        if (dataFile.lastModified() != dataModified) {
            dataModified = dataFile.lastModified();
            data = Json.object(Json.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        }
        return data;
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static List<Object> list(Object item) {
        List<Object> list = new ArrayList<Object>();
        list.add(item);
        return list;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String formField(String form, String name) {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** JSON as maps (kept in order), lists, strings, numbers, booleans and null. */
    static class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length()) {
                throw json.error();
            }
            return value;
        }

        static Map<String, Object> object(Object value) {
            return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
        }

        static List<Object> list(Object value) {
            return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
        }

        private Object value() {
            space();
            if (pos >= text.length()) {
                throw error();
            }
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                pos++;
                space();
                if (peek('}')) {
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                pos++;
                space();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return "null".equals(word) ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            try {
                return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (pos < text.length() && text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    if (e == 'u') {
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    } else {
                        out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                } else {
                    out.append(c);
                }
            }
            expect('"');
            return out.toString();
        }

        private void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error();
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + pos);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String sep = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(sep);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    sep = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String sep = "";
                for (Object item : (List<?>) value) {
                    out.append(sep);
                    write(item, out);
                    sep = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
