/*
 * Base type for flow-record attributes, carrying only the attribute kind. Jackson writes the
 * concrete subclass name into an "attrType" property and reads it back to choose the class. For
 * example, {"attrType":"AppIdAttribute"} is read into an AppIdAttribute.
 */
package com.vmware.nsx.pace.framework.model.attribute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.nsx.pace.framework.model.FlowRecordAttributeType;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "attrType")
@JsonSubTypes({ @JsonSubTypes.Type(value = AppIdAttribute.class, name = "AppIdAttribute"),
        @JsonSubTypes.Type(value = CifsVersionAttribute.class, name = "CifsVersionAttribute"),
        @JsonSubTypes.Type(value = ContextProfileAttribute.class, name = "ContextProfileAttribute"),
        @JsonSubTypes.Type(value = FqdnAttribute.class, name = "FqdnAttribute"),
        @JsonSubTypes.Type(value = HttpMethodAttribute.class, name = "HttpMethodAttribute"),
        @JsonSubTypes.Type(value = ProcessContextAttribute.class, name = "ProcessContextAttribute"),
        @JsonSubTypes.Type(value = TlsCipherAttribute.class, name = "TlsCipherAttribute"),
        @JsonSubTypes.Type(value = TlsVersionAttribute.class, name = "TlsVersionAttribute"),
        @JsonSubTypes.Type(value = UserAttribute.class, name = "UserAttribute") })
public class Attribute implements Serializable
{
    FlowRecordAttributeType attributeType;

    // Lets Jackson build the base type from its "attributeType" JSON property. Subclasses pass a
    // fixed kind instead, as AppIdAttribute passes APP_ID.
    @JsonCreator
    public Attribute(@JsonProperty("attributeType") FlowRecordAttributeType attributeType)
    {
        this.attributeType = attributeType;
    }

    public FlowRecordAttributeType getAttributeType()
    {
        return attributeType;
    }
}
