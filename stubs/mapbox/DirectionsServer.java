// Stand-in for the Mapbox Directions API, which can't be reached here: a JDK HTTP server on a free
// local port. It answers GET /directions/v5/mapbox/{profile}/{lon,lat;lon,lat...} from the request
// itself: code "Ok", a geometry through every requested point with points between them, and one
// waypoint per point; 422 when it can't route (fewer than two points, a point out of range, a leg
// longer than the service's 10,000 km).
package mapbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DirectionsServer {
    /** Points put on each leg between two requested points. */
    private static final int BETWEEN = 3;
    private static final double MAX_LEG_KM = 10_000;
    private final HttpServer server;

    public DirectionsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/directions/v5/mapbox/", this::handle);
        server.start();
    }

    /** The host to put in the "directions_host" setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        List<double[]> points = path.length == 6 ? parse(path[5]) : null;
        int status = 200;
        String body;
        if (points == null || points.size() < 2 || longestLegKm(points) > MAX_LEG_KM) {
            status = 422;
            body = "{\"code\":\"InvalidInput\",\"message\":\"No route for these coordinates\"}";
        } else {
            StringBuilder line = new StringBuilder();
            StringBuilder waypoints = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                double[] p = points.get(i);
                waypoints.append(i == 0 ? "" : ",").append("{\"name\":\"\",\"location\":").append(pair(p[0], p[1])).append('}');
                line.append(i == 0 ? "" : ",").append(pair(p[0], p[1]));
                if (i + 1 == points.size()) break;
                double[] q = points.get(i + 1);
                for (int k = 1; k <= BETWEEN; k++) {
                    double f = k / (BETWEEN + 1.0);
                    line.append(',').append(pair(p[0] + f * (q[0] - p[0]), p[1] + f * (q[1] - p[1])));
                }
            }
            body = "{\"code\":\"Ok\",\"routes\":[{\"geometry\":{\"type\":\"LineString\",\"coordinates\":[" + line
                    + "]}}],\"waypoints\":[" + waypoints + "]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Great-circle length of the longest leg, in km. */
    private static double longestLegKm(List<double[]> points) {
        double longest = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] p = points.get(i - 1), q = points.get(i);
            double dLat = Math.toRadians(q[1] - p[1]), dLon = Math.toRadians(q[0] - p[0]);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(p[1])) * Math.cos(Math.toRadians(q[1])) * Math.pow(Math.sin(dLon / 2), 2);
            longest = Math.max(longest, 2 * 6371 * Math.asin(Math.sqrt(h)));
        }
        return longest;
    }

    private static String pair(double lon, double lat) {
        return String.format(Locale.US, "[%.6f,%.6f]", lon, lat);
    }

    /** "lon,lat;lon,lat" as [lon, lat] pairs; null when a pair is malformed or out of range. */
    private static List<double[]> parse(String coordinates) {
        List<double[]> points = new ArrayList<>();
        for (String part : coordinates.split(";")) {
            String[] lonLat = part.split(",");
            if (lonLat.length != 2) return null;
            try {
                double lon = Double.parseDouble(lonLat[0]);
                double lat = Double.parseDouble(lonLat[1]);
                if (Math.abs(lon) > 180 || Math.abs(lat) > 90) return null;
                points.add(new double[] {lon, lat});
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return points;
    }
}
