package com.vmware.nsx.management.common;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * The Class FeatureSwitchInitializingBean is an initializing bean ordered with the lowest precedence.
 */
@Component
@Order(Ordered.LOWEST_PRECEDENCE)
public class FeatureSwitchInitializingBean implements InitializingBean {

	/** The Constant ORDER_PRECEDENCE_RANK. */
	public static final int ORDER_PRECEDENCE_RANK = Ordered.LOWEST_PRECEDENCE;

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {

	}

}
