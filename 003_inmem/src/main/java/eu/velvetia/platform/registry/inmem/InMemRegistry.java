/*
 * Implements the business process registry over two SQL tables, capability_type and capability,
 * reached through the JdbcTemplate held by DatabaseService. Either constructor ends by inserting
 * every type returned by CapabilityTypeScanner.scan, so the table is filled before any caller
 * queries it. Capability types are written with plain inserts and read back whole. Capabilities
 * are read by joining each one to its type through cte_id. Reads map rows through the shared
 * Mappers constants, so the column names in each query must match the labels those mappers
 * request.
 */
package eu.velvetia.platform.registry.inmem;

import eu.velvetia.platform.api.BusinessProcess;
import eu.velvetia.platform.api.BusinessProcessList;
import eu.velvetia.platform.api.BusinessProcessRegistry;
import eu.velvetia.platform.api.BusinessProcessTemplate;
import eu.velvetia.platform.api.BusinessProcessTemplateList;
import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityList;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.CapabilityTypeList;

import java.net.URI;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name businessProcessRegistry. Neither constructor is annotated, so
 * Spring's component scan creates the bean through the no-argument constructor.
 */
@Service(value = "businessProcessRegistry")
public class InMemRegistry extends DatabaseService implements BusinessProcessRegistry {

    private final Logger log = LoggerFactory.getLogger(InMemRegistry.class);

    /**
     * Leaves the template unset, so the first getJdbcTemplate call made inside applyRegistration
     * builds the embedded Derby database and runs its default scripts before the inserts.
     */
    public InMemRegistry() {
        log.warn("Using InMemRegistry as BusinessProcessRegistry, this implementation is for testing purposes only! changes will not be saved!");
        applyRegistration();
    }

    public InMemRegistry(DataSource dataSource) {
        log.warn("Using InMemRegistry as BusinessProcessRegistry, this implementation is for testing purposes only! changes will not be saved!");
        // This must run before applyRegistration. Otherwise the inserts would call getJdbcTemplate
        // while the template is still null, and it would create an embedded Derby database instead
        // of using this DataSource.
        setJdbcTemplate(new JdbcTemplate(dataSource));
        applyRegistration();
    }

    /**
     * Each construction inserts the scanned types again, so two instances sharing one DataSource
     * issue each insert twice.
     */
    private void applyRegistration() {
        for (CapabilityType capabilityType : CapabilityTypeScanner.scan()) {
            this.addCapabilityType(capabilityType);
        }
    }

    @Override
    public CapabilityTypeList getCapabilityTypes() {
        log.debug("getCapabilityTypes");
        // Reads every row with no filter or ordering. The three selected columns are exactly the
        // ones Mappers.CAPABILITY_TYPE reads, and an empty table yields an empty list.
        return new CapabilityTypeList()
                .withCapabilityTypes(
                        getJdbcTemplate().
                        query("select name,requestMessageType,responseMessageType "
                                + "from capability_type",
                                Mappers.CAPABILITY_TYPE
                        )
                );
    }

    @Override
    public BusinessProcessList getBusinessProcesses() {
        log.debug("getBusinessProcesses");
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BusinessProcessTemplateList getBusinessProcessTemplates() {
        log.debug("getBusinessProcessTemplates");
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Capability getCapability(Integer id) {
        log.debug("getCapability({})", id);
        // queryForObject expects exactly one row. An id with no row, or a capability whose cte_id
        // matches no type under the inner join, raises Spring's EmptyResultDataAccessException
        // instead of returning null.
        return getJdbcTemplate().queryForObject(
                "select cap.id "
                + ",cte.name,cte.requestMessageType,cte.responseMessageType,cap.uri "
                + "from capability cap INNER JOIN capability_type cte on cap.cte_id = cte.id "
                + "where cap.id = ?",
                Mappers.CAPABILITY, id);
    }

    @Override
    public BusinessProcess getBusinessProcess(Integer id) {
        log.debug("getBusinessProcess({})", id);
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public URI getURIForCapability(Integer capabilityId) {
        log.debug("getURIForCapability({})", capabilityId);
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeBusinessProcess(BusinessProcess businessProcess) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCapability(Capability capability) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCapabilityType(CapabilityType capabilityType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addBusinessProcess(BusinessProcess businessProcess) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addCapability(Capability capability) {
        log.debug("addCapability({})", capability);
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addCapabilityType(CapabilityType capabilityType) {
        log.debug("addCapabilityType");
        // Every call inserts a new row without looking for an existing name. Null values on the
        // object are bound to the statement as nulls.
        getJdbcTemplate()
                .update(
                        "INSERT INTO capability_type (name,requestMessageType,responseMessageType) "
                        + "VALUES (?,?,?)",
                        capabilityType.getName(),
                        capabilityType.getRequestMessageType(),
                        capabilityType.getResponseMessageType()
                );
    }

    @Override
    public CapabilityList getCapabilities() {
        log.debug("getCapabilities");
        // Only id is qualified, because both tables have an id column. Selecting cap.id makes the
        // mapper's id label read the capability's own key, and the inner join drops capabilities
        // whose cte_id has no matching type.
        return new CapabilityList()
                .withCapabilities(
                        getJdbcTemplate().
                        query(
                                "select cap.id,name,requestMessageType,responseMessageType,uri "
                                + "from capability cap INNER JOIN capability_type cte on cap.cte_id = cte.id",
                                Mappers.CAPABILITY
                        )
                );
    }

    @Override
    public CapabilityType getCapabilityTypeForBusinessProcessAndRequest(Integer businessProcessId, String requestMessageName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
