/*
 * Enumerates policy resource kinds, each paired with its display text. toString returns that text,
 * so logging or concatenating CHILD_SECURITY_POLICY yields "ChildSecurityPolicy". name() and
 * valueOf still use the upper-case constant names.
 */
package com.vmware.nsx.pace.recommendation.common;

public enum PolicyResourceType {

  INFRA("Infra"),
  DOMAIN("Domain"),
  GROUP("Group"),
  CHILD_DOMAIN("ChildDomain"),
  CHILD_GROUP("ChildGroup"),
  SECURITY_POLICY("SecurityPolicy"),
  CHILD_SECURITY_POLICY("ChildSecurityPolicy"),
  RULE("Rule"),
  CHILD_RULE("ChildRule"),
  EXTERNAL_ID_EXPRESSION("ExternalIDExpression"),
  IPADDRESS_EXPRESSION("IPAddressExpression"),
  CHILD_SERVICE("ChildService"),
  CHILD_SERVICE_ENTRY("ChildServiceEntry"),
  SERVICE("Service"),
  SERVICE_ENTRY("ServiceEntry"),
  CONJUNCTION_OPERATOR("ConjunctionOperator"),
  NESTED_EXPRESSION("NestedExpression"),
  CONDITION("Condition"),
  PATH_EXPRESSION("PathExpression");

  private final String text;

  PolicyResourceType(final String text) {
    this.text = text;
  }

  private String getText() {
    return text;
  }

  @Override
  public String toString() {
    // Overrides the default, so valueOf(toString()) fails for any constant whose text differs from
    // its name, such as "Infra" for INFRA.
    return text;
  }
}
