/*
 * Decides from configuration which single role this container plays and, once Spring has built the
 * bean, performs that role once and then asks for shutdown. The constructor resolves the
 * configured data service into rawDataToCreate and the configured feature creators into
 * featuresToCreate, and run() chooses its branch from those two fields alone. As feature creator,
 * it fetches data per active site from the one data service the creators share, runs every creator
 * in parallel on the task executor under a timeout, and hands each result to the FeatureService
 * registered for that feature name. As data service, it only refreshes that service's cache.
 */
package com.vmware.nsx.pace.featureservice.coordinator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.exceptions.UnknownHostException;
import com.vmware.nsx.pace.featureservice.config.FeatureServiceConfig;
import com.vmware.nsx.pace.featureservice.creator.FeatureCreator;
import com.vmware.nsx.pace.featureservice.exceptions.FeatureServiceException;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.DataServiceResult;
import com.vmware.nsx.pace.featureservice.model.FeatureCreatorResult;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.service.DataService;
import com.vmware.nsx.pace.featureservice.service.FeatureService;
import com.vmware.nsx.pace.featureservice.util.ShutdownManager;
import com.vmware.nsx.pace.featureservice.utils.SiteUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Coordinates feature service operations, and determines the configured role
 * for this container.
 */
@Service
public class FeatureCoordinator {

   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
   private final Map<DataServiceName, DataService<DataServiceResult>> dataServiceMap;
   private final Collection<FeatureCreator> featureCreators;
   private final FeatureServiceConfig featureServiceConfig;
   private final Map<FeatureName, FeatureService> featureServiceMap;
   private final ShutdownManager shutdownManager;
   private final SiteUtils siteUtils;
   private final ThreadPoolTaskExecutor taskExecutor;
   private List<FeatureCreator> featuresToCreate;
   private Optional<DataService> rawDataToCreate;

   /**
    * @param dataServices           - Collection of available DataService providers
    * @param featureCreators        - Collection of available FeatureCreator providers
    * @param featureServiceConfig   - featureServiceConfig
    * @param featureServices        - Collection of available FeatureService providers
    * @param shutdownManager        - ShutdownManager to control shutdown
    * @param siteUtils              - siteUtils
    * @param taskExecutor           - taskExecutor
    */
   public FeatureCoordinator(Collection<DataService> dataServices, Collection<FeatureCreator> featureCreators,
         @NonNull FeatureServiceConfig featureServiceConfig, @NonNull Collection<FeatureService> featureServices,
         @NonNull ShutdownManager shutdownManager, @NonNull SiteUtils siteUtils,
         @NonNull ThreadPoolTaskExecutor taskExecutor) {

      // A null dataServices collection yields an empty map; two services reporting the same name
      // make Collectors.toMap throw IllegalStateException at construction.
      this.dataServiceMap = CollectionUtils.emptyIfNull(dataServices).stream()
            .map((DataService ds) -> (DataService<DataServiceResult>) ds)
            .collect(Collectors.toMap(DataService::getName, Function.identity()));
      this.featureCreators = featureCreators;
      this.featureServiceConfig = featureServiceConfig;
      // Keyed by the feature each service supports, so a duplicate supported feature also fails
      // construction with IllegalStateException.
      this.featureServiceMap = featureServices.stream()
            .collect(Collectors.toMap(FeatureService::getSupportedFeature, Function.identity()));
      this.shutdownManager = shutdownManager;
      this.siteUtils = siteUtils;
      this.taskExecutor = taskExecutor;

      // These two lookups read dataServiceMap, featureCreators and featureServiceConfig, so they
      // must stay after those assignments.
      this.rawDataToCreate = getDataServiceEnumFromConfig();
      this.featuresToCreate = getFeatureCreatorEnumsFromConfig();
   }

   /**
    * Returns empty when the config string is blank, otherwise the one DataService registered under
    * that name; a name with no registered service throws FeatureServiceException rather than
    * returning empty.
    */
   protected Optional<DataService> getDataServiceEnumFromConfig() {
      String supportedDataserviceString = featureServiceConfig.getSupportedDataServiceString();

      if (StringUtils.isBlank(supportedDataserviceString)) {
         logger.debug("Feature Coordinator: supported data service list is empty, no data will be cached");
         return Optional.empty();
      }

      DataServiceName supportedDataServiceName = DataServiceName.fromValue(supportedDataserviceString);

      if (!dataServiceMap.containsKey(supportedDataServiceName)) {
         throw new FeatureServiceException(
               "Feature Coordinator:" + " supported data service name does not appear in data service map");
      }

      return Optional.of(dataServiceMap.get(supportedDataServiceName));
   }

