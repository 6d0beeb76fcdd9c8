package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * A physical server as realized by the manager (config_type PHYSICAL_SERVER), keyed by mp_uuid.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@PrimaryKey(dimension = "mp_uuid")
@SuperBuilder
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerPhysicalServerConfig extends BaseComputeResource {
}
