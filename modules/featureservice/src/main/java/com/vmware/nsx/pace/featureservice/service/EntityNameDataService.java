/*
 * Builds and serves a per-site cache of entity IDs and display names, kept as CSV objects in a
 * MinIO bucket. updateCache first deletes stored objects whose site is no longer active. It then
 * reads each active site's active compute and group configs from the repositories and writes them
 * as rows of (isGroup, id, name). getData reads the object for one site back under the same key
 * and splits the rows into computes and groups. Both directions build the key with
 * getIdForDataWithSitedId and address columns through EntityNameDataHeaders, so the key format and
 * the column order must stay in step.
 */
package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.featureservice.config.MinioConfig;
import com.vmware.nsx.pace.featureservice.dal.MinioDal;
import com.vmware.nsx.pace.featureservice.exceptions.FeatureServiceException;
import com.vmware.nsx.pace.featureservice.exceptions.MinioDalException;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.EntityNameResult;
import com.vmware.nsx.pace.featureservice.model.FeatureEntity;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;
import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedComputeConfig;
import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedGroupConfig;
import com.vmware.nsx.pace.nsxconfig.service.normalization.repository.ComputeConfigNormalizationRepository;
import com.vmware.nsx.pace.nsxconfig.service.normalization.repository.GroupConfigNormalizationRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class EntityNameDataService implements DataService<EntityNameResult> {

    public static final String DATA_ID = "EntityNameData";

    /**
     * Formats the same enum value with %s as getIdForDataWithSitedId does, so listing by this
     * prefix finds every site's object for this service.
     */
    private static final String DATA_ID_PREFIX = String.format("%s:", DataServiceName.NAME);
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private final ComputeConfigNormalizationRepository computeConfigNormalizationRepository;
    private final GroupConfigNormalizationRepository groupConfigNormalizationRepository;
    private final MinioConfig minioConfig;
    private final MinioDal minioDal;
    private final SiteUtils siteUtils;

    public EntityNameDataService(@NonNull ComputeConfigNormalizationRepository computeConfigNormalization,
                                 @NonNull GroupConfigNormalizationRepository groupConfigNormalization,
                                 @NonNull MinioConfig minioConfig,
                                 @NonNull MinioDal minioDal,
                                 @NonNull SiteUtils siteUtils) {
        computeConfigNormalizationRepository = computeConfigNormalization;
        groupConfigNormalizationRepository = groupConfigNormalization;
        this.minioConfig = minioConfig;
        this.minioDal = minioDal;
        this.siteUtils = siteUtils;
    }

    @Override
    public EntityNameResult getData(String siteId) {
        // Falls back to "default", the same site ID that updateCache uses when no sites are
        // active, so the default site's object is found.
        if (StringUtils.isBlank(siteId)) {
            logger.warn("EntityNameDataService: got blank site ID, replacing with the default");
            siteId = "default";
        }

        final String dataId = getIdForDataWithSitedId(siteId);
        // A missing object only produces a warning; the read below still runs.
        if (CollectionUtils.isEmpty(minioDal.getObjectIdsWithPrefix(minioConfig.getDataServiceBucketName(), dataId))) {
            logger.warn("EntityNameDataService: cannot find data object with ID {}", dataId);
        }

        List<CSVRecord> rows = minioDal.readCsv(minioConfig.getDataServiceBucketName(), dataId);
        // An empty or null read returns empty lists rather than null, so callers always get
        // iterable collections.
        if (CollectionUtils.isEmpty(rows)) {
            if (rows == null) {
                logger.warn("EntityNameDataService: got null rows from minioDal.readCsv()");
            }
            return EntityNameResult.builder()
                    .computes(new ArrayList<>())
                    .groups(new ArrayList<>())
                    .build();
        } else {
            logger.info("EntityNameDataService: read {} rows", rows.size());
        }
        List<FeatureEntity> computes = new ArrayList<>();
        List<FeatureEntity> groups = new ArrayList<>();

        for (CSVRecord row : rows) {
            // CSVRecord.get with an enum looks up the column named after the constant, which
            // relies on the header written from EntityNameDataHeaders.
            String isGroup = row.get(EntityNameDataHeaders.IS_GROUP);
            FeatureEntity entity = FeatureEntity.builder()
                    .id(row.get(EntityNameDataHeaders.ENTITY_ID))
                    .name(row.get(EntityNameDataHeaders.ENTITY_NAME))
                    .build();
            // parseBoolean is true only for "true" in any case: "TRUE" makes a group, while "yes",
            // "1" or null make a compute.
            if (Boolean.parseBoolean(isGroup)) {
                groups.add(entity);
            } else {
                computes.add(entity);
            }
        }
        logger.info("EntityNameDataService: got {} computes and {} groups", computes.size(), groups.size());

        return EntityNameResult.builder()
                .computes(computes)
                .groups(groups)
                .build();
    }

    @Override
    public void updateCache() {
        List<String> siteIds = siteUtils.getActiveSiteIds();
        if (CollectionUtils.isEmpty(siteIds)) {
            siteIds = Collections.singletonList("default");
        }

        // Queries the active sites again and does not use the "default" fallback. With an empty
        // active list, every stored object is deleted, and then the default site is rewritten
        // below. With a null list, eviction is skipped.
        evictDataFromNonActiveSites(getDataIds());

        logger.info("EntityNameDataService: updating cache for sites: {}", siteIds);
        siteIds.forEach(this::updateCacheForSite);
    }

    private List<String> getDataIds() {
        final List<String> dataIds;
        try {
            // A listing failure becomes a FeatureServiceException, which aborts updateCache before
            // any deletes or writes.
            dataIds = minioDal.getObjectIdsWithPrefix(minioConfig.getDataServiceBucketName(), DATA_ID_PREFIX);
        } catch (MinioDalException e) {
            throw new FeatureServiceException(String.format(
                    "EntityFlowDataService: could not update cache, failed to get dataIds from data cache with error %s", e));
        }
        // A null listing is treated as empty, so no objects are evicted.
        if (dataIds == null) {
            logger.warn("EntityFlowDataService: got null dataIds when reading from cache, returning empty list");
            return Collections.emptyList();
        }
        return dataIds;
    }

    private void evictDataFromNonActiveSites(@NonNull final List<String> dataIds) {
        final List<String> activeSiteIds = siteUtils.getActiveSiteIds();

        if (activeSiteIds == null) {
            logger.warn("EntityFlowDataService: could not clean cache, failed to get siteIds, got null");
            return;
        }

        // Example: with active sites [site1], the object "<name>:site2:EntityNameData" is deleted
        // and the one for site1 is kept.
        dataIds.stream()
                .filter(dataId -> !activeSiteIds.contains(parseSiteIdFromDataId(dataId)))
                .forEach(this::deleteFlowData);
    }

    private String parseSiteIdFromDataId(@NonNull final String dataId) {
        // A site ID that contains ':' gives more than three parts. The assert then throws
        // IllegalArgumentException, which stops the whole eviction pass.
        final List<String> idParts = Arrays.asList(dataId.split(":"));
        Assert.isTrue(3 == idParts.size(),
                "EntityNameDataService: name data ID should have three parts, <scope>:<site>:<data id>");
        return idParts.get(1);
    }


    /**
     * A delete failure is only logged, so the remaining stale objects are still processed.
     */
    private void deleteFlowData(@NonNull final String id) {
        try {
            minioDal.delete(minioConfig.getDataServiceBucketName(), id);
        } catch (MinioDalException e) {
            logger.warn("EntityFlowDataService: failed to delete flow data with id {}\n{}", id, e);
        }
    }

    private void updateCacheForSite(String siteId) {
        List<NormalizedComputeConfig> computeConfigs = computeConfigNormalizationRepository.findAllActiveBySiteId(siteId);
        List<NormalizedGroupConfig> groupConfigs = groupConfigNormalizationRepository.findAllActiveBySiteId(siteId);

        final List<List<Object>> rows = new ArrayList<>();

        // Skips entries whose mpId or display name is blank (null, empty or whitespace), since a
        // row needs both an ID and a name.
        for (NormalizedComputeConfig compute : computeConfigs) {
            if (!StringUtils.isNotBlank(compute.getMetaInfo().getMpId()) ||
                    !StringUtils.isNotBlank(compute.getMetaInfo().getDisplayName())) {
                continue;
            }
            // Values are in EntityNameDataHeaders order: IS_GROUP, ENTITY_ID, ENTITY_NAME. The
            // boolean false is read back as a compute.
            rows.add(Arrays.asList(false, compute.getMetaInfo().getMpId(), compute.getMetaInfo().getDisplayName()));
        }
        for (NormalizedGroupConfig group : groupConfigs) {
            if (!StringUtils.isNotBlank(group.getMetaInfo().getMpId()) ||
                    !StringUtils.isNotBlank(group.getMetaInfo().getDisplayName())) {
                continue;
            }
            rows.add(Arrays.asList(true, group.getMetaInfo().getMpId(), group.getMetaInfo().getDisplayName()));
        }

        // Called even when rows is empty, and it replaces the site's previous object under the
        // same key.
        minioDal.writeCsv(minioConfig.getDataServiceBucketName(),
                getIdForDataWithSitedId(siteId),
                EntityNameDataHeaders.class,
                rows);
    }

    /**
     * Produces "<name>:<site>:EntityNameData", the three colon-separated parts that
     * parseSiteIdFromDataId expects.
     */
    private String getIdForDataWithSitedId(@NonNull String siteId) {
        return String.format("%s:%s:%s", getName(), siteId, DATA_ID);
    }

    @Override
    public DataServiceName getName() {
        return DataServiceName.NAME;
    }

    /**
     * The constant order sets the CSV column order used by both writeCsv and the row lookups in
     * getData.
     */
    public enum EntityNameDataHeaders {
        IS_GROUP,
        ENTITY_ID,
        ENTITY_NAME
    }
}
