package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.pace.featureservice.config.FeatureServiceConfig;
import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.exceptions.FeatureServiceException;
import com.vmware.nsx.pace.featureservice.exceptions.MinioDalException;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.model.FlowFeatures;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Handles working with saved flow features in Minio, including retrieval from
 * Minio and saving to Minio, as well as combining saved features to later be
 * analyzed
 */
@Service
public class FlowFeatureService implements FeatureService<FlowFeatures> {
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private final Clock clock;
    private final FeatureServiceConfig featureServiceConfig;
    private final MinioConfig minioConfig;
    private final MinioDal minioDal;
    private final SiteUtils siteUtils;


    public FlowFeatureService(@NonNull Clock clock,
                              @NonNull FeatureServiceConfig featureServiceConfig,
                              @NonNull MinioConfig minioConfig,
                              @NonNull MinioDal minioDal,
                              @NonNull SiteUtils siteUtils) {
        this.clock = clock;
        this.featureServiceConfig = featureServiceConfig;
        this.minioConfig = minioConfig;
        this.minioDal = minioDal;
        this.siteUtils = siteUtils;
    }

    /**
     * Will remove stale flow features from Minio.
     * Deletes all features belonging to a site which is not active.
     * Deletes all features that are at least the configured number of expiration days old.
     */
    @Override
    public void evictStaleObjects() {
        List<String> featureIds;
        // MinioDalException is caught without being declared, so it is unchecked. If listing
        // fails, neither eviction pass runs and nothing is deleted.
        try {
            featureIds = readAllFlowFeatureIds();
        } catch (MinioDalException e) {
            logger.warn("EntityFlowDataService: failed to get featureIds with error {}", e);
            return;
        }

        // Both passes use the same list. An ID deleted in the first pass can be deleted again in
        // the second. An ID that does not split into exactly three parts is skipped, so the
        // parsers never see it.
        featureIds = featureIds.stream()
                .filter(dataId -> dataId.split(":").length == 3)
                .collect(Collectors.toList());
        evictFeaturesFromNonActiveSites(featureIds);
        evictFeaturesMoreThanNDaysOld(featureServiceConfig.getFlowFeatureExpirationDays(),
                featureIds);
    }

    /**
     * Deletes all features that are for a site that is not active
     *
     * @param featureIds ids of flow features in Minio
     */
    private void evictFeaturesFromNonActiveSites(@NonNull List<String> featureIds) {
        List<String> activeSiteIds = siteUtils.getActiveSiteIds();
        // Null means the active sites are unknown, so nothing is deleted. An empty list is
        // different: no ID matches it, so every feature is deleted.
        if (activeSiteIds == null) {
            logger.warn("FlowFeatureService: could not clean cache, failed to get siteIds, got null");
            return;
        }
        featureIds.stream()
                .filter(dataId -> !activeSiteIds.contains(parseSiteIdFromFeatureId(dataId)))
                .forEach(this::deleteFlowFeature);
    }

    /**
     * Will split the feature ID by : and get second part, or site id
     *
     * @param dataId containing site ID
     * @return site ID
     */
    private String parseSiteIdFromFeatureId(@NonNull String dataId) {
        // A site ID containing ':' splits into more than three parts and fails the check below.
        List<String> idParts = Arrays.asList(dataId.split(":"));
        Assert.isTrue(3 == idParts.size(),
                "FlowFeatureService: flow data ID should have three parts, " +
                        "<scope>:<site>:<date>");
        return idParts.get(1);
    }

    /**
     * Delete all features that are at least N days old
     *
     * @param n          number of days
     * @param featureIds list of feature IDs to consider
     */
    private void evictFeaturesMoreThanNDaysOld(int n, @NonNull List<String> featureIds) {
        List<String> featureIdsMoreThanNDaysOld = getFeatureIdsMoreThanNDaysOld(n, featureIds);
        for (String featureId : featureIdsMoreThanNDaysOld) {
            deleteFlowFeature(featureId);
        }
    }

