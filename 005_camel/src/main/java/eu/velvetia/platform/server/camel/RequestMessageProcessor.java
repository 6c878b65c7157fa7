/*
 * Processor that turns an exchange into a 302 redirect to the URI of the Capability held in the
 * "capability" property, setting the same headers as RedirectEndpoint's producer. The registry is
 * passed in at construction.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.BusinessProcessRegistry;
import eu.velvetia.platform.api.Capability;

import java.net.URI;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestMessageProcessor implements Processor {

    private final Logger log = LoggerFactory.getLogger(RequestMessageProcessor.class);
    private final BusinessProcessRegistry registry;

    public RequestMessageProcessor(BusinessProcessRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        Capability capability = exchange.getProperty("capability", Capability.class);
        // A malformed URI string makes URI.create throw IllegalArgumentException, which fails the
        // exchange.
        URI uri = URI.create(capability.getUri());
        log.debug("redirecting request to {}", uri);

        exchange.getOut().setHeader("Location", uri);
        exchange.getOut().setHeader("CamelHttpUrl", uri);
        exchange.getOut().setHeader("CamelHttpUri", uri);
        // The 302 code together with Location is what makes an HTTP client follow the redirect.
        exchange.getOut().setHeader("CamelHttpResponseCode", 302);
    }   
}
