/*
 * Per-thread request state: a case-insensitive copy of the request headers, the request id and,
 * when this object set it, the Spring Security authentication. NsxExecutionContextHolder keeps one
 * instance per thread. setHeaders copies a live servlet request, setHeadersAndAuth replays saved
 * headers and a user name on another thread, and clearAuth undoes only authentication that this
 * object set.
 */
package com.vmware.nsx.management.common.api;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

/**
 * The headers, request id and user of the request a thread is serving.
 */
public class NsxExecutionContext {

   /**
    * Looked up through the case-insensitive map, so any casing of the name matches.
    */
   private static final String GROUPS_HEADER = "X-NSX-Groups";

   /**
    * CASE_INSENSITIVE_ORDER makes lookups ignore case as HTTP header names do; two names differing
    * only in case keep a single entry, the later value winning.
    */
   private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
   private UUID requestId;
   private boolean authSet;

   public void setHeaders(HttpServletRequest request) {
      // Clearing first drops headers kept from an earlier request on this context.
      headers.clear();
      Enumeration<String> names = request.getHeaderNames();
      // The servlet API lets getHeaderNames return null when the container denies header access,
      // which leaves the map empty.
      while (names != null && names.hasMoreElements()) {
         String name = names.nextElement();
         // When a header repeats, getHeader yields only its first value.
         headers.put(name, request.getHeader(name));
      }
   }

   /**
    * Takes the headers of a request served earlier and runs the thread as its user.
    */
   public void setHeadersAndAuth(Map<String, String> requestHeaders, String userName) {
      headers.clear();
      if (requestHeaders != null) {
         headers.putAll(requestHeaders);
      }
      // A null user leaves the thread's security context and authSet as they were.
      if (userName != null) {
         // The token has no credentials and no authorities; authSet marks that clearAuth must
         // clear this context later.
         SecurityContextHolder.getContext().setAuthentication(
               new PreAuthenticatedAuthenticationToken(userName, null, Collections.emptyList()));
         authSet = true;
      }
   }

   public void clearHeaders() {
      headers.clear();
   }

   /**
    * Null when the request had no header of that name.
    */
   public String getHttpHeader(String name) {
      return headers.get(name);
   }

   public String getUserGroups() {
      return headers.get(GROUPS_HEADER);
   }

   public UUID getRequestId() {
      return requestId;
   }

   public void setRequestId(UUID requestId) {
      this.requestId = requestId;
   }

   /**
    * Clears the whole thread's security context, but only if this object set an authentication;
    * contexts set by others are left alone.
    */
   void clearAuth() {
      if (authSet) {
         SecurityContextHolder.clearContext();
         authSet = false;
      }
   }
}
