package sheetsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the Google Sheets API v4 (sheets.googleapis.com) on this machine, for the real
 * Sheets client. It answers values:append, values update (PUT) and batchUpdate addSheet, keeps the
 * rows in memory and can be told to answer every request with an error status. Spreadsheets are
 * known once added with addSpreadsheet; an unknown one answers 404, a missing tab 400.
 * Point the app at it with the system property barcode2sheets.sheets.rootUrl = rootUrl().
 * Standalone: java -cp <app class path> sheetsserver.SheetsStandInServer [port] [spreadsheetId tab...]
 */
public final class SheetsStandInServer {
    private final Map<String, Map<String, List<List<Object>>>> sheets = new LinkedHashMap<>();
    private final HttpServer server;
    private volatile int errorStatus;

    public SheetsStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public SheetsStandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Root URL for the Sheets client, e.g. http://127.0.0.1:PORT/ */
    public String rootUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public synchronized void addSpreadsheet(String id, String... tabs) {
        Map<String, List<List<Object>>> book = sheets.computeIfAbsent(id, k -> new LinkedHashMap<>());
        for (String tab : tabs) {
            book.computeIfAbsent(tab, k -> new ArrayList<>());
        }
    }

    /** Rows of a tab (null if the spreadsheet or tab is unknown). */
    public synchronized List<List<Object>> rows(String id, String tab) {
        Map<String, List<List<Object>>> book = sheets.get(id);
        return book == null ? null : book.get(tab);
    }

    /** Answer every following request with this HTTP status; 0 answers normally again. */
    public void answerError(int status) {
        errorStatus = status;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (errorStatus != 0) {
                sendError(ex, errorStatus, "Stand-in error");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String prefix = "/v4/spreadsheets/";
            if (!path.startsWith(prefix)) {
                sendError(ex, 404, "Unknown path " + path);
                return;
            }
            String rest = path.substring(prefix.length());
            JsonObject body = readBody(ex);
            synchronized (this) {
                if (rest.endsWith(":batchUpdate") && ex.getRequestMethod().equals("POST")) {
                    batchUpdate(ex, rest.substring(0, rest.length() - ":batchUpdate".length()), body);
                    return;
                }
                int v = rest.indexOf("/values/");
                if (v < 0) {
                    sendError(ex, 404, "Unknown path " + path);
                    return;
                }
                String id = rest.substring(0, v);
                String range = rest.substring(v + "/values/".length());
                boolean append = range.endsWith(":append");
                if (append) {
                    range = range.substring(0, range.length() - ":append".length());
                } else if (!ex.getRequestMethod().equals("PUT")) {
                    sendError(ex, 404, "Unknown request " + ex.getRequestMethod() + " " + path);
                    return;
                }
                writeValues(ex, id, range, body, append);
            }
        } finally {
            ex.close();
        }
    }

    private void batchUpdate(HttpExchange ex, String id, JsonObject body) throws IOException {
        Map<String, List<List<Object>>> book = sheets.get(id);
        if (book == null) {
            sendError(ex, 404, "Requested entity was not found.");
            return;
        }
        JsonArray replies = new JsonArray();
        for (JsonElement req : body.getAsJsonArray("requests")) {
            JsonObject addSheet = req.getAsJsonObject().getAsJsonObject("addSheet");
            if (addSheet == null) {
                // Only addSheet is served and any other kind answers 400; sheets added by earlier
                // requests in the same batch stay, whereas the Sheets API serves many kinds and
                // applies a batch all or nothing.
                sendError(ex, 400, "Only addSheet is served");
                return;
            }
            String title = addSheet.getAsJsonObject("properties").get("title").getAsString();
            if (book.containsKey(title)) {
                sendError(ex, 400, "A sheet with the name \"" + title + "\" already exists.");
                return;
            }
            book.put(title, new ArrayList<>());
            // Each reply is empty, while the Sheets API answers addSheet with the new sheet's
            // properties, such as its sheetId.
            replies.add(new JsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("spreadsheetId", id);
        answer.add("replies", replies);
        send(ex, 200, answer.toString());
    }

    private void writeValues(HttpExchange ex, String id, String range, JsonObject body, boolean append) throws IOException {
        Map<String, List<List<Object>>> book = sheets.get(id);
        if (book == null) {
            sendError(ex, 404, "Requested entity was not found.");
            return;
        }
        int bang = range.lastIndexOf('!');
        String tab = bang < 0 ? range : range.substring(0, bang);
        if (tab.length() > 1 && tab.startsWith("'") && tab.endsWith("'")) {
            tab = tab.substring(1, tab.length() - 1).replace("''", "'");
        }
        List<List<Object>> rows = book.get(tab);
        if (rows == null) {
            sendError(ex, 400, "Unable to parse range: " + range);
            return;
        }
        String cells = bang < 0 ? "A1" : range.substring(bang + 1);
        String column = cells.replaceAll("[^A-Za-z].*$", "").toUpperCase();
        if (column.isEmpty()) {
            column = "A";
        }
        String digits = cells.replaceAll("^[A-Za-z]*([0-9]*).*$", "$1");
        // An append always goes after the last stored row, whatever rows the range names; the
        // Sheets API instead looks for a table within the range.
        int first = append || digits.isEmpty() ? rows.size() + 1 : Integer.parseInt(digits);
        List<List<Object>> values = new ArrayList<>();
        int width = 1;
        JsonArray given = body.getAsJsonArray("values");
        if (given != null) {
            for (JsonElement row : given) {
                // Values are stored as sent: valueInputOption is ignored, so strings are never
                // turned into numbers, dates or formulas as the Sheets API does with USER_ENTERED.
                values.add(new Gson().fromJson(row, List.class));
                width = Math.max(width, row.getAsJsonArray().size());
            }
        }
        for (int i = 0; i < values.size(); i++) {
            int index = first - 1 + i;
            while (rows.size() <= index) {
                rows.add(new ArrayList<>());
            }
            // The whole stored row is replaced and the start column is ignored, so a write to C2
            // drops what A2 held; the Sheets API writes from column C and leaves other cells as
            // they were.
            rows.set(index, values.get(i));
        }
        String updated = tab + "!" + column + first + ":" + columnName(columnNumber(column) + width - 1) + (first + values.size() - 1);
        JsonObject result = new JsonObject();
        result.addProperty("spreadsheetId", id);
        result.addProperty("updatedRange", updated);
        result.addProperty("updatedRows", values.size());
        JsonObject answer = result;
        if (append) {
            answer = new JsonObject();
            answer.addProperty("spreadsheetId", id);
            answer.add("updates", result);
        }
        send(ex, 200, answer.toString());
    }

    private static int columnNumber(String letters) {
        int n = 0;
        for (char c : letters.toCharArray()) {
            n = n * 26 + (c - 'A' + 1);
        }
        return n;
    }

    private static String columnName(int n) {
        StringBuilder sb = new StringBuilder();
        for (; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return sb.toString();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        String text = out.toString(StandardCharsets.UTF_8.name());
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(ex, status, answer.toString());
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SheetsStandInServer server = new SheetsStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        if (args.length > 1) {
            String[] tabs = new String[args.length - 2];
            System.arraycopy(args, 2, tabs, 0, tabs.length);
            server.addSpreadsheet(args[1], tabs);
        }
        server.start();
        System.out.println("Sheets stand-in at " + server.rootUrl());
    }
}
