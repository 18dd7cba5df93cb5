/*
 * Replaces the real tile service, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers from the catalogue in tiles.txt beside it, for the start and the tests.
 */
package tileservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves GET Service1.svc/GetCategories/, Service1.svc/GetMeTilesById/category/page/size (pages
 * counted from 1) and tiles/category/number.png, the image of one tile.
 */
public class TileService {
    private final HttpServer server;
    /** CategoryId to its row of tiles.txt: id, name, number of tiles, image file. */
    private final Map<Integer, String[]> categories = new LinkedHashMap<>();

    public TileService() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                TileService.class.getResourceAsStream("tiles.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.startsWith("#")) {
                    String[] row = line.split("\t");
                    categories.put(Integer.parseInt(row[0]), row);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address the app's service setting takes. */
    public String base() {
        return host() + "/Service1.svc/";
    }

    public void stop() {
        server.stop(0);
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        try {
            if (path.length == 3 && path[1].equals("Service1.svc") && path[2].equals("GetCategories")) {
                body = categories().getBytes(StandardCharsets.UTF_8);
            } else if (path.length == 6 && path[1].equals("Service1.svc") && path[2].equals("GetMeTilesById")) {
                body = tiles(Integer.parseInt(path[3]), Integer.parseInt(path[4]), Integer.parseInt(path[5]))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.length == 4 && path[1].equals("tiles") && path[3].endsWith(".png")) {
                body = image(Integer.parseInt(path[2]), Integer.parseInt(path[3].replace(".png", "")));
            }
        } catch (NumberFormatException | JSONException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private String categories() throws JSONException {
        JSONArray result = new JSONArray();
        for (String[] row : categories.values()) {
            result.put(new JSONObject().put("CategoryId", Integer.parseInt(row[0])).put("CategoryName", row[1]));
        }
        return result.toString();
    }

    /** The tiles of one page; empty past the last page and for an unknown category. */
    private String tiles(int category, int page, int size) throws JSONException {
        JSONArray result = new JSONArray();
        String[] row = categories.get(category);
        int count = row == null ? 0 : Integer.parseInt(row[2]);
        for (int n = Math.max(1, (page - 1) * size + 1); n <= Math.min(count, page * size); n++) {
            result.put(new JSONObject().put("MeTileUri", host() + "/tiles/" + category + "/" + n + ".png"));
        }
        return new JSONObject().put("GetMeTilesByIdResult", result).toString();
    }

    /** The image of tile n of a category, or null when there is no such tile. */
    private byte[] image(int category, int n) throws IOException {
        String[] row = categories.get(category);
        if (row == null || n < 1 || n > Integer.parseInt(row[2])) {
            return null;
        }
        try (InputStream in = TileService.class.getResourceAsStream(row[3])) {
            return in.readAllBytes();
        }
    }
}
