/*
 * Tests JdbcRegistry the same way as the in-memory registry, seeding capability types from this
 * class's own CapabilityTypeRegistration annotations. It also checks an unknown capability id, the
 * business process and template reads, and that a registry given its own data source keeps to it.
 * startRegistry builds one default registry for all tests, so the harvest type added in one test
 * remains for the others; lookups therefore go by name. The handed-in database is an embedded
 * Derby one, set up by its default scripts and shut down in finally.
 */
package eu.velvetia.platform.registry.jdbc;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.CapabilityTypeRegistration;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Here soil sample sets both message types, while weather sets only a response type.
 */
@CapabilityTypeRegistration(name = "soil sample", requestMessageType = "SoilRequest", responseMessageType = "SoilResponse")
@CapabilityTypeRegistration(name = "weather", responseMessageType = "WeatherResponse")
public class JdbcRegistryTest {

    /**
     * Worked case: the field's "field name" wins over the annotation's name. Its blank request
     * type "" and unset response type are filled from the annotation, giving "AnnotatedRequest"
     * and "AnnotatedResponse".
     */
    @CapabilityTypeRegistration(name = "annotated name", requestMessageType = "AnnotatedRequest", responseMessageType = "AnnotatedResponse")
    public static final CapabilityType FIELD_TYPE = new CapabilityType()
            .withName("field name")
            .withRequestMessageType("");

    private static JdbcRegistry registry;

    @BeforeClass
    public static void startRegistry() {
        registry = new JdbcRegistry();
    }

    /**
     * First type with the given name, or null, so a missing type shows up as an assertNull or as a
     * NullPointerException on the getter.
     */
    private static CapabilityType typeNamed(List<CapabilityType> types, String name) {
        return types.stream().filter(type -> name.equals(type.getName())).findFirst().orElse(null);
    }

    @Test
    public void seedsAnnotatedTypesFromTheScan() {
        // Read once, so every assertion below checks the same snapshot.
        List<CapabilityType> types = registry.getCapabilityTypes().getCapabilityTypes();

        CapabilityType fromField = typeNamed(types, "field name");
        assertEquals("AnnotatedRequest", fromField.getRequestMessageType());
        assertEquals("AnnotatedResponse", fromField.getResponseMessageType());
        // The annotation's own name must not produce a second type.
        assertNull(typeNamed(types, "annotated name"));
        assertEquals("SoilRequest", typeNamed(types, "soil sample").getRequestMessageType());
        assertEquals("WeatherResponse", typeNamed(types, "weather").getResponseMessageType());
    }

    @Test
    public void listsAnAddedCapabilityType() {
        registry.addCapabilityType(new CapabilityType().withName("harvest").withRequestMessageType("HarvestRequest"));

        assertEquals("HarvestRequest",
                typeNamed(registry.getCapabilityTypes().getCapabilityTypes(), "harvest").getRequestMessageType());
    }

    @Test
    public void getsACapabilityByIdAndInTheList() {
        // Id 1 is the seeded cropfield details capability, with response type "ResponseMessage"
        // and the local provider address.
        Capability capability = registry.getCapability(1);
        assertEquals("cropfield details", capability.getName());
        assertEquals("ResponseMessage", capability.getResponseMessageType());
        assertEquals("http://localhost:8081/cropfield", capability.getUri());

        List<Capability> capabilities = registry.getCapabilities().getCapabilities();
        // Exactly one capability is expected in the default registry, and it must match the one
        // fetched by id.
        assertEquals(1, capabilities.size());
        assertEquals(Integer.valueOf(1), capabilities.get(0).getId());
        assertEquals("http://localhost:8081/cropfield", capabilities.get(0).getUri());
    }

    @Test
    public void answersNullForAnUnknownCapabilityId() {
        // An id with no row gives null rather than an exception.
        assertNull(registry.getCapability(999));
    }

    @Test
    public void worksOnAHandedInDataSource() {
        EmbeddedDatabase database = new EmbeddedDatabaseBuilder()
                .setType(EmbeddedDatabaseType.DERBY)
                .generateUniqueName(true)
                .addDefaultScripts()
                .build();
        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(database);
            // Rows go in before the registry is built, so they are already in the database when it
            // is read through the handed-in data source.
            jdbcTemplate.update("INSERT INTO business_process (name) VALUES (?)", "sowing");
            jdbcTemplate.update("INSERT INTO business_process_template (name) VALUES (?)", "sowing template");

            // Its constructor seeds capability types into this database as well.
            JdbcRegistry handedIn = new JdbcRegistry(database);

            // data.sql's type and the three scanned ones
            assertEquals(Integer.valueOf(4), jdbcTemplate.queryForObject("select count(*) from capability_type", Integer.class));
            // Only one process and one template were inserted, so index 0 is the row just added.
            assertEquals("sowing", handedIn.getBusinessProcesses().getBusinessProcesses().get(0).getName());
            assertEquals("sowing template",
                    handedIn.getBusinessProcessTemplates().getBusinessProcessTemplates().get(0).getName());
            // The shared default registry sees none of the handed-in rows, which shows the two
            // registries do not share a data source.
            assertTrue(registry.getBusinessProcesses().getBusinessProcesses().isEmpty());
        } finally {
            // Shut down in finally so a failed assertion does not leave the uniquely named
            // database open.
            database.shutdown();
        }
    }
}
