package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

@ApiModel(description = "Ordered list of Rules. ")
public class NsxSecurityPolicy extends NsxPolicy implements Serializable {
    @Valid
    private List<NsxApplicationConnectivityStrategy> applicationConnectivityStrategy = new ArrayList<>();

    /**
     * This field indicates the default connectivity policy for the security policy. Based on the connectivitiy preference, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity preference. If NONE is selected or no connectivity preference is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_preference without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. ALLOWLIST - Adds a default drop rule. Administrator can then use \"allow\" rules to allow traffic between groups DENYLIST - Adds a default allow rule. Admin can then use \"drop\" rules to block traffic between groups ALLOWLIST_ENABLE_LOGGING - Allowlisting with logging enabled DENYLIST_ENABLE_LOGGING - Denylisting with logging enabled NONE - No default rule is created.
     */
    public enum ConnectivityPreferenceEnum {
        ALLOWLIST(String.valueOf("ALLOWLIST")),

        DENYLIST(String.valueOf("DENYLIST")),

        ALLOWLIST_ENABLE_LOGGING(String.valueOf("ALLOWLIST_ENABLE_LOGGING")),

        DENYLIST_ENABLE_LOGGING(String.valueOf("DENYLIST_ENABLE_LOGGING")),

        NONE(String.valueOf("NONE"));

        private String value;

        ConnectivityPreferenceEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Jackson calls this to read JSON. The match is exact and case-sensitive, so "allowlist"
         * is rejected. A null argument also matches nothing and ends in IllegalArgumentException.
         */
        @JsonCreator
        public static ConnectivityPreferenceEnum fromValue(String v) {
            for (ConnectivityPreferenceEnum b : ConnectivityPreferenceEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    /**
     * Kept independently of connectivityStrategy. Nothing in this class stops both from being set
     * or reconciles them.
     */
    @Valid
    private ConnectivityPreferenceEnum connectivityPreference;

    /**
     * This field indicates the default connectivity policy for the security policy. Based on the connectivity strategy, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity strategy. If NONE is selected or no connectivity strategy is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_strategy without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. This property is deprecated. Use the type connectivity_preference instead. WHITELIST - Adds a default drop rule. Administrator can then use \"allow\" rules (aka whitelist) to allow traffic between groups BLACKLIST - Adds a default allow rule. Admin can then use \"drop\" rules (aka blacklist) to block traffic between groups WHITELIST_ENABLE_LOGGING - Whitelising with logging enabled BLACKLIST_ENABLE_LOGGING - Blacklisting with logging enabled NONE - No default rule is created.
     */
    public enum ConnectivityStrategyEnum {
        WHITELIST(String.valueOf("WHITELIST")),

        BLACKLIST(String.valueOf("BLACKLIST")),

        WHITELIST_ENABLE_LOGGING(String.valueOf("WHITELIST_ENABLE_LOGGING")),

        BLACKLIST_ENABLE_LOGGING(String.valueOf("BLACKLIST_ENABLE_LOGGING")),

        NONE(String.valueOf("NONE"));

        private String value;

        ConnectivityStrategyEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Same lookup as ConnectivityPreferenceEnum.fromValue. "NONE" exists in both enums, and
         * the declared type of the target field decides which constant is produced.
         */
        @JsonCreator
        public static ConnectivityStrategyEnum fromValue(String v) {
            for (ConnectivityStrategyEnum b : ConnectivityStrategyEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    @Valid
    private ConnectivityStrategyEnum connectivityStrategy;

    @Valid
    private Long defaultRuleId;

    /**
     * Defaults to false rather than null. A null can still be set through the setter or the fluent
     * method.
     */
    @Valid
    private Boolean loggingEnabled = false;

    @Valid
    private List<NsxRule> rules = new ArrayList<>();

    /**
     * Stores the caller's list reference without copying it, so later changes made through either
     * reference are seen by both.
     */
    public NsxSecurityPolicy applicationConnectivityStrategy(
            List<NsxApplicationConnectivityStrategy> applicationConnectivityStrategy) {
        this.applicationConnectivityStrategy = applicationConnectivityStrategy;
        return this;
    }

    /**
     * This field indicates the application connectivity policy for the security policy.
     */
    @ApiModelProperty("This field indicates the application connectivity policy for the security policy. ")
    @JsonProperty("application_connectivity_strategy")
    @Size(max = 3)
    public List<NsxApplicationConnectivityStrategy> getApplicationConnectivityStrategy() {
        return applicationConnectivityStrategy;
    }

    public void setApplicationConnectivityStrategy(
            List<NsxApplicationConnectivityStrategy> applicationConnectivityStrategy) {
        this.applicationConnectivityStrategy = applicationConnectivityStrategy;
    }

    public NsxSecurityPolicy connectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
        return this;
    }

    /**
     * This field indicates the default connectivity policy for the security policy. Based on the connectivitiy preference, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity preference. If NONE is selected or no connectivity preference is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_preference without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. ALLOWLIST - Adds a default drop rule. Administrator can then use \"allow\" rules to allow traffic between groups DENYLIST - Adds a default allow rule. Admin can then use \"drop\" rules to block traffic between groups ALLOWLIST_ENABLE_LOGGING - Allowlisting with logging enabled DENYLIST_ENABLE_LOGGING - Denylisting with logging enabled NONE - No default rule is created.
     */
    @ApiModelProperty("This field indicates the default connectivity policy for the security policy. Based on the connectivitiy preference, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity preference. If NONE is selected or no connectivity preference is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_preference without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. ALLOWLIST - Adds a default drop rule. Administrator can then use \"allow\" rules to allow traffic between groups DENYLIST - Adds a default allow rule. Admin can then use \"drop\" rules to block traffic between groups ALLOWLIST_ENABLE_LOGGING - Allowlisting with logging enabled DENYLIST_ENABLE_LOGGING - Denylisting with logging enabled NONE - No default rule is created. ")
    @JsonProperty("connectivity_preference")
    public ConnectivityPreferenceEnum getConnectivityPreference() {
        return connectivityPreference;
    }

    public void setConnectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
    }

    public NsxSecurityPolicy connectivityStrategy(ConnectivityStrategyEnum connectivityStrategy) {
        this.connectivityStrategy = connectivityStrategy;
        return this;
    }

    /**
     * This field indicates the default connectivity policy for the security policy. Based on the connectivity strategy, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity strategy. If NONE is selected or no connectivity strategy is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_strategy without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. This property is deprecated. Use the type connectivity_preference instead. WHITELIST - Adds a default drop rule. Administrator can then use \"allow\" rules (aka whitelist) to allow traffic between groups BLACKLIST - Adds a default allow rule. Admin can then use \"drop\" rules (aka blacklist) to block traffic between groups WHITELIST_ENABLE_LOGGING - Whitelising with logging enabled BLACKLIST_ENABLE_LOGGING - Blacklisting with logging enabled NONE - No default rule is created.
     */
    @ApiModelProperty("This field indicates the default connectivity policy for the security policy. Based on the connectivity strategy, a default rule for this security policy will be created. An appropriate action will be set on the rule based on the value of the connectivity strategy. If NONE is selected or no connectivity strategy is specified, then no default rule for the security policy gets created. The default rule that gets created will be a any-any rule and applied to entities specified in the scope of the security policy. Specifying the connectivity_strategy without specifying the scope is not allowed. The scope has to be a Group and one cannot specify IPAddress directly in the group that is used as scope. This default rule is only applicable for the Layer3 security policies. This property is deprecated. Use the type connectivity_preference instead. WHITELIST - Adds a default drop rule. Administrator can then use \"allow\" rules (aka whitelist) to allow traffic between groups BLACKLIST - Adds a default allow rule. Admin can then use \"drop\" rules (aka blacklist) to block traffic between groups WHITELIST_ENABLE_LOGGING - Whitelising with logging enabled BLACKLIST_ENABLE_LOGGING - Blacklisting with logging enabled NONE - No default rule is created. ")
    @JsonProperty("connectivity_strategy")
    public ConnectivityStrategyEnum getConnectivityStrategy() {
        return connectivityStrategy;
    }

    public void setConnectivityStrategy(ConnectivityStrategyEnum connectivityStrategy) {
        this.connectivityStrategy = connectivityStrategy;
    }

    public NsxSecurityPolicy defaultRuleId(Long defaultRuleId) {
        this.defaultRuleId = defaultRuleId;
        return this;
    }

    /**
     * Based on the value of the connectivity strategy, a default rule is created for the security policy. The rule id is internally assigned by the system for this default rule.
     */
    @ApiModelProperty("Based on the value of the connectivity strategy, a default rule is created for the security policy. The rule id is internally assigned by the system for this default rule. ")
    @JsonProperty("default_rule_id")
    public Long getDefaultRuleId() {
        return defaultRuleId;
    }

    public void setDefaultRuleId(Long defaultRuleId) {
        this.defaultRuleId = defaultRuleId;
    }

    public NsxSecurityPolicy loggingEnabled(Boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        return this;
    }

    /**
     * Flag to enable logging for all the rules in the security policy. If the value is true then logging will be enabled for all the rules in the security policy. If the value is false, then the rule level logging value will be honored.
     */
    @ApiModelProperty("Flag to enable logging for all the rules in the security policy. If the value is true then logging will be enabled for all the rules in the security policy. If the value is false, then the rule level logging value will be honored. ")
    @JsonProperty("logging_enabled")
    public Boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(Boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Same as applicationConnectivityStrategy: the reference is kept as given, and null replaces
     * the default empty list.
     */
    public NsxSecurityPolicy rules(List<NsxRule> rules) {
        this.rules = rules;
        return this;
    }

    /**
     * Rules that are a part of this SecurityPolicy
     */
    @ApiModelProperty("Rules that are a part of this SecurityPolicy")
    @JsonProperty("rules")
    public List<NsxRule> getRules() {
        return rules;
    }

    public void setRules(List<NsxRule> rules) {
        this.rules = rules;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain NsxSecurityPolicy, in either direction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NsxSecurityPolicy nsxSecurityPolicy = (NsxSecurityPolicy) o;
        // Only the six fields declared in this class are compared, and inherited NsxPolicy state
        // is not part of equality even though toString prints it. Any field added here must also
        // go into hashCode below, or equal objects could hash differently.
        return Objects.equals(this.applicationConnectivityStrategy, nsxSecurityPolicy.applicationConnectivityStrategy)
                && Objects.equals(this.connectivityPreference, nsxSecurityPolicy.connectivityPreference)
                && Objects.equals(this.connectivityStrategy, nsxSecurityPolicy.connectivityStrategy)
                && Objects.equals(this.defaultRuleId, nsxSecurityPolicy.defaultRuleId)
                && Objects.equals(this.loggingEnabled, nsxSecurityPolicy.loggingEnabled)
                && Objects.equals(this.rules, nsxSecurityPolicy.rules);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields. It must cover exactly the fields compared in equals.
        return Objects.hash(applicationConnectivityStrategy, connectivityPreference,
                connectivityStrategy, defaultRuleId, loggingEnabled, rules);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxSecurityPolicy {\n");
        // The superclass block is passed through toIndentedString so that its inner lines sit one
        // level deeper than "class NsxSecurityPolicy {".
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    applicationConnectivityStrategy: ").append(toIndentedString(applicationConnectivityStrategy))
                .append("\n");
        sb.append("    connectivityPreference: ").append(toIndentedString(connectivityPreference)).append("\n");
        sb.append("    connectivityStrategy: ").append(toIndentedString(connectivityStrategy)).append("\n");
        sb.append("    defaultRuleId: ").append(toIndentedString(defaultRuleId)).append("\n");
        sb.append("    loggingEnabled: ").append(toIndentedString(loggingEnabled)).append("\n");
        sb.append("    rules: ").append(toIndentedString(rules)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(Object o) {
        // Unset fields such as defaultRuleId are null by default, so this check avoids calling
        // toString on null.
        if (o == null) {
            return "null";
        }
        // Each line after the first gets four extra spaces. For example, "a\nb" becomes "a\n
        // b". The first line is not indented here because the caller has already written its
        // indent before appending the result.
        return o.toString().replace("\n", "\n    ");
    }

}
