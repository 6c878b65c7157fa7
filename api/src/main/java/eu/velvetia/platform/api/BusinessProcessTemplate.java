/*
 * JAXB root element for a business process template with an id and a name; each with-method sets
 * one field and returns this for chaining.
 */
package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BusinessProcessTemplate {

    private Integer id;
    private String name;

    public String getName() {
        return name;
    }

    public BusinessProcessTemplate withId(Integer id) {
        this.id = id;
        return this;
    }

    public BusinessProcessTemplate withName(String name) {
        this.name = name;
        return this;
    }
}
