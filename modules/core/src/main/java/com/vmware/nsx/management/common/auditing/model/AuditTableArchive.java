/*
 * Another empty AuditEntry subclass declared as a JPA entity, separate from AuditTable.
 */
package com.vmware.nsx.management.common.auditing.model;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class AuditTableArchive extends AuditEntry {

}
