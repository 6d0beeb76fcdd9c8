/*
 * Bridges the data-collection REST API to the NSX Intelligence policy service. Most methods get a
 * PolicyApi client from the injected factory, convert the argument to the policy model with a
 * mapper, call the policy endpoint for the "default" site, and map the response back. The two
 * batch patch methods first fill in missing display names by re-reading the full host node or host
 * cluster list through this class's own getters, so each batch patch costs one extra list call.
 * The RBAC permission method uses the permission service and never touches the policy client.
 */
package com.vmware.nsx.pace.datacollection.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.napp.nsxclient.policy.client.api.NsxManagerClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.api.PolicyApi;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionStatus;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfoList;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.datacollection.api.DataCollectionApi;
import com.vmware.nsx.pace.datacollection.mapper.HostConfigProfileMapper;
import com.vmware.nsx.pace.datacollection.mapper.QueryMapMapper;
import com.vmware.nsx.pace.datacollection.mapper.RbacPermissionMapper;
import com.vmware.nsx.pace.datacollection.mapper.TransportNodeClusterConfigMapper;
import com.vmware.nsx.pace.datacollection.mapper.TransportNodeConfigMapper;
import com.vmware.nsx.pace.datacollection.model.DataCollectionHostConfigurationProfile;
import com.vmware.nsx.pace.datacollection.model.DataCollectionStatus;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterType;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeType;
import com.vmware.nsx.pace.datacollection.model.RbacPermissionList;
import com.vmware.nsx.pace.framework.rbac.ApiFacades;
import com.vmware.nsx.pace.framework.rbac.ApiPermission;
import com.vmware.nsx.pace.framework.rbac.RbacPermissionService;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;

@Provider
public class DataCollectionApiImpl implements DataCollectionApi {

   private static Logger  log            = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   /**
    * Every policy call passes this site id; no method accepts a site from the caller.
    */
   public static final String DEFAULT_SITE_ID   = "default";

   @Autowired
   private NsxManagerClientFactory  clientFactory;

   @Autowired
   private RbacPermissionService rbacPermissionService;

   /**
    * Reads the profile for the default site and converts it with fromNSX; nothing is cached, so
    * each call is a fresh policy request.
    */
   public DataCollectionHostConfigurationProfile getDataCollectionHostConfigProfile() {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceDataCollectionHostConfigProfile hostConfigProfile= policyApi.getNsxIntelligenceDataCollectionHostConfigProfile(DEFAULT_SITE_ID);
      return HostConfigProfileMapper.INSTANCE.fromNSX(hostConfigProfile);
   }

   /**
    * The caller gets the profile returned by the patch call, not its own input. Any values the
    * server fills in or changes are therefore visible in the result.
    */
   public DataCollectionHostConfigurationProfile patchDataCollectionHostConfigProfile(@Valid DataCollectionHostConfigurationProfile dataCollectionHostConfigurationProfile) {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceDataCollectionHostConfigProfile hostConfigProfile= HostConfigProfileMapper.INSTANCE.toNSX(dataCollectionHostConfigurationProfile);
      NsxIntelligenceDataCollectionHostConfigProfile intelligenceDataCollectionHostConfigProfile=policyApi.patchNsxIntelligenceDataCollectionHostConfigProfile(DEFAULT_SITE_ID,hostConfigProfile);
      return HostConfigProfileMapper.INSTANCE.fromNSX(intelligenceDataCollectionHostConfigProfile);
   }

   /**
    * The action string is wrapped into query parameters by QueryMapMapper. The profile returned by
    * the reset call is mapped back to the caller.
    */
   public DataCollectionHostConfigurationProfile resetDataCollectionHostConfigProfile(@NotNull String action) {
      PolicyApi policyApi =clientFactory.getClient();
      Map<String,Object> queryMap= QueryMapMapper.toQueryMap(action);
      NsxIntelligenceDataCollectionHostConfigProfile intelligenceDataCollectionHostConfigProfile=policyApi.resetNsxIntelligenceDataCollectionHostConfigProfile(DEFAULT_SITE_ID,queryMap);
      return HostConfigProfileMapper.INSTANCE.fromNSX(intelligenceDataCollectionHostConfigProfile);
   }

   public DataCollectionStatus getDataCollectionStatus() {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceDataCollectionStatus policyRes=policyApi.getNsxIntelligenceDataCollectionStatus(DEFAULT_SITE_ID);
      DataCollectionStatus dataCollectionStatus=new DataCollectionStatus();
      // If the policy response lacks either count, intValue() throws NullPointerException. The int
      // result is widened to long only to fit the setter.
      dataCollectionStatus.setNumEnabledHosts((long)policyRes.getNumEnabledHosts().intValue());
      dataCollectionStatus.setNumEnabledClusters((long)policyRes.getNumEnabledClusters().intValue());
      return dataCollectionStatus;
   }