    /**
     * Checks through IDs and gets IDs of all flow features that are at least N days old
     *
     * @param n          number of days
     * @param featureIds list of feature IDs to consider
     * @return list of features N days old or more
     */
    private List<String> getFeatureIdsMoreThanNDaysOld(int n, @NonNull List<String> featureIds) {
        // A date on or before this cutoff is stale. With n = 7, a feature from 7 days ago is
        // evicted and one from 6 days ago is kept. With n = 0, everything dated today or earlier
        // goes.
        LocalDate nowMinusNDays = LocalDate.now(clock).minusDays(n);
        List<String> featureIdsMoreThanNDaysOld = new ArrayList<>();
        for (String featureId : featureIds) {
            if (nowMinusNDays.compareTo(parseLocalDateFromFeatureId(featureId)) >= 0) {
                featureIdsMoreThanNDaysOld.add(featureId);
            }
        }
        return featureIdsMoreThanNDaysOld;
    }

    /**
     * Will get the date from the ID of the flow feature
     *
     * @param featureId feature ID
     * @return date of the feature
     */
    private LocalDate parseLocalDateFromFeatureId(@NonNull String featureId) {
        String[] idParts = featureId.split(":");
        Assert.isTrue(3 == idParts.length,
                "FlowFeatureService: flow feature ID should have three parts, " +
                        "<scope>:<site>:<date>");
        // This expects ISO yyyy-MM-dd, which is what LocalDate.toString writes in
        // getIdForFeatureWithDateAndSite. Any other text throws DateTimeParseException.
        return LocalDate.parse(idParts[2]);
    }


    /**
     * Handles computing flow features for ALL past 30 days for site
     * passed in.  If no site ID passed in uses default
     *
     * @param siteId id of site
     * @return combined features of the past 30 days
     */
    @Override
    public FlowFeatures readFeatureResultForSite(String siteId) {
        // Null, empty and whitespace-only IDs all map to the "default" site.
        if (StringUtils.isBlank(siteId)) {
            siteId = "default";
        }

        return readAllResultsForPast30DaysForSite(siteId);
    }

    /**
     * Will read the flow features for the given ID from Minio
     *
     * @param id to read
     * @return flow features corresponding to the ID
     */
    @Override
    public FlowFeatures readFeatureWithId(@NonNull String id) {
        try {
            // This returns null when the read fails, and callers skip that day. A stored object of
            // another type makes the cast throw ClassCastException.
            return (FlowFeatures) minioDal.readObject(minioConfig.getFeatureServiceBucketName(), id);
        } catch (MinioDalException e) {
            logger.warn("FlowFeatureService: unable to read feature with id {}\n{}", id, e.getCause());
            return null;
        }
    }

    /**
     * Will read flow features for past 30 days from Minio and combine them into 1 flow features
     * Both hash maps are keyed under today's date
     *
     * @param siteId id of site
     * @return big flow features object
     */
    private FlowFeatures readAllResultsForPast30DaysForSite(@NonNull String siteId) {
        // This makes one Minio read per day, 30 in all. Days with no stored object are skipped, so
        // a site with no data gets an empty FlowFeatures.
        List<LocalDate> dates = getDatesForPast30Days();
        // Every day's counts merge under today's date, so the result has a single date key
        // whatever dates were stored.
        LocalDate featureCreationDate = LocalDate.now(clock);
        FlowFeatures combinedFlowFeatures = new FlowFeatures();
        for (LocalDate date : dates) {
            FlowFeatures feature = readFeatureWithId(getIdForFeatureWithDateAndSite(date, siteId));
            if (feature != null) {
                combineFlowFeatures(combinedFlowFeatures, feature, featureCreationDate);
            } else {
                logger.debug("FlowFeatureService: got null when reading feature with date: {}", date);
            }
        }

        return combinedFlowFeatures;
    }

    private List<LocalDate> getDatesForPast30Days() {
        List<LocalDate> dates = new ArrayList<>();
        // i runs from 0 to 29: today plus the 29 days before it.
        for (int i = 0; i < 30; i++) {
            dates.add(LocalDate.now(clock).minusDays(i));
        }
        return dates;
    }

