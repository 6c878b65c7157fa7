/*
 * Wraps business processes under one JAXB root. withBusinessProcesses appends to the held list
 * rather than replacing it, so two calls keep both batches. getBusinessProcesses returns that same
 * live list.
 */
package eu.velvetia.platform.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BusinessProcessList {

    private List<BusinessProcess> businessProcesses = new ArrayList<>();

    public List<BusinessProcess> getBusinessProcesses() {
        return businessProcesses;
    }

    public BusinessProcessList withBusinessProcesses(List<BusinessProcess> businessProcesses) {
        this.businessProcesses.addAll(businessProcesses);
        return this;
    }
}
