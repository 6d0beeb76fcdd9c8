/*
 * Carries a rule's display details, with rule_id and mp_uuid as dimensions and display_name and
 * config_type as last values. Each field has a snake_case JsonAlias, so input may use either
 * rule_id or ruleId. Serialized output uses the getter names. There are no setters, so values
 * arrive only through deserialization.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.nsxconfig.model.ConfigType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdsRuleProfileDisplayInfo extends AbstractIdsConfig {
    @JsonAlias("rule_id")
    @DimensionSpec(fieldName = "rule_id", name = "rule_id")
    private String     ruleId;

    @DimensionSpec(fieldName = "mp_uuid", name = "mp_uuid")
    @JsonAlias("mp_uuid")
    private String     mpUuid;

    @AggregatorSpec(name = "display_name", fieldName = "display_name", aggregatorType = AggregatorType.STRING_LAST)
    @JsonAlias("display_name")
    private String     displayName;

    /**
     * Jackson binds this string to a ConfigType constant. With default settings, a string that
     * matches no constant fails binding.
     */
    @AggregatorSpec(name = "config_type", fieldName = "config_type", aggregatorType = AggregatorType.STRING_LAST)
    @JsonAlias("config_type")
    private ConfigType configType;

    public String getRuleId() {
        return ruleId;
    }

    public String getMpUuid() {
        return mpUuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ConfigType getConfigType() {
        return configType;
    }

}
