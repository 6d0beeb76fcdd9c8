/*
 * Keeps a StubFactory and StubConfiguration pair and uses it to create Summary service stubs on
 * demand; the pair can be replaced later.
 */
package com.vmware.nsx.switching_profiles;

import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;

public class SwitchingProfilesFactory {
    private StubFactory stubFactory;
    private StubConfiguration stubConfig;

    private SwitchingProfilesFactory() {}

    /**
     * This is the only way to obtain an instance, since the constructor is private; both values
     * are stored as given, without checks.
     */
    public static SwitchingProfilesFactory getFactory(StubFactory stubFactory, StubConfiguration stubConfig) {
        SwitchingProfilesFactory instance = new SwitchingProfilesFactory();
        instance.stubFactory = stubFactory;
        instance.stubConfig = stubConfig;

        return instance;
    }

 
    /**
     * Asks the stub factory on each call, using the current configuration; this class keeps no
     * reference to the returned stubs.
     */
    public Summary summaryService() {
        return (Summary) stubFactory.createStub(Summary.class, stubConfig);
    }

 
    public void updateStubConfiguration(
            StubFactory stubFactory, StubConfiguration stubConfig) {
        // This is a reference comparison, so an equal but distinct config object still replaces
        // the stored one.
        if (this.stubFactory == stubFactory && this.stubConfig == stubConfig) {
            return;
        }
        // Update elements which are using the changed values.
        this.stubFactory = stubFactory;
        this.stubConfig = stubConfig;

     }
}
