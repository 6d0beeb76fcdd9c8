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
        if (config == null) {
            return null;
        }

        NsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile = new NsxIntelligenceDataCollectionHostConfigProfile();

        List<String> list = config.getContextProcessHashes();
        if (list != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessHashes(new ArrayList<>(list));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessHashes(new ArrayList<>());
        }

        List<String> list1 = config.getContextProcessNames();
        if (list1 != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessNames(new ArrayList<>(list1));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextProcessNames(new ArrayList<>());
        }

        List<String> list2 = config.getContextUserSids();
        if (list2 != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserSids(new ArrayList<>(list2));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserSids(new ArrayList<>());
        }

        List<String> list3 = config.getContextUserUids();
        if (list3 != null) {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserUids(new ArrayList<>(list3));
        }
        else {
            nsxIntelligenceDataCollectionHostConfigProfile.setContextUserUids(new ArrayList<>());
        }

        // Flags, intervals and flow limits are passed through as they are, nulls included; no
        // range checks happen here.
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

    @Override
    public DataCollectionHostConfigurationProfile fromNSX(NsxIntelligenceDataCollectionHostConfigProfile config)
    {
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

        // Copying into a new ArrayList keeps later changes to the NSX object's lists out of the
        // result.
        List<String> list = config.getContextProcessNames();
        if (list != null) {
            dataCollectionHostConfigurationProfile.setContextProcessNames(new ArrayList<>(list));
        }

        List<String> list1 = config.getContextProcessHashes();
        if (list1 != null) {
            dataCollectionHostConfigurationProfile.setContextProcessHashes(new ArrayList<>(list1));
        }

        List<String> list2 = config.getContextUserSids();
        if (list2 != null) {
            dataCollectionHostConfigurationProfile.setContextUserSids(new ArrayList<>(list2));
        }

        List<String> list3 = config.getContextUserUids();
        if (list3 != null) {
            dataCollectionHostConfigurationProfile.setContextUserUids(new ArrayList<>(list3));
        }

        return dataCollectionHostConfigurationProfile;
    }

}
