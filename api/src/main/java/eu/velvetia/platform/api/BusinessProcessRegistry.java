/*
 * Declares the registry's reads, adds and removes. Methods marked RegistryMethod carry an
 * operation, a resource path and, for addCapabilityType, an admin flag. The server test calls the
 * back end under those same paths, such as /capabilityTypes, /capabilities, /processes and
 * /templates. The unmarked methods carry no such metadata.
 */
package eu.velvetia.platform.api;

import java.net.URI;

import org.apache.camel.Header;

/**
 * Holds the capability types, capabilities, business processes and their templates of the platform.
 */
public interface BusinessProcessRegistry {

    @RegistryMethod(operation = Operation.FIND_ALL, resource = "/capabilityTypes")
    CapabilityTypeList getCapabilityTypes();

    @RegistryMethod(operation = Operation.FIND_ALL, resource = "/processes")
    BusinessProcessList getBusinessProcesses();

    @RegistryMethod(operation = Operation.FIND_ALL, resource = "/templates")
    BusinessProcessTemplateList getBusinessProcessTemplates();

    /**
     * Camel's Header binding fills id from the message header named id when the method is called
     * from a route, as for /capabilities/1.
     */
    @RegistryMethod(operation = Operation.FIND_BY_ID, resource = "/capabilities")
    Capability getCapability(@Header("id") Integer id);

    BusinessProcess getBusinessProcess(Integer id);

    URI getURIForCapability(Integer capabilityId);

    void removeBusinessProcess(BusinessProcess businessProcess);

    void removeBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate);

    void removeCapability(Capability capability);

    void removeCapabilityType(CapabilityType capabilityType);

    void addBusinessProcess(BusinessProcess businessProcess);

    void addBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate);

    void addCapability(Capability capability);

    /**
     * isAdmin marks the create as an admin operation; the server test posts new types under
     * /admin/capabilityTypes.
     */
    @RegistryMethod(operation = Operation.CREATE, resource = "/capabilityTypes", isAdmin = true)
    void addCapabilityType(CapabilityType capabilityType);

    /**
     * FIND_ALL shares the /capabilities resource with getCapability's FIND_BY_ID.
     */
    @RegistryMethod(operation = Operation.FIND_ALL, resource = "/capabilities")
    CapabilityList getCapabilities();

    CapabilityType getCapabilityTypeForBusinessProcessAndRequest(Integer businessProcessId, String requestMessageName);
}
