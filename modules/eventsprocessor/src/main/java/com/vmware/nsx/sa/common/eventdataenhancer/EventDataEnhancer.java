/*
 * Fills in VM ids and private or public IP masks on file inspection events that have node type 2,
 * changing the caller's event objects in place. The caller's list is first filtered to those
 * events. Their distinct client and server IPs are then gathered into one set and looked up in a
 * single batch call to the config query service. The resulting IP-to-VM map then sets fields on
 * each filtered event. Events with any other node type are never touched.
 */
package com.vmware.nsx.sa.common.eventdataenhancer;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.nsxconfig.service.query.NsxConfigQueryService;
import com.vmware.nsx.sa.common.core.IpMaskTypeEnum;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EventDataEnhancer {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private NsxConfigQueryService nsxConfigQueryService;

    @Autowired
    public EventDataEnhancer(NsxConfigQueryService nsxConfigQueryService) {
        this.nsxConfigQueryService = nsxConfigQueryService;
    }

    public void populateVmDetailsFromNsxConfigDb(final List<FileInspectionEvent> eventsList) {
        logger.info("Populating VM details from NSX config database");
        final List<FileInspectionEvent> gatewayEventsList = getGatewayEvents(eventsList);

        final Set<String> ipSet = getIpSet(gatewayEventsList);
        // Returning here avoids a query with an empty set. That happens when no event has node
        // type 2, or when none of those events carries a client or server IP.
        if (CollectionUtils.isEmpty(ipSet)) {
            logger.debug("Filtered IP set is empty. Skipping further processing");
            return;
        }

        // All IPs go in one batch call rather than one query per event.
        final Map<String, ManagerVirtualMachineConfig> ipToVmMap = nsxConfigQueryService.getVirtualMachinesByIp(ipSet);

        appendVmInfoToEvents(gatewayEventsList, ipToVmMap);
    }

    /**
     * The new list keeps the input order but holds the same event objects, so the setters called
     * later change the caller's events.
     */
    private List<FileInspectionEvent> getGatewayEvents(List<FileInspectionEvent> eventsList) {
        final List<FileInspectionEvent> filteredList = new ArrayList<>();
        for (FileInspectionEvent event : eventsList) {
            // node type 2 marks events reported by a gateway
            if (2 == event.getNodeType()) {
                filteredList.add(event);
            }
        }
        return filteredList;
    }

    /**
     * The set drops duplicate IPs and skips null ones, so each address is queried once.
     */
    private Set<String> getIpSet(List<FileInspectionEvent> eventsList) {
        final Set<String> ipSet = new HashSet<>();
        for (FileInspectionEvent event : eventsList) {
            if (event.getClientIp() != null) {
                ipSet.add(event.getClientIp());
            }
            if (event.getServerIp() != null) {
                ipSet.add(event.getServerIp());
            }
        }
        logger.info("Filtered IP set to fetch data from NSX config DB {}", ipSet);
        return ipSet;
    }


    /**
     * The client and server sides are handled the same way. A null IP is left as it is. An IP
     * found in the map gets that VM's realization id and a private mask. Any other IP gets a
     * public mask and keeps its VM id.
     */
    private void appendVmInfoToEvents(final List<FileInspectionEvent> eventsList,
                                          final Map<String, ManagerVirtualMachineConfig> ipToVmMap) {
        logger.debug("Appending VM information to events list");
        // With an empty map no mask is set at all, not even public, so every event keeps its prior
        // mask values.
        if (MapUtils.isEmpty(ipToVmMap)) {
            logger.debug("IP to VM map is empty after druid query. Will not populating VM Info for {} gateway events " +
                            "with sha256 values {}", eventsList.size(), getSha256List(eventsList));
            return;
        }
        for (FileInspectionEvent event : eventsList) {
            if (event == null || event.getClientIp() == null) {
                logger.debug("Client IP is null. Skipping to set any IP mask");
            } else if (ipToVmMap.containsKey(event.getClientIp())) {
                event.setClientVmId(ipToVmMap.get(event.getClientIp()).getRealizationId());
                logger.debug("Setting client IP mask private for IP {}", event.getClientIp());
                event.setClientIpMask(IpMaskTypeEnum.IP_MASK_TYPE_PRIVATE);
            } else {
                logger.debug("Setting client IP mask public for IP {}", event.getClientIp());
                event.setClientIpMask(IpMaskTypeEnum.IP_MASK_TYPE_PUBLIC);
            }
            if (event == null || event.getServerIp() == null) {
                logger.debug("Server IP is null. Skipping to set any IP mask");
            } else if (ipToVmMap.containsKey(event.getServerIp())) {
                event.setServerVmId(ipToVmMap.get(event.getServerIp()).getRealizationId());
                logger.debug("Setting server IP mask private for IP {}", event.getServerIp());
                event.setServerIpMask(IpMaskTypeEnum.IP_MASK_TYPE_PRIVATE);
            } else {
                logger.debug("Setting server IP mask public for IP {}", event.getServerIp());
                event.setServerIpMask(IpMaskTypeEnum.IP_MASK_TYPE_PUBLIC);
            }
        }
        logger.info("Successfully appended VM information to events list");
    }

    /**
     * Used only to build the log message above; events without a hash show up as null entries.
     */
    private List<String> getSha256List(List<FileInspectionEvent> eventsList) {
        return eventsList.stream().map(event -> event.getSha256()).collect(Collectors.toList());
    }

}
