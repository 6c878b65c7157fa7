/*
 * Defines the capability-use route. POST, GET or PUT requests to /capabilities/{capabilityId}/use
 * are first prepared by UseCapabilityService, then checked for a resolved capability, then routed
 * dynamically by the CapabilityUsageRouter's slip method. Prepare must run before the validator,
 * because the validator reads the property that prepare sets.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.BusinessProcessRegistry;
import eu.velvetia.platform.api.CapabilityUsageRouter;

import org.apache.camel.Predicate;
import org.openide.util.Lookup;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UseCapabilityDynamic extends PlatformRouteBuilder {

    @Autowired
    BusinessProcessRegistry registry;

    @Override
    public void configure() throws Exception {
        StringBuilder url = new StringBuilder("restlet:");
        url.append(PREFIX_URL);
        url.append("/capabilities");
        url.append("/{");
        url.append("capabilityId");
        url.append("}/use?restletMethods=post,get,put");

        // Resolved once, when the routes are configured, so every exchange on this route shares
        // the same router instance.
        CapabilityUsageRouter router = Lookup.getDefault().lookup(CapabilityUsageRouter.class);
        from(url.toString())
                .bean(UseCapabilityService.class, UseCapabilityService.METHOD_PREPARE)
                .validate((Predicate) new RequestMessageValidator(registry))
                .dynamicRouter()
                .method(router, "slip");

    }

}
