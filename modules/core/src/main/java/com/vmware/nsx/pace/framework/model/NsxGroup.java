/*
 * Models a group whose membership is described by two lists of NsxExpression plus a boxed
 * reference flag, on top of NsxPolicyConfigResource. Each value has a fluent setter, a plain
 * setter and a getter mapped to a snake_case JSON key. equals compares all three after the
 * parent's checks, while hashCode and toString use only the two lists.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxGroup
 */
@ApiModel(description = "NsxGroup")
public class NsxGroup extends NsxPolicyConfigResource {
    /**
     * Declared with the base type, so the lists can hold any NsxExpression subtype; each element's
     * own equals decides list equality.
     */
    protected List<NsxExpression> expression;
    protected List<NsxExpression> extendedExpression;

    /**
     * Stores the caller's list as is and returns this for chaining.
     */
    public NsxGroup expression(List<NsxExpression> expression) {
        this.expression = expression;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("expression")
    public List<NsxExpression> getExpression() {
        return expression;
    }

    public void setExpression(List<NsxExpression> expression) {
        this.expression = expression;
    }

    public NsxGroup extendedExpression(List<NsxExpression> extendedExpression) {
        this.extendedExpression = extendedExpression;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("extended_expression")
    public List<NsxExpression> getExtendedExpression() {
        return extendedExpression;
    }

    public void setExtendedExpression(List<NsxExpression> extendedExpression) {
        this.extendedExpression = extendedExpression;
    }

    /**
     * Boxed Boolean, so it has three states: true, false, and null while unset.
     */
    protected Boolean reference;

    public NsxGroup reference(Boolean reference) {
        this.reference = reference;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("reference")
    public Boolean getReference() {
        return reference;
    }

    public void setReference(Boolean reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxGroup that = (NsxGroup) o;
        // Objects.equals on the Boolean treats null as distinct from false, so an unset reference
        // differs from an explicit false.
        return Objects.equals(expression, that.expression) && Objects.equals(extendedExpression, that.extendedExpression)
                && Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        // Leaves reference out of the hash; equal groups still hash alike, and groups that differ
        // only in reference share a hash.
        return Objects.hash(super.hashCode(), expression, extendedExpression);
    }

    @Override
    public String toString() {
        // Prints both expression lists, each through its elements' own toString, and omits the
        // reference flag.
        return "class NsxGroup {" + "\n    expression: " + expression + "\n    extendedExpression: " + extendedExpression + "}";
    }
}
