/*
 * Sets up the client-credentials resource details with the fixed id
 * "vidmClientCredentialsResourceDetails" and a one-element, modifiable scope list holding "admin".
 * The constructor sets nothing else, so the token URI, client id and secret must be filled in
 * later.
 */
package com.vmware.nsx.management.rp.security;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsResourceDetails;

public class VidmOAuth2ClientCredentialsResourceDetails extends ClientCredentialsResourceDetails {

	protected final Log logger = LogFactory.getLog(getClass());
	
	private static final String VIDM_OAUTH_RESOURCE_ID = "vidmClientCredentialsResourceDetails";
	public static final String VIDM_SCOPE_ADMIN = "admin";

	public VidmOAuth2ClientCredentialsResourceDetails() {
		setId(VIDM_OAUTH_RESOURCE_ID);
		setScope(new ArrayList<String>(Arrays.asList(VIDM_SCOPE_ADMIN)));
	}

}