   /**
    * Keeps each creator whose name appears in the config list. For example, config [A, B] with
    * creators only for A returns just the A creator and B is dropped without error; the method
    * throws only when no creator matches at all. A null creators collection counts as no creators.
    */
   protected List<FeatureCreator> getFeatureCreatorEnumsFromConfig() {
      List<String> supportedFeatureStrings = featureServiceConfig.getSupportedFeatureStrings();

      if (CollectionUtils.isEmpty(supportedFeatureStrings)) {
         logger.debug("Feature Coordinator: supported feature list is empty, no features will be created");
         return Collections.emptyList();
      }

      List<FeatureName> supportedFeatures = supportedFeatureStrings.stream()
            .map(FeatureName::fromValue)
            .collect(Collectors.toList());

      if (CollectionUtils.isEmpty(supportedFeatures)) {
         logger.debug("Feature Coordinator: no supported features are listed, no features will be created");
         return Collections.emptyList();
      }

      List<FeatureCreator> supportedFeatureCreators = CollectionUtils.emptyIfNull(featureCreators).stream()
            .filter(fc -> supportedFeatures.contains(fc.getName()))
            .collect(Collectors.toList());

      if (CollectionUtils.isEmpty(supportedFeatureCreators)) {
         throw new FeatureServiceException(
               "Feature Coordinator: supported features are listed, but no supported feature creators are found");
      }

      return supportedFeatureCreators;
   }

   /**
    * Runs once after construction; its return value and exceptions decide whether the container
    * performs any work.
    */
   @PostConstruct
   private void run() {

      // With neither features nor a data service configured, this branch returns early and
      // initiateShutdown is not reached.
      if (actingAsServer()) {
         logger.warn("FeatureCoordinator: acting as server, but server is not supported");
         return;
      } else if (actingAsFeatureCreator()) {
         logger.info("FeatureCoordinator: acting as feature creator for {}", featuresToCreate);
         // Assert.isTrue throws IllegalArgumentException when the creators span more than one data
         // service, because createFeaturesForEachSite fetches data only from the first creator's
         // service.
         Assert.isTrue(numDataServicesSupportedByFeatureCreators(featuresToCreate) == 1,
               "Feature Coordinator: supported features must share the same data service");
         createFeaturesForEachSite(featuresToCreate);
      } else if (actingAsDataService()) {
         logger.info("FeatureCoordinator: acting as data service for {}", rawDataToCreate);
         // get() cannot be empty here because actingAsDataService already required the Optional to
         // be present.
         rawDataToCreate.get().updateCache();
      } else {
         // Reached only when both featuresToCreate and rawDataToCreate are set, since the three
         // predicates above cover the other three combinations.
         throw new FeatureServiceException("FeatureCoordinator: both FeatureCreators and a DataService is specified "
               + "in this container, this is not supported");
      }

      // Only the feature creator and data service branches get here; any exception thrown above
      // also skips the shutdown request.
      this.shutdownManager.initiateShutdown(0);
   }

   /**
    * Sites are processed one after another, and getData is called once per site, so every creator
    * for a site receives that site's same data object.
    */
   private void createFeaturesForEachSite(@NonNull List<FeatureCreator> featuresToCreate) {
      List<String> siteIds = Collections.emptyList();

      try {
         siteIds = siteUtils.getActiveSiteIds();
      } catch (UnknownHostException e) {
         // A failed lookup is logged and left as the empty list, so it falls through to the
         // default-site fallback below.
         logger.warn("unable to get list of active sites, {}", new Object[]{e});
      }

      if (CollectionUtils.isEmpty(siteIds)) {
         logger.warn("getting active sites failed, using default site");
         // Both a lookup exception and an empty or null result end here, so features are still
         // produced under the single id "default".
         siteIds = Collections.singletonList("default");
      }

      logger.info("FeatureCoordinator: creating features for sites: {}", siteIds);
      for (String siteId : siteIds) {
         createFeaturesForSite(
               getSupportedDataServiceFromFeatureCreators(featuresToCreate).getData(siteId),
               featuresToCreate, siteId);
      }
   }

   private boolean actingAsServer() {
      return CollectionUtils.isEmpty(featuresToCreate)
            && !rawDataToCreate.isPresent();
   }

