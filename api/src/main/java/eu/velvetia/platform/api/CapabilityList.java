/*
 * Wraps capabilities under one JAXB root. withCapabilities appends rather than replaces, and
 * getCapabilities returns the live held list.
 */
package eu.velvetia.platform.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CapabilityList {

    private List<Capability> capabilities = new ArrayList<>();

    public List<Capability> getCapabilities() {
        return capabilities;
    }

    public CapabilityList withCapabilities(List<Capability> capabilities) {
        this.capabilities.addAll(capabilities);
        return this;
    }
}
