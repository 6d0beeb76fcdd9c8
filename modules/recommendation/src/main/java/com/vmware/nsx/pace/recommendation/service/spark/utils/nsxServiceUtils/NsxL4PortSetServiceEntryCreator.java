/*
 * Turns TCP and UDP flow records into NSX L4 port-set service entries, using as few entries as the
 * per-entry cap allows. Flows are split by protocol into port sets, which are deduplicated and
 * sorted. Runs of consecutive ports are then merged into "start-end" strings, and those strings
 * are packed greedily into entries of at most 15 values. The result lists the UDP entries first
 * and then the TCP ones; flows with any other protocol are logged and dropped.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils;

import com.vmware.nsx.pace.framework.model.NsxL4PortSetServiceEntry;
import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;
import com.vmware.nsx.pace.recommendation.common.RecommendationUtils;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.service.spark.model.FlowMetadata;
import com.vmware.nsx.pace.recommendation.service.spark.model.PolicyServiceEntryType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NsxL4PortSetServiceEntryCreator extends NsxServiceEntryCreator {
   private static final Logger logger = LoggerFactory.getLogger(NsxL4PortSetServiceEntryCreator.class);
   /**
    * Capacity of one entry, where a single port counts as one value and a range counts as two.
    */
   private static final int PORT_VALUE_THRESHOLD = 15;

   public NsxL4PortSetServiceEntryCreator(NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor) {
      super(nsxServiceEntryCreatorSupervisor);
   }

   /**
    * Needs ascending input without duplicates, because runs are found only between neighbouring
    * positions. Example: [80, 81, 82, 443] gives "80-82" and "443".
    */
   private static List<String> convertPortIntListToCompactPortStringList(List<Integer> sortedPortIntList) {
      List<String> portStringList = new ArrayList<>();

      for(int i = 0; i < sortedPortIntList.size(); ++i) {
         int j;
         // advance j to the end of the run of consecutive ports starting at i
         for(j = i; j + 1 < sortedPortIntList.size() && sortedPortIntList.get(j) + 1 == sortedPortIntList.get(j + 1); ++j) {
         }

         int rangeStart = sortedPortIntList.get(i);
         int rangeEnd = sortedPortIntList.get(j);

         String portString;
         // Checked before the single-port case. A run ending exactly at
         // EPHEMERAL_PORT_START_RANGE, even a lone port at that value, is written as a range
         // reaching EPHEMERAL_PORT_END_RANGE.
         if (rangeEnd == RecommendationConstants.EPHEMERAL_PORT_START_RANGE) {
            portString = String.format("%d-%d", rangeStart, RecommendationConstants.EPHEMERAL_PORT_END_RANGE);
         } else if (rangeStart == rangeEnd) {
            portString = String.valueOf(rangeStart);
         } else {
            portString = String.format("%d-%d", rangeStart, rangeEnd);
         }

         portStringList.add(portString);
         // Jumping i to the end of the run, with the loop's increment moving one past it, places
         // each port in exactly one string.
         i = j;
      }

      return portStringList;
   }

   /**
    * Only logs a protocol outside the enum; the method returns normally either way.
    */
   private static void validateNsxL4PortSetServiceEntryProtocol(String protocolString){
      try {
         NsxL4PortSetServiceEntry.L4ProtocolEnum.valueOf(protocolString);
      } catch (IllegalArgumentException ignored) {
         logger.warn("{} is not a valida protocol of NsxL4PortSetServiceEntry", protocolString);
      }
   }

   public NsxL4PortSetServiceEntry createL4PortSetServiceEntry(RecommendationEntity recommendationEntity, List<String> portValues, String protocol) {
      validateNsxL4PortSetServiceEntryProtocol(protocol);
      String recId = recommendationEntity.getId();
      String recName = recommendationEntity.getDisplayName();
      NsxL4PortSetServiceEntry serviceEntry = new NsxL4PortSetServiceEntry();
      serviceEntry.setResourceType(PolicyServiceEntryType.L4_PORT_SERVICE_ENTRY_TYPE.toString());
      serviceEntry.setId(RecommendationUtils.generateNewServiceEntryId(recId));
      serviceEntry.setDisplayName(RecommendationUtils.generateNewServiceEntryName(this.getNextServiceEntryCounter(), recName));
      serviceEntry.setDescription("Created from " + recName);
      serviceEntry.setDestinationPorts(portValues);
      serviceEntry.setL4Protocol(NsxL4PortSetServiceEntry.L4ProtocolEnum.fromValue(protocol));
      return serviceEntry;
   }

   public List<NsxL4PortSetServiceEntry> createCompactL4PortSetServiceEntries(RecommendationEntity recommendationEntity, List<FlowMetadata> nsxL4PortSetServiceEntryFlowMetadataList) {
      // The sets collapse repeated ports so each port appears once per protocol.
      Set<Integer> udpPortSet = new HashSet<>();
      Set<Integer> tcpPortSet = new HashSet<>();
      Iterator<FlowMetadata> iterator = nsxL4PortSetServiceEntryFlowMetadataList.iterator();

      while(iterator.hasNext()) {
         FlowMetadata nsxL4PortSetServiceEntryFlowMetadata = iterator.next();
         int port = nsxL4PortSetServiceEntryFlowMetadata.getPort();
         String protocol = nsxL4PortSetServiceEntryFlowMetadata.getProtocol();
         // Protocol text must equal the enum's UDP or TCP value exactly; anything else falls
         // through to the warning.
         if (NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value().equals(protocol)) {
            udpPortSet.add(port);
         } else if (NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value().equals(protocol)) {
            tcpPortSet.add(port);
         } else {
            logger.warn("Unknown protocol {} provided for NsxL4PortSetServiceEntryCreator", protocol);
         }
      }

      // Sorting is required by the run merging, which only compares adjacent elements.
      List<Integer> sortedUdpPortList = udpPortSet.stream().sorted().collect(Collectors.toList());
      List<Integer> sortedTcpPortList = tcpPortSet.stream().sorted().collect(Collectors.toList());
      List<NsxL4PortSetServiceEntry> udpL4PortSetServiceEntries = this.createCompactL4PortSetServiceEntriesByPortsAndProtocol(recommendationEntity, sortedUdpPortList, NsxL4PortSetServiceEntry.L4ProtocolEnum.UDP.value());
      List<NsxL4PortSetServiceEntry> tcpL4PortSetServiceEntries = this.createCompactL4PortSetServiceEntriesByPortsAndProtocol(recommendationEntity, sortedTcpPortList, NsxL4PortSetServiceEntry.L4ProtocolEnum.TCP.value());
      return Stream.of(udpL4PortSetServiceEntries, tcpL4PortSetServiceEntries).flatMap(Collection::stream).collect(Collectors.toList());
   }

   /**
    * Empty input gives no strings, so no entries are made and no counter numbers are used. Every
    * string weighs at most 2, which is below the cap, so each batch takes at least one string and
    * the outer loop always advances. Example: 14 single ports followed by one range reach 14
    * values; the range would make 16, so it starts a second entry.
    */
   private List<NsxL4PortSetServiceEntry> createCompactL4PortSetServiceEntriesByPortsAndProtocol(RecommendationEntity recommendationEntity, List<Integer> sortedPortIntList, String protocol) {
      List<String> portStringList = convertPortIntListToCompactPortStringList(sortedPortIntList);
      List<List<String>> portsForServiceEntries = new ArrayList<>();

      // a range counts as two values; each service entry holds at most 15 values
      for(int i = 0; i < portStringList.size(); ) {
         int values = 0;

         int j;
         for(j = i; j < portStringList.size(); ++j) {
            String portString = portStringList.get(j);
            int currentValue = portString.contains("-") ? 2 : 1;
            if (values + currentValue > PORT_VALUE_THRESHOLD) {
               break;
            }

            values += currentValue;
         }

         // subList is a view backed by portStringList, which nothing changes afterwards, so the
         // batches stay valid.
         portsForServiceEntries.add(portStringList.subList(i, j));
         i = j;
      }

      return portsForServiceEntries.stream().map((ports) -> {
         return this.createL4PortSetServiceEntry(recommendationEntity, ports, protocol);
      }).collect(Collectors.toList());
   }
}
