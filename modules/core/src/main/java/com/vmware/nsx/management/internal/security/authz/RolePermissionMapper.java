/*
 * Contract for resolving a role name to a role DTO carrying its permission strings, and for
 * listing the known role names; the constants give the shared role and permission names.
 */
package com.vmware.nsx.management.internal.security.authz;

import com.vmware.nsxapi.aaa.dto.NsxRoleDto;

import java.util.List;

public interface RolePermissionMapper {
    public static final String ROLE_RO_API_USERS = "read_only_api_users";
    public static final String ROLE_RW_API_USERS = "read_write_api_users";
    public static final String ROLE_RO_CLI_USERS = "read_only_cli_users";
    public static final String ROLE_RW_CLI_USERS = "read_write_cli_users";
    public static final String ROLE_SUPERUSERS = "superusers";
    public static final String ROLE_ENTERPRISE_ADMIN = "enterprise_admin";
    public static final String ROLE_AUDITOR = "auditor";

    /**
     * Permission names split by channel (API or CLI) and by access (read or read-write).
     */
    public static final String PERM_RO_API = "read-api";
    public static final String PERM_RW_API = "read-write-api";
    public static final String PERM_RO_CLI = "read-cli";
    public static final String PERM_RW_CLI = "read-write-cli";

    public NsxRoleDto getRole(String roleString);
    public List<String> getAllRoles();
}
