/*
 * Camel component whose every endpoint is a new RedirectEndpoint built from the full URI; the
 * remaining path and the parameters are ignored.
 */
package eu.velvetia.platform.server.camel;

import java.util.Map;

import org.apache.camel.Endpoint;
import org.apache.camel.impl.DefaultComponent;
import org.springframework.stereotype.Component;

@Component
public class RedirectComponent extends DefaultComponent {

    @Override
    protected Endpoint createEndpoint(String uri, String remaining, Map<String, Object> parameters) throws Exception {
        return new RedirectEndpoint(uri, this);
    }

}
