/*
 * Jackson module that mixes FilterMixIn into Object, so every bean written by a mapper registering
 * it goes through the filter named auditFilter.
 */
package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class AuditFilterModule extends SimpleModule {

    public AuditFilterModule() {
        super("AuditFilterModule");
    }

    public void setupModule(Module.SetupContext context) {
        context.setMixInAnnotations(Object.class, FilterMixIn.class);
    }

}
