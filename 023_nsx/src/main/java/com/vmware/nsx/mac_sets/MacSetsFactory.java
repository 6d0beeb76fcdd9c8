package com.vmware.nsx.mac_sets;

import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;

/**
 * Factory class to create service instances for this package. Package-wide
 * services in the API are added here for clients to use. Direct
 * instantiation of class is prohibited.
 */
public class MacSetsFactory {

    private StubFactory stubFactory;
    private StubConfiguration stubConfig;

    /**
     * Direct instantiation of Factory class is prohibited.
     */
    private MacSetsFactory() {
    }

    /**
     * Return factory class with the required StubFactory and configuration set.
     *
     * @param stubFactory StubFactory instance to create service
     * @param stubConfig StubConfiguration instance to apply configuration for
     *                   service invocation
     */
    public static MacSetsFactory getFactory(StubFactory stubFactory,
                                            StubConfiguration stubConfig) {
        // The arguments are stored unchecked. A null stubFactory shows up only later, as a
        // NullPointerException from membersService.
        MacSetsFactory instance = new MacSetsFactory();
        instance.stubFactory = stubFactory;
        instance.stubConfig = stubConfig;
        return instance;
    }

    /**
     * Return a stub implementing the {@link Members} service.
     *
     * @return Stub for the service, created with the current StubFactory and
     *         StubConfiguration.
     */
    public Members membersService() {
        // Each call builds a new stub from the fields as they are at that moment. Stubs returned
        // before updateStubConfiguration were built with the earlier pair.
        return this.stubFactory.createStub(Members.class, this.stubConfig);
    }

    /**
     * Updates the StubFactory and StubConfiguration being used by the factory.
     *
     * @param stubFactory StubFactory instance to create service
     * @param stubConfig StubConfiguration instance to apply configuration for
     *                   service invocation
     */
    public void updateStubConfiguration(StubFactory stubFactory,
                                        StubConfiguration stubConfig) {
        // This compares references with ==, so equal but distinct objects still replace the
        // fields. The resulting state is the same either way.
        if (this.stubFactory == stubFactory && this.stubConfig == stubConfig) {
            return;
        }
        this.stubFactory = stubFactory;
        this.stubConfig = stubConfig;
    }
}
