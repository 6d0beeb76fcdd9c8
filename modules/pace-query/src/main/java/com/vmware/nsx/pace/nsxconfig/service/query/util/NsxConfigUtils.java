/*
 * Static helpers for building queries over NSX configuration data. getMultiDimFilter turns a list
 * of values into one regex filter over a "concat"-prefixed dimension. The methods in the middle
 * convert service entry types, ALG flow types and protocol names from one string form to another.
 * callMethod reads a property by invoking a getter named at run time, and getConfigType maps a
 * configuration model class to its ConfigType. The only state shared across calls is the logger
 * and an immutable class map, so calls can come in any order.
 */
package com.vmware.nsx.pace.nsxconfig.service.query.util;

import com.google.common.collect.ImmutableMap;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.RegexFilter;
import com.vmware.nsx.pace.framework.model.AlgFlowType;
import com.vmware.nsx.pace.framework.model.BaseResource;
import com.vmware.nsx.pace.nsxconfig.model.AbstractNsxConfigResource;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerClusterConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerNamespaceConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerPodConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerContainerServiceConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerPhysicalServerConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyContextProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwPolicyConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDfwRuleConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyDomainConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGlobalIdsSignatureConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsProfileConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsSignatureConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyIdsSignatureVersionConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicySegmentPortConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceConfig;
import com.vmware.nsx.pace.nsxconfig.model.PolicyServiceEntryConfig;
import com.vmware.nsx.pace.nsxconfig.model.ProtocolType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

public class NsxConfigUtils {
    public static final String ALG_TYPE_SERVICE_ENTRY = "ALG_TYPE_SERVICE_ENTRY";
    /**
     * Matches a value that fills the whole string, starts it before an "@", ends it after an "@",
     * or sits between two "@". For example, "web" matches "db@web@app" through (@%s@) but does not
     * match "website@db".
     */
    public static final String REGEX_FILTER_PATTERN = "(^%s$)|(^%s@)|(@%s$)|(@%s@)";
    public static final String DELIMITER = "@@";
    public static final String CONCAT = "concat";
    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    /**
     * Keys are exact classes, so a subclass of a listed model gets no ConfigType. Guava's builder
     * throws at class initialisation if a key is added twice.
     */
    private static final ImmutableMap<Class<? extends AbstractNsxConfigResource>, ConfigType> CONFIG_TYPE_MAP =
            ImmutableMap.<Class<? extends AbstractNsxConfigResource>, ConfigType>builder()
                    .put(PolicyDomainConfig.class, ConfigType.POLICY_DOMAIN)
                    .put(PolicyDfwRuleConfig.class, ConfigType.POLICY_DFW_RULE)
                    .put(PolicyGroupConfig.class, ConfigType.POLICY_GROUP)
                    .put(PolicyIdsProfileConfig.class, ConfigType.POLICY_IDS_PROFILE)
                    .put(PolicyIdsSignatureVersionConfig.class, ConfigType.POLICY_IDS_SIGNATURE_VERSION)
                    .put(PolicyGlobalIdsSignatureConfig.class, ConfigType.POLICY_GLOBAL_IDS_SIGNATURE)
                    .put(PolicyIdsSignatureConfig.class, ConfigType.POLICY_IDS_SIGNATURE)
                    .put(PolicyDfwPolicyConfig.class, ConfigType.POLICY_DFW_POLICY)
                    .put(PolicyServiceConfig.class, ConfigType.POLICY_SERVICE)
                    .put(PolicyServiceEntryConfig.class, ConfigType.POLICY_SERVICE_ENTRY)
                    .put(PolicyContextProfileConfig.class, ConfigType.POLICY_CONTEXT_PROFILE)
                    .put(PolicySegmentPortConfig.class, ConfigType.POLICY_SEGMENT_PORT)
                    .put(ManagerDfwRuleConfig.class, ConfigType.MANAGER_DFW_RULE)
                    .put(ManagerNSGroupConfig.class, ConfigType.NS_GROUP)
                    .put(ManagerVirtualMachineConfig.class, ConfigType.VM)
                    .put(ManagerPhysicalServerConfig.class, ConfigType.PHYSICAL_SERVER)
                    .put(ManagerContainerClusterConfig.class, ConfigType.CONTAINER_CLUSTER)
                    .put(ManagerContainerNamespaceConfig.class, ConfigType.CONTAINER_NAMESPACE)
                    .put(ManagerContainerServiceConfig.class, ConfigType.CONTAINER_SERVICE)
                    .put(ManagerContainerPodConfig.class, ConfigType.CONTAINER_POD).build();

