/*
 * Bean that runs first on the capability-use route. It works out which capability a request
 * targets, looks it up in the registry, and stores the result on the exchange as "capability" for
 * the validator and the later routing steps.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.BusinessProcessRegistry;
import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.RequestMessage;

import org.apache.camel.Body;
import org.apache.camel.Exchange;
import org.apache.camel.Handler;
import org.apache.camel.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class UseCapabilityService {

    public static final String METHOD_PREPARE ="prepare";
    private final Logger log = LoggerFactory.getLogger(UseCapabilityService.class);
    @Autowired
    BusinessProcessRegistry registry;

    @Handler
    public void prepare(@Body RequestMessage requestMessage, @Header("capabilityId") Integer headerCapId, Exchange exchange) {
        log.trace("UseCapabilityService.prepare");
        // A body takes precedence over the header: a body naming capability 7 with a capabilityId
        // header of 3 resolves to 7, and the header is used only when there is no body.
        Integer capabilityId = requestMessage == null ? headerCapId.intValue() : requestMessage.getCapabilityId();
        log.debug("CapabilityId {}, found in header:{}, found in body:{}", capabilityId, headerCapId != null, requestMessage != null);
        // The registry lookup decides the result; a missing capability comes back as null.
        Capability capability = registry.getCapability(capabilityId);
        log.debug("capabilitiy found:{}", capability);

        // The property may be set to null here; RequestMessageValidator then fails the exchange.
        exchange.setProperty("capability", capability);
    }
}
