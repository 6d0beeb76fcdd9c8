/*
 * Connection settings for one Autonomous Edge. They hold the inherited base URI, timeout,
 * connection limit, TLS and authenticator options, plus the edge's UUID. Two settings objects are
 * equal only when the inherited fields and the edge id both match, so the id is part of both
 * equality and hashing.
 */
package com.vmware.nsx.autonomous.edge.client;

import com.vmware.rest.client.Authenticator;
import com.vmware.rest.client.RestSettings;
import com.vmware.util.ClientCertificate;

import java.net.URI;
import java.util.Objects;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

/** Autonomous Edge REST connection settings. */
public class AutonomousEdgeSettings extends RestSettings {
	public final UUID edgeId;

    public AutonomousEdgeSettings(URI baseURI, int timeout,
                                  int maxConn, String sniHostname,
                                  HostnameVerifier hostnameVerifier,
                                  ClientCertificate clientCertificate,
                                  TrustManager trustManager, Authenticator authenticator,
                                  UUID edgeId) {
        super(baseURI, timeout, maxConn, sniHostname, hostnameVerifier, clientCertificate,
                trustManager, authenticator);

        this.edgeId = edgeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // AutonomousEdgeSettings.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

		AutonomousEdgeSettings that = (AutonomousEdgeSettings) o;

		// Objects.equals treats two null edge ids as equal, so settings without an id can still
		// match.
		return Objects.equals(edgeId, that.edgeId);
    }

    @Override
	public int hashCode() {
		// Mixes in the parent hash so that objects equal under equals above also get the same
		// hash.
		return Objects.hash(super.hashCode(), edgeId);
	}
}
