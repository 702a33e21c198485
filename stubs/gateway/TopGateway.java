/*
 * Stand-in for the TOP gateway's AR detection API (a server that can't be had): it answers
 * alibaba.ai.ar.service.detect for the app's photo recognition, matching the posted image against
 * target images that the user lists in a data file. Plain Java with no dependencies beyond the JDK:
 *
 *     java -cp target/classes gateway.TopGateway <top.json> <port>
 *
 * The app finds it at the system property top.url (https://localhost:<port>/router/rest). It speaks
 * HTTPS with a self-signed certificate made by the JDK's keytool at start; the app's TOP client
 * skips the certificate check.
 *
 * Wire: POST /router/rest, multipart/form-data with the signed TOP parameters (method, app_key,
 * timestamp, sign_method=hmac, sign, ...) and the file part img_data. The sign is the HMAC-MD5, keyed
 * with the app's secret, of the sorted key+value pairs, in upper-case hex. The answer is
 * {"alibaba_ai_ar_service_detect_response":{"results":{"ar-server-result":{"target_images":
 * {"<marker id>":{"score":..}}}}}}: each target whose average hash (8x8 grey, bit set where brighter
 * than the mean) lies within 10 bits of the posted image's, nearest first; none when nothing is
 * near. Errors come as {"error_response":{"code":..,"msg":..}}.
 *
 * The data file (re-read on each request):
 * {"apps": {"<app_key>": "<app secret>"}, "targets": {"<32-character marker id>": "<image file, relative to the data file>"}}
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers POSTs on the loopback address over HTTPS with a certificate made at start. Each
 * request's multipart fields are parsed, then the app key, HMAC-MD5 signature and method name are
 * checked against the data file, which is read again on every call. The posted image is matched by
 * 8x8 average hash against each listed target, and the nearest ones within 10 bits are returned
 * first. Any Fail is sent as an error_response body with HTTP status 200.
 */
public class TopGateway {
    private static final String PASSWORD = "topgateway";
    private static final int MAX_DISTANCE = 10;

    private final File dataFile;
    private HttpsServer server;

    public TopGateway(File dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: TopGateway <top.json> <port>");
            System.exit(2);
        }
        TopGateway gateway = new TopGateway(new File(args[0]));
        gateway.start(Integer.parseInt(args[1]));
        System.out.println("TOP gateway on https://localhost:" + gateway.getPort() + "/router/rest, data " + args[0]);
    }

    /** Listens on the loopback address; port 0 takes a free one. */
    public void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/router/rest", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A key pair and self-signed certificate for localhost, made by keytool in a temporary key store. */
    private static SSLContext sslContext() throws Exception {
        File store = File.createTempFile("topgateway", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "top", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Fail(21, "Missing Method");
            }
            Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            answer = detect(parts);
        } catch (Fail f) {
            answer = MtopGateway.map("error_response", error(f));
        }
        byte[] body = MtopGateway.Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/javascript;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> detect(Map<String, byte[]> parts) throws Fail, IOException {
        Map<String, Object> data = MtopGateway.Json.object(MtopGateway.Json.parse(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        Map<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (!"img_data".equals(part.getKey())) {
                params.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        }
        String appKey = params.get("app_key");
        Object secret = appKey == null ? null : MtopGateway.Json.object(data.get("apps")).get(appKey);
        if (secret == null) {
            throw new Fail(29, "Invalid app Key");
        }
        // The signature is always checked as HMAC-MD5 whatever sign_method says, whereas TOP also
        // accepts plain md5 signing; the timestamp and other common parameters are never checked
        // here.
        if (!sign(params, String.valueOf(secret)).equals(params.get("sign"))) {
            throw new Fail(25, "Invalid signature");
        }
        if (!"alibaba.ai.ar.service.detect".equals(params.get("method"))) {
            throw new Fail(22, "Invalid Method");
        }
        BufferedImage image = parts.get("img_data") == null ? null
                : ImageIO.read(new ByteArrayInputStream(parts.get("img_data")));
        if (image == null) {
            throw new Fail(41, "Invalid Arguments:img_data");
        }
        long hash = averageHash(image);
        Map<Integer, List<String>> byDistance = new TreeMap<Integer, List<String>>();
        for (Map.Entry<String, Object> target : MtopGateway.Json.object(data.get("targets")).entrySet()) {
            BufferedImage targetImage = ImageIO.read(new File(dataFile.getAbsoluteFile().getParentFile(),
                    String.valueOf(target.getValue())));
            int distance = targetImage == null ? 64 : Long.bitCount(hash ^ averageHash(targetImage));
            if (distance <= MAX_DISTANCE) {
                if (!byDistance.containsKey(distance)) {
                    byDistance.put(distance, new ArrayList<String>());
                }
                byDistance.get(distance).add(target.getKey());
            }
        }
        Map<String, Object> targetImages = new LinkedHashMap<String, Object>();
        for (Map.Entry<Integer, List<String>> group : byDistance.entrySet()) {
            for (String markerId : group.getValue()) {
                targetImages.put(markerId, MtopGateway.map("score", String.valueOf(1.0 - group.getKey() / 64.0)));
            }
        }
        return MtopGateway.map("alibaba_ai_ar_service_detect_response",
                MtopGateway.map("results", MtopGateway.map("ar-server-result", MtopGateway.map("target_images", targetImages))));
    }

    /** 64 bits: the image scaled to 8x8 grey, a bit set where a cell is brighter than the mean. */
    static long averageHash(BufferedImage image) {
        BufferedImage small = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, 8, 8, null);
        g.dispose();
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            grey[i] = small.getRaster().getSample(i % 8, i / 8, 0);
            sum += grey[i];
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] * 64L > sum) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    static String sign(Map<String, String> sortedParams, String secret) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : sortedParams.entrySet()) {
            if (!"sign".equals(param.getKey()) && !param.getKey().isEmpty() && !param.getValue().isEmpty()) {
                query.append(param.getKey()).append(param.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(query.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02X", b & 255));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The parts of a multipart body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) throws Fail {
        String boundary = null;
        for (String item : contentType == null ? new String[0] : contentType.split(";")) {
            if (item.trim().startsWith("boundary=")) {
                boundary = item.trim().substring(9);
            }
        }
        if (boundary == null) {
            throw new Fail(40, "Missing Required Arguments:multipart body");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                    byte[] value = new byte[Math.max(0, end - headerEnd - 4)];
                    System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                    parts.put(name, value);
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, Object> error(Fail f) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("code", f.code);
        error.put("msg", f.getMessage());
        return error;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
