/*
 * Mix-in carrying only the JsonFilter id auditFilter, so mixed-in types use that filter.
 */
package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.annotation.JsonFilter;

@JsonFilter("auditFilter")
public abstract class FilterMixIn {
}
