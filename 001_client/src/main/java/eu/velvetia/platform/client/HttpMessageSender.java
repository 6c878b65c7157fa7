/*
 * Sends platform messages to the back end as XML over HttpURLConnection, with one JAXB context for
 * the api package shared by every call. getCapabilities, get and post each build a URL from the
 * base URL and pass it to send, which marshals an optional body and then unmarshals whatever the
 * response stream holds. The caller casts that result to the type it expects. Before they can
 * send, get and post resolve the capability's id through useUrl, which may cost an extra
 * capability listing. I/O and JAXB failures come back as IllegalStateException naming the method
 * and URL.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityList;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.RequestMessage;
import eu.velvetia.platform.api.ResponseMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Speaks XML over HTTP to the back end at the base URL; registered for Lookup, so PlatformClient
 * finds it. The use of a capability follows the back end's redirect to the capability's provider,
 * whose answer is the response message.
 */
public class HttpMessageSender extends MessageSenderAdapter {

    private static final Logger log = LoggerFactory.getLogger(HttpMessageSender.class);

    /**
     * JAXBContext is thread-safe and built once; marshallers and unmarshallers are not, so send
     * creates a fresh one for each call.
     */
    private final JAXBContext context;

    /**
     * Throws if the api package cannot be bound, so no sender exists without a working context.
     */
    public HttpMessageSender() throws JAXBException {
        context = JAXBContext.newInstance("eu.velvetia.platform.api");
    }

    @Override
    public List<CapabilityType> getCapabilities(String baseurl) {
        // The cast throws ClassCastException, outside send's wrapping, if the response root is not
        // a capabilityList.
        CapabilityList capabilityList = (CapabilityList) send("GET", baseurl + "/capabilities", null);
        // Copies the capabilities into a new list typed as CapabilityType, so callers can change
        // the result without touching the unmarshalled object.
        return new ArrayList<CapabilityType>(capabilityList.getCapabilities());
    }

    @Override
    public ResponseMessage get(Capability capability, String baseurl) {
        return (ResponseMessage) send("GET", useUrl(capability, baseurl), null);
    }

    @Override
    public ResponseMessage post(Capability capability, RequestMessage request, String baseurl) {
        return (ResponseMessage) send("POST", useUrl(capability, baseurl), request);
    }

    /**
     * A capability that carries no id is the back end's capability of the same name.
     */
    private String useUrl(Capability capability, String baseurl) {
        // A capability with an id set goes straight to that id; only a missing id triggers a full
        // capability listing.
        Integer id = capability.getId();
        if (id == null) {
            // The loop does not stop at the first match, so with duplicate names the last one
            // listed wins. For example, "cropfield details" listed with id 1 gives baseurl +
            // "/capabilities/1/use".
            for (CapabilityType known : getCapabilities(baseurl)) {
                if (known.getName().equals(capability.getName())) {
                    id = known.getId();
                }
            }
        }
        return baseurl + "/capabilities/" + id + "/use";
    }

    private Object send(String method, String url, Object body) {
        log.debug("{} {}", method, url);
        try {
            // A new connection for each call; nothing is kept between requests.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Only POST passes a body; GET sends no output and sets no content type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/xml");
                // Closing the output stream finishes the request body before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    context.createMarshaller().marshal(body, out);
                }
            }
            // getInputStream throws IOException on an HTTP error status, so a 500 from the back
            // end ends up as the IllegalStateException below.
            try (InputStream in = connection.getInputStream()) {
                return context.createUnmarshaller().unmarshal(in);
            }
        } catch (IOException | JAXBException ex) {
            throw new IllegalStateException("unable to " + method + " " + url, ex);
        }
    }
}
