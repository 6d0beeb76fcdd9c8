package com.vmware.nsx.pace.featureservice.coordinator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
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
 * Called at startup to detect the role that this container instance must fulfill and run
 * either the configured data service or the configured feature creators
 */
@Service
public class FeatureCoordinator {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private final Map<DataServiceName, DataService<DataServiceResult>> dataServiceMap;
    private final Collection<FeatureCreator> featureCreators;
    private final FeatureServiceConfig featureServiceConfig;
    private final Map<FeatureName, FeatureService> featureServiceMap;
    private final ShutdownManager shutdownManager;
    private final ThreadPoolTaskExecutor taskExecutor;

    private List<FeatureCreator> featuresToCreate;
    private Optional<DataService> rawDataToCreate;

    /**
     * Constructor for Feature Coordinator
     *
     * @param dataServices       List of data services, keyed by their name
     * @param featureCreators    List of feature creators that compute data-specific features and
     *                           map them to an entity
     * @param featureServiceConfig Configuration details for the Feature Service
     * @param featureServices      List of services that write the resulting features
     * @param shutdownManager    Clean up and exit service
     * @param taskExecutor       Task executor used to run the feature creators
     */
    public FeatureCoordinator(
            Collection<DataService> dataServices,
            Collection<FeatureCreator> featureCreators,
            @NonNull FeatureServiceConfig featureServiceConfig,
            @NonNull Collection<FeatureService> featureServices,
            @NonNull ShutdownManager shutdownManager,
            @NonNull ThreadPoolTaskExecutor taskExecutor) {
        // A null collection gives an empty map. Collectors.toMap throws IllegalStateException if
        // two data services report the same name.
        this.dataServiceMap = CollectionUtils.emptyIfNull(dataServices).stream()
                                             .map(ds -> (DataService<DataServiceResult>) ds)
                                             .collect(Collectors.toMap(DataService::getName, Function.identity()));
        this.featureCreators = featureCreators;
        this.featureServiceConfig = featureServiceConfig;
        // Each feature may have only one FeatureService; a second service with the same supported
        // feature makes toMap throw during construction.
        this.featureServiceMap = featureServices.stream().collect(
                Collectors.toMap(
                        FeatureService::getSupportedFeature,
                        Function.identity()));
        this.shutdownManager = shutdownManager;
        this.taskExecutor = taskExecutor;

        // Both lookups read dataServiceMap, featureCreators and the config, so they must run after
        // those fields are assigned.
        this.rawDataToCreate = getDataServiceEnumFromConfig();
        this.featuresToCreate = getFeatureCreatorEnumsFromConfig();
    }

    /**
     * Get supported {@link DataService} from config string
     * @return Supported {@link DataService} enum per config
     */
    protected Optional<DataService> getDataServiceEnumFromConfig() {
        String supportedDataserviceString = featureServiceConfig.getSupportedDataServiceString();
        if (StringUtils.isBlank(supportedDataserviceString)) {
            logger.debug("Feature Coordinator: supported data service list is empty, no data will be cached");
            return Optional.empty();
        }

        DataServiceName supportedDataServiceName = DataServiceName.fromValue(supportedDataserviceString);
        // A configured data service with no matching bean fails at construction, not later in
        // run().
        if (!dataServiceMap.containsKey(supportedDataServiceName)) {
            throw new FeatureServiceException(
                "Feature Coordinator: supported data service name does not appear in data service map");
        }

        return Optional.of(dataServiceMap.get(supportedDataServiceName));
    }

    /**
     * Get supported list of {@link FeatureCreator} from string config
     * @return Supported {@link FeatureCreator} enums per config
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

        // Configured features with no registered creator are dropped without a message. The method
        // throws only when none of the configured features has a creator.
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
     * Runs once after construction. Exceptions thrown here propagate out of bean initialisation,
     * and only a completed creator or data-service run reaches the shutdown call.
     */
    @PostConstruct
    private void run() {
        // The three predicates and the final else cover all four combinations of "creators
        // configured" and "data service configured", so exactly one branch runs.
        if (actingAsServer()) {
            // noop, but should be supported
            logger.warn("FeatureCoordinator: acting as server, but server is not supported");
            return;
        } else if (actingAsFeatureCreator()) {
            logger.info("FeatureCoordinator: acting as feature creator for {}", featuresToCreate);

            // Only one type of data service data should be required by several feature creators
            Assert.isTrue(numDataServicesSupportedByFeatureCreators(featuresToCreate) == 1,
                    "Feature Coordinator: supported features must share the same data service");

            // Get the data from the cache so that it can be consumed by feature creators
            DataServiceResult data = getSupportedDataServiceFromFeatureCreators(featuresToCreate).getData();
            // The data comes from the first creator's data service. That service must be
            // registered in dataServiceMap or getData() is called on null.
            createFeatures(data, featuresToCreate);
        } else if (actingAsDataService()) {
            logger.info("FeatureCoordinator: acting as data service for {}", rawDataToCreate);
            // Features do not need to be created, only the data service cache is updated
            rawDataToCreate.get().updateCache();
        } else {
            // Reached only when both creators and a data service are configured.
            throw new FeatureServiceException(
                "FeatureCoordinator: both FeatureCreators and a DataService is specified in this container, this is not supported");
        }

        // Exit code 0 follows either completed role. The server branch returns earlier and never
        // requests shutdown.
        shutdownManager.initiateShutdown(0);
    }

