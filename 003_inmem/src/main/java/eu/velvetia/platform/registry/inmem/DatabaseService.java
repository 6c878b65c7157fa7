package eu.velvetia.platform.registry.inmem;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * Base for services that share one JdbcTemplate, either injected or created lazily.
 */
public abstract class DatabaseService {

    private JdbcTemplate jdbcTemplate;

    /**
     * Package-private so only subclasses in this package, such as InMemRegistry, can inject a data
     * source.
     */
    void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * gets the jdbcTemplate, creating an embedded Derby database when none was set
     *
     * @return the jdbcTemplate
     */
    protected synchronized JdbcTemplate getJdbcTemplate() {
        // Synchronized, so concurrent first calls build one embedded database.
        if (jdbcTemplate == null) {
            EmbeddedDatabase db = new EmbeddedDatabaseBuilder()
                    .setType(EmbeddedDatabaseType.DERBY)
                    .setName("InMemRegistry")
                    .addDefaultScripts()
                    .build();
            jdbcTemplate = new JdbcTemplate(db);
        }

        return jdbcTemplate;
    }
}
