/*
 * Carries a capability type's id, name and the names of its request and response message types, as
 * a JAXB root with get and set pairs. Every with-method goes through its setter and returns this,
 * so subclasses can narrow the return type without storing fields again.
 */
package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CapabilityType {

    /**
     * Null until assigned. HttpMessageSender treats a capability with a null id as a lookup by
     * name.
     */
    private Integer id;
    private String name;
    /**
     * Names of message types as plain strings, such as "SoilRequest"; nothing here checks them
     * against real classes.
     */
    private String requestMessageType;
    private String responseMessageType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestMessageType() {
        return requestMessageType;
    }

    public void setRequestMessageType(String requestMessageType) {
        this.requestMessageType = requestMessageType;
    }

    public String getResponseMessageType() {
        return responseMessageType;
    }

    public void setResponseMessageType(String responseMessageType) {
        this.responseMessageType = responseMessageType;
    }

    public CapabilityType withId(Integer id) {
        setId(id);
        return this;
    }

    public CapabilityType withName(String name) {
        setName(name);
        return this;
    }

    public CapabilityType withRequestMessageType(String requestMessageType) {
        setRequestMessageType(requestMessageType);
        return this;
    }

    public CapabilityType withResponseMessageType(String responseMessageType) {
        setResponseMessageType(responseMessageType);
        return this;
    }
}
