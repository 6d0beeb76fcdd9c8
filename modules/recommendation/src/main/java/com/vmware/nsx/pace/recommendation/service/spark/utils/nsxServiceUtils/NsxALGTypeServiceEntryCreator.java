/*
 * Builds ALG-type NSX service entries from a recommendation and its flow data. Each entry gets a
 * new id derived from the recommendation id and a display name numbered from the supervisor's
 * shared counter. It also gets a description naming the recommendation, the ALG kind taken from
 * the type string after its "ALG_" prefix, and its destination ports. The compact method turns
 * every flow record into its own single-port entry and merges nothing.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils;

import com.vmware.nsx.pace.framework.model.NsxALGTypeServiceEntry;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.FlowMetadata;
import com.vmware.nsx.pace.recommendation.service.spark.model.PolicyServiceEntryType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NsxALGTypeServiceEntryCreator extends NsxServiceEntryCreator {
   private static final Logger logger = LoggerFactory.getLogger(NsxALGTypeServiceEntryCreator.class);
   private static final String ALG_PREFIX = "ALG_";

   NsxALGTypeServiceEntryCreator(NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor) {
      super(nsxServiceEntryCreatorSupervisor);
   }

   /**
    * An unknown name is only logged. Creation goes on, so this check never stops an entry from
    * being built.
    */
   private static void validateNsxAlgTypeServiceEntryAlgType(String algTypeString){
      try {
         NsxALGTypeServiceEntry.AlgEnum.valueOf(algTypeString);
      } catch (IllegalArgumentException ignored) {
         logger.warn("{} is not a valid algType of NsxALGTypeServiceEntry", algTypeString);
      }
   }

   public NsxALGTypeServiceEntry createALGTypeServiceEntry(RecommendationEntity recommendationEntity, List<String> ports, String algTypeString) {
      // The first four characters are cut off without being checked against "ALG_". Text shorter
      // than four characters throws StringIndexOutOfBoundsException.
      String algTypeSuffix = algTypeString.substring("ALG_".length());
      validateNsxAlgTypeServiceEntryAlgType(algTypeSuffix);
      String recId = recommendationEntity.getId();
      String recName = recommendationEntity.getDisplayName();
      NsxALGTypeServiceEntry serviceEntry = new NsxALGTypeServiceEntry();
      serviceEntry.setResourceType(PolicyServiceEntryType.ALG_TYPE_SERVICE_TYPE.toString());
      serviceEntry.setId(RecommendationUtils.generateNewServiceEntryId(recId));
      // Each call consumes one number from the supervisor's counter, so numbering runs across all
      // entry kinds built through the same supervisor.
      serviceEntry.setDisplayName(RecommendationUtils.generateNewServiceEntryName(this.getNextServiceEntryCounter(), recName));
      serviceEntry.setDescription("Created from " + recName);
      serviceEntry.setAlg(NsxALGTypeServiceEntry.AlgEnum.fromValue(algTypeSuffix));
      serviceEntry.setDestinationPorts(ports);
      return serviceEntry;
   }

   public List<NsxALGTypeServiceEntry> createCompactALGTypeServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxAlgTypeServiceEntryFlowMetadataList) {
       // Makes one entry per flow, in input order. Repeated port and type pairs produce repeated
       // entries, each with its own counter number.
       return nsxAlgTypeServiceEntryFlowMetadataList.stream().map(flowMetadata -> {
         String portString = String.valueOf(flowMetadata.getPort());
         String algType = flowMetadata.getAlgType();
         return this.createALGTypeServiceEntry(recommendationEntity, Collections.singletonList(portString), algType);
      }).collect(Collectors.toList());
   }
}
