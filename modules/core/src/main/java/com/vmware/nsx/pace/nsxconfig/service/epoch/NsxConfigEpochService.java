package com.vmware.nsx.pace.nsxconfig.service.epoch;

import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;

import java.util.Optional;

/**
 * {@link NsxConfigEpochService} is responsible for handling epochs for NSX configuration snapshots.
 * <p>
 * An epoch is a monotonically increasing number, associated with a point in time (the start time of its record).
 * Each new epoch of a source is the previous one incremented by one, starting at the initial epoch.
 * An epoch can be marked as published once it has been processed.
 *
 * {@link ConfigSource} is the supported sources for epochs.
 */
public interface NsxConfigEpochService {
	/**
	 * The sources for epochs are defined in this enum.
	 */
	enum ConfigSource {
		/**
		 * Policy configuration epoch.
		 */
		POLICY,
	}

	/**
	 * Fetches the latest epoch associated with the config service queried. If no epoch exists
	 * a new epoch will be stored in DB and returned.
	 * @param source is the config service identifier whose epoch is being fetched.
	 * @return Epoch of the sources latest configuration at the time of the invocation.
	 */
	long getOrCreateInitialEpoch(ConfigSource source);

	/**
	 * Increment the epoch of the specified config source, if one does not exist, a new epoch is created.
	 * @param source is the config service identifier whose epoch is being incremented.
	 */
	void incrementEpoch(ConfigSource source);

	/**
	 * Mark the latest epoch of the specified config source as published, if one exists.
	 * @param source is the config service identifier whose epoch is being published.
	 */
	void publishEpoch(ConfigSource source);

	/**
	 * Returns last published policy epoch record.
	 * @return POJO object representing the last published epoch, empty if one does not exist yet.
	 */
	Optional<PolicyNsxConfigEpoch> getLastPublishedPolicyEpochRecord();


}
