/*
 * Turns a pre-authenticated token, built by PreAuthenticationFilter from a username header, into a
 * new token whose authorities come from the comma-separated groups header kept in the request
 * details. Returning null for other token kinds, or for a missing or empty username, leaves the
 * request to other providers in Spring's provider manager, or to rejection.
 */
package com.vmware.nsx.management.common.authentication;

import com.vmware.nsx.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.logging.log4j.Level;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;
import org.springframework.util.StringUtils;

public class PreAuthenticatedAuthenticationProvider implements AuthenticationProvider {
    private static final Logger logger = Logger.getLogger();

    @Override
    public Authentication authenticate(Authentication authentication)
                                        throws AuthenticationException {
        if (!(authentication instanceof PreAuthenticatedAuthenticationToken)) {
            return null;
        }

        String usernameFromRequest = authentication.getName();
        if (!StringUtils.hasLength(usernameFromRequest)) {
            return null;
        }

        // The cast assumes the details came from ExtendedWebAuthenticationDetailsSource, which
        // PreAuthenticationFilter installs; any other details type throws ClassCastException here.
        ExtendedWebAuthenticationDetails details =
                (ExtendedWebAuthenticationDetails) authentication.getDetails();
        String groups = details.getGroups();

        PreAuthenticatedAuthenticationToken result;
        StringBuilder authoritiesString = new StringBuilder();
        // With a null or empty groups value, the result carries no authorities.
        if (groups == null || groups.isEmpty()) {
            result = new PreAuthenticatedAuthenticationToken(usernameFromRequest,
                                                authentication.getCredentials());
        } else {
            Collection<GrantedAuthority> authorities = new ArrayList<>();
            // Example: " admin, auditor" gives authorities admin and auditor. Trailing commas add
            // nothing because split drops trailing empty strings, but an empty piece between two
            // commas gives an authority with an empty name.
            for (String g : groups.split(",")) {
                // Group can contain spaces in the beginning and the end. We need to trim them!
                String group = g.trim();
                authorities.add(new SimpleGrantedAuthority(group));
                // The readable list of names is collected only when INFO logging is enabled.
                if (logger.isEnabled(Level.INFO)) {
                    authoritiesString.append(group).append(" ");
                }
            }
            result = new PreAuthenticatedAuthenticationToken(usernameFromRequest,
                                                    authentication.getCredentials(), authorities);
        }

        // The original details, groups included, are copied to the new token.
        result.setDetails(authentication.getDetails());
        logger.debug("User {}. Granted authorities: '{}'", usernameFromRequest, authoritiesString);

        return result;
    }

    @Override
    public boolean supports(Class<? extends Object> authentication) {
        // Support is declared for PreAuthenticatedAuthenticationToken and its subclasses, matching
        // the type check at the top of authenticate.
        return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
