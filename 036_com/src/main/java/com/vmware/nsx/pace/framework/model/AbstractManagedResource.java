/*
 * Holds audit and display fields shared by JPA-mapped subclasses, with Lombok generating every
 * getter and setter; the two user fields default to the unknown marker and both times to 0 until
 * set, while systemOwned stays null until assigned.
 */
package com.vmware.nsx.pace.framework.model;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

@MappedSuperclass
public abstract class AbstractManagedResource extends AbstractRevisionedResource {
    public static final String UNKNOWN_USER = "unknown";
    public static final String SYSTEM_USER = "system";

    @Getter
    @Setter
    private String displayName;

    @Getter
    @Setter
    private String description;

    @Getter
    @Setter
    private String createUser = UNKNOWN_USER;

    @Getter
    @Setter
    private String lastModifiedUser = UNKNOWN_USER;

    @Getter
    @Setter
    private long createTime = 0;

    @Getter
    @Setter
    private long lastModifiedTime = 0;

    @Getter
    @Setter
    private Boolean systemOwned;
}
