/*
 * Wraps capability types under one JAXB root. withCapabilityTypes adds to the held list instead of
 * replacing it, and the getter returns that same list.
 */
package eu.velvetia.platform.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CapabilityTypeList {

    private List<CapabilityType> capabilityTypes = new ArrayList<>();

    public List<CapabilityType> getCapabilityTypes() {
        return capabilityTypes;
    }

    public CapabilityTypeList withCapabilityTypes(List<CapabilityType> capabilityTypes) {
        this.capabilityTypes.addAll(capabilityTypes);
        return this;
    }
}
