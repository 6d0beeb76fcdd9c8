/*
 * Mutable holder for the settings an OpenSearch client needs: server address and credentials,
 * management service address, PEM file paths, Kubernetes pod and tenant identifiers, and tuning
 * values for delete-by-query and bulk indexing. It is filled entirely through setters after the
 * no-argument constructor. Only the three tuning fields start with set values (10, -1 and 500);
 * the rest start null or 0 until set. isK8sDeployment derives the deployment mode from the
 * namespace alone, and toString masks the password. Fields are plain and unsynchronized.
 */
package com.vmware.nsx.management.search.common;

import org.apache.commons.lang3.StringUtils;

public class OpenSearchClientParams {
   /** Default timeout in seconds for delete by query. */

   private static final int DELETE_TIMEOUT_IN_SECS = 10;
   // Default number of documents to be indexed as a part of every batch.
   private static final int INDEXING_BATCH_SIZE = 500;

   /**
    * Holds a host name or IP address only; the port is kept separately.
    */
   private String openSearchServerEndpoint;
   /**
    * Stays 0 if never set.
    */
   private int openSearchServerPort;
   private String openSearchServerUsername;
   /**
    * Held as plain text in memory; only toString hides it.
    */
   private String openSearchServerPassword;
   private String openSearchManagementServiceFqdn;
   /**
    * Stays 0 unless the management properties file was present when loading.
    */
   private int openSearchManagementServicePort;

   /**
    * These are file paths, not PEM contents; SearchUtils.getCert and readPrivateKey open them.
    */
   private String pemCaPath;
   private String pemCertPath;
   private String pemKeyPath;

   /**
    * These five fields are null when their environment variables are unset.
    */
   private String k8sPodName;
   private String k8sPodNamespace;
   private String internalInstanceId;
   private String instanceId;
   private String orgId;

   /**
    * Measured in seconds.
    */
   private int deleteByQueryTimeout = DELETE_TIMEOUT_IN_SECS;
   // Field: maxEntriesForDeleteByQuery is the maximum number of documents that are permissible for
   // performing delete-by-query. Defaults to -1.
   private int maxEntriesForDeleteByQuery = -1;
   /**
    * Number of documents sent per indexing batch.
    */
   private int indexingBatchSize = INDEXING_BATCH_SIZE;

   public OpenSearchClientParams() {
   }

   /**
    * Any non-empty namespace counts, even " ", because isNotEmpty does not trim; null or "" gives
    * false. The pod name plays no part.
    */
   public boolean isK8sDeployment() {
      return StringUtils.isNotEmpty(k8sPodNamespace);
   }

   public String getOpenSearchServerEndpoint() { return openSearchServerEndpoint; }

   public void setOpenSearchServerEndpoint(String openSearchServerEndpoint) {
      this.openSearchServerEndpoint = openSearchServerEndpoint;
   }

   public int getOpenSearchServerPort() {
      return openSearchServerPort;
   }

   public void setOpenSearchServerPort(int openSearchServerPort) {
      this.openSearchServerPort = openSearchServerPort;
   }

   public String getOpenSearchServerUsername() {
      return openSearchServerUsername;
   }

   public void setOpenSearchServerUsername(String openSearchServerUsername) {
      this.openSearchServerUsername = openSearchServerUsername;
   }

   public String getOpenSearchServerPassword() {
      return openSearchServerPassword;
   }

   public void setOpenSearchServerPassword(String openSearchServerPassword) {
      this.openSearchServerPassword = openSearchServerPassword;
   }

   public String getOpenSearchManagementServiceFqdn() {
      return openSearchManagementServiceFqdn;
   }

   public void setOpenSearchManagementServiceFqdn(String openSearchManagementServiceFqdn) {
      this.openSearchManagementServiceFqdn = openSearchManagementServiceFqdn;
   }

   public int getOpenSearchManagementServicePort() {
      return openSearchManagementServicePort;
   }

   public void setOpenSearchManagementServicePort(int openSearchManagementServicePort) {
      this.openSearchManagementServicePort = openSearchManagementServicePort;
   }