   /**
    * All filter, paging and sort arguments go into one query map unchanged, even when null.
    * pageSize is declared to lie between 0 and 1000. constructPatchRequestTransportNodeCluster
    * also calls this with only the cluster type set.
    */
   public DataCollectionTransportNodeClusterConfigList getDataCollectionTransportNodeClusterList(@NotNull String clusterType, Boolean enabled, String searchString, String cursor, @Min(0L) @Max(1000L)Integer pageSize, Boolean sortAscending, String sortBy) {
      PolicyApi policyApi =clientFactory.getClient();
      Map<String,Object> queryMap= QueryMapMapper.toQueryMap(clusterType,enabled,searchString,cursor,pageSize,sortAscending,sortBy);
      NsxIntelligenceTransportNodeClusterInfoList  policyClusterInfoList=policyApi.getNsxIntelligenceTransportNodeInfoClusterList(DEFAULT_SITE_ID,queryMap);
      return TransportNodeClusterConfigMapper.INSTANCE.fromNSX(policyClusterInfoList);
   }

   /**
    * Works like the cluster listing, with an extra standalone filter.
    * constructPatchRequestTransportNode calls it with every filter null to look up current display
    * names.
    */
   public DataCollectionTransportNodeConfigList getDataCollectionTransportNodeList(@NotNull String transportNodeType, Boolean enabled, Boolean standalone, String searchString, String cursor, @Min(0L) @Max(1000L)Integer pageSize, Boolean sortAscending, String sortBy) {
      PolicyApi policyApi =clientFactory.getClient();
      Map<String,Object> queryMap= QueryMapMapper.toQueryMap(transportNodeType,enabled,standalone,searchString,cursor,pageSize,sortAscending,sortBy);
      NsxIntelligenceTransportNodeInfoList policyTransportNodeInfoList=policyApi.getNsxIntelligenceTransportNodeInfoList(DEFAULT_SITE_ID,queryMap);
      return TransportNodeConfigMapper.INSTANCE.fromNSX(policyTransportNodeInfoList);
   }

   /**
    * Runs three steps in order: map to the policy model, fill missing display names, then patch.
    * The literal "true" is passed as the first argument, before the site id. The node patch below
    * takes the same two arguments in the opposite order, so keep the order of each call when
    * editing.
    */
   public DataCollectionTransportNodeClusterConfigList patchDataCollectionTransportNodeClusterList(@Valid DataCollectionTransportNodeClusterConfigList dataCollectionTransportNodeClusterConfigList) {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceTransportNodeClusterInfoList  policyClusterList= TransportNodeClusterConfigMapper.INSTANCE.toNSX(dataCollectionTransportNodeClusterConfigList);
      NsxIntelligenceTransportNodeClusterInfoList processedTnClusterList=constructPatchRequestTransportNodeCluster(policyClusterList);
      NsxIntelligenceTransportNodeClusterInfoList intelligenceTransportNodeClusterInfoList=policyApi.patchNsxIntelligenceTransportNodeClusterInfoList(Boolean.TRUE.toString(),DEFAULT_SITE_ID,processedTnClusterList);
      return TransportNodeClusterConfigMapper.INSTANCE.fromNSX(intelligenceTransportNodeClusterInfoList);
   }

   public DataCollectionTransportNodeConfigList  patchDataCollectionTransportNodeList(@Valid DataCollectionTransportNodeConfigList dataCollectionTransportNodeConfigList) {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceTransportNodeInfoList policyTnList=TransportNodeConfigMapper.INSTANCE.toNSX(dataCollectionTransportNodeConfigList);
      NsxIntelligenceTransportNodeInfoList processedTnList= constructPatchRequestTransportNode(policyTnList);
      // The try also covers the response mapping on the next line, so a BaseException raised there
      // is reported the same way.
      try {
         NsxIntelligenceTransportNodeInfoList intelligenceTransportNodeInfoList = policyApi.patchNsxIntelligenceTransportNodeInfoList(DEFAULT_SITE_ID, Boolean.TRUE.toString(), processedTnList);
         return TransportNodeConfigMapper.INSTANCE.fromNSX(intelligenceTransportNodeInfoList);
      }
      catch (BaseException ex) {
         // Every BaseException from the patch is logged and rethrown as
         // DATA_COLLECTION_CANNOT_MODIFY_HOST_IN_CLUSTER, whatever its first cause. The original
         // exception is passed only as a message argument.
         log.error(PaceErrorCode.DATA_COLLECTION_CANNOT_MODIFY_HOST_IN_CLUSTER.getId(),
               "Updating a host that is not standalone is not allowed ", new Object[]{ex});
         throw new BaseException(PaceErrorCode.DATA_COLLECTION_CANNOT_MODIFY_HOST_IN_CLUSTER, new Object[]{ex});
      }
   }

    /**
     * clusterId goes to the policy call as its own argument, separate from the body. Nothing here
     * checks it against any id inside the body.
     */
    public DataCollectionTransportNodeClusterConfig putDataCollectionTransportNodeClusterConfig(String clusterId, @Valid DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig) {
       PolicyApi policyApi =clientFactory.getClient();
       NsxIntelligenceTransportNodeClusterInfo obj= TransportNodeClusterConfigMapper.INSTANCE.toNSX(dataCollectionTransportNodeClusterConfig);
       NsxIntelligenceTransportNodeClusterInfo policyObj=policyApi.putNsxIntelligenceTransportNodeClusterInfo(DEFAULT_SITE_ID,clusterId,obj);
       return TransportNodeClusterConfigMapper.INSTANCE.fromNSX(policyObj);
    }

