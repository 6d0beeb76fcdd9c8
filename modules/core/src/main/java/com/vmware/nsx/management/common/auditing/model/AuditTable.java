/*
 * Empty AuditEntry subclass declared as a JPA entity with a default-named table.
 */
package com.vmware.nsx.management.common.auditing.model;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class AuditTable extends AuditEntry {

}
