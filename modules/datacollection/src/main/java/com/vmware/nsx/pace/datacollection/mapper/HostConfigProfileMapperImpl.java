/*
 * Converts host data collection profiles in both directions between the local model and the NSX
 * client model. toNSX copies the four context lists (process names, process hashes, user SIDs,
 * user UIDs) into fresh ArrayLists and swaps any null list for an empty one, then copies the
 * enable flags, intervals and flow count limits unchanged. fromNSX copies the same scalar fields
 * but leaves a null list unset. The two directions are therefore not exact inverses: a local
 * profile whose contextProcessNames is null comes back from NSX with an empty list. A null profile
 * maps to null either way.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.pace.datacollection.model.DataCollectionHostConfigurationProfile;

import java.util.ArrayList;
import java.util.List;

public class HostConfigProfileMapperImpl implements HostConfigProfileMapper
{
    @Override
    public NsxIntelligenceDataCollectionHostConfigProfile toNSX(DataCollectionHostConfigurationProfile config)
    {
        // A null input returns null instead of a profile full of defaults.
        if (config == null) {
            return null;
        }

        NsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile = new NsxIntelligenceDataCollectionHostConfigProfile();

        // Copying into a new ArrayList keeps the NSX object from sharing a list with the source,
        // so adding to or removing from one list leaves the other unchanged.
        List<String> processHashes = config.getContextProcessHashes();
        if (processHashes != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessHashes(new ArrayList<>(processHashes));
        }
        else {
            // A null list becomes an empty list, matching the defaultExpression on the interface;
            // for example, null process hashes become [] in the outgoing profile.
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessHashes(new ArrayList<>());
        }

        List<String> processNames = config.getContextProcessNames();
        if (processNames != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessNames(new ArrayList<>(processNames));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessNames(new ArrayList<>());
        }

        List<String> userSids = config.getContextUserSids();
        if (userSids != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserSids(new ArrayList<>(userSids));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserSids(new ArrayList<>());
        }

        List<String> userUids = config.getContextUserUids();
        if (userUids != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserUids(new ArrayList<>(userUids));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserUids(new ArrayList<>());
        }

        // The flags, intervals and flow count limits are passed through unchanged, so null values
        // stay null.
        nsxIntelligenceDataCollectionHostConfigProfile.setEnableDataCollection(config.getEnableDataCollection());
        nsxIntelligenceDataCollectionHostConfigProfile.setEnableFlowDataCollection(config.getEnableFlowDataCollection());
        nsxIntelligenceDataCollectionHostConfigProfile.setEnableContextDataCollection(config.getEnableContextDataCollection());
        nsxIntelligenceDataCollectionHostConfigProfile.setEnableDeepPacketInspection(config.getEnableDeepPacketInspection());
        nsxIntelligenceDataCollectionHostConfigProfile.setEnableExternalIpAggregation(config.getEnableExternalIpAggregation());
        nsxIntelligenceDataCollectionHostConfigProfile.setFlowDataCollectionInterval(config.getFlowDataCollectionInterval());
        nsxIntelligenceDataCollectionHostConfigProfile.setMaxActiveFlowCount(config.getMaxActiveFlowCount());
        nsxIntelligenceDataCollectionHostConfigProfile.setMaxInactiveFlowCount(config.getMaxInactiveFlowCount());
        nsxIntelligenceDataCollectionHostConfigProfile.setMaxActiveFlowCountBm(config.getMaxActiveFlowCountBm());
        nsxIntelligenceDataCollectionHostConfigProfile.setMaxInactiveFlowCountBm(config.getMaxInactiveFlowCountBm());
        nsxIntelligenceDataCollectionHostConfigProfile.setContextDataCollectionInterval(config.getContextDataCollectionInterval());
        return nsxIntelligenceDataCollectionHostConfigProfile;
    }

    /**
     * Reverse conversion: scalar fields are copied first, then each context list that is not null
     * is copied.
     */
    @Override
    public DataCollectionHostConfigurationProfile fromNSX(NsxIntelligenceDataCollectionHostConfigProfile config)
    {
        // A null NSX profile maps to null.
        if (config == null) {
            return null;
        }

        DataCollectionHostConfigurationProfile dataCollectionHostConfigurationProfile = new DataCollectionHostConfigurationProfile();

        dataCollectionHostConfigurationProfile.setEnableDataCollection(config.getEnableDataCollection());
        dataCollectionHostConfigurationProfile.setEnableFlowDataCollection(config.getEnableFlowDataCollection());
        dataCollectionHostConfigurationProfile.setEnableContextDataCollection(config.getEnableContextDataCollection());
        dataCollectionHostConfigurationProfile.setEnableDeepPacketInspection(config.getEnableDeepPacketInspection());
        dataCollectionHostConfigurationProfile.setEnableExternalIpAggregation(config.getEnableExternalIpAggregation());
        dataCollectionHostConfigurationProfile.setFlowDataCollectionInterval(config.getFlowDataCollectionInterval());
        dataCollectionHostConfigurationProfile.setMaxActiveFlowCount(config.getMaxActiveFlowCount());
        dataCollectionHostConfigurationProfile.setMaxInactiveFlowCount(config.getMaxInactiveFlowCount());
        dataCollectionHostConfigurationProfile.setMaxActiveFlowCountBm(config.getMaxActiveFlowCountBm());
        dataCollectionHostConfigurationProfile.setMaxInactiveFlowCountBm(config.getMaxInactiveFlowCountBm());
        dataCollectionHostConfigurationProfile.setContextDataCollectionInterval(config.getContextDataCollectionInterval());

        // When a list is null its setter is not called, so the field keeps the value the new
        // DataCollectionHostConfigurationProfile starts with instead of being forced to empty.
        List<String> processNames = config.getContextProcessNames();
        if (processNames != null) {
            dataCollectionHostConfigurationProfile.setContextProcessNames(new ArrayList<>(processNames));
        }

        List<String> processHashes = config.getContextProcessHashes();
        if (processHashes != null) {
            dataCollectionHostConfigurationProfile.setContextProcessHashes(new ArrayList<>(processHashes));
        }

        List<String> userSids = config.getContextUserSids();
        if (userSids != null) {
            dataCollectionHostConfigurationProfile.setContextUserSids(new ArrayList<>(userSids));
        }

        List<String> userUids = config.getContextUserUids();
        if (userUids != null) {
            dataCollectionHostConfigurationProfile.setContextUserUids(new ArrayList<>(userUids));
        }

        return dataCollectionHostConfigurationProfile;
    }

}
