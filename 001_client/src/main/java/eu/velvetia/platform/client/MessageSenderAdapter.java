/*
 * Gives a MessageSender whose every operation throws UnsupportedOperationException, so a subclass
 * that overrides only some operations still satisfies the interface and fails loudly on the rest.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.RequestMessage;
import eu.velvetia.platform.api.ResponseMessage;

import java.util.List;

public class MessageSenderAdapter implements MessageSender {

    /**
     * PlatformClient.getCapabilities does not catch this, so its callers receive the exception
     * unless a subclass overrides the method.
     */
    @Override
    public List<CapabilityType> getCapabilities(String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage get(Capability capability, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * PlatformClient has no put or delete wrapper, so these are reached only by code holding a
     * MessageSender reference.
     */
    @Override
    public ResponseMessage put(Capability capability, RequestMessage request, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage post(Capability capability, RequestMessage request, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResponseMessage delete(Capability capability, RequestMessage requestMessage, String baseurl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