    /**
     * Returns null for a null or empty list, so callers can skip adding a filter. The empty branch
     * of buildRegexPattern is therefore never reached from here. The dimension name gets the
     * "concat" prefix, so "groups" becomes "concatgroups".
     */
    public static AbstractFilter getMultiDimFilter(List<String> filterValues, String dimension) {
        return filterValues == null || filterValues.isEmpty() ? null : RegexFilter.newBuilder()
                .dimension(CONCAT + dimension).pattern(buildRegexPattern(filterValues)).build();
    }

    private static String buildRegexPattern(List<String> values) {
        StringBuilder pattern = new StringBuilder();
        if (values.isEmpty()) {
            return pattern.toString();
        }
        // Each value adds four alternatives followed by "|". The trailing "|" is cut off below.
        // Each value is quoted as a literal. For quoted values a and b the result is
        // "(^a$)|(^a@)|(@a$)|(@a@)|(^b$)|(^b@)|(@b$)|(@b@)".
        for (String value : values) {
            // Pattern.quote makes regex characters in the value literal, so a "." in an id only
            // matches a dot.
            String quoted = Pattern.quote(value);
            pattern.append(String.format(REGEX_FILTER_PATTERN, quoted, quoted, quoted, quoted)).append("|");
        }
        // Cutting off the last character removes the trailing "|". This is safe here because the
        // list is not empty and so the builder holds at least one "|".
        logger.debug("PATTERN: " + pattern.substring(0, pattern.length() - 1));
        return pattern.substring(0, pattern.length() - 1);
    }

    /**
     * Only the exact, case-sensitive string ALG_TYPE_SERVICE_ENTRY is passed through. Any other
     * value, including a lower-case form, gives the name of ALG_FLOW_NONE. A null argument throws
     * NullPointerException.
     */
    public static String getAlgFlowType(String serviceEntryType) {
        if (serviceEntryType.equals(ALG_TYPE_SERVICE_ENTRY)) {
            return ALG_TYPE_SERVICE_ENTRY;
        }
        return AlgFlowType.ALG_FLOW_NONE.name();
    }

    /**
     * Both the control and the data ALG flow types map to the single ALG service entry type. Any
     * other flow type maps to the name of ALG_FLOW_NONE. A null argument throws
     * NullPointerException.
     */
    public static String getServiceEntryType(String algFlowType) {
        if (algFlowType.equals(AlgFlowType.ALG_FLOW_CONTROL.name()) || algFlowType.equals(AlgFlowType.ALG_FLOW_DATA.name())) {
            return ALG_TYPE_SERVICE_ENTRY;
        }
        return AlgFlowType.ALG_FLOW_NONE.name();
    }

    /**
     * Compares against each ProtocolType name ignoring case and returns that type's protocol
     * value, so "tcp" and "TCP" give the same result. A name that matches no type is returned
     * unchanged.
     */
    public static String getServiceProtocolInFlow(String serviceProtocol) {
        for (ProtocolType type : ProtocolType.values()) {
            if (serviceProtocol.equalsIgnoreCase(type.name())) {
                return type.getProtocol();
            }
        }
        return serviceProtocol;
    }

    /**
     * getMethod finds only public methods with no parameters, including inherited ones. A getter
     * that takes arguments is reported as missing.
     */
    public static Object callMethod(BaseResource cfg, String method) {
        Class clazz = cfg.getClass();

        try {
            Method getter = clazz.getMethod(method);
            Object value = getter.invoke(cfg);
            return value;
        } catch (NoSuchMethodException e) {
            logger.error(PaceErrorCode.INVALID_ARGS.getId(), "Method {} doesn't exist in {} class",
                    new Object[] {method, clazz.getSimpleName()});
            // Each failure is logged and then rethrown unchecked, carrying only the cause's text.
            // An exception thrown inside the getter is logged as "not accessible".
            throw new RuntimeException(e.toString());
        } catch (IllegalAccessException | InvocationTargetException e) {
            logger.error(PaceErrorCode.INVALID_ARGS.getId(), "Method {} not accessible from {} class",
                    new Object[] {method, clazz.getSimpleName()});
            throw new RuntimeException(e.toString());
        }
    }

    public static ConfigType getConfigType(Class<? extends AbstractNsxConfigResource> configModelType) {
        // Returns null for any class that is not a key in the map.
        return CONFIG_TYPE_MAP.get(configModelType);
    }
}
