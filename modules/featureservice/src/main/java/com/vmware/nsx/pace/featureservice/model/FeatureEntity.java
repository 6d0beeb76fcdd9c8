package com.vmware.nsx.pace.featureservice.model;

import java.io.Serializable;

import lombok.Builder;
import lombok.Getter;

/**
 * A compute or group: its ID and its name.
 */
@Getter
@Builder
public class FeatureEntity implements Serializable {
   private String id;
   private String name;
}
