package com.vmware.nsx.sa.common.models;

import lombok.Data;

/**
 * One key and value row of the sa_configurations table.
 */
@Data
public class SaConfiguration {
   private String key;
   private String value;
}
