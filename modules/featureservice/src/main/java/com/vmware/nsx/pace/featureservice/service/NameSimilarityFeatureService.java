package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.exceptions.FeatureServiceException;
import com.vmware.nsx.pace.featureservice.exceptions.MinioDalException;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.model.NameSimilarityFeatures;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;

import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Saves and retrieves name similarity features to/from Minio
 * Retrieval is by site ID
 * Features stored have the site ID in their ID
 */
@Service
public class NameSimilarityFeatureService implements FeatureService<NameSimilarityFeatures> {
    /**
     * This is the third part of every ID, so each site has exactly one stored object.
     */
    public static final String FEATURE_ID = "NameSimilarityFeature";
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private final MinioConfig minioConfig;
    private final MinioDal minioDal;
    private final SiteUtils siteUtils;

    public NameSimilarityFeatureService(@NonNull MinioConfig minioConfig,
                                        @NonNull MinioDal minioDal,
                                        @NonNull SiteUtils siteUtils) {
        this.minioConfig = minioConfig;
        this.minioDal = minioDal;
        this.siteUtils = siteUtils;
    }

    /**
     * Will delete features with IDs corresponding to sites which are no longer active
     */
    @Override
    public void evictStaleObjects() {
        List<String> featureIds;
        try {
            // MinioDalException is unchecked here. If listing fails, eviction is skipped and
            // nothing is deleted.
            featureIds = readAllNameFeatureIds();
        } catch (MinioDalException e) {
            logger.warn("NameSimilarityFeatureService: failed to get featureIds with error {}", e);
            return;
        }

        // IDs carry no date, so only the site check applies here; there is no age-based eviction.
        evictFeaturesFromNonActiveSites(featureIds);
    }

    public String getIdPrefix() {
        // The trailing ':' keeps the prefix from matching feature names that merely begin with the
        // same text.
        return String.format("%s:", getSupportedFeature());
    }

    /**
     * Will return a list of every feature in the name similarity feature bucket
     * which has a correct prefix for this feature
     *
     * @return list of all similarity feature IDs
     */
    public List<String> readAllNameFeatureIds() {
        return minioDal.getObjectIdsWithPrefix(minioConfig.getFeatureServiceBucketName(), getIdPrefix());
    }

    /**
     * Will delete all features that are for a site that is not active
     *
     * @param featureIds ids of name similarity features in Minio
     */
    private void evictFeaturesFromNonActiveSites(@NonNull List<String> featureIds) {
        List<String> activeSiteIds = siteUtils.getActiveSiteIds();
        // Null means the active sites are unknown, so nothing is deleted. An empty list instead
        // deletes every feature.
        if (activeSiteIds == null) {
            logger.warn("NameSimilarityFeatureService: could not clean cache, failed to get siteIds, got null");
            return;
        }
        // An ID that does not split into exactly three parts is skipped, so the parser never sees it.
        featureIds.stream()
                .filter(dataId -> dataId.split(":").length == 3)
                .filter(dataId -> !activeSiteIds.contains(parseSiteIdFromFeatureId(dataId)))
                .forEach(this::deleteFlowFeature);
    }

    /**
     * Will split the feature ID by : and get second part, or site id
     *
     * @param dataId containing site ID
     * @return site ID only
     */
    private String parseSiteIdFromFeatureId(@NonNull String dataId) {
        // An ID that does not split into exactly three parts, including one whose site contains
        // ':', throws IllegalArgumentException; eviction filters such IDs out first.
        List<String> idParts = Arrays.asList(dataId.split(":"));
        Assert.isTrue(3 == idParts.size(),
                "NameSimilarityFeatureService: name data ID should have three parts, " +
                        "<scope>:<site>:<data id>");
        return idParts.get(1);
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
            logger.warn("NameSimilarityFeatureService: failed to delete name feature with id {}\n{}", id, e);
        }
    }

    /**
     * Will read the only result for given site ID for name similarity
     * If no site ID given, default is used
     *
     * @param siteId to use
     * @return saved feature for site
     */
    @Override
    public NameSimilarityFeatures readFeatureResultForSite(String siteId) {
        // Null, empty and whitespace-only IDs all map to the "default" site.
        if (StringUtils.isBlank(siteId)) {
            siteId = "default";
        }
        return readFeatureWithId(getIdForFeatureGivenSite(siteId));
    }

    /**
     * Will read the feature with the specified ID from Minio
     *
     * @param id to use
     * @return features retrieved
     */
    @Override
    public NameSimilarityFeatures readFeatureWithId(@NonNull String id) {
        try {
            // This returns null when the read fails. A stored object of another type makes the
            // cast throw ClassCastException.
            return (NameSimilarityFeatures) minioDal.readObject(minioConfig.getFeatureServiceBucketName(), id);
        } catch (MinioDalException e) {
            logger.warn("NameFeatureService: unable to read feature with id {}\n{}", id, e.getCause());
            return null;
        }
    }

    /**
     * Will return the ID of the name similarity feature associated with the specified site
     * ID is in format <feature_name>:<site_id>:NameSimilarityFeature
     *
     * @param siteId to use
     * @return ID to use
     */
    private String getIdForFeatureGivenSite(@NonNull String siteId) {
        // The ID is getIdPrefix() plus "<site>:" plus FEATURE_ID, so the prefix listing finds it
        // and the parser takes the site from the middle part.
        return String.format("%s:%s:%s", getSupportedFeature(), siteId, FEATURE_ID);
    }

    /**
     * Will write the given similarity features to the specified site ID.
     *
     * @param feature to write
     * @param siteId  to use when saving features
     */
    @Override
    public void writeFeatureForSite(@NonNull NameSimilarityFeatures feature, @NonNull String siteId) {
        try {
            // Every write for a site uses the same ID, so each write targets that site's single
            // object.
            minioDal.writeObject(minioConfig.getFeatureServiceBucketName(),
                    getIdForFeatureGivenSite(siteId), feature);
        } catch (MinioDalException e) {
            throw new FeatureServiceException(String.format("NameSimilarityFeatureService: exception when writing " +
                    "feature %s: %s", feature, e));
        }
    }

    /**
     * Will return the given feature name
     *
     * @return feature name
     */
    @Override
    public FeatureName getSupportedFeature() {
        return FeatureName.NAME_SIMILARITY;
    }
}
