/*
 * A small stand-in for the app's football data server, for local runs and tests. It is not the real
 * server: it serves the JSON files of a data folder (by default stubs/dataserver/data) on 127.0.0.1.
 *
 * A path ending in ".ashx" (DataHandler.ashx, CLHandler.ashx, ...) gets the file named by the
 * packageid, then "_<name>-<value>" for each of tid, idl, idp, idt, evt, gt, rd present, in that
 * order, then ".json" (120.json, 5_tid-8391.json, 23_idt-8391_evt-14,15.json, 62_gt-6_rd-0.json);
 * other parameters are ignored. In those files ${now}, ${now+N} and ${now-N} (N minutes) become
 * UTC times "yyyy-MM-dd HH:mm:ss" at each request. Any other path is a static file under the data
 * folder (Images/TVNew/tv_logo_1.png). A missing file, or an id value with anything but letters,
 * digits, ',' and '-', gives 404.
 *
 * Run: java stubs/dataserver/DataServer.java [dataDir] [port]
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataServer {
    private static final String[] ID_PARAMS = {"tid", "idl", "idp", "idt", "evt", "gt", "rd"};
    private static final Pattern SAFE_VALUE = Pattern.compile("[A-Za-z0-9,-]+");
    private static final Pattern TIME_TOKEN = Pattern.compile("\\$\\{now(?:([+-])(\\d+))?\\}");

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private DataServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /** Serves dataDir on 127.0.0.1:port (0 = any free port) until stop() is called. */
    public static DataServer start(File dataDir, int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "DataServer");
                thread.setDaemon(true);
                return thread;
            });
            DataServer dataServer = new DataServer(dataDir.getCanonicalFile(), server, executor);
            server.createContext("/", dataServer::handle);
            server.setExecutor(executor);
            server.start();
            return dataServer;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".ashx")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String packageId = query.get("packageid");
                boolean safe = packageId != null && SAFE_VALUE.matcher(packageId).matches();
                StringBuilder name = new StringBuilder(String.valueOf(packageId));
                for (String param : ID_PARAMS) {
                    String value = query.get(param);
                    if (value != null) {
                        safe &= SAFE_VALUE.matcher(value).matches();
                        name.append('_').append(param).append('-').append(value);
                    }
                }
                File file = new File(dataDir, name + ".json");
                if (!safe || !file.isFile()) {
                    notFound(exchange);
                    return;
                }
                String body = replaceTimeTokens(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                String type = packageId.equals("102") ? "text/plain" : "application/json";
                send(exchange, HttpURLConnection.HTTP_OK, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(dataDir, path).getCanonicalFile();
                if (!file.toPath().startsWith(dataDir.toPath()) || !file.isFile()) {
                    notFound(exchange);
                    return;
                }
                String type = file.getName().endsWith(".png") ? "image/png"
                        : file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
                send(exchange, HttpURLConnection.HTTP_OK, type, Files.readAllBytes(file.toPath()));
            }
        } catch (IllegalArgumentException ex) { // a malformed %-escape in the query
            notFound(exchange);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }

    /** ${now}, ${now+N}, ${now-N} (N minutes) become UTC "yyyy-MM-dd HH:mm:ss". */
    static String replaceTimeTokens(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        Matcher matcher = TIME_TOKEN.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            long minutes = matcher.group(2) == null ? 0 : Long.parseLong(matcher.group(2));
            long time = now + ("-".equals(matcher.group(1)) ? -minutes : minutes) * 60_000L;
            matcher.appendReplacement(out, format.format(new Date(time)));
        }
        return matcher.appendTail(out).toString();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/dataserver/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        if (!dataDir.isDirectory()) {
            System.err.println("No data folder: " + dataDir.getAbsolutePath());
            System.exit(1);
        }
        DataServer server = start(dataDir, port);
        System.out.println("Serving " + dataDir.getAbsolutePath() + " at " + server.getBaseUrl());
        try {
            Thread.currentThread().join(); // serve until killed
        } catch (InterruptedException ex) {
            server.stop();
        }
    }
}
