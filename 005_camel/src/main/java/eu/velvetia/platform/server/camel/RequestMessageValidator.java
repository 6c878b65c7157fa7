/*
 * Camel expression used as a validation predicate: it yields true only when the exchange carries a
 * non-null "capability" property, and logs a warning when it does not.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.BusinessProcessRegistry;
import eu.velvetia.platform.api.Capability;

import org.apache.camel.Exchange;
import org.apache.camel.support.ExpressionAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestMessageValidator extends ExpressionAdapter {

    private final Logger log = LoggerFactory.getLogger(RequestMessageValidator.class);
    private final BusinessProcessRegistry registry;

    public RequestMessageValidator(BusinessProcessRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Object evaluate(Exchange exchange) {
        // The header is read only for the debug log; the result depends solely on the property.
        Integer capabilityId = exchange.getIn().getHeader("capabilityId", Integer.class);
        log.debug("capabilityId:" + capabilityId);
        // Validates the capability that prepare resolved, where a body's id wins over the header.
        Capability c = exchange.getProperty("capability", Capability.class);
        if (c == null) {
            log.warn("capability not found");
        }
        // When this is false, the route's validate step fails the exchange with a validation
        // exception, so the dynamic router never runs.
        return c != null;
    }
}