    private boolean actingAsServer() {
        return CollectionUtils.isEmpty(featuresToCreate) && !rawDataToCreate.isPresent();
    }

    private boolean actingAsFeatureCreator() {
        return CollectionUtils.isNotEmpty(featuresToCreate) && !rawDataToCreate.isPresent();
    }

    private boolean actingAsDataService() {
        return CollectionUtils.isEmpty(featuresToCreate) && rawDataToCreate.isPresent();
    }

    /**
     * Compute the number of data services used by the given feature creators
     * @param supportedFeatureCreators list of feature creators supported in current container
     * @return number of data services which map to feature creators
     */
    protected int numDataServicesSupportedByFeatureCreators(@NonNull List<FeatureCreator> supportedFeatureCreators) {
        // Duplicates collapse, so three flow creators count as 1. An empty list gives 0, which
        // fails the assertion in run().
        Set<DataServiceName> uniqueDataServiceNames =
            CollectionUtils.emptyIfNull(supportedFeatureCreators).stream()
                       .map(FeatureCreator::getSupportedDataService)
                       .collect(Collectors.toSet());

        return uniqueDataServiceNames.size();
    }

    /**
     * This method assumes that this container supports features that derive from single type of
     * data. Thus the data service of the first feature creator is returned
     *
     * @param featureCreators List of feature creators sharing the same data service
     * @return              {@link DataService} whose data can be consumed to create features
     */
    protected DataService<DataServiceResult> getSupportedDataServiceFromFeatureCreators(@NonNull List<FeatureCreator> featureCreators) {
        // Assert should be enough because this method should only be called if number of unique
        // data services and feature creators >= 1
        Assert.notNull(featureCreators.get(0), "FeatureCoordinator: feature creator cannot be null");
        // Uses only the first creator's data service. This is valid only after run() has asserted
        // that every creator shares one data service.
        return dataServiceMap.get(featureCreators.get(0).getSupportedDataService());
    }

    /**
     * Creates features from a single data object, running multiple feature creators
     * in parallel, and writes each result with its feature service.
     *
     * @param data data object to generate features from
     * @param supportedFeatureCreators {@link FeatureCreator} to generate list of features from
     */
    protected void createFeatures(
            @NonNull DataServiceResult data,
            @NonNull List<FeatureCreator> supportedFeatureCreators) {
        // kick off threads for each feature creator to create features concurrently from entity
        List<Callable<FeatureCreatorResult>> featureCreatorRunners =
                supportedFeatureCreators.stream()
                                        .map(featureCreator -> new FeatureCreatorCallable(featureCreator, data))
                                        .collect(Collectors.toList());

        // wait for all feature creators, up to the configured job timeout
        try {
            // Blocks until every creator finishes or the timeout in minutes expires, then cancels
            // unfinished tasks. The futures come back in the same order as the task list.
            List<Future<FeatureCreatorResult>> featureFutures = taskExecutor.getThreadPoolExecutor().invokeAll(
                    featureCreatorRunners,
                    featureServiceConfig.getJobTimeoutInMinutes(),
                    TimeUnit.MINUTES);

            for (int i = 0; i < featureFutures.size(); i++) {
                Future<FeatureCreatorResult> future = featureFutures.get(i);
                // Pairing by index relies on invokeAll keeping the order of
                // supportedFeatureCreators.
                FeatureName featureName = supportedFeatureCreators.get(i).getName();
                try {
                    // After a timed invokeAll, a cancelled future means the creator did not finish
                    // in time.
                    if (!future.isCancelled()) {
                        // Stale objects are evicted before the new result is written. A feature
                        // without a FeatureService in the map throws NullPointerException here,
                        // which is not caught.
                        featureServiceMap.get(featureName).evictStaleObjects();
                        // future.get() throws ExecutionException if the creator failed. That skips
                        // only this feature; later features are still written.
                        featureServiceMap.get(featureName).writeFeature(future.get());
                    } else {
                        logger.error(
                                PaceErrorCode.FEATURE_CREATION_TIMEOUT.getId(),
                                "Feature Coordinator: feature {} was not created due to timeout...",
                                featureName);
                    }
                } catch (ExecutionException e) {
                    logger.error(
                            PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
                            "Feature Coordinator: feature {} was not created due to creator error...\n{}", featureName, e);
                } catch (FeatureServiceException e) {
                    // A write error skips only this feature; the loop continues with the next one.
                    logger.error(
                            PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
                            "Feature Coordinator: feature {} was not created due to write error...\n{}", featureName, e);
                }
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.error(
                    PaceErrorCode.FEATURE_WRITE_ERROR.getId(),
                    "Feature Coordinator: interrupted while creating features...\n{}", e);
        }
    }

    /**
     * Runs the given data through a feature creator and returns the created features
     */
    private static class FeatureCreatorCallable implements Callable<FeatureCreatorResult> {
        /**
         * Every callable shares the same data object, and they run concurrently.
         */
        private final FeatureCreator featureCreator;
        private final DataServiceResult data;

        public FeatureCreatorCallable(FeatureCreator featureCreator, DataServiceResult data) {
            this.featureCreator = featureCreator;
            this.data = data;
        }

        @Override
        public FeatureCreatorResult call() throws Exception {
            return featureCreator.createFeaturesFrom(data);
        }
    }
}
