package com.vmware.nsx.pace.nsxconfig.service.epoch;

import com.google.common.base.Preconditions;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Naive implementation of {@link NsxConfigEpochService} that makes no logical assumptions as to which
 * epoch to fetch when many exists.
 */
@Service
public class NsxConfigEpochServiceImpl implements NsxConfigEpochService {
	private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

	public static final long INITIAL_EPOCH = 0L;
	public static final long INVALID_EPOCH = -1L;

	/**
	 * Cache for latest policy epoch, invalidated whenever a policy epoch record is saved.
	 */
    private volatile boolean isPolicyCacheValidate = false;
    private volatile long cachedPolicyEpoch = INVALID_EPOCH;

    @Autowired
	private PolicyConfigEpochRepository policyConfigEpochRepository;

    @Autowired
	private PlatformTransactionManager transactionManager;

    /**
     * Fetches the latest epoch associated with the config service queried. If no epoch exists
     * a new epoch will be stored in DB and returned.
     * @param source is the config service identifier whose epoch is being fetched.
     * @return Epoch of the sources latest configuration at the time of the invocation.
     */
    @Override
    public synchronized long getOrCreateInitialEpoch(ConfigSource source) {
        Preconditions.checkNotNull(source);

		return new TransactionTemplate(transactionManager).execute(status -> {
			final long lastEpoch = getLastEpoch(source);

			// Real epochs start at 0 and only grow by one, so -1 never matches a stored epoch.
			if (lastEpoch != INVALID_EPOCH) {
				return lastEpoch;
			}

			createEpochRecord(source, INITIAL_EPOCH);

			return INITIAL_EPOCH;
		});
	}

	/**
	 * Increment the epoch of the specified config source, if one does not exist, a new epoch is created.
	 * @param source is the config service identifier whose epoch is being incremented.
	 */
	@Override
	public synchronized void incrementEpoch(ConfigSource source) {
		Preconditions.checkNotNull(source);

		new TransactionTemplate(transactionManager).execute(status -> {
			long lastEpoch = getLastEpoch(source);
			logger.info("Retrieved last {} epoch as {}.", source, lastEpoch);

			if (lastEpoch != INVALID_EPOCH) {
				// A new record is added and earlier records are kept, e.g. last epoch 4 saves record
				// 5, unpublished.
				createEpochRecord(source, lastEpoch + 1);
				logger.info("Incremented {} epoch to {}.", source, lastEpoch + 1);
			} else {
				createEpochRecord(source, INITIAL_EPOCH);
				logger.info("Created initial {} epoch {}.", source, INITIAL_EPOCH);
			}
			return null;
		});
	}

	/**
	 * Mark the latest epoch of the specified config source as published, if one exists.
	 * @param source is the config service identifier whose epoch is being published.
	 */
	@Transactional
	@Override
	public synchronized void publishEpoch(ConfigSource source) {
		Preconditions.checkNotNull(source);

		logger.info("Publishing {} epoch.", source);

		// Only POLICY is handled; any other source is a silent no-op here and in the private
		// helpers.
		if (source == ConfigSource.POLICY) {
			PolicyNsxConfigEpoch lastEpochRecord = getLastPolicyEpochRecord(source);

			if (lastEpochRecord != null) {
				lastEpochRecord.setPublished(true);
				policyConfigEpochRepository.save(lastEpochRecord);
				isPolicyCacheValidate = false;
				logger.info("Published {} epoch {}.", source, lastEpochRecord.getEpoch());
			}
		}
	}

	/**
	 * Returns last published policy epoch record.
	 * @return POJO object representing the last published epoch, empty if one does not exist yet.
	 */
	@Transactional
	@Override
	public synchronized Optional<PolicyNsxConfigEpoch> getLastPublishedPolicyEpochRecord() {
    	// Records are sorted highest epoch first, so the first published one is the newest
    	// published epoch; newer unpublished ones are skipped.
    	return policyConfigEpochRepository.findAll(
    		Sort.by(Sort.Direction.DESC, "epoch"))
    				.stream()
    				.filter(PolicyNsxConfigEpoch::isPublished)
    				.findFirst();
	}


	private void createEpochRecord(ConfigSource source, long epoch) {
		Preconditions.checkNotNull(source);

		if (source == ConfigSource.POLICY) {
			PolicyNsxConfigEpoch nsxConfigEpoch = new PolicyNsxConfigEpoch();
			nsxConfigEpoch.setEpoch(epoch);
			nsxConfigEpoch.setStartTime(System.currentTimeMillis());
			// New epochs always start unpublished; only publishEpoch sets the flag.
			nsxConfigEpoch.setPublished(false);
			policyConfigEpochRepository.save(nsxConfigEpoch);
			// Cleared after every save so the next getLastEpoch reads the new highest epoch from
			// the DB.
			isPolicyCacheValidate = false;
		}
	}

	/**
	 * Returns the last epoch in DB for {@code source}.
	 * @param source is the config service identifier whose epoch is being retrieved.
	 * @return Last epoch in DB for {@code source}, or {@link #INVALID_EPOCH} if none exists.
	 */
	private long getLastEpoch(ConfigSource source) {
		Preconditions.checkNotNull(source);

		if (source == ConfigSource.POLICY) {

			// While valid, cachedPolicyEpoch is returned without a DB read.
			if (isPolicyCacheValidate) {
				return cachedPolicyEpoch;
			}

			Optional<PolicyNsxConfigEpoch> optionalNsxConfigEpoch = policyConfigEpochRepository.findAll(
			Sort.by(Sort.Direction.DESC, "epoch"))
					.stream()
					.findFirst();

			if (optionalNsxConfigEpoch.isPresent()) {
				cachedPolicyEpoch = optionalNsxConfigEpoch.get().getEpoch();
				// Only set when a record exists; with an empty table every call queries the DB
				// again.
				isPolicyCacheValidate = true;
				return cachedPolicyEpoch;
			}
		}

		return INVALID_EPOCH;
	}

	private PolicyNsxConfigEpoch getLastPolicyEpochRecord(ConfigSource source) {
		Preconditions.checkNotNull(source);

		Optional<PolicyNsxConfigEpoch> optionalPolicyConfigEpoch = Optional.empty();

		if (source == ConfigSource.POLICY) {
			optionalPolicyConfigEpoch =  policyConfigEpochRepository.findAll(
					Sort.by(Sort.Direction.DESC, "epoch"))
					.stream()
					.findFirst();

		}
		// Null when no record exists; publishEpoch checks for this.
		return optionalPolicyConfigEpoch.orElse(null);
	}
}
