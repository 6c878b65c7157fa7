package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A request to use a capability; the capability is named by its id.
 */
@XmlRootElement
public class RequestMessage {

    private Integer capabilityId;

    public Integer getCapabilityId() {
        return capabilityId;
    }

    public RequestMessage withCapabilityId(Integer capabilityId) {
        this.capabilityId = capabilityId;
        return this;
    }
}
