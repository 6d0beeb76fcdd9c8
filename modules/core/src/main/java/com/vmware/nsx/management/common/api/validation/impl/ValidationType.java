/*
 * Lists validation kinds by name only; the constants carry no data or behavior.
 */
package com.vmware.nsx.management.common.api.validation.impl;

public enum ValidationType {
    Enum,
    ExclusiveMaximum,
    ExclusiveMinimum,
    JsonSchemaFormat,
    MaxLength,
    MinLength,

    Max,
    Min,
    NotNull,
    Pattern,
    DivisibleBy
}
