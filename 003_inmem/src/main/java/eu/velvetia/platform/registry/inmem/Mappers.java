/*
 * Holds the stateless RowMapper constants that InMemRegistry passes to JdbcTemplate, which turn
 * each result row into an API object and are shared across all calls.
 */
package eu.velvetia.platform.registry.inmem;

import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class Mappers {
    /**
     * Reads columns by label, so any query using this mapper must select name, requestMessageType
     * and responseMessageType. A missing label makes the ResultSet throw SQLException.
     */
    static final RowMapper<CapabilityType> CAPABILITY_TYPE = new RowMapper<CapabilityType>() {
        @Override
        public CapabilityType mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new CapabilityType()
                    .withName(rs.getString("name"))
                    .withRequestMessageType(rs.getString("requestMessageType"))
                    .withResponseMessageType(rs.getString("responseMessageType"));
        }
    };
    /**
     * Also needs the id and uri labels. getInt returns 0 when id is SQL NULL, and uri is copied as
     * a plain string.
     */
    static final RowMapper<Capability> CAPABILITY = new RowMapper<Capability>() {
        @Override
        public Capability mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new Capability()
                    .withId(rs.getInt("id"))
                    .withName(rs.getString("name"))
                    .withRequestMessageType(rs.getString("requestMessageType"))
                    .withResponseMessageType(rs.getString("responseMessageType"))
                    .withUri(rs.getString("uri"));
        }
    };
    
}
