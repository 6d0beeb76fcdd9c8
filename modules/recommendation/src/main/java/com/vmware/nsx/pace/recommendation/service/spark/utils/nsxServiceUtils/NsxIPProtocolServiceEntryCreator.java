/*
 * Builds NSX IP-protocol service entries, each carrying a protocol number looked up by name in the
 * IPProtocol enum. The compact method first reduces the flow records to their distinct protocol
 * names, so it makes one entry per protocol however many flows share it. Ids, numbered display
 * names and descriptions come from the recommendation and from the supervisor's shared counter.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils;

import com.vmware.nsx.pace.framework.model.NsxIPProtocolServiceEntry;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.FlowMetadata;
import com.vmware.nsx.pace.recommendation.service.spark.model.IPProtocol;
import com.vmware.nsx.pace.recommendation.service.spark.model.PolicyServiceEntryType;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NsxIPProtocolServiceEntryCreator extends NsxServiceEntryCreator {
   private static final Logger logger = LoggerFactory.getLogger(NsxIPProtocolServiceEntryCreator.class);

   public NsxIPProtocolServiceEntryCreator(NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor) {
      super(nsxServiceEntryCreatorSupervisor);
   }

   /**
    * Only logs a name that is not an IPProtocol constant; the method returns normally either way.
    */
   private static void validateNsxIPProtocolServiceEntryProtocol(String protocolString){
      try {
         IPProtocol.valueOf(protocolString);
      } catch (IllegalArgumentException ignored) {
         logger.warn("{} is not a valid protocol of NsxIPProtocolServiceEntry", protocolString);
      }
   }
   public NsxIPProtocolServiceEntry createIPProtocolServiceEntry(RecommendationEntity recommendationEntity, String protocol) {
      validateNsxIPProtocolServiceEntryProtocol(protocol);
      String recId = recommendationEntity.getId();
      String recName = recommendationEntity.getDisplayName();
      NsxIPProtocolServiceEntry serviceEntry = new NsxIPProtocolServiceEntry();
      serviceEntry.setResourceType(PolicyServiceEntryType.IP_PROTOCOL_SERVICE_ENTRY.toString());
      serviceEntry.setId(RecommendationUtils.generateNewServiceEntryId(recId));
      serviceEntry.setDisplayName(RecommendationUtils.generateNewServiceEntryName(this.getNextServiceEntryCounter(), recName));
      serviceEntry.setDescription("Created from " + recName);
      // This is the same enum lookup as the validation, so a name that was warned about throws
      // IllegalArgumentException here. By then the entry object exists and one counter number has
      // been consumed.
      serviceEntry.setProtocolNumber(IPProtocol.valueOf(protocol).getCode());
      return serviceEntry;
   }

   public List<NsxIPProtocolServiceEntry> createCompactIPProtocolServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxIpProtocolServiceEntryFlowMetadataList) {
      // The set drops repeated protocols. Iteration order of a collected set is unspecified, so
      // the order and numbering of the resulting entries need not follow the input order.
      Set<String> protocolSet = nsxIpProtocolServiceEntryFlowMetadataList.stream().map(FlowMetadata::getProtocol).collect(Collectors.toSet());
      return protocolSet.stream().map((protocol) -> {
         return this.createIPProtocolServiceEntry(recommendationEntity, protocol);
      }).collect(Collectors.toList());
   }
}
