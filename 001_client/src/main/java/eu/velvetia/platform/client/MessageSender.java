/*
 * Contract for transports that carry a capability request to a platform at a given base URL and
 * return its ResponseMessage; PlatformClient obtains one through Lookup and passes its own base
 * URL on every call.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.RequestMessage;
import eu.velvetia.platform.api.ResponseMessage;

import java.util.List;

public interface MessageSender {

    ResponseMessage get(Capability capability, String baseurl);

    ResponseMessage put(Capability capability, RequestMessage requestMessage, String baseurl);

    ResponseMessage post(Capability capability, RequestMessage requestMessage, String baseurl);

    ResponseMessage delete(Capability capability, RequestMessage requestMessage, String baseurl);

    List<CapabilityType> getCapabilities(String baseurl);

}
