/*
 * Looks up one service entry by name in a reloadable YAML registry file and turns it into a
 * CommonService. The lookup asks the inherited builder for the current configuration, which fires
 * the parent's reload check and may re-read the file first. It then scans the list under the
 * section named by the registry type. A missing entry and a load failure both return null, so
 * callers must check the result.
 */
package com.vmware.nsx.pace.common.commonServiceDiscovery;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration2.HierarchicalConfiguration;
import org.apache.commons.configuration2.YAMLConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.tree.ImmutableNode;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CommonConfigReloader extends AbstractYAMLArrayReloader<CommonService> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private static final String NAME = "name";
    private static final String SERVICES = "services";
    private static final String GRPC = "grpc";
    private static final String REST = "rest";
    private static final String PORTS = "ports";
    private static final String GLOBAL_SERVICE = "global-service";
    private static final String ENDPOINT = "endpoint";
    private static final String SITE_TO_SERVICE_CONNECTION_REQUIRED = "site-to-service-connection-required";

    /**
     * The file path comes from the service.commonServiceConfigmapMountPath property, and the given
     * default path is used when that property is unset.
     */
    public CommonConfigReloader(@Value("${service.commonServiceConfigmapMountPath:/opt/service-discovery/config/dgs-serviceRegistry.yaml}") String commonConfigFilePath){
        super(commonConfigFilePath);
    }

    @Override
    public CommonService getYamlArrayItemInfoByName(RegistryType registryType, String name) {
        try {
            // Each call raises a configuration request, so the parent's listener runs its reload
            // check and sets the updated flag on every lookup.
            YAMLConfiguration yamlConfiguration = this.builder.getConfiguration();
            List<HierarchicalConfiguration<ImmutableNode>> servicesConfigurations =
                    yamlConfiguration.configurationsAt(registryType.getName());
            for (HierarchicalConfiguration<ImmutableNode> serviceNode : servicesConfigurations) {
                // Names are compared exactly and case-sensitively, and entries with no name are
                // skipped. With duplicate names, the first matching entry in file order wins.
                if (serviceNode.getString(NAME) != null && serviceNode.getString(NAME).equals(name)) {
                    List<HierarchicalConfiguration<ImmutableNode>> portsList = serviceNode.configurationsAt(PORTS);
                    Map<String, String> portsMap = new HashMap<>();
                    // Each ports entry may carry grpc, rest, or both, and a later entry overwrites
                    // an earlier one with the same key. For example, [{grpc: 9090}, {grpc: 9091,
                    // rest: 8080}] yields grpc=9091 and rest=8080.
                    for (HierarchicalConfiguration<ImmutableNode> port : portsList) {
                        if (port.getString(GRPC) != null) {
                            portsMap.put(GRPC, port.getString(GRPC));
                        }
                        if (port.getString(REST) != null) {
                            portsMap.put(REST, port.getString(REST));
                        }
                    }
                    // The name comes from the argument, which equals the node's name here. A
                    // missing endpoint becomes null, and both flags default to false when absent.
                    return new CommonService.Builder().setName(name).setEndpoint(serviceNode.getString(ENDPOINT))
                            .setGlobalService(serviceNode.getBoolean(GLOBAL_SERVICE, false))
                            .setSiteToServiceConnectionRequired(serviceNode.getBoolean(SITE_TO_SERVICE_CONNECTION_REQUIRED, false))
                            .setPorts(portsMap).build();
                }
            }
            logger.info("can't find the service info for {}", name);
            return null;
        } catch (ConfigurationException cex) {
            logger.error(PaceErrorCode.FAILED_TO_LOAD_COMMON_CONFIG_MAP.getId(),
                    ExceptionUtils.getStackTraceAsString(cex));
            return null;
        }
    }
}
