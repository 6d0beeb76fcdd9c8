/*
 * Keeps one shared EntityManager, built through JPAEntityManagerFactory from the recommendation
 * ORM mapping, and uses it to read and write recommendation rows and their monitoring, exclusion
 * and group-reuse rows. getInstance creates the singleton on its first call, so afterwards all
 * callers share one EntityManager and its single transaction. Rows are keyed by a path string that
 * pacePathRegistry builds from the recommendation id. The update methods load the entity, return
 * false when it is DISCOVERY_CANCELED, apply the non-null arguments and commit through
 * mergeRecommendation; the monitoring variants then insert or update the
 * RecommendationMonitoringEntity. Several writers synchronize on this instance, while the reads
 * and some writers do not.
 */
package com.vmware.nsx.pace.recommendation.service.spark.db;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.PacePathId;
import com.vmware.nsx.pace.framework.PacePathRegistry;
import com.vmware.nsx.pace.framework.PaceResourceType;
import com.vmware.nsx.pace.framework.model.Checkpoint;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.RecommendationPermissiveMode;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.framework.model.TimeInterval;
import com.vmware.nsx.pace.recommendation.RecommendationPaceRegistryResource;
import com.vmware.nsx.pace.recommendation.converters.InfraToJsonConverter;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationExclusionEntity;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JpaUtil {

    /**
     * The resource key under which the recommendation path template is registered and later looked
     * up by buildPath.
     */
    private RecommendationPaceRegistryResource recommendationPaceRegistryResource = RecommendationPaceRegistryResource
            .RECOMMENDATION;
    private PacePathRegistry pacePathRegistry = new PacePathRegistry();;

    /**
     * Singleton set by getInstance on its first call.
     */
    private static JpaUtil jpaUtil;
    private EntityManager entityManager;
    private static final Logger logger = LoggerFactory.getLogger(JpaUtil.class);

    /**
     * Leaves entityManager null and registers no path template; only the private constructor does
     * both.
     */
    @VisibleForTesting
    public JpaUtil() {

    }

    private JpaUtil(DataSource dataSource) {
        this.entityManager = new JPAEntityManagerFactory(dataSource, "jpa/recommendation-orm.xml").getEntityManagerFactory()
                .createEntityManager();
        // Registers the template that buildPath is later given recommendation ids for, so lookups
        // depend on this running first.
        pacePathRegistry.register(recommendationPaceRegistryResource, "/recommendations/{RECOMMENDATION}");
    }

    /**
     * The dataSource is used only on the first call; later calls return the existing instance
     * whatever they pass, and synchronized stops two first calls from building two instances.
     */
    public synchronized static JpaUtil getInstance(DataSource dataSource) {
        if (jpaUtil == null) {
            jpaUtil = new JpaUtil(dataSource);
        }
        return jpaUtil;
    }

    public synchronized void create(RecommendationEntity recommendationEntity) {
        // persist expects a new entity, and the begin and commit here wrap only this single
        // insert.
        entityManager.getTransaction().begin();
        entityManager.persist(recommendationEntity);
        entityManager.getTransaction().commit();
    }

    public List<Recommendation> getRecommendations() {

        // Loads every recommendation row in one query and maps each to its model; an empty table
        // gives an empty list.
        Query query = entityManager.createQuery("select r from RecommendationEntity r", RecommendationEntity.class);
        List<RecommendationEntity> dbResults = query.getResultList();

        List<Recommendation> recs = dbResults.stream().map(rEntity -> rEntity.getRecommendation())
                .collect(Collectors.toList());
        logger.info("Got {} recommendations from DB", recs.size());
        return recs;
    }

    /*
     * Per-site forms of the per-site (VDS) job: a recommendation is stored once, under its id
     * alone, so siteId is not part of the lookup.
     */
    public RecommendationEntity getRecommendationEntity(String recommendationId, String siteId) {
        return getRecommendationEntity(recommendationId);
    }

    public boolean updateRecommendation(String recommendationId, String siteId, NsxInfra infra,
            RecommendationStatus status, String message) throws Exception {
        return updateRecommendation(recommendationId, infra, status, message);
    }

    public boolean updateRecommendation(String recommendationId, String siteId, NsxInfra infra,
            RecommendationStatus status, Boolean suggestReRunFlag, Long lastMonitorTimeStamp) throws Exception {
        return updateRecommendation(recommendationId, infra, status, suggestReRunFlag, lastMonitorTimeStamp);
    }

    public boolean updateContextEffectiveVMs(String recommendationId, String siteId, List<String> contextVMs) {
        return updateContextEffectiveVMs(recommendationId, contextVMs);
    }

    /**
     * siteId is not used. The lookup happens inside the open transaction, so setCheckpoints on the
     * managed entity is written at commit; an unknown id rolls back with no error raised.
     */
    public synchronized void updateCheckpointsInDB(String recId, String siteId, List<Checkpoint> checkpoints) {
        entityManager.getTransaction().begin();
        RecommendationEntity recEntity = this.getRecommendationEntity(recId);
        if (recEntity != null) {
            recEntity.setCheckpoints(checkpoints);
            entityManager.getTransaction().commit();
        } else {
            entityManager.getTransaction().rollback();
        }
    }

    public RecommendationEntity getRecommendationEntity(String recommendationId) {
        // The primary key is the path string built from the id, not the raw id, so find must be
        // given that path.
        PacePathId pacePathId = pacePathRegistry.buildPath(recommendationPaceRegistryResource,
                recommendationId);
        RecommendationEntity entity = entityManager.find(RecommendationEntity.class,
                pacePathId.getStringPath());
        return entity;
    }

    /*
     * Returns null if nothing is found in DB
     */
    public RecommendationMonitoringEntity getRecommendationMonitoringEntity(String recommendationId) {

        PacePathId pacePathId = pacePathRegistry.buildPath(recommendationPaceRegistryResource,
                recommendationId);
        RecommendationMonitoringEntity entity = entityManager.find(RecommendationMonitoringEntity.class,
                pacePathId.getStringPath());
        return entity;
    }

    /**
     * Updates recommendation in db
     *
     * @throws Exception
     */

    public boolean updateRecommendation(String recommendationId, NsxInfra infra,
            RecommendationStatus status, String message) throws Exception {

        // A missing recommendation is an error thrown as NULL_OBJECT, while a canceled one gives a
        // false return instead.
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommednation found for id:" + recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }
        // Canceled recommendations are left untouched, so callers must check the boolean to know
        // whether anything was written.
        if (RecommendationStatus.DISCOVERY_CANCELED.equals(recommendationEntity.getRecommendationStatus())) {
            logger.info("Recommendation update failed as the recommendation {} is in DISCOVERY_CANCELED state",
                    recommendationId);
            return false;
        }

        // The infra model is stored as a JSON string column; a null infra keeps the stored
        // recommendation as it was.
        if (infra != null) {
            InfraToJsonConverter converter = new InfraToJsonConverter();
            String stringInfra = converter.convertToDatabaseColumn(infra);
            logger.info("Infra : " + infra.toString());
            recommendationEntity.setNsxRecommendation(stringInfra);
        }

        // The status is always overwritten, even with null, whereas a null message keeps the
        // previous status message.
        recommendationEntity.setRecommendationStatus(status);
        if (message != null) {
            recommendationEntity.setStatusMessage(message);
        }

        mergeRecommendation(recommendationEntity);
        return true;
    }

    public boolean updateRecommendation(String recommendationId, NsxInfra infra,
            RecommendationStatus status,
            Boolean suggestReRunFlag, Long lastMonitorTimeStamp) throws Exception {

        // Same checks as the four-argument form; this variant also records monitoring time and
        // updates the monitoring row.
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommednation found for id:" + recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }

        if (RecommendationStatus.DISCOVERY_CANCELED.equals(recommendationEntity.getRecommendationStatus())) {
            logger.info("Recommendation update failed as the recommendation {} is in DISCOVERY_CANCELED state",
                    recommendationId);
            return false;
        }

        if (infra != null) {
            InfraToJsonConverter converter = new InfraToJsonConverter();
            String stringInfra = converter.convertToDatabaseColumn(infra);
            logger.info("Infra : " + infra.toString());
            recommendationEntity.setNsxRecommendation(stringInfra);
        }
        if (status != null) {
            logger.info(status.toString());
            recommendationEntity.setRecommendationStatus(status);
            // Reaching READY_TO_PUBLISH clears any earlier status message.
            if (status == RecommendationStatus.READY_TO_PUBLISH) {
                recommendationEntity.setStatusMessage("");
            }
        }
        // Keeps the stored start time and moves the end time to lastMonitorTimeStamp; the entity
        // must already have a time interval.
        recommendationEntity.setTimeInterval(
                new TimeInterval().startTime(recommendationEntity.getTimeInterval().getStartTime()).endTime(lastMonitorTimeStamp));
        // lastMonitorTimeStamp must be non-null since it is unboxed here. Example: now 1,000,000
        // ms and stamp 940,000 ms give 60,000 ms, stored as 60 seconds.
        recommendationEntity.setJobRunTime(
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastMonitorTimeStamp));
        mergeRecommendation(recommendationEntity);

        // Runs after the recommendation commit; passing null rerun reasons keeps the stored ones,
        // and the entity's context VMs, servers and permissive mode (which must be non-null) are
        // copied to the monitoring row.
        updateRecommendationMonitoringEntity(recommendationId, suggestReRunFlag, lastMonitorTimeStamp, null,
                                Sets.newHashSet(recommendationEntity.getContextEffectiveVmsArray()),
                                Sets.newHashSet(recommendationEntity.getContextEffectivePhysicalServersArray()),
                                recommendationEntity.getPermissiveMode().toString());
        return true;
    }

    public boolean updateRecommendationDiffDocument(String recommendationId,
            RecommendationDiffDocument recommendationDiffDocument, RecommendationStatus status,
            Boolean suggestReRunFlag, Long lastMonitorTimeStamp) throws Exception {

        // Mirrors the monitoring form of updateRecommendation, but stores the diff document as
        // JSON instead of the infra.
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommendation found for id:" + recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }

        if (RecommendationStatus.DISCOVERY_CANCELED.equals(recommendationEntity.getRecommendationStatus())) {
            logger.info("Recommendation update failed as the recommendation {} is in DISCOVERY_CANCELED state",
                    recommendationId);
            return false;
        }

        if (recommendationDiffDocument != null) {
            RecommendationDiffToJsonConverter converter = new RecommendationDiffToJsonConverter();
            String stringRecDiffDocument = converter.convertToDatabaseColumn(recommendationDiffDocument);
            logger.info("Recommendation Diff Document : " + recommendationDiffDocument.toString());
            recommendationEntity.setRecommendationDiffDocument(stringRecDiffDocument);
        }
        if (status != null) {
            logger.info(status.toString());
            recommendationEntity.setRecommendationStatus(status);
            if (status == RecommendationStatus.READY_TO_PUBLISH) {
                recommendationEntity.setStatusMessage("");
            }
        }
        recommendationEntity.setTimeInterval(
                new TimeInterval().startTime(recommendationEntity.getTimeInterval().getStartTime()).endTime(lastMonitorTimeStamp));
        recommendationEntity.setJobRunTime(
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastMonitorTimeStamp));
        mergeRecommendation(recommendationEntity);

        updateRecommendationMonitoringEntity(recommendationId, suggestReRunFlag, lastMonitorTimeStamp, null,
                Sets.newHashSet(recommendationEntity.getContextEffectiveVmsArray()),
                Sets.newHashSet(recommendationEntity.getContextEffectivePhysicalServersArray()),
                recommendationEntity.getPermissiveMode().toString());
        return true;
    }

    /**
     * Updates recommendation monitoring entity in db
     *
     * @throws Exception
     */
    public synchronized boolean updateRecommendationMonitoringEntity(String recommendationId,
            Boolean suggestReRunFlag, Long lastMonitorTimeStamp, Set<String> rerunReasons,
            Set<String> latesEffectiveVms,
            Set<String> latestEffectivePhysicalServers,
            String latestPermissiveMode) throws Exception {

        // Fetch existing state from DB
        RecommendationMonitoringEntity recommendationMonitoringEntity =
                getRecommendationMonitoringEntity(recommendationId);
        // No monitoring row yet: a new one is built from the arguments and persisted in its own
        // transaction.
        if (recommendationMonitoringEntity == null) {
            logger.info("No recommendation monitoring entity found for id: {} ;" +
                    " May be this is the first time monitoring job is running for this recommendation?" +
                    " Hence creating new RecommendationMonitoringEntity",
                    recommendationId);
            recommendationMonitoringEntity = createTransientNewRecommendationMonitoringEntity(
                    recommendationId,
                    suggestReRunFlag,
                    lastMonitorTimeStamp,
                    rerunReasons,
                    latesEffectiveVms,
                    latestEffectivePhysicalServers,
                    latestPermissiveMode);
            logger.info("Created New RecommendationMonitoringEntity- {}",
                    recommendationMonitoringEntity.toString());
            entityManager.getTransaction().begin();
            entityManager.persist(recommendationMonitoringEntity);
            entityManager.getTransaction().commit();
            logger.info("Completed saving RecommendationMonitoringEntity  for recommendation {} ",
                    recommendationId);
            return true;
        }
        // An existing row gets only the non-null arguments applied and is then merged.
        populateRecommendationMonitoringEntity(recommendationMonitoringEntity,
                recommendationId,
                suggestReRunFlag,
                lastMonitorTimeStamp,
                rerunReasons,
                latesEffectiveVms,
                latestEffectivePhysicalServers,
                latestPermissiveMode);
        mergeRecommendationMonitoringEntity(recommendationMonitoringEntity);

        return true;
    }

    public void updateRuleWithPartialReusedGroupEntity(String recId, List<RuleWithPartialReusedGroupEntity>
                                                ruleWithPartialReusedGroupEntityList) {
        logger.info("Merging group reuse details {} in DB for recommendation {}",
                ruleWithPartialReusedGroupEntityList,
                recId);
        // All rows are merged in one transaction; merge inserts or updates each one by its id.
        entityManager.getTransaction().begin();
        for (RuleWithPartialReusedGroupEntity ruleWithPartialReusedGroupEntity: ruleWithPartialReusedGroupEntityList) {
            entityManager.merge(ruleWithPartialReusedGroupEntity);
        }
        entityManager.getTransaction().commit();
        logger.info("Finished merging group reuse details in DB for recommendation {}",recId);
    }

    public void updateRecommendationExclusionEntity(String recId,
                                                  List<RecommendationExclusionEntity>
                                                          recommendationExclusionEntities) {
        logger.info("Merging rec exclusion information {} in DB for recommendation {}",
                recommendationExclusionEntities,
                recId);
        // Replaces every exclusion row stored under this recommendation's path: a bulk delete,
        // then a merge of the new list, all committed together.
        entityManager.getTransaction().begin();
        // Delete existing exclusion entities for this recommendation
        Query deleteQuery = entityManager.createQuery("delete from RecommendationExclusionEntity e where e.path = :path");
        PacePathId pacePathId = pacePathRegistry.buildPath(recommendationPaceRegistryResource, recId);
        // A bulk delete bypasses the persistence context, so matching entities that are already
        // loaded are detached first; otherwise those stale managed copies would stay cached and
        // could be reused by the merges below.
        entityManager.createQuery("select e from RecommendationExclusionEntity e where e.path = :path",
                RecommendationExclusionEntity.class).setParameter("path", pacePathId.getStringPath())
                .getResultList().forEach(entityManager::detach);
        deleteQuery.setParameter("path", pacePathId.getStringPath());
        // executeUpdate needs the transaction begun above to be active.
        int deleteRows = deleteQuery.executeUpdate();
        logger.info("Delete {} old exclusion entities for recommendation {}", deleteRows, recId);
        for (RecommendationExclusionEntity recommendationExclusionEntity: recommendationExclusionEntities) {
            entityManager.merge(recommendationExclusionEntity);
        }
        entityManager.getTransaction().commit();
        logger.info("Finished merging rec exclusion data in DB for recommendation {}", recId);
    }

    private RecommendationMonitoringEntity createTransientNewRecommendationMonitoringEntity(String
                                                                                            recommendationId,
                                                                                            Boolean suggestReRunFlag,
                                                                                            Long
                                                                                                    lastMonitorTimeStamp,
                                                                                            Set<String>
                                                                                                    rerunReasons,
                                                                                            Set<String>
                                                                                                    latestEffectiveVms,
                                                                                            Set<String>
                                                                                                    latestEffectivePhysicalServers,
                                                                                            String
                                                                                                    latestPermissiveMode) {
        // A monitoring row needs an existing recommendation to link to, so a missing one throws
        // NULL_OBJECT.
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommendation found for id {} ;" +
                    " Hence unable to create/update Recommendation Monitoring state",
                    recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }
        logger.info("RecommendationEntity  found for id: {}", recommendationId);
        RecommendationMonitoringEntity recommendationMonitoringEntity = new RecommendationMonitoringEntity();
        // Starting values of 0 and no reasons, which populateRecommendationMonitoringEntity then
        // overwrites for each non-null argument.
        recommendationMonitoringEntity.setLastMonitoringStartTime(0L);
        recommendationMonitoringEntity.setRerunRecommendedReasonsArray(new String[]{});
        recommendationMonitoringEntity.setRecommendationEntity(recommendationEntity);
        populateRecommendationMonitoringEntity(recommendationMonitoringEntity,
                recommendationId,
                suggestReRunFlag,
                lastMonitorTimeStamp,
                rerunReasons,
                latestEffectiveVms,
                latestEffectivePhysicalServers,
                latestPermissiveMode);
        return recommendationMonitoringEntity;
    }

    private void populateRecommendationMonitoringEntity(RecommendationMonitoringEntity
                                                                recommendationMonitoringEntity,
                                                        String
                                                                recommendationId,
                                                        Boolean suggestReRunFlag,
                                                        Long
                                                                lastMonitorTimeStamp,
                                                        Set<String>
                                                                rerunReasons,
                                                        Set<String>
                                                                latestEffectiveVms,
                                                        Set<String>
                                                                latestEffectivePhysicalServers,
                                                        String
                                                                latestPermissiveMode) {

        // A null argument leaves its field unchanged. A false flag clears the reasons, but a
        // non-null rerunReasons is applied afterwards: false with {"x"} ends with reasons ["x"].
        if (suggestReRunFlag != null) {
            recommendationMonitoringEntity.setRerunRecommended(suggestReRunFlag);
            if (!suggestReRunFlag) {
                logger.info("Since rerun flag is being set to false, also clearing rerun reasons for recommendation {}",
                        recommendationId);
                recommendationMonitoringEntity.setRerunRecommendedReasonsArray(new String[]{});
            }
        }
        if (lastMonitorTimeStamp != null) {
            recommendationMonitoringEntity.setLastMonitoringStartTime(lastMonitorTimeStamp);
        }
        if (rerunReasons != null) {
            recommendationMonitoringEntity.setRerunRecommendedReasonsArray(rerunReasons.stream().toArray(String[]::new));
        }
        if (latestEffectiveVms != null) {
            recommendationMonitoringEntity.setLatestEffectiveVmsArray(latestEffectiveVms.stream().toArray(String[]::new));
        }
        if (latestEffectivePhysicalServers != null) {
            recommendationMonitoringEntity.setLatestEffectivePhysicalServersArray(latestEffectivePhysicalServers.stream().toArray(String[]::new));
        }
        if (latestPermissiveMode != null) {
            // The string is parsed back into the enum, so it must be a value that fromValue
            // accepts.
            recommendationMonitoringEntity.setLatestPermissiveMode(RecommendationPermissiveMode.fromValue(latestPermissiveMode));
        }
    }

    /**
     * siteId forms aside, this changes only the managed entity, with no transaction of its own;
     * the change reaches the database when a later commit on this EntityManager flushes it, such
     * as in mergeRecommendation. contextVMs must be non-null.
     */
    public boolean updateContextEffectiveVMs(String recommendationId, List<String> contextVMs) {
        logger.info("Updating context_effective_vms for recommendation: {}", recommendationId);
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommendation found for id: " + recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }
        String[] vms = contextVMs.stream().toArray(String[]::new);
        recommendationEntity.setContextEffectiveVmsArray(vms);
        return true;
    }

    /**
     * Same pattern as updateContextEffectiveVMs, for physical servers; the write also waits for a
     * later commit.
     */
    public boolean updateContextEffectivePhysicalServers(String recommendationId,
                                                         List<String> contextEffectiveServers) {
        logger.info("Updating context effective phy servers for recommendation: {}", recommendationId);
        RecommendationEntity recommendationEntity = getRecommendationEntity(recommendationId);
        if (recommendationEntity == null) {
            logger.error("No recommendation found for id: " + recommendationId);
            throw new BaseException(PaceErrorCode.NULL_OBJECT);
        }
        String[] servers = contextEffectiveServers.stream().toArray(String[]::new);
        recommendationEntity.setContextEffectivePhysicalServersArray(servers);
        return true;
    }

    public void close() {
        // Closes the shared manager while the singleton still refers to it, so later calls through
        // getInstance get the closed one.
        entityManager.close();
    }

    /**
     * Synchronized on the instance, the same lock as create and
     * mergeRecommendationMonitoringEntity. Reads and some other writers do not take it.
     */
    public synchronized void mergeRecommendation(RecommendationEntity recommendationEntity) {
        // On a runtime failure the open transaction is rolled back before rethrowing, so the next
        // user of the shared EntityManager does not find it already active.
        entityManager.getTransaction().begin();
        try {
            entityManager.merge(recommendationEntity);
            entityManager.getTransaction().commit();
        } catch (RuntimeException e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            throw e;
        }
    }

    /**
     * Unlike mergeRecommendation, a failure here does not roll back the transaction it began.
     */
    private synchronized void mergeRecommendationMonitoringEntity(RecommendationMonitoringEntity recommendationMonitoringEntity) {
        entityManager.getTransaction().begin();
        entityManager.merge(recommendationMonitoringEntity);
        entityManager.getTransaction().commit();
    }


    /**
     * Maps each constant to an entity class, and uses the constant's name as the type name.
     */
    enum RecommendationeRegistryResource implements PaceResourceType {
        RECOMMENDATION(Recommendation.class),
        RECOMMENDATION_ENTITY(RecommendationEntity.class);

        private Class entityClass;

        RecommendationeRegistryResource(Class entityClass) {
            this.entityClass = entityClass;
        }

        @Override
        public Class<Recommendation> getEntityClass() {
            return entityClass;
        }

        @Override
        public String getTypeName() {
            return this.name();
        }
    }

    // Update alert reasons for given recommendations
    public synchronized void updateAlertReasonsInDB(String recId,String[] alertReasons) {
        // Works like updateCheckpointsInDB: the loaded entity is managed, so setting the array and
        // committing writes it. alertReasons must be non-null for String.join, and an unknown id
        // rolls back and logs.
        entityManager.getTransaction().begin();
        RecommendationEntity recEntity = this.getRecommendationEntity(recId);
        if (recEntity != null) {
            recEntity.setAlertReasonsArray(alertReasons);
            entityManager.getTransaction().commit();
            logger.info("Completed Setting alertReasons to {} for recommendation {} in DB",String.join(",",alertReasons),
            recId);
        } else {
            entityManager.getTransaction().rollback();
            logger.error("Could not find recommendation {}; Hence could not set alertReasons to {} for " +
                            "recommendation {} in DB",
                    recId,
                    String.join(",",alertReasons),
                    recId);
        }
    }

}
