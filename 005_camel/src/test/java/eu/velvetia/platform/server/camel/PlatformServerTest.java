/*
 * Runs the back end end to end. start loads the Spring Camel context and launches the stub
 * provider as a separate java process, waiting for its first line of output; stop destroys both.
 * The tests speak raw HTTP to localhost:8080 through call, which never follows redirects, so a 302
 * and its Location stay visible. get demands status 200 and reads the whole body. Covered are XML
 * and JSON reads, admin creates in both formats, 500 for malformed bodies and unknown ids,
 * redirects for any method of use, and the marshalling processors under concurrent use. The last
 * test has ExampleClient reach the provider through the back end.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.RequestMessage;
import eu.velvetia.platform.client.ExampleClient;
import eu.velvetia.platform.server.camel.json.MarshallJSONProcessor;
import eu.velvetia.platform.server.camel.json.UnmarshallJSONProcessor;
import eu.velvetia.platform.server.camel.xml.MarshallXMLProcessor;
import eu.velvetia.platform.server.camel.xml.UnmarshallXMLProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.impl.DefaultExchange;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the back end's Spring context as the README does, with the provider stand-in of stubs/,
 * and speaks HTTP to it.
 */
public class PlatformServerTest {

    /**
     * The provider address the registry holds for capability 1; redirect checks compare Location
     * to it exactly.
     */
    private static final String CAPABILITY_1_URI = "http://localhost:8081/cropfield";
    /**
     * Default namespace added to hand-written XML bodies so the root elements bind to the api
     * types.
     */
    private static final String NS = " xmlns=\"http://www.velvetia.eu/schemas/platform\"";

    private static ClassPathXmlApplicationContext context;
    private static Process provider;

    @BeforeClass
    public static void start() throws IOException {
        // Set before the context is created so the property is already visible while the context
        // starts.
        System.setProperty("debugMode", "true");
        context = new ClassPathXmlApplicationContext("META-INF/spring/camel-context.xml");
        // Launches the stub as a single-file source program with the running JVM's java, resolved
        // against the working directory. redirectErrorStream merges stderr into the one pipe that
        // readLine reads.
        provider = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/CropfieldProvider.java")
                .redirectErrorStream(true).start();
        // the stand-in says so once it listens
        new BufferedReader(new InputStreamReader(provider.getInputStream())).readLine();
    }

    @AfterClass
    public static void stop() {
        // The provider goes first, then the context, each once for the whole class.
        provider.destroy();
        context.close();
    }

