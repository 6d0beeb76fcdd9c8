/*
 * Expression that groups child expressions, serialized as "expressions". Because children are
 * typed as the NsxExpression base, nesting can go to any depth. equals, hashCode and toString walk
 * the children through each child's own overrides.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxNestedExpression
 */
@ApiModel(description = "NsxNestedExpression")
public class NsxNestedExpression extends NsxExpression {
    /**
     * Elements may be any NsxExpression subtype. A list that contains this same object would make
     * equals, hashCode and toString recurse without end.
     */
    protected List<NsxExpression> expressions;

    public NsxNestedExpression expressions(List<NsxExpression> expressions) {
        this.expressions = expressions;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("expressions")
    public List<NsxExpression> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<NsxExpression> expressions) {
        this.expressions = expressions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxNestedExpression that = (NsxNestedExpression) o;
        // Children compare pairwise in order, and each pair must also be of the same exact class,
        // so reordering children breaks equality.
        return Objects.equals(expressions, that.expressions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), expressions);
    }

    @Override
    public String toString() {
        return "class NsxNestedExpression {" + "\n    expressions: " + expressions + "}";
    }
}
