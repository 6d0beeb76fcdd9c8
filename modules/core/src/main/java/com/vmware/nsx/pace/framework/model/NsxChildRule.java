/*
 * Wraps one NsxRule as a child resource and serializes it under the JSON key rule. equals and
 * hashCode add the rule to the parent's checks.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildRule
 */
@ApiModel(description = "NsxChildRule")
public class NsxChildRule extends NsxChildPolicyConfigResource {
    protected NsxRule rule;

    /**
     * Stores the given rule as is and returns this so the wrapper can be built in one expression.
     */
    public NsxChildRule rule(NsxRule rule) {
        this.rule = rule;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("rule")
    public NsxRule getRule() {
        return rule;
    }

    public void setRule(NsxRule rule) {
        this.rule = rule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildRule that = (NsxChildRule) o;
        // Uses NsxRule's equals, so two wrappers are equal only when their rules are equal or both
        // are null.
        return Objects.equals(rule, that.rule);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), rule);
    }

    @Override
    public String toString() {
        return "class NsxChildRule {" + "\n    rule: " + rule + "}";
    }
}
