/*
 * Reports on the current caller for authorization. One method logs a denied request using identity
 * details from the NSX execution context. The other turns the Spring Security authentication of
 * the current thread into a UserInfoDto by resolving each granted authority through the injected
 * RolePermissionMapper.
 */
package com.vmware.nsx.management.internal.security.authz;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.api.NsxExecutionContextHolder;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsxapi.aaa.dto.NsxRoleDto;
import com.vmware.nsxapi.aaa.dto.UserInfoDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class UserInfoUtil {
    private static Logger logger = Logger.getLogger(LogMessageId.SYSTEM);
    public static final String NOT_AUTHORIZED = "User is not authorized to perform this operation on " +
            "the application. Please contact the system administrator to get access.";

    @Autowired
    private RolePermissionMapper mapper;

    /**
     * Reads the username and the incoming roles from request headers and the groups from the
     * context; Objects.toString renders absent groups as the text null, so the log line is still
     * written.
     */
    public static void errorLogAuthZFailure(final String required_permission, final String rbac_feature) {
        String userName = NsxExecutionContextHolder.getNsxExecutionContext().getHttpHeader("X-NSX-Username");
        String userGroups = Objects.toString(NsxExecutionContextHolder.getNsxExecutionContext().getUserGroups());
        String incomingRoles = NsxExecutionContextHolder.getNsxExecutionContext().getHttpHeader("X-Nsx-Roles");
        logger.error(ErrorCode.NOT_AUTHORISED.getId(),
                "User {} with groups {} and incoming roles {} is not authorized to access API " +
                        "with rbac_feature {} having required_permission {}.",
                userName, userGroups,incomingRoles, rbac_feature, required_permission);
    }

    public UserInfoDto getCurrentUserInfo() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // No authentication in the security context means there is no current user, so null is
        // returned instead of a DTO.
        if (authentication == null) {
            return null;
        }
        UserInfoDto res = new UserInfoDto();
        res.setUserName(authentication.getPrincipal().toString());
        List<NsxRoleDto> roles = new ArrayList<NsxRoleDto>();
        for (GrantedAuthority ga : authentication.getAuthorities()) {
            // Each authority name is looked up as a role; with the mapper implementation shown, a
            // name outside its table adds a null entry to the array.
            roles.add(mapper.getRole(ga.getAuthority()));
        }

        res.setRoles(roles.toArray(new NsxRoleDto[roles.size()]));
        return res;
    }
}
