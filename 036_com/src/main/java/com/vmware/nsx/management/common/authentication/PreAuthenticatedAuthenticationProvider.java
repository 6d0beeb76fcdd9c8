/*
 * Turns a pre-authenticated token, whose user name came from a request header, into a token whose
 * authorities are the comma-separated groups carried in its extended web details. It declines
 * tokens of other types and empty user names by returning null, which lets the Spring provider
 * manager try other providers. supports and authenticate accept the same token type.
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

/**
 * {@link AuthenticationProvider} to provide authenticate for PreAuthenticated User requests.
 *
 */
public class PreAuthenticatedAuthenticationProvider implements AuthenticationProvider {

   private static final Logger logger = Logger.getLogger();

   @Override
   public Authentication authenticate(Authentication authentication) throws AuthenticationException {

      if (!(authentication instanceof PreAuthenticatedAuthenticationToken)) {
         return null; // unsupported Authentication
      }

      String usernameFromRequest = authentication.getName();

      if (!StringUtils.hasLength(usernameFromRequest)) {
         return null;
         // it is not the responsibility of this provider to check whether
         // authentication object is correct
      }

      // The cast requires the details source to produce ExtendedWebAuthenticationDetails, as the
      // PreAuthenticationFilter constructor sets up. Any other details type throws
      // ClassCastException.
      ExtendedWebAuthenticationDetails details = (ExtendedWebAuthenticationDetails) authentication
               .getDetails();
      String groups = details.getGroups();
      StringBuilder authoritiesString = new StringBuilder();
      PreAuthenticatedAuthenticationToken result;
      if (groups == null || groups.isEmpty()) {
         // With no groups, the two-argument constructor leaves the token without authorities and
         // not marked authenticated.
         result = new PreAuthenticatedAuthenticationToken(usernameFromRequest,
                  authentication.getCredentials());
      } else {

         Collection<GrantedAuthority> authorities = new ArrayList<>();
         // For example, "admin, auditor" yields the authorities "admin" and "auditor", because
         // whitespace around each name is trimmed.
         for (String group : groups.split(",")) {
            group = group.trim();
            authorities.add(new SimpleGrantedAuthority(group));
            // The text is built only when INFO logging is on; otherwise the list in the debug line
            // below stays empty.
            if (logger.isEnabled(Level.INFO)) {
               authoritiesString.append(group).append(" ");
            }
         }

         result = new PreAuthenticatedAuthenticationToken(usernameFromRequest,
                  authentication.getCredentials(), authorities);
      }

      // Details are copied so later code can still read the groups from the returned token.
      result.setDetails(authentication.getDetails());

      logger.debug("User {}. Granted authorities: '{}'", usernameFromRequest, authoritiesString);

      return result;

   }

   @Override
   public boolean supports(Class<? extends Object> authentication) {

      return (PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication));

   }

}
