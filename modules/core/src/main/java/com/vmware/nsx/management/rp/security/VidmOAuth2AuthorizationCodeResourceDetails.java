/*
 * Sets up the authorization-code resource details with the fixed id "vidmAuthCodeResourceDetails"
 * and a one-element, modifiable scope list holding "user". The constructor sets nothing else, so
 * URIs, client id and secret must be filled in later.
 */
package com.vmware.nsx.management.rp.security;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;

public class VidmOAuth2AuthorizationCodeResourceDetails extends AuthorizationCodeResourceDetails {

	protected final Log logger = LogFactory.getLog(getClass());
	
	private static final String VIDM_OAUTH_RESOURCE_ID = "vidmAuthCodeResourceDetails";
	public static final String VIDM_SCOPE_USER = "user";

	public VidmOAuth2AuthorizationCodeResourceDetails() {
		setId(VIDM_OAUTH_RESOURCE_ID);

		setScope(new ArrayList<String>(Arrays.asList(VIDM_SCOPE_USER)));

	}

}
