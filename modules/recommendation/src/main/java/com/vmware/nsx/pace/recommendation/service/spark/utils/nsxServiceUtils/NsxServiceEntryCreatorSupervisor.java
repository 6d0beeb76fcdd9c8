/*
 * Single front for creating NSX service entries of three kinds, passing each request to the
 * matching creator. It owns one creator per kind, each built with this object, and owns the
 * counter they all read. Display-name numbers therefore run 1, 2, 3 and onward, in call order,
 * across every entry made through one supervisor, whatever its kind. A new supervisor starts
 * numbering again from 1.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils;

import com.vmware.nsx.pace.framework.model.NsxALGTypeServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxIPProtocolServiceEntry;
import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.FlowMetadata;

import java.util.List;

public class NsxServiceEntryCreatorSupervisor {
   /**
    * Passing this from a field initializer hands out the supervisor before its construction
    * finishes. The creators only store the reference, and the counter is first read after
    * construction.
    */
   private final NsxALGTypeServiceEntryCreator algTypeServiceEntryCreator = new NsxALGTypeServiceEntryCreator(this);
   private final NsxIPProtocolServiceEntryCreator ipProtocolServiceEntryCreator = new NsxIPProtocolServiceEntryCreator(this);
   private final NsxL4PortSetServiceEntryCreator l4PortSetServiceEntryCreator = new NsxL4PortSetServiceEntryCreator(this);

   /**
    * The post-increment returns the current value and then advances it, so the first entry made is
    * numbered 1.
    */
   private int serviceEntryCounter = 1;

   int getNextServiceEntryCounter(){
      return serviceEntryCounter++;
   }

   /**
    * @param protocol - has the prefix "ALG_"
    */
   public NsxALGTypeServiceEntry createALGTypeServiceEntry(RecommendationEntity recommendationEntity, List<String> portValues, String protocol) {
      return algTypeServiceEntryCreator.createALGTypeServiceEntry(recommendationEntity, portValues, protocol);
   }

   public NsxIPProtocolServiceEntry createIPProtocolServiceEntry(RecommendationEntity recommendationEntity, String protocol) {
      return ipProtocolServiceEntryCreator.createIPProtocolServiceEntry(recommendationEntity, protocol);
   }

   public NsxL4PortSetServiceEntry createL4PortSetServiceEntry(RecommendationEntity recommendationEntity, List<String> portValues, String protocol) {
      return l4PortSetServiceEntryCreator.createL4PortSetServiceEntry(recommendationEntity, portValues, protocol);
   }

   /**
    * Compact calls may build many entries at once, each taking its own counter number.
    */
   public List<NsxALGTypeServiceEntry> createCompactALGTypeServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxAlgTypeServiceEntryFlowMetadataList) {
      return algTypeServiceEntryCreator.createCompactALGTypeServiceEntries(recommendationEntity, nsxAlgTypeServiceEntryFlowMetadataList);
   }

   public List<NsxIPProtocolServiceEntry> createCompactIPProtocolServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxIpProtocolServiceEntryFlowMetadataList) {
      return ipProtocolServiceEntryCreator.createCompactIPProtocolServiceEntries(recommendationEntity, nsxIpProtocolServiceEntryFlowMetadataList);
   }

   public List<NsxL4PortSetServiceEntry> createCompactL4PortSetServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxL4PortSetServiceEntryFlowMetadataList) {
      return l4PortSetServiceEntryCreator.createCompactL4PortSetServiceEntries(recommendationEntity, nsxL4PortSetServiceEntryFlowMetadataList);
   }
}