    /**
     * Handles combining results of a certain feature with rest of them
     * Edge counts of every date in other are added up under keyToCopyTo
     *
     * @param features   results of statistics to live here
     * @param other      results of latest statistics
     * @param keyToCopyTo date to copy results to
     */
    private void combineFlowFeatures(@NonNull FlowFeatures features,
                                     @NonNull FlowFeatures other,
                                     @NonNull LocalDate keyToCopyTo) {

        // The target maps must exist before the loops below call getOrDefault on them.
        if (!features.getComputeEdges().containsKey(keyToCopyTo)) {
            features.getComputeEdges().put(keyToCopyTo, new HashMap<>());
        }
        if (!features.getGroupEdges().containsKey(keyToCopyTo)) {
            features.getGroupEdges().put(keyToCopyTo, new HashMap<>());
        }

        // copy edges over for specified key (keyToCopyTo); only edges between two nodes are combined
        for (LocalDate otherKey : other.getComputeEdges().keySet()) {
            for (HashSet<String> otherNodes : other.getComputeEdges().get(otherKey).keySet()) {
                // Only sets of exactly two nodes are summed; other sizes are dropped. HashSet
                // equality ignores order, so {a,b} and {b,a} are the same edge. If one day holds
                // {a,b}=3 and another holds {a,b}=4, today gets {a,b}=7.
                if (otherNodes.size() == 2) {
                    features.getComputeEdges().get(keyToCopyTo)
                            .put(otherNodes,
                                    features.getComputeEdges().get(keyToCopyTo)
                                            .getOrDefault(otherNodes, 0L) + other.getComputeEdges().get(otherKey)
                                            .get(otherNodes));
                }
            }
        }
        for (LocalDate otherKey : other.getGroupEdges().keySet()) {
            for (HashSet<String> otherNodes : other.getGroupEdges().get(otherKey).keySet()) {
                if (otherNodes.size() == 2) {
                    features.getGroupEdges().get(keyToCopyTo)
                            .put(otherNodes,
                                    features.getGroupEdges().get(keyToCopyTo)
                                            .getOrDefault(otherNodes, 0L) + other.getGroupEdges().get(otherKey)
                                            .get(otherNodes));
                }
            }
        }

    }

    /**
     * Will return the ID to be used to read or write flow features with specified site and date
     *
     * @param date   to use
     * @param siteId to use
     * @return ID to use
     */
    public String getIdForFeatureWithDateAndSite(@NonNull LocalDate date, @NonNull String siteId) {
        // The result is "<feature>:<site>:" plus date.toString(). The two parse methods depend on
        // this three-part shape.
        return String.format("%s%s", getIdPrefixForSite(siteId), date);
    }

    /**
     * Will return prefix for all ids related to the given site ID
     *
     * @param siteId to use
     * @return ID prefix to use
     */
    public String getIdPrefixForSite(String siteId) {
        // The trailing ':' keeps a prefix search for site "a" from matching site "ab".
        return String.format("%s%s:", getIdPrefix(), siteId);
    }

    /**
     * Will return prefix for all flow features key
     *
     * @return ID prefix to use
     */
    public String getIdPrefix() {
        return String.format("%s:", getSupportedFeature());
    }

    /**
     * Will return a list of all of the flow feature IDs, including sites which are inactive,
     * and entries which have invalid IDs
     *
     * @return list of feature IDs
     */
    public List<String> readAllFlowFeatureIds() {
        // This lists IDs for every site, so malformed IDs under the prefix are included as well.
        return minioDal.getObjectIdsWithPrefix(minioConfig.getFeatureServiceBucketName(), getIdPrefix());
    }

    /**
     * Will return a list of all of the flow feature IDs that belong to a certain site
     * whether or not it is active
     *
     * @param siteId to use
     * @return list of IDs
     */
    public List<String> readFlowFeatureIdsForSite(String siteId) {
        return minioDal.getObjectIdsWithPrefix(minioConfig.getFeatureServiceBucketName(), getIdPrefixForSite(siteId));
    }

    /**
     * Will write features in Minio under correct ID based on site and date
     *
     * @param features features to write
     * @param siteId   to use
     */
    @Override
    public void writeFeatureForSite(@NonNull FlowFeatures features, @NonNull String siteId) {
        // Each date is stored as its own object. If one write fails, the exception stops the loop
        // and dates already written stay in Minio.
        List<FlowFeatures> featuresToWrite = getFeaturesToWrite(features);
        for (FlowFeatures feature : featuresToWrite) {
            try {
                minioDal.writeObject(minioConfig.getFeatureServiceBucketName(),
                        getIdForSingletonFlowFeatureForSite(feature, siteId), feature);
            } catch (MinioDalException e) {
                throw new FeatureServiceException(String.format("FlowFeatureService: exception when writing feature %s: %s"
                        , feature, e));
            }
        }
    }

