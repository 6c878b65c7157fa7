package eu.velvetia.platform.api;

import org.apache.camel.Exchange;

/**
 * Routes the use of a capability: the dynamic router asks it for each next endpoint.
 */
public interface CapabilityUsageRouter {

    /**
     * @return the uri of the next endpoint, or null when the slip ends
     */
    String slip(Exchange exchange);
}