   private boolean actingAsFeatureCreator() {
      return CollectionUtils.isNotEmpty(featuresToCreate)
            && !rawDataToCreate.isPresent();
   }

   private boolean actingAsDataService() {
      return CollectionUtils.isEmpty(featuresToCreate)
            && rawDataToCreate.isPresent();
   }

   /**
    * Counts distinct data service names. Creators A→X and B→X give 1; A→X and B→Y give 2, which
    * fails the assertion in run().
    */
   protected int numDataServicesSupportedByFeatureCreators(@NonNull List<FeatureCreator> supportedFeatureCreators) {
      Set<DataServiceName> uniqueDataServiceNames = CollectionUtils.emptyIfNull(supportedFeatureCreators).stream()
            .map(FeatureCreator::getSupportedDataService)
            .collect(Collectors.toSet());
      return uniqueDataServiceNames.size();
   }

   /**
    * Uses only the first creator's data service, relying on the earlier check that all creators
    * share one. An empty list fails at get(0), and an unregistered name returns null from the map.
    */
   protected DataService<DataServiceResult> getSupportedDataServiceFromFeatureCreators(
         @NonNull List<FeatureCreator> featureCreators) {

      Assert.notNull(featureCreators.get(0), "FeatureCoordinator: feature creator cannot be null");
      return dataServiceMap.get(featureCreators.get(0).getSupportedDataService());
   }

   protected void createFeaturesForSite(@NonNull DataServiceResult data,
                                        @NonNull List<FeatureCreator> supportedFeatureCreators, @NonNull String siteId) {
      // One callable per creator, built in the same order as supportedFeatureCreators so that
      // future index i matches creator i below.
      List<Callable<FeatureCreatorResult>> featureCreatorRunners = supportedFeatureCreators.stream()
            .map((FeatureCreator featureCreator) -> new FeatureCreatorCallable(featureCreator, data))
            .collect(Collectors.toList());

      try {
         // invokeAll blocks until every task finishes or the configured minutes elapse, then
         // cancels unfinished tasks; it returns futures in input order, which is why a cancelled
         // future here means a timeout.
         List<Future<FeatureCreatorResult>> featureFutures = taskExecutor.getThreadPoolExecutor().invokeAll(
               featureCreatorRunners, this.featureServiceConfig.getJobTimeoutInMinutes(), TimeUnit.MINUTES);
         for (int i = 0; i < featureFutures.size(); i++) {
            Future<FeatureCreatorResult> future = featureFutures.get(i);
            FeatureName featureName = supportedFeatureCreators.get(i).getName();
            try {
               if (!future.isCancelled()) {
                  // Stale objects are evicted before each write, so a feature that times out or
                  // fails to write is still evicted when eviction itself succeeded.
                  this.featureServiceMap.get(featureName).evictStaleObjects();
                  // If the creator threw, get() raises ExecutionException. The inner catch logs it
                  // and the remaining features for this site are still written.
                  this.featureServiceMap.get(featureName).writeFeatureForSite(future.get(), siteId);
               } else {
                  logger.error(PaceErrorCode.FEATURE_CREATION_TIMEOUT.getId(),
                        "Feature Coordinator: feature {} was not created due to timeout...", featureName);
               }
            } catch (FeatureServiceException e) {
               // Each feature has its own try block, so a write failure for one feature does not
               // stop the others for this site.
               logger.error(PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
                     "Feature Coordinator: feature {} was not created due to write error...\n{}",
                     featureName, e);
            } catch (ExecutionException e) {
               logger.error(PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
                     "Feature Coordinator: feature {} was not created due to creation error...\n{}",
                     featureName, e);
            }
         }
      } catch (InterruptedException e) {
         // Restores the interrupt flag so callers can still see it; any futures not yet handled
         // for this site are skipped.
         Thread.currentThread().interrupt();
         logger.error(PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
               "Feature Coordinator: interrupted while creating features for site {}...\n{}", siteId, e);
      }
   }

   /**
    * Adapts a FeatureCreator and its input data to Callable so the thread pool can run it and
    * report a checked exception through the Future.
    */
   private static class FeatureCreatorCallable implements Callable<FeatureCreatorResult> {

      private final FeatureCreator featureCreator;
      private final DataServiceResult data;

      public FeatureCreatorCallable(FeatureCreator featureCreator, DataServiceResult data) {
         this.featureCreator = featureCreator;
         this.data = data;
      }

      @Override
      public FeatureCreatorResult call() throws Exception {
         return this.featureCreator.createFeaturesFrom(this.data);
      }

   }
}
