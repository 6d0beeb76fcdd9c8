/*
 * Empty base class tagged with the ids_event data source; declares no members.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.vmware.nsx.pace.framework.annotation.DataSource;

@DataSource(name = "ids_event")
public abstract class AbstractIdsEvent {
}
