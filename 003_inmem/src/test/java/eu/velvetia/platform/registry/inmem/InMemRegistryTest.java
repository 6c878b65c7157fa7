/*
 * Tests InMemRegistry's seeding and lookups, using this class's own annotations as scan input. The
 * two class-level registrations make new types. The registration on FIELD_TYPE must take the
 * field's name and fill its blank message types from the annotation. One registry built in
 * startRegistry serves every test, so a type added in one test stays for the rest; lookups go by
 * name to stay independent of that. The last test hands in an embedded Derby database set up by
 * its default scripts.
 */
package eu.velvetia.platform.registry.inmem;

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

/**
 * soil sample gives only a request type and weather only a response type; the other value falls
 * back to the annotation's default.
 */
@CapabilityTypeRegistration(name = "soil sample", requestMessageType = "SoilRequest")
@CapabilityTypeRegistration(name = "weather", responseMessageType = "WeatherResponse")
public class InMemRegistryTest {

    /**
     * Worked case: the field says "field name" with request "", so the seeded type must be named
     * "field name" with request "AnnotatedRequest" and response "AnnotatedResponse". No type may
     * be named "annotated name".
     */
    @CapabilityTypeRegistration(name = "annotated name", requestMessageType = "AnnotatedRequest", responseMessageType = "AnnotatedResponse")
    public static final CapabilityType FIELD_TYPE = new CapabilityType()
            .withName("field name")
            .withRequestMessageType("");

    private static InMemRegistry registry;

    @BeforeClass
    public static void startRegistry() {
        registry = new InMemRegistry();
    }

    /**
     * Returns the first type with the given name, or null; calling equals on name copes with types
     * whose name is null.
     */
    private static CapabilityType typeNamed(String name) {
        List<CapabilityType> types = registry.getCapabilityTypes().getCapabilityTypes();
        return types.stream().filter(type -> name.equals(type.getName())).findFirst().orElse(null);
    }

    @Test
    public void seedsAnnotatedTypesFromTheScan() {
        assertEquals("AnnotatedRequest", typeNamed("field name").getRequestMessageType());
        assertEquals("AnnotatedResponse", typeNamed("field name").getResponseMessageType());
        assertNull(typeNamed("annotated name"));
        assertEquals("SoilRequest", typeNamed("soil sample").getRequestMessageType());
        assertEquals("WeatherResponse", typeNamed("weather").getResponseMessageType());
    }

    @Test
    public void listsAnAddedCapabilityType() {
        registry.addCapabilityType(new CapabilityType().withName("harvest").withRequestMessageType("HarvestRequest"));

        assertEquals("HarvestRequest", typeNamed("harvest").getRequestMessageType());
    }

    @Test
    public void getsACapabilityByIdAndInTheList() {
        // Id 1 is expected to be the seeded cropfield details capability at the local provider
        // address.
        Capability capability = registry.getCapability(1);
        assertEquals("cropfield details", capability.getName());
        assertEquals("http://localhost:8081/cropfield", capability.getUri());

        List<Capability> capabilities = registry.getCapabilities().getCapabilities();
        // Relies on the capability with id 1 coming first in the list; its response type is
        // expected to be "ResponseMessage".
        assertEquals(Integer.valueOf(1), capabilities.get(0).getId());
        assertEquals("ResponseMessage", capabilities.get(0).getResponseMessageType());
    }

    @Test
    public void seedsAHandedInDataSource() {
        EmbeddedDatabase database = new EmbeddedDatabaseBuilder()
                .setType(EmbeddedDatabaseType.DERBY)
                .generateUniqueName(true)
                .addDefaultScripts()
                .build();
        try {
            // The registry itself is not used; its constructor's seeding is checked through the
            // database.
            new InMemRegistry(database);

            // data.sql's type and the three scanned ones
            assertEquals(Integer.valueOf(4),
                    new JdbcTemplate(database).queryForObject("select count(*) from capability_type", Integer.class));
        } finally {
            // In finally so the uniquely named database is shut down even when the count assertion
            // fails.
            database.shutdown();
        }
    }
}
