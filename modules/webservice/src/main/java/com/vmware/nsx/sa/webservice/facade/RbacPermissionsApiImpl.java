/*
 * Answers the Malware Prevention permissions request by asking the injected RbacPermissionService
 * for the permission lists of four API facades and merging their entries into one
 * RbacPermissionList.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.rbac.ApiFacades;
import com.vmware.nsx.pace.framework.rbac.RbacPermissionService;
import com.vmware.nsx.sa.webservice.api.RbacPermissionsApi;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Provider
public class RbacPermissionsApiImpl implements RbacPermissionsApi {
   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);


   private RbacPermissionService rbacPermissionService;

   @Autowired
   public RbacPermissionsApiImpl(
      final RbacPermissionService rbacPermissionService) {
      this.rbacPermissionService = rbacPermissionService;
   }

   @Override
   public RbacPermissionList getMalwarePreventionRbacPermissions() {
      logger.debug("Trying to get rbac permissions list for Malware Prevention APIs...");

      // A new list is built on each call, so entries from earlier requests never accumulate.
      // Entries are appended in a fixed order (inspected files, events, allow list, SVM spec) with
      // no de-duplication across facades.
      RbacPermissionList result = new RbacPermissionList();
      result.getResults().addAll(rbacPermissionService.getRbacPermissionList(
         ApiFacades.INSPECTED_FILES_API).getResults());
      result.getResults().addAll(rbacPermissionService.getRbacPermissionList(
         ApiFacades.EVENTS_API).getResults());
      result.getResults().addAll(rbacPermissionService.getRbacPermissionList(
         ApiFacades.ALLOW_LIST_API).getResults());
      result.getResults().addAll(rbacPermissionService.getRbacPermissionList(
         ApiFacades.SVM_SPEC_API).getResults());

      // The logged number is the count of merged permission entries, not the number of facades
      // queried: facades returning 3, 2, 1 and 1 entries log 7.
      logger.info("Obtained rbac permission list for {} Malware Prevention APIs", result.getResults().size());
      return result;
   }
}