   public String getPemCaPath() {
      return pemCaPath;
   }

   public void setPemCaPath(String pemCaPath) {
      this.pemCaPath = pemCaPath;
   }

   public String getPemCertPath() {
      return pemCertPath;
   }

   public void setPemCertPath(String pemCertPath) {
      this.pemCertPath = pemCertPath;
   }

   public String getPemKeyPath() {
      return pemKeyPath;
   }

   public void setPemKeyPath(String pemKeyPath) {
      this.pemKeyPath = pemKeyPath;
   }

   public String getK8sPodName() {
      return k8sPodName;
   }

   public void setK8sPodName(String k8sPodName) {
      this.k8sPodName = k8sPodName;
   }

   public String getK8sPodNamespace() {
      return k8sPodNamespace;
   }

   public void setK8sPodNamespace(String k8sPodNamespace) {
      this.k8sPodNamespace = k8sPodNamespace;
   }

   public String getInternalInstanceId() {
      return internalInstanceId;
   }

   public void setInternalInstanceId(String internalInstanceId) {
      this.internalInstanceId = internalInstanceId;
   }

   public String getInstanceId() {
      return instanceId;
   }

   public void setInstanceId(String instanceId) {
      this.instanceId = instanceId;
   }

   public String getOrgId() {
      return orgId;
   }

   public void setOrgId(String orgId) {
      this.orgId = orgId;
   }

   public int getDeleteByQueryTimeout() {
      return deleteByQueryTimeout;
   }

   /**
    * No range check, so zero or negative values are stored as given.
    */
   public void setDeleteByQueryTimeout(int deleteByQueryTimeout) {
      this.deleteByQueryTimeout = deleteByQueryTimeout;
   }

   public int getMaxEntriesForDeleteByQuery() {
      return maxEntriesForDeleteByQuery;
   }

   /**
    * No range check; any int, including the default -1, is stored unchanged.
    */
   public void setMaxEntriesForDeleteByQuery(int maxEntriesForDeleteByQuery) {
      this.maxEntriesForDeleteByQuery = maxEntriesForDeleteByQuery;
   }

   public int getIndexingBatchSize() {
      return indexingBatchSize;
   }

   /**
    * No range check; a value of 0 or below is stored as given.
    */
   public void setIndexingBatchSize(int indexingBatchSize) {
      this.indexingBatchSize = indexingBatchSize;
   }

   @Override
   public String toString() {
      // Field values are printed as they are, except the password. A password of "secret" prints
      // as openSearchServerPassword='****', and a null one prints as
      // openSearchServerPassword='null'.
      return new StringBuilder().append("OpenSearchClientParams{").append("openSearchServerEndpoint='")
            .append(openSearchServerEndpoint).append('\'')
            .append(", openSearchServerPort=").append(openSearchServerPort)
            .append(", openSearchServerUsername='").append(openSearchServerUsername).append('\'')
            // The password is masked so that it never ends up in logs
            .append(", openSearchServerPassword='").append(openSearchServerPassword == null ? null : "****")
            .append('\'')
            .append(", openSearchManagementServiceFqdn='").append(openSearchManagementServiceFqdn).append('\'')
            .append(", openSearchManagementServicePort=").append(openSearchManagementServicePort)
            .append(", pemCaPath=").append(pemCaPath)
            .append(", pemCertPath=").append(pemCertPath)
            .append(", pemKeyPath=").append(pemKeyPath)
            .append(", k8sPodName=").append(k8sPodName)
            .append(", k8sPodNamespace=").append(k8sPodNamespace)
            .append(", internalInstanceId=").append(internalInstanceId)
            .append(", instanceId=").append(instanceId)
            .append(", orgId=").append(orgId)
            .append(", deleteByQueryTimeout=").append(deleteByQueryTimeout)
            .append(", maxEntriesForDeleteByQuery=").append(maxEntriesForDeleteByQuery)
            .append(", indexingBatchSize=").append(indexingBatchSize).append('}')
            .toString();
   }
}
