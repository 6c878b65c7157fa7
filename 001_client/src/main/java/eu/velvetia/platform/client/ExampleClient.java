/*
 * Defines one capability, a name paired with a response message type, and a client bound to a
 * local base URL that requests it through the inherited get.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;

import java.util.Arrays;
import java.util.List;

public class ExampleClient extends PlatformClient {

    public static final String DOMAIN = "domain/ag";

    public static final Capability CAP_CROPFIELD_DETAILS
            = new Capability()
            .withName("cropfield details")
            .withResponseMessageType("ResponseMessage");

    static final List<CapabilityType> capabilities = Arrays.asList(CAP_CROPFIELD_DETAILS);

    public ExampleClient() {
        super("http://localhost:8080");
    }

    /**
     * Throws IllegalStateException from PlatformClient when no MessageSender was found or set.
     */
    public void test() {
        get(CAP_CROPFIELD_DETAILS, "1");
    }

}
