/*
 * Runs one JDK HttpServer for the whole test run, created on the first start call and reused
 * afterwards. Every start points AdParamUtil's BASE_URL at it and clears the recorded config
 * queries. The handler answers /img with a generated PNG and every other path with the status and
 * body the test set. await polls a condition while driving Robolectric's main looper.
 */
package com.rensabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The config server on 127.0.0.1 that AdParamUtil's BASE_URL is pointed at; "/img?w=W&h=H" answers
 * an opaque PNG of that size. Tests set the config answer in status and body.
 */
final class TestServer {
    static final List<String> configQueries = new CopyOnWriteArrayList<>();
    static volatile int status = 404;
    static volatile String body = "";
    private static HttpServer server;

    static String start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; url reads the one chosen.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String query = exchange.getRequestURI().getQuery();
                byte[] bytes;
                int code = 200;
                if (exchange.getRequestURI().getPath().equals("/img")) {
                    // Keeping only digits and '&' turns "w=60&h=40" into "60&40", so width must
                    // come before height.
                    String[] size = query.replaceAll("[^0-9&]", "").split("&");
                    // TYPE_INT_RGB has no alpha, so every pixel is opaque.
                    BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    bytes = png.toByteArray();
                } else {
                    // Any path other than /img counts as a config request.
                    configQueries.add(query);
                    code = status;
                    bytes = body.getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(code, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        Field baseUrl = AdParamUtil.class.getDeclaredField("BASE_URL");
        baseUrl.setAccessible(true);
        baseUrl.set(null, url("/aconfig?"));
        // The queries are cleared after the repoint, so get(0) is the current test's first
        // request.
        configQueries.clear();
        return url("");
    }

    static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper, its clock moving, until the condition holds or ten seconds pass. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms real sleep give the ten seconds; each round also moves the looper
        // clock 50 ms so delayed tasks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
