/*
 * Rule model that adds an action and a sequence number to the inherited NsxBaseRule state. The
 * action is limited to the nested enum, which has a single constant, so JSON holding any other
 * action string fails to read. equals and hashCode combine both fields with the inherited ones,
 * while toString prints only the class name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxRule
 */
@ApiModel(description = "NsxRule")
public class NsxRule extends NsxBaseRule {
    /**
     * Only ALLOW exists: fromValue("ALLOW") returns it, while "DROP", "allow" or null throws
     * IllegalArgumentException.
     */
    public enum ActionEnum {
        ALLOW("ALLOW");

        private final String value;

        ActionEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static ActionEnum fromValue(String value) {
            for (ActionEnum b : ActionEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    /**
     * Nullable: a rule built without calling action or setAction serializes with a null "action".
     */
    protected ActionEnum action;

    public NsxRule action(ActionEnum action) {
        this.action = action;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("action")
    public ActionEnum getAction() {
        return action;
    }

    public void setAction(ActionEnum action) {
        this.action = action;
    }

    /**
     * Boxed, so it can be absent. No ordering, range or uniqueness across rules is enforced here.
     */
    protected Integer sequenceNumber;

    public NsxRule sequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("sequence_number")
    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxRule nsxRule = (NsxRule) o;
        // Enum identity and boxed-integer value are both compared through Objects.equals, so rules
        // with sequence numbers 10 and 20 are unequal even with the same action.
        return Objects.equals(action, nsxRule.action) && Objects.equals(sequenceNumber, nsxRule.sequenceNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), action, sequenceNumber);
    }

    @Override
    public String toString() {
        return "class NsxRule {" + "}";
    }
}
