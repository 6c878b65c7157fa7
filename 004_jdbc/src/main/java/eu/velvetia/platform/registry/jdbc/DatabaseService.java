/*
 * Gives subclasses a JdbcTemplate: either one injected through the package-private setter or,
 * failing that, one over an embedded in-memory Derby database.
 */
package eu.velvetia.platform.registry.jdbc;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

public abstract class DatabaseService {

    private JdbcTemplate jdbcTemplate;
    
    void setJdbcTemplate(JdbcTemplate jdbcTemplate){
        this.jdbcTemplate = jdbcTemplate;
    }

    protected synchronized JdbcTemplate getJdbcTemplate() {
        // setJdbcTemplate must be called before the first getJdbcTemplate, or the embedded
        // database is built anyway. addDefaultScripts runs schema.sql and data.sql from the
        // classpath root.
        if (jdbcTemplate == null) {
            EmbeddedDatabase database = new EmbeddedDatabaseBuilder()
                    .setType(EmbeddedDatabaseType.DERBY)
                    .setName("InMemRegistry")
                    .addDefaultScripts()
                    .build();
            jdbcTemplate = new JdbcTemplate(database);
        }
        return jdbcTemplate;
    }

}
