/*
 * Serves the business process registry over JDBC. It reads capability types, capabilities,
 * business processes and templates through the inherited JdbcTemplate and turns rows into objects
 * with the shared row mappers in Mappers. Both constructors end by scanning the classpath for
 * annotated capability type registrations and inserting each one, so a new instance starts with
 * those rows in its database. Every read runs a fresh query and builds a new list; nothing is
 * cached in memory.
 */
package eu.velvetia.platform.registry.jdbc;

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
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * {@link JdbcRegistry} is a {@link BusinessProcessRegistry} implementation
 * supposed to help testing. It uses embedded Derby with embedded datamodel.
 *
 */
@Service("businessProcessRegistry")
public class JdbcRegistry extends DatabaseService implements BusinessProcessRegistry {

    private final Logger log = LoggerFactory.getLogger(JdbcRegistry.class);

    /**
     * With no DataSource, the first database access inside applyRegistration builds the embedded
     * Derby database, and every later call reuses it.
     */
    public JdbcRegistry() {
        log.warn("Using InMemRegistry as BusinessProcessRegistry, "
                + "this implementation is for testing purposes only! changes will not be saved!");
        applyRegistration();
    }

    public JdbcRegistry(DataSource dataSource) {
        log.warn("Using InMemRegistry as BusinessProcessRegistry, "
                + "this implementation is for testing purposes only! changes will not be saved!");
        // The template must be set before applyRegistration runs. In the reverse order, the
        // scanned types would be inserted into a freshly built embedded database instead of the
        // given DataSource.
        setJdbcTemplate(new JdbcTemplate(dataSource));
        applyRegistration();
    }
    
    /**
     * Each scanned type is inserted as a new row, in scan order. A type the scanner returns twice
     * is inserted twice, because no existing row is checked.
     */
    private void applyRegistration(){
        log.info("scanning for @CapabilityTypeRegistration(s)");
        List<CapabilityType> capabList = CapabilityTypeScanner.scan();
        for(CapabilityType ctype : capabList){
            log.info("adding capability type {}", ctype.getName());
            addCapabilityType(ctype);
        }
    }

    @Override
    public CapabilityTypeList getCapabilityTypes() {
        log.trace("getCapabilityTypes");

        // These column names are exactly the labels that Mappers.CAPABILITY_TYPE reads, so the
        // query and the mapper must change together.
        String query = "select id, name,requestMessageType,responseMessageType from capability_type";
        return new CapabilityTypeList().withCapabilityTypes(getJdbcTemplate().query(query, Mappers.CAPABILITY_TYPE));
    }

    @Override
    public BusinessProcessList getBusinessProcesses() {
        log.trace("getBusinessProcesses");
        // Mappers.BUSINESS_PROCESS reads only id and name, so these two columns are all that is
        // needed.
        String query = "select id, name from business_process";
        return new BusinessProcessList()
                .withBusinessProcesses(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS));
    }

    @Override
    public BusinessProcessTemplateList getBusinessProcessTemplates() {
        log.trace("getBusinessProcessTemplates");
        String query = "select id, name from business_process_template";
        return new BusinessProcessTemplateList()
                .withBusinessProcessTemplates(getJdbcTemplate().query(query, Mappers.BUSINESS_PROCESS_TEMPLATE));
    }

    @Override
    public Capability getCapability(Integer id) {
        log.trace("getCapability({})", id);

        // The inner join drops any capability whose cte_id matches no capability_type row, so such
        // an id is reported as not found. The name and message types come from the type row, not
        // from the capability row.
        String query = "select cap.id ,cte.name,cte.requestMessageType,cte.responseMessageType,cap.uri "
                + "from capability cap INNER JOIN capability_type cte on cap.cte_id = cte.id where cap.id = ?";
        Capability cap = null;
        try {
            // queryForObject throws EmptyResultDataAccessException when no row matches; that case
            // is logged and null is returned. If more than one row matches, the exception still
            // propagates.
            cap = getJdbcTemplate().queryForObject(query, Mappers.CAPABILITY, id);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing capability with id: {}", id);
        }
        return cap;
    }

    @Override
    public BusinessProcess getBusinessProcess(Integer id) {
        log.trace("getBusinessProcess({})", id);

        // TODO getBusinessProcess not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public URI getURIForCapability(Integer capabilityId) {
        log.trace("getURIForCapability({})", capabilityId);

        // TODO getURIForCapability not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeBusinessProcess(BusinessProcess businessProcess) {
        // TODO removeBusinessProcess not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        // TODO removeBusinessProcessTemplate not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCapability(Capability capability) {
        // TODO removeCapability not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeCapabilityType(CapabilityType capabilityType) {
        // TODO removeCapabilityType not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addBusinessProcess(BusinessProcess businessProcess) {
        // TODO addBusinessProcess not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addBusinessProcessTemplate(BusinessProcessTemplate businessProcessTemplate) {
        // TODO addBusinessProcessTemplate not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addCapability(Capability capability) {
        log.debug("addCapability({})", capability);

        // TODO addCapability not implementet
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addCapabilityType(CapabilityType capabilityType) {
        log.trace("addCapabilityType");

        // Only the three text columns are supplied: any id on the passed object is ignored, and no
        // check for an existing row with the same name is made here.
        String query = "INSERT INTO capability_type "
                + "(name,requestMessageType,responseMessageType) VALUES (?,?,?)";
        getJdbcTemplate().update(query, capabilityType.getName(), capabilityType.getRequestMessageType(),
                capabilityType.getResponseMessageType());
    }

    @Override
    public CapabilityList getCapabilities() {
        log.trace("getCapabilities");

        // cap.id comes back under the label id, which Mappers.CAPABILITY reads; the other selected
        // columns are left unqualified.
        String query = "select cap.id,name,requestMessageType,responseMessageType,uri from "
                + "capability cap INNER JOIN capability_type cte on cap.cte_id = cte.id";
        return new CapabilityList().withCapabilities(getJdbcTemplate().query(query, Mappers.CAPABILITY));
    }

    @Override
    public CapabilityType getCapabilityTypeForBusinessProcessAndRequest(Integer businessProcessId, String requestMessageName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
