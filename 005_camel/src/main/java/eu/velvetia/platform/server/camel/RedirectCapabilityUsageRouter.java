package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.CapabilityUsageRouter;

import org.apache.camel.Exchange;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the use of a capability once to the {@link RedirectComponent}, which answers with a
 * redirect to the capability's uri. Found through Lookup by {@link UseCapabilityDynamic}.
 */
public class RedirectCapabilityUsageRouter implements CapabilityUsageRouter {

    private final Logger log = LoggerFactory.getLogger(RedirectCapabilityUsageRouter.class);

    @Override
    public String slip(Exchange exchange) {
        // The dynamic router sets the slip endpoint once the exchange has been sent somewhere.
        Object previous = exchange.getProperty(Exchange.SLIP_ENDPOINT);
        log.debug("slip, previous endpoint:{}", previous);
        return previous == null ? "redirectComponent:redirect" : null;
    }
}
