/*
 * Wraps a MessageSender for one fixed base URL: the constructor takes the sender from the default
 * Lookup, setMessageSender can replace it, and get, post and getCapabilities delegate to it with
 * the stored URL. Each delegating call checks for a missing sender first and throws
 * IllegalStateException rather than a NullPointerException.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.RequestMessage;
import eu.velvetia.platform.api.ResponseMessage;

import java.util.List;

import org.openide.util.Lookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Platform client. Exposes the capabilities provided by an external Platform.
 *
 */
public class PlatformClient {

    private static final Logger log = LoggerFactory.getLogger(PlatformClient.class);

    private final String baseurl;
    /**
     * Not final, so setMessageSender can supply or swap it after construction; it is null when
     * Lookup holds no implementation.
     */
    private MessageSender messageSender;

    public PlatformClient(String baseurl) {
        this.baseurl = baseurl;
        // Lookup returns null when no implementation is registered; that case surfaces at the
        // first call, not here.
        this.messageSender = Lookup.getDefault().lookup(MessageSender.class);
        log.trace("MessageSender implementation from lookup:{}", messageSender);
    }

    public ResponseMessage get(Capability capability, String id) {
        if (messageSender == null) {
            throw new IllegalStateException("No message sender found in Lookup and no message sender set on Platform");
        }
        return messageSender.get(capability, baseurl);
    }

    public ResponseMessage post(Capability capability, RequestMessage request) {
        if (messageSender == null) {
            throw new IllegalStateException("No message sender found in Lookup and no message sender set on Platform");
        }
        return messageSender.post(capability, request, baseurl);
    }

    public final List<CapabilityType> getCapabilities() {
        if (messageSender == null) {
            throw new IllegalStateException("No message sender found in Lookup and no message sender set on Platform");
        }
        return messageSender.getCapabilities(baseurl);
    }

    /**
     * Accepts null, which makes the next delegating call throw IllegalStateException.
     */
    public void setMessageSender(MessageSender messageSender) {
        this.messageSender = messageSender;
    }

}
