/*
 * Endpoint for the redirect component. Its producer reads the Capability stored on the exchange
 * under "capability" and answers with an HTTP 302 that points at that capability's URI. The
 * consumer only wires the given processor to the endpoint and adds no behaviour. Because the
 * endpoint is not a singleton, Camel may create separate instances rather than sharing one.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.Capability;

import java.net.URI;

import org.apache.camel.Component;
import org.apache.camel.Consumer;
import org.apache.camel.Endpoint;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.Producer;
import org.apache.camel.impl.DefaultConsumer;
import org.apache.camel.impl.DefaultEndpoint;
import org.apache.camel.impl.DefaultProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedirectEndpoint extends DefaultEndpoint {

    private final Logger log = LoggerFactory.getLogger(RedirectEndpoint.class);

    RedirectEndpoint(String uri, Component component) {
        super(uri, component);
    }

    @Override
    public Producer createProducer() throws Exception {
        log.debug("createProducer");
        return new RedirectProducer(this);
    }

    @Override
    public Consumer createConsumer(Processor processor) throws Exception {
        log.debug("createConsumer");
        return new RedirectConsumer(this, processor);
    }

    @Override
    public boolean isSingleton() {
        // False tells Camel not to treat this endpoint as one shared instance.
        return false;
    }

    class RedirectConsumer extends DefaultConsumer {

        public RedirectConsumer(Endpoint endpoint, Processor processor) {
            super(endpoint, processor);
        }
    }

    class RedirectProducer extends DefaultProducer {

        public RedirectProducer(Endpoint endpoint) {
            super(endpoint);
        }

        @Override
        public void process(Exchange exchange) throws Exception {
            log.debug("RedirectProducer.process");
            // Reads the Capability that UseCapabilityService.prepare stored on the exchange.
            Capability capability = exchange.getProperty("capability", Capability.class);

            // URI.create throws IllegalArgumentException if the capability's URI string is
            // malformed.
            URI uri = URI.create(capability.getUri());
            log.debug("redirecting request to {}", uri);

            // Location directs HTTP clients to the target, the Camel HTTP URL and URI headers
            // carry the same target, and the response code turns the reply into a 302 redirect.
            exchange.getOut().setHeader("Location", uri);
            exchange.getOut().setHeader("CamelHttpUrl", uri);
            exchange.getOut().setHeader("CamelHttpUri", uri);
            exchange.getOut().setHeader("CamelHttpResponseCode", 302);
        }
    }
}