   /**
    * tnId is passed as a separate argument from the node body. The response from the put call, not
    * the input, is mapped back to the caller.
    */
   public DataCollectionTransportNodeConfig putDataCollectionTransportNodeConfig(String tnId, @Valid DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig) {
      PolicyApi policyApi =clientFactory.getClient();
      NsxIntelligenceTransportNodeInfo obj= TransportNodeConfigMapper.INSTANCE.toNSX(dataCollectionTransportNodeConfig);
      NsxIntelligenceTransportNodeInfo policyObj=policyApi.putNsxIntelligenceTransportNodeInfo(DEFAULT_SITE_ID,tnId,obj);
      return TransportNodeConfigMapper.INSTANCE.fromNSX(policyObj);
   }

   /**
    * Permissions come from RbacPermissionService for the data collection facade and are mapped
    * under the same facade key.
    */
   public RbacPermissionList getDataCollectionRbacPermissions() {
      List<ApiPermission> permissions = rbacPermissionService.getApiPermissions(ApiFacades.DATA_COLLECTION_API);
      return RbacPermissionMapper.map(permissions, ApiFacades.DATA_COLLECTION_API);
   }

   /**
    * Fills in a missing display name on each patch node from the current host node list. Example:
    * a patch node with id "tn-1" and no name, and a listed node "tn-1" named "esx-a", yields a
    * patch node named "esx-a". A name the caller supplied is never overwritten. The input node
    * objects are changed in place and added to a new list in their original order.
    */
   public NsxIntelligenceTransportNodeInfoList constructPatchRequestTransportNode(NsxIntelligenceTransportNodeInfoList list){
      NsxIntelligenceTransportNodeInfoList processedList=new NsxIntelligenceTransportNodeInfoList();
      // Only HOST_NODE nodes are fetched, so a patch node of another type finds no match and keeps
      // a null name.
      DataCollectionTransportNodeConfigList allNodes=getDataCollectionTransportNodeList(DataCollectionTransportNodeType.HOST_NODE.getValue(),null,null,null,null,null,null, null);
      List<DataCollectionTransportNodeConfig> nodes= allNodes.getNodes();
      List<NsxIntelligenceTransportNodeInfo> patchNodes=list.getNodes();
      for(NsxIntelligenceTransportNodeInfo patchNode:patchNodes){
         if(patchNode.getDisplayName()==null){
            // Each unnamed node scans the whole fetched list, so the cost is patch size times list
            // size. The scan does not stop at a match, so the last node with an equal id wins.
            for(DataCollectionTransportNodeConfig nodeConfig:nodes){
               // The patch node's id is the receiver of equals, so a patch node without a
               // transport node id throws NullPointerException here.
               if(patchNode.getTransportNodeId().equals(nodeConfig.getTransportNodeId())){
                  patchNode.setDisplayName(nodeConfig.getDisplayName());
               }
            }
         }
         processedList.addNodesItem(patchNode);
      }
      return  processedList;
   }


   /**
    * Does the same for clusters as constructPatchRequestTransportNode does for nodes. An unnamed
    * cluster takes the display name of the last listed HOST_CLUSTER with an equal cluster id. With
    * no match it stays null, and a supplied name is left as it is.
    */
   public NsxIntelligenceTransportNodeClusterInfoList constructPatchRequestTransportNodeCluster(NsxIntelligenceTransportNodeClusterInfoList list){
      NsxIntelligenceTransportNodeClusterInfoList processedList=new NsxIntelligenceTransportNodeClusterInfoList();
      DataCollectionTransportNodeClusterConfigList allClusters=getDataCollectionTransportNodeClusterList(DataCollectionTransportNodeClusterType.HOST_CLUSTER.getValue(),null,null,null,null,null,null);
      List<DataCollectionTransportNodeClusterConfig> clusters=allClusters.getClusters();
      List<NsxIntelligenceTransportNodeClusterInfo> patchClusterNodes=list.getClusters();
      for(NsxIntelligenceTransportNodeClusterInfo patchClusterNode:patchClusterNodes){
         if(patchClusterNode.getDisplayName()==null){
            for(DataCollectionTransportNodeClusterConfig clusterConfig:clusters){
               // A patch cluster without a cluster id throws NullPointerException here, because
               // its id is the receiver of equals.
               if(patchClusterNode.getClusterId().equals(clusterConfig.getClusterId())){
                  patchClusterNode.setDisplayName(clusterConfig.getDisplayName());
               }
            }
         }
         // Every input cluster is kept, named or not, so the patch sends exactly the clusters the
         // caller gave.
         processedList.addClustersItem(patchClusterNode);
      }
      return  processedList;
   }

}