    /**
     * Will convert the unified flow feature object into several smaller singleton flow feature objects to store in Minio
     *
     * @param features to convert
     * @return singleton features to write
     */
    private List<FlowFeatures> getFeaturesToWrite(@NonNull FlowFeatures features) {
        List<FlowFeatures> featuresToWrite = new ArrayList<>();
        // This takes the union of both key sets, so a date found in only one map is logged and
        // skipped.
        Set<LocalDate> dates = new HashSet<>();
        dates.addAll(features.getComputeEdges().keySet());
        dates.addAll(features.getGroupEdges().keySet());
        for (LocalDate date : dates) {
            // only write out complete flow data (with compute and group edges)
            if (!features.getComputeEdges().containsKey(date) || !features.getGroupEdges().containsKey(date)) {
                logger.warn("FlowFeatureService: not including features with date: {}", date);
                continue;
            }
            featuresToWrite.add(newSingletonFlowFeatures(date, features.getComputeEdges().get(date),
                    features.getGroupEdges().get(date)));
        }
        return featuresToWrite;
    }

    /**
     * Will return the ID to use for storing a singleton flow feature associated with given
     * date and site
     *
     * @param feature singleton flow feature
     * @param siteId  corresponding to the flow feature
     * @return ID to use for storing feature
     */
    private String getIdForSingletonFlowFeatureForSite(@NonNull FlowFeatures feature, @NonNull String siteId) {
        // extractSingleton throws IllegalArgumentException unless the key set has exactly one
        // element. Objects from getFeaturesToWrite always have one date in each map.
        LocalDate computeDate = CollectionUtils.extractSingleton(feature.getComputeEdges().keySet());
        LocalDate groupDate = CollectionUtils.extractSingleton(feature.getGroupEdges().keySet());
        if (computeDate == null || !computeDate.equals(groupDate)) {
            throw new InvalidArgumentException("FlowFeatureService: feature passed does not have matching date between " +
                    "group and compute maps compute: {} group: {}", computeDate, groupDate);
        }
        return getIdForFeatureWithDateAndSite(computeDate, siteId);
    }

    /**
     * Will create a singleton flow feature from Hashmaps corresponding to a single date
     * Keeps structure of flow features object, but only has 1 key (the given date)
     *
     * @param date         to use
     * @param computeEdges to use
     * @param groupEdges   to use
     * @return full flow features object
     */
    private FlowFeatures newSingletonFlowFeatures(@NonNull LocalDate date,
                                                  @NonNull HashMap<HashSet<String>, Long> computeEdges,
                                                  @NonNull HashMap<HashSet<String>, Long> groupEdges) {
        // The inner maps are wrapped, not copied, so each singleton shares its edge maps with the
        // input FlowFeatures.
        HashMap<LocalDate, HashMap<HashSet<String>, Long>> computeEdgesWithDate = new HashMap<>();
        HashMap<LocalDate, HashMap<HashSet<String>, Long>> groupEdgesWithDate = new HashMap<>();
        computeEdgesWithDate.put(date, computeEdges);
        groupEdgesWithDate.put(date, groupEdges);
        return FlowFeatures.builder()
                .groupEdges(groupEdgesWithDate)
                .computeEdges(computeEdgesWithDate)
                .build();
    }

    /**
     * Will remove features with given ID from Minio
     *
     * @param id of feature
     */
    public void deleteFlowFeature(@NonNull String id) {
        try {
            minioDal.delete(minioConfig.getFeatureServiceBucketName(), id);
        } catch (MinioDalException e) {
            // Failures are only logged, so one bad delete does not stop the rest of an eviction
            // pass.
            logger.warn("FlowFeatureService: failed to delete flow feature with id {}\n{}", id, e);
        }
    }

    /**
     * Will return the feature name of this class
     *
     * @return feature name
     */
    @Override
    public FeatureName getSupportedFeature() {
        return FeatureName.FLOW;
    }
}
