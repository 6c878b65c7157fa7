/*
 * Stand-in for the cropfield details provider, the outside service at
 * http://localhost:8081/cropfield that data.sql names as the capability's uri. It answers every
 * request on /cropfield with a responseMessage in the platform namespace, which is all the
 * ResponseMessage of the API holds. Start it with: java stubs/CropfieldProvider.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CropfieldProvider {

    static final String RESPONSE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<responseMessage xmlns=\"http://www.velvetia.eu/schemas/platform\"/>";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/cropfield", exchange -> {
            byte[] body = RESPONSE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8081);
        System.out.println("cropfield provider stand-in on http://localhost:8081/cropfield");
    }
}
