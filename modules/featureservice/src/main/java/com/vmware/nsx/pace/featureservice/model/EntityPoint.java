package com.vmware.nsx.pace.featureservice.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An entity with its row of name similarities to every entity of the same list.
 */
@Getter
@AllArgsConstructor
public class EntityPoint implements Serializable {
   private String id;
   private String name;
   private double[] vector;
}
