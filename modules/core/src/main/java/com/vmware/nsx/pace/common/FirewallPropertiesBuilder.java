/*
 * Turns a single flow action into a FirewallProperties object whose four east-west fields are each
 * 0 or 1. Callers get a builder from newBuilder, may call withFlowAction, then call build, which
 * copies the four fields into a new FirewallProperties.
 */
package com.vmware.nsx.pace.common;

import com.vmware.nsx.pace.framework.model.FirewallProperties;
import com.vmware.nsx.pace.framework.model.FlowAction;

public class FirewallPropertiesBuilder {
    long ewAllowed = 0;
    long ewBlocked = 0;
    long ewUnmicrosegmented = 0;
    long ewVds = 0;

    public static FirewallPropertiesBuilder newBuilder(){
        return new FirewallPropertiesBuilder();
    }

    private FirewallPropertiesBuilder(){

    }

    /**
     * Sets the field that matches the action to 1 and leaves the other fields as they are. A null
     * action, or any action not matched here, sets nothing. Repeated calls add up, so ALLOWED then
     * BLOCKED leaves both fields at 1.
     */
    public FirewallPropertiesBuilder withFlowAction(FlowAction flowAction){
        if(flowAction == FlowAction.ALLOWED){
            this.ewAllowed = 1;
        } else if(flowAction ==FlowAction.BLOCKED){
            this.ewBlocked = 1;
        } else if(flowAction ==FlowAction.UNPROTECTED) {
            this.ewUnmicrosegmented = 1;
        } else if(flowAction ==FlowAction.VDS){
            this.ewVds = 1;
        }
        return this;
    }

    public FirewallProperties build(){
        final FirewallProperties fwProps = new FirewallProperties();
        fwProps.setEwAllowed(this.ewAllowed);
        fwProps.setEwBlocked(this.ewBlocked);
        fwProps.setEwUnmicrosegmented(this.ewUnmicrosegmented);
        fwProps.setEwVds(this.ewVds);
        return fwProps;
    }
}
