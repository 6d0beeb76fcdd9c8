/*
 * Builds a static table from five role names to role DTOs once, at class load, then answers every
 * lookup and listing from it. No per-instance state is used, so each bean instance sees the same
 * table.
 */
package com.vmware.nsx.management.internal.security.authz;

import com.vmware.nsxapi.aaa.dto.NsxRoleDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RolePermissionMapperImpl implements RolePermissionMapper {
    private static final String[] EMPTY_PERM_LIST = {};
    private static final Map<String, NsxRoleDto> roleMap;
    private static final List<String> allRoles;

    static {
        Map<String, NsxRoleDto> tmpMap = new HashMap<String, NsxRoleDto>();
        NsxRoleDto roleDto = new NsxRoleDto();
        roleDto.setRole(ROLE_RO_API_USERS);
        roleDto.setPermissions(new String[]{PERM_RO_API});
        tmpMap.put(ROLE_RO_API_USERS, roleDto);

        roleDto = new NsxRoleDto();
        roleDto.setRole(ROLE_RW_API_USERS);
        roleDto.setPermissions(new String[]{PERM_RO_API, PERM_RW_API});
        tmpMap.put(ROLE_RW_API_USERS, roleDto);

        roleDto = new NsxRoleDto();
        roleDto.setRole(ROLE_RO_CLI_USERS);
        roleDto.setPermissions(new String[]{PERM_RO_CLI});
        tmpMap.put(ROLE_RO_CLI_USERS, roleDto);

        roleDto = new NsxRoleDto();
        roleDto.setRole(ROLE_RW_CLI_USERS);
        roleDto.setPermissions(new String[]{PERM_RO_CLI, PERM_RW_CLI});
        tmpMap.put(ROLE_RW_CLI_USERS, roleDto);

        roleDto = new NsxRoleDto();
        roleDto.setRole(ROLE_SUPERUSERS);
        roleDto.setPermissions(new String[]{PERM_RO_API, PERM_RW_API, PERM_RO_CLI, PERM_RW_CLI});
        tmpMap.put(ROLE_SUPERUSERS, roleDto);

        roleMap = Collections.unmodifiableMap(tmpMap);

        // Copied from a HashMap key set, so the list order is not defined.
        ArrayList<String> tmpList = new ArrayList<String>();
        tmpList.addAll(roleMap.keySet());

        allRoles = Collections.unmodifiableList(tmpList);
    }

    @Override
    public NsxRoleDto getRole(String roleString) {
        // Returns null for any name outside the table, including null. Found DTOs are shared
        // instances, so a caller that changes one changes it for later callers.
        return roleMap.get(roleString);
    }

    @Override
    public List<String> getAllRoles() {
        return allRoles;
    }
}