    /**
     * Does not read the response; the HTTP exchange completes when the caller asks for a status or
     * body.
     */
    private static HttpURLConnection call(String method, String path, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
        // Without this, HttpURLConnection would follow the 302, and the tests would see the
        // provider's answer instead of the redirect.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            // A content type is set only when a body is sent; the bodiless calls carry none.
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String get(String path) throws IOException {
        HttpURLConnection connection = call("GET", path, null, null);
        // The path is the assertion message, naming which read failed.
        assertEquals(path, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes the whole stream one token; an empty body makes next throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void readsTheRegistryAsXmlAndJson() throws IOException {
        assertTrue(get("/capabilityTypes").contains("<name>cropfield details</name>"));
        assertTrue(get("/capabilities").contains("<uri>" + CAPABILITY_1_URI + "</uri>"));
        // Fetching by id must answer a full XML document, starting with its declaration.
        assertTrue(get("/capabilities/1").startsWith("<?xml"));
        assertTrue(get("/capabilities/1").contains("<uri>" + CAPABILITY_1_URI + "</uri>"));
        assertTrue(get("/processes").contains("<businessProcessList"));
        assertTrue(get("/templates").contains("<businessProcessTemplateList"));

        // JSON answers wrap each object under its root element name, for example
        // "businessProcessList" at the start of the processes answer.
        assertTrue(get("/json/capabilityTypes").contains("\"name\":\"cropfield details\""));
        assertTrue(get("/json/capabilities").contains("\"capabilityList\""));
        assertTrue(get("/json/capabilities/1").contains("\"uri\":\"" + CAPABILITY_1_URI + "\""));
        assertTrue(get("/json/processes").startsWith("{\"businessProcessList\""));
        assertTrue(get("/json/templates").startsWith("{\"businessProcessTemplateList\""));
    }

    @Test
    public void addsCapabilityTypesFromXmlAndJson() throws IOException {
        // Admin creates live under /admin and /admin/json; both new types must then show up in the
        // public XML listing.
        assertEquals(200, call("POST", "/admin/capabilityTypes", "application/xml",
                "<capabilityType" + NS + "><name>soil sample</name></capabilityType>").getResponseCode());
        assertEquals(200, call("POST", "/admin/json/capabilityTypes", "application/json",
                "{\"capabilityType\":{\"name\":\"weather\"}}").getResponseCode());

        String types = get("/capabilityTypes");
        assertTrue(types.contains("<name>soil sample</name>"));
        assertTrue(types.contains("<name>weather</name>"));
    }

    /**
     * Runs one processor on a fresh exchange of the running CamelContext and returns the out
     * message body, which is where these processors leave their result.
     */
    private static Object convert(Processor processor, Object body) throws Exception {
        Exchange exchange = new DefaultExchange(context.getBean(CamelContext.class));
        exchange.getIn().setBody(body);
        processor.process(exchange);
        return exchange.getOut().getBody();
    }

    @Test
    public void convertsConcurrentExchangesWithOneProcessor() throws Exception {
        String api = "eu.velvetia.platform.api";
        // Each row is a marshaller and unmarshaller for one format, built from the same api
        // package.
        Processor[][] pairs = {
            {new MarshallXMLProcessor(api), new UnmarshallXMLProcessor(api)},
            {new MarshallJSONProcessor(api), new UnmarshallJSONProcessor(api)}
        };
        // 400 round trips over 4 threads. Even i uses the XML pair and odd i the JSON pair, so 200
        // exchanges share each processor instance. Each task checks that its own name comes back
        // unchanged, so state mixed between concurrent exchanges would fail it.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Object>> results = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            String name = "type " + i;
            Processor[] pair = pairs[i % 2];
            results.add(pool.submit(() -> {
                assertEquals(name, ((CapabilityType) convert(pair[1], convert(pair[0], new CapabilityType().withName(name)))).getName());
                return null;
            }));
        }
        for (Future<Object> result : results) {
            // get rethrows a task's assertion failure wrapped in ExecutionException, which fails
            // the test.
            result.get();
        }
        pool.shutdown();
    }

    @Test
    public void refusesAMalformedCapabilityType() throws IOException {
        // Truncated bodies in either format must end in a 500 rather than a created type.
        assertEquals(500, call("POST", "/admin/capabilityTypes", "application/xml", "<capabilityType").getResponseCode());
        assertEquals(500, call("POST", "/admin/json/capabilityTypes", "application/json", "{capabilityType").getResponseCode());
    }

    @Test
    public void redirectsTheUseOfACapabilityToItsUri() throws IOException {
        // GET, PUT, POST without a body and POST with an XML request must all get the same 302 to
        // the capability's uri.
        HttpURLConnection[] uses = {
            call("GET", "/capabilities/1/use", null, null),
            call("PUT", "/capabilities/1/use", null, null),
            call("POST", "/capabilities/1/use", null, null),
            call("POST", "/capabilities/1/use", "application/xml",
            "<requestMessage" + NS + "><capabilityId>1</capabilityId></requestMessage>")
        };
        for (HttpURLConnection use : uses) {
            assertEquals(302, use.getResponseCode());
            assertEquals(CAPABILITY_1_URI, use.getHeaderField("Location"));
        }
    }

    @Test
    public void refusesTheUseOfAnUnknownCapability() throws IOException {
        // An id the registry does not know must give a 500, not a redirect.
        assertEquals(500, call("GET", "/capabilities/999/use", null, null).getResponseCode());
    }

    @Test
    public void clientReachesTheProviderThroughTheBackEnd() {
        ExampleClient client = new ExampleClient();
        // test runs before the other calls and must not throw.
        client.test();

        assertEquals("cropfield details", client.getCapabilities().get(0).getName());
        // The post goes to the back end, which redirects it to the running provider.
        assertNotNull(client.post(ExampleClient.CAP_CROPFIELD_DETAILS, new RequestMessage().withCapabilityId(1)));
    }
}
