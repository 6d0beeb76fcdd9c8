package com.vmware.nsx.pace.common.commonServiceDiscovery;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.io.File;

import org.apache.commons.configuration2.YAMLConfiguration;
import org.apache.commons.configuration2.builder.ConfigurationBuilderEvent;
import org.apache.commons.configuration2.builder.ReloadingFileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;

/**
 * Base for lookups in a YAML file whose top-level keys each hold a list of items. The builder
 * re-reads the file when it changes on disk.
 */
public abstract class AbstractYAMLArrayReloader<T> {

    private static Logger                                    log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    public final ReloadingFileBasedConfigurationBuilder<YAMLConfiguration> builder;
    private volatile boolean configurationUpdated;
    private String commonConfigFileName;

    public AbstractYAMLArrayReloader(String commonConfigFilePath){

        commonConfigFileName = commonConfigFilePath;
        Parameters params = new Parameters();

        File propertiesFile = new File(commonConfigFileName);

        this.builder =
                new ReloadingFileBasedConfigurationBuilder<>(YAMLConfiguration.class)
                .configure(params.fileBased().setFile(propertiesFile));

        // Runs on every builder.getConfiguration() call, so the flag is refreshed only when a
        // lookup asks for the configuration, not in the background.
        this.builder.addEventListener(ConfigurationBuilderEvent.CONFIGURATION_REQUEST,
                event -> {
                    if (builder.getReloadingController().checkForReloading(null)) {
                        log.info("Configuration '{}' has been updated.", commonConfigFileName);
                        configurationUpdated = true;
                    } else {
                        // Reset on each request, so the flag only reflects the most recent
                        // request.
                        configurationUpdated = false;
                    }
                });
    }

    /**
     * get the service info according to the name
     * @param registryType the registry section to search
     * @param name the name of service
     * @return the item info, or null if not found
     */
    protected abstract T getYamlArrayItemInfoByName(RegistryType registryType, String name);

    /**
     * get notified if the configuration is reloaded
     * @return if the configuration is reloaded
     */
    public boolean isConfigurationUpdated(){
        // Volatile because the request thread writes it and other threads may read it.
        return configurationUpdated;
    }
}
