/*
 * Turns user flow-exclusion choices into Druid filters. The Builder starts with both broadcast and
 * multicast exclusion on, and build passes the flags to the constructor, which makes one
 * NOT(destIpType IN values) filter when at least one flag is set. getAllFlowExclusionFilter wraps
 * that filter in a fresh list, empty when nothing is excluded.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.vmware.nsx.pace.framework.model.DestIpType;
import com.vmware.nsx.pace.framework.model.ServiceFilter;

import in.zapr.druid.druidry.filter.DruidFilter;
import in.zapr.druid.druidry.filter.InFilter;
import in.zapr.druid.druidry.filter.NotFilter;

import java.util.ArrayList;
import java.util.List;

public class UserDefinedFlowExclusionFilter
{
    /**
     * Stays null when both flags are false, and getDestIpTypeFilter returns it as is.
     */
    private NotFilter destIpTypeFilter;

    private UserDefinedFlowExclusionFilter(boolean excludeBroadcastFlows, boolean excludeMulticastFlows)
    {
        List<String> destIpExclusionValues = new ArrayList<>();
        if (excludeBroadcastFlows)
        {
            destIpExclusionValues.add(DestIpType.BCAST.name());
        }
        if (excludeMulticastFlows)
        {
            destIpExclusionValues.add(DestIpType.MCAST.name());
        }
        // With both defaults kept the filter is NOT destIpType IN [BCAST, MCAST]; with only
        // multicast turned off it is NOT destIpType IN [BCAST].
        if (!destIpExclusionValues.isEmpty())
        {
            this.destIpTypeFilter =
                new NotFilter(new InFilter("destIpType", destIpExclusionValues));
        }
    }

    public NotFilter getDestIpTypeFilter()
    {
        return destIpTypeFilter;
    }

    public List<DruidFilter> getAllFlowExclusionFilter()
    {
        List<DruidFilter> allFlowExclusionFilter = new ArrayList<>();
        if (this.destIpTypeFilter != null)
        {
            allFlowExclusionFilter.add(this.destIpTypeFilter);
        }
        return allFlowExclusionFilter;
    }

    public static class Builder
    {
        private boolean excludeBroadcastFlows;
        private boolean excludeMulticastFlows;

        /**
         * Defaults exclude both kinds, so a plain new Builder().build() filters out broadcast and
         * multicast flows.
         */
        public Builder()
        {
            this.excludeBroadcastFlows = true;
            this.excludeMulticastFlows = true;
        }

        public Builder excludeBroadcastFlows(boolean excludeBroadcastFlows)
        {
            this.excludeBroadcastFlows = excludeBroadcastFlows;
            return this;
        }

        public Builder excludeMulticastFlows(boolean excludeMulticastFlows)
        {
            this.excludeMulticastFlows = excludeMulticastFlows;
            return this;
        }

        /**
         * ServiceFilter carries no fields, so it adds no Druid filter.
         */
        public Builder serviceFilter(ServiceFilter serviceFilter)
        {
            return this;
        }

        public UserDefinedFlowExclusionFilter build()
        {
            return new UserDefinedFlowExclusionFilter(this.excludeBroadcastFlows, this.excludeMulticastFlows);
        }
    }
}
