package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.MetricGlobalConfig;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NappRegistration;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfoList;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for PolicyApi
 */
public class PolicyApiTest {

  
  private PolicyApi api;

  @Before
  public void setup() {
    // A fresh client proxy is built for each test. The locals in each test follow the argument
    // order the interface declares.
    api = new ApiClient().buildClient(PolicyApi.class);
  }

  /**
   * Change NAPP Registration Details
   *
   * Update registration details of a NAPP Cluster.
   */
  @Test
  public void changeNappRegistrationTest() {
    String xAllowOverwrite = null;
    String clusterId = null;
    NappRegistration nappRegistration = null;
        // TODO: test methods

  }
  
  /**
   * Get All Roles
   *
   * Read the list of roles
   */
  @Test
  public void getAllRolesInfoTest() {
        // TODO: test methods

  }
  
  /**
   * Get Transport Node Profile API
   *
   * Retrieve Data Collection Host Configuration for a site
   */
  @Test
  public void getNsxIntelligenceDataCollectionHostConfigProfileTest() {
    String siteId = null;
    // TODO: test methods

  }
  
  /**
   * Get Data Collection Status API
   *
   * Retrieve status of Data Collection
   */
  @Test
  public void getNsxIntelligenceDataCollectionStatusTest() {
    String siteId = null;
    // TODO: test methods

  }
  
  /**
   * Read All Available ClusterInfo
   *
   * Gets a paginated list of Transport Node Cluster present in the inventory of Intelligence Service.
   */
  @Test
  public void getNsxIntelligenceTransportNodeInfoClusterListTest() {
    // Locals follow the positional order of the seven-argument overload: siteId fills the path,
    // and the rest fill the query string.
    String siteId = null;
    String cursor = null;
    Long pageSize = null;
    Boolean sortAscending = null;
    String sortBy = null;
    String clusterType = null;
    Boolean enabled = null;
    // TODO: test methods

  }
      
  /**
   * Read All Available ClusterInfo
   *
   * Gets a paginated list of Transport Node Cluster present in the inventory of Intelligence Service.
   */
  @Test
  public void getNsxIntelligenceTransportNodeInfoClusterListTestQueryMap() {
    String siteId = null;
    // Each setter returns the builder itself, so this chain stays valid only while every setter
    // keeps that return type.
    new PolicyApi.GetNsxIntelligenceTransportNodeInfoClusterListQueryParams()
        .cursor(null)
        .pageSize(null)
        .sortAscending(null)
        .sortBy(null)
        .clusterType(null)
        .enabled(null);
  }
  
  /**
   * Read All Available TransportNodeInfo
   *
   * 
   */
  @Test
  public void getNsxIntelligenceTransportNodeInfoListTest() {
    // Same as above for transport nodes, with eight positional arguments ending in standalone.
    String siteId = null;
    String cursor = null;
    Long pageSize = null;
    Boolean sortAscending = null;
    String sortBy = null;
    String transportNodeType = null;
    Boolean enabled = null;
    Boolean standalone = null;
    // TODO: test methods

  }
      
  /**
   * Read All Available TransportNodeInfo
   *
   * 
   */
  @Test
  public void getNsxIntelligenceTransportNodeInfoListTestQueryMap() {
    String siteId = null;
    new PolicyApi.GetNsxIntelligenceTransportNodeInfoListQueryParams()
        .cursor(null)
        .pageSize(null)
        .sortAscending(null)
        .sortBy(null)
        .transportNodeType(null)
        .enabled(null)
        .standalone(null);
  }
  
  /**
   * Get Platform Deployment Config
   *
   * Get NSX Application Platform site deployment configuration.
   */
  @Test
  public void getPlatformDeploymentConfigTest() {
    String siteId = null;
    // TODO: test methods

  }
  
  /**
   * List NAPP Registration Details
   *
   * Get all the registered NAPP clusters.
   */
  @Test
  public void listNappRegistrationsTest() {
        // TODO: test methods

  }
  
  /**
   * Update metric-global-config
   *
   * Update metric-global-config
   */
  @Test
  public void patchMetricGlobalConfigTest() {
    MetricGlobalConfig metricGlobalConfig = null;
    // TODO: test methods

  }
  
