/*
 * Adds a uri to everything a CapabilityType carries. The with-methods are overridden only to
 * return Capability, so a chain such as new Capability().withId(1).withUri(...) still reaches
 * withUri. Each override goes through the inherited setter, so values are stored exactly as in the
 * base class.
 */
package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A capability type that a provider offers at an uri.
 */
@XmlRootElement
public class Capability extends CapabilityType {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Capability withUri(String uri) {
        setUri(uri);
        return this;
    }

    @Override
    public Capability withId(Integer id) {
        setId(id);
        return this;
    }

    @Override
    public Capability withName(String name) {
        setName(name);
        return this;
    }

    @Override
    public Capability withRequestMessageType(String requestMessageType) {
        setRequestMessageType(requestMessageType);
        return this;
    }

    @Override
    public Capability withResponseMessageType(String responseMessageType) {
        setResponseMessageType(responseMessageType);
        return this;
    }
}
