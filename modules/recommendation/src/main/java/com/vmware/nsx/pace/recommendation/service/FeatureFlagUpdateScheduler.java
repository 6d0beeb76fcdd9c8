/*
 * Offers feature flag helpers for the recommendation service. The working method fetches a feature
 * list over REST with the caller's RestTemplate. It adds each feature marked available to a set
 * the caller passes in, then returns that same set. isFeatureEnabled does not consult this data.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.recommendation.common.FeatureOperationResponse;
import com.vmware.nsx.pace.recommendation.common.RecommendationFeatureEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
@PropertySources({
        @PropertySource(value = "${recommendationOverrides}", ignoreResourceNotFound = true),
        @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true)
})
public class FeatureFlagUpdateScheduler {

   // thread safe set of feature flags
   private Set<String> FEATURE_FLAGS = Collections.synchronizedSet(new HashSet<>());

   @Value("${service.featureFlagUrl}")
   private String FEATURE_OPERATIONS_URL;

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public void schedule() {
   }

   public boolean isFeatureEnabled(RecommendationFeatureEnum feature) {
      // every feature is currently treated as enabled
      return true;
   }

   /*
    * Fetches the feature list from the given url and adds the available features to enabledFeatureFlags
    */
   public  Set<String> updateVersionBasedFeatureFlagsFrmFeatureOperation(
         Set<String> enabledFeatureFlags, String url, RestTemplate template) {
      String responseString = "";

      try {
         log.info("Requesting {} for feature url", url);
         // Issues a GET with no request entity and maps the body to FeatureOperationResponse.
         ResponseEntity<FeatureOperationResponse> responseEntity =
               template.exchange(url, HttpMethod.GET, null, FeatureOperationResponse.class);
         log.info("Got response : {} for feature url {}", responseEntity.getStatusCode(), url);

         // A non-2xx status returns the caller's set unchanged instead of failing, so flags
         // already in it stay.
         if (!responseEntity.getStatusCode().is2xxSuccessful()) {
            log.error(PaceErrorCode.RECOMMENDATION_REST_RESPONSE.getId(),
                  "Failed with response status code {}", responseEntity.getStatusCode());
            return enabledFeatureFlags;
         }

         FeatureOperationResponse featureOperationResponse = responseEntity.getBody();

         // A response without a body also leaves the set as passed in. Features are only added,
         // never removed, so a flag that stops being available remains if the same set is passed
         // again.
         if (featureOperationResponse != null) {
            // The lock is this bean instance, so concurrent calls on the same bean run the clear
            // and add steps one at a time.
            synchronized (this) {
               FEATURE_FLAGS.clear();

               featureOperationResponse
                     .getFeatures()
                     .stream()
                     .filter(feature -> feature.isIs_available())
                     .forEach(feature -> enabledFeatureFlags.add(feature.getFeature()));
            }
         }
         log.info("Enable Recommendation Feature list: {}", String.join(", ", enabledFeatureFlags));
      } catch (Exception e) {
         log.error(PaceErrorCode.RECOMMENDATION_REST_RESPONSE.getId(),
               "Encountered Exception when calling GET {}: {}", url, e.getMessage());
         // Any exception, including one raised while reading the body, is logged with the URL and
         // rethrown unchanged, leaving recovery to the caller.
         throw e;
      }
      log.debug("Successfully updated feature flags map");
      return enabledFeatureFlags;
   }
}