  /**
   * Update Transport Node Profile API
   *
   * Update Configuration for Data Collection at a per Host level
   */
  @Test
  public void patchNsxIntelligenceDataCollectionHostConfigProfileTest() {
    String siteId = null;
    NsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile = null;
    // TODO: test methods

  }
  
  /**
   * API to patch Intelligence Cluster Service.
   *
   * API to patch Intelligence Cluster Service.
   */
  @Test
  public void patchNsxIntelligenceTransportNodeClusterInfoListTest() {
    // Order matches this method: partial-patch flag first, then siteId. The transport-node variant
    // below takes them reversed, and both are Strings.
    String nsxEnablePartialPatch = null;
    String siteId = null;
    NsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList = null;
    // TODO: test methods

  }
  
  /**
   * API to patch Intelligence Transport Node Service.
   *
   * API to patch Intelligence Transport Node Service.
   */
  @Test
  public void patchNsxIntelligenceTransportNodeInfoListTest() {
    // Here siteId comes first and the partial-patch flag second, the reverse of the cluster
    // variant above.
    String siteId = null;
    String nsxEnablePartialPatch = null;
    NsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfoList = null;
    // TODO: test methods

  }
  
  /**
   * Upload Information About Transport Node Cluster
   *
   * Add ClusterInfo details into inventory
   */
  @Test
  public void putNsxIntelligenceTransportNodeClusterInfoTest() {
    String siteId = null;
    String clusterId = null;
    NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo = null;
    // TODO: test methods

  }
  
  /**
   * Upload Information About Transport Node
   *
   * Add TransportNode Details into inventory
   */
  @Test
  public void putNsxIntelligenceTransportNodeInfoTest() {
    String siteId = null;
    String transportNodeId = null;
    NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo = null;
    // TODO: test methods

  }
  
  /**
   * Query Search API.
   */
  @Test
  public void querySearchTest() {
    // query is first in the Java signature but fourth in the request line. Arguments bind by
    // @Param name, not by their position in the URL.
    String query = null;
    String cursor = null;
    String includedFields = null;
    Long pageSize = null;
    Boolean sortAscending = null;
    String sortBy = null;
    // TODO: test methods

  }
      
  /**
   * Query Search API.
   */
  @Test
  public void querySearchTestQueryMap() {
    // The map overload has no query argument of its own, so the search text travels only through
    // query(...).
    new PolicyApi.QuerySearchQueryParams()
        .cursor(null)
        .includedFields(null)
        .pageSize(null)
        .query(null)
        .sortAscending(null)
        .sortBy(null);
  }
  
  /**
   * Read metric-global-config
   *
   * Read metric-global-config
   */
  @Test
  public void readMetricGlobalConfigTest() {
        // TODO: test methods

  }
  
  /**
   * Registers a batch request
   *
   * API to register a request in backlog list.
   */
  @Test
  public void registerBatchRequestTest() {
    NsxBatchRequest nsxBatchRequest = null;
    Boolean atomic = null;
    // TODO: test methods

  }
      
  /**
   * Registers a batch request
   *
   * API to register a request in backlog list.
   */
  @Test
  public void registerBatchRequestTestQueryMap() {
    NsxBatchRequest nsxBatchRequest = null;
    // atomic goes in the map, while the batch body stays a separate argument.
    new PolicyApi.RegisterBatchRequestQueryParams()
        .atomic(null);
  }
  
  /**
   * Perform reset
   *
   * Perform reset Operation using action defined
   */
  @Test
  public void resetNsxIntelligenceDataCollectionHostConfigProfileTest() {
    String siteId = null;
    String action = null;
    // TODO: test methods

  }
      
  /**
   * Perform reset
   *
   * Perform reset Operation using action defined
   */
  @Test
  public void resetNsxIntelligenceDataCollectionHostConfigProfileTestQueryMap() {
    String siteId = null;
    // action goes in the map, while siteId remains a separate path argument.
    new PolicyApi.ResetNsxIntelligenceDataCollectionHostConfigProfileQueryParams()
        .action(null);
  }
  
}
