// Stand-in for the report server at https://reports.example/report.php, written from ReportSender.
// It takes the form fields app, mode and data, checks each report, keeps those it accepts in memory
// and answers "Status::message" as ReportSender.handleResponse reads it.
// Run on its own: java stubs/server/reportserver/ReportServer.java PORT
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportServer {

    // The grid of SignalGridOverlay: its bounds, tile size and origins.
    private static final double TILE_SIZE = 0.0025, SOUTH_LAT = 5.612, NORTH_LAT = 20.465, WEST_LNG = 97.343, EAST_LNG = 105.637;
    private static final int ROW_ORIGIN = 38244, COL_ORIGIN = 110937;
    private static final List<String> FIELDS = Arrays.asList("version", "datetime", "simOp", "simOpName", "netOp", "netOpName",
            "asu", "lat", "lng", "osLevel", "phoneBrand", "phoneModel");

    // The reports are a JSON array of flat objects.
    private static final String VALUE = "(?:\"(?:[^\"\\\\]|\\\\.)*\"|-?[0-9][0-9.eE+-]*|true|false|null)";
    private static final String PAIR = "\\s*\"\\w+\"\\s*:\\s*" + VALUE + "\\s*";
    private static final String OBJECT = "\\{((?:" + PAIR + "(?:," + PAIR + ")*)?)\\}";
    private static final Pattern ARRAY_PATTERN = Pattern.compile("\\s*\\[(?:\\s*" + OBJECT + "\\s*(?:,\\s*" + OBJECT + "\\s*)*)?\\]\\s*");
    private static final Pattern OBJECT_PATTERN = Pattern.compile(OBJECT);
    private static final Pattern PAIR_PATTERN = Pattern.compile("\"(\\w+)\"\\s*:\\s*(" + VALUE + ")");

    private final List<double[]> reports = new ArrayList<double[]>(); // lat, lng, asu

    public static HttpServer start(int port) throws IOException {
        ReportServer reportServer = new ReportServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = field.split("=", 2);
                if (nameValue.length == 2) {
                    form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
                }
            }
            byte[] reply = reportServer.answer(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    synchronized String answer(Map<String, String> form) {
        String mode = form.get("mode");
        String data = form.get("data");
        if (form.get("app") == null || form.get("app").isEmpty()) return "Fail::Invalid Signature";
        if (!"0".equals(mode) && !"1".equals(mode)) return "Fail::Invalid Mode";
        if (data == null || data.isBlank()) return "Fail::No Data";
        if (!ARRAY_PATTERN.matcher(data).matches()) return "Fail::Data Error";

        List<double[]> taken = new ArrayList<double[]>();
        for (Matcher object = OBJECT_PATTERN.matcher(data); object.find(); ) {
            Map<String, String> report = new HashMap<String, String>();
            for (Matcher pair = PAIR_PATTERN.matcher(object.group(1)); pair.find(); ) {
                report.put(pair.group(1), pair.group(2).replaceAll("^\"|\"$", ""));
            }
            if (!report.keySet().containsAll(FIELDS)) return "Fail::Incompleted Data";
            double version, lat, lng, asu;
            try {
                version = Double.parseDouble(report.get("version"));
                lat = Double.parseDouble(report.get("lat"));
                lng = Double.parseDouble(report.get("lng"));
                asu = Double.parseDouble(report.get("asu"));
            } catch (NumberFormatException e) {
                return "Fail::Invalid Data";
            }
            if (version != 3) return "Fail::Invalid Version";
            if (lat == 0 && lng == 0) return "Fail::No Location Data";
            if (lat < SOUTH_LAT || lat > NORTH_LAT || lng < WEST_LNG || lng > EAST_LNG) return "Fail::Data from Outside Thailand";
            if (asu == 99) return "Fail::No Signal Data";
            taken.add(new double[] { lat, lng, asu });
        }
        if (taken.isEmpty()) return "Fail::No Data";
        reports.addAll(taken);
        if (mode.equals("1")) return "Success::Received " + taken.size() + " reports";

        // Each cell that a stored report falls in, at the level of the latest report in it.
        Map<String, String> cells = new LinkedHashMap<String, String>();
        for (double[] report : reports) {
            int row = (int) Math.floor((report[0] + 90) / TILE_SIZE) - ROW_ORIGIN;
            int column = (int) Math.floor((report[1] + 180) / TILE_SIZE) - COL_ORIGIN;
            cells.put(row + "," + column, "[" + row + "," + column + "," + level((int) report[2]) + "]");
        }
        return "Success::[" + String.join(",", cells.values()) + "]";
    }

    // The GSM signal level of an asu, as the app's SignalMonitor gives it.
    private static int level(int asu) {
        if (asu <= 2 || asu == 99) return 0;
        if (asu < 5) return 1;
        if (asu < 8) return 2;
        if (asu < 12) return 3;
        if (asu < 31) return 4;
        return 5;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Report server stand-in listening on port " + args[0]);
    }
}
