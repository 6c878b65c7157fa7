/*
 * Wraps business process templates under one JAXB root. withBusinessProcessTemplates adds to the
 * held list instead of replacing it, so repeated calls accumulate. The getter hands out that same
 * mutable list.
 */
package eu.velvetia.platform.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BusinessProcessTemplateList {

    private List<BusinessProcessTemplate> businessProcessTemplates = new ArrayList<>();

    public List<BusinessProcessTemplate> getBusinessProcessTemplates() {
        return businessProcessTemplates;
    }

    public BusinessProcessTemplateList withBusinessProcessTemplates(List<BusinessProcessTemplate> businessProcessTemplates) {
        this.businessProcessTemplates.addAll(businessProcessTemplates);
        return this;
    }
}
