package com.vmware.nsx.switching_profiles;

import com.vmware.nsx.model.SwitchingProfileStatus;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Client view of the switching-profile status service. The single get operation comes in four
 * forms: blocking or delivered through an AsyncCallback, each with or without an InvocationConfig.
 */
public interface Summary extends Service, SummaryTypes {


    /**
     * Retrieve information about a switching profile status. 
     *
     * @param switchingProfileId The id of the switchingProfile. (required)
     * @return com.vmware.nsx.model.SwitchingProfileStatus
     */
    public SwitchingProfileStatus get(String switchingProfileId);



    /**
     * Retrieve information about a switching profile status. 
     *
     * @param switchingProfileId The id of the switchingProfile. (required)
     * @return com.vmware.nsx.model.SwitchingProfileStatus
     */
    public SwitchingProfileStatus get(String switchingProfileId, InvocationConfig invocationConfig);



    /**
     * Retrieve information about a switching profile status. 
     *
     * @param switchingProfileId The id of the switchingProfile. (required)
     */
    public void get(String switchingProfileId, AsyncCallback<SwitchingProfileStatus> callback);



    /**
     * Retrieve information about a switching profile status. 
     *
     * @param switchingProfileId The id of the switchingProfile. (required)
     */
    public void get(String switchingProfileId, AsyncCallback<SwitchingProfileStatus> callback, InvocationConfig invocationConfig);


}
