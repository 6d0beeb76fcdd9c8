/*
 * Gathers, as string constants, the column names of the pace2druid_policy_intent_config data
 * source; the class has no instance state and no methods.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.vmware.nsx.pace.framework.annotation.DataSource;

@DataSource(name = "pace2druid_policy_intent_config")
public class AbstractIdsConfig {

    public static final String DATA_SOURCE = "pace2druid_policy_intent_config";

    /**
     * The time column name is kept with its double-underscore prefix exactly as written.
     */
    public static final String TIMESTAMP = "__time";

    public static final String CONFIG_TYPE = "config_type";

    public static final String MP_UUID = "mp_uuid";

    public static final String POLICY_PATH = "policy_path";

    public static final String DISPLAY_NAME = "display_name";

    public static final String DESCRIPTION = "description";

    public static final String MARKED_FOR_DELETE = "marked_for_delete";

    public static final String DELETE_WITH_PARENT = "delete_with_parent";

    public static final String LOCKED = "locked";

    public static final String IS_ONBOARDED = "is_onboarded";

    public static final String ATTACK_TARGET = "attack_target";

    public static final String FIELD_CVSS = "field_cvss";

    public static final String RULE_ID = "rule_id";

    public static final String PRODUCT_AFFECTED = "product_affected";

    public static final String PROFILE_SEVERITY = "profile_severity";
}
