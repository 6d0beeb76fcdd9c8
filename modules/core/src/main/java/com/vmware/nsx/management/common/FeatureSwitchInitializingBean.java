/*
 * Spring component whose initialization hook runs once its properties are set. The hook is empty,
 * so creating the bean changes no state; its lowest-precedence order sorts it last.
 */
package com.vmware.nsx.management.common;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(value=Ordered.LOWEST_PRECEDENCE)
public class FeatureSwitchInitializingBean implements InitializingBean {

    public static final int ORDER_PRECEDENCE_RANK = Ordered.LOWEST_PRECEDENCE; //marker to indicate latest run by spring

    @Override
    public void afterPropertiesSet() throws Exception {
    }
}
