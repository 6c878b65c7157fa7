/*
 * Holds the Spring RowMapper instances that turn registry query rows into API objects, one mapper
 * per entity. Each reads columns by label and fills a new object through its fluent with methods.
 * The mappers keep no state, so one static instance serves every query, and rowNum is never used.
 */
package eu.velvetia.platform.registry.jdbc;

import eu.velvetia.platform.api.BusinessProcess;
import eu.velvetia.platform.api.BusinessProcessTemplate;
import eu.velvetia.platform.api.Capability;
import eu.velvetia.platform.api.CapabilityType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class Mappers {
    
    /**
     * Reads id, name, requestMessageType and responseMessageType. A query that omits or renames
     * one of these labels fails with an SQLException. A SQL NULL id becomes 0 through getInt,
     * while NULL strings stay null.
     */
    static final RowMapper<CapabilityType> CAPABILITY_TYPE = new RowMapper<CapabilityType>() {
        @Override
        public CapabilityType mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new CapabilityType()
                    .withId(rs.getInt("id"))
                    .withName(rs.getString("name"))
                    .withRequestMessageType(rs.getString("requestMessageType"))
                    .withResponseMessageType(rs.getString("responseMessageType"));
        }
    };
    
    /**
     * Needs the capability type columns plus uri, so it only fits queries that join capability
     * with capability_type.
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
    
    /**
     * Business processes are built from just id and name; any other selected column is ignored.
     */
    static final RowMapper<BusinessProcess> BUSINESS_PROCESS = new RowMapper<BusinessProcess>() {
        @Override
        public BusinessProcess mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new BusinessProcess()
                    .withId(rs.getInt("id"))
                    .withName(rs.getString("name"));
        }
    };
    
    /**
     * Mirrors BUSINESS_PROCESS, so a template query also needs only id and name columns.
     */
    static final RowMapper<BusinessProcessTemplate> BUSINESS_PROCESS_TEMPLATE = new RowMapper<BusinessProcessTemplate>() {
            @Override
            public BusinessProcessTemplate mapRow(ResultSet rs, int rowNum) throws SQLException {
                return new BusinessProcessTemplate()
                        .withId(rs.getInt("id"))
                        .withName(rs.getString("name"));
            }
        };

}
