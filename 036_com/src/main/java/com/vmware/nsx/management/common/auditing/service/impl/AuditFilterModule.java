package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Module used to apply a mix-in class to any class used to serialize any objects
 * when generate audit entries.
 */
public class AuditFilterModule extends SimpleModule {
    public AuditFilterModule() {
        super("AuditFilterModule");
    }

    @Override
    public void setupModule(Module.SetupContext context) {
        // Every class inherits from Object, so FilterMixIn's annotations apply to every type this
        // mapper serializes.
        context.setMixInAnnotations(Object.class, FilterMixIn.class);
    }
}
