package com.vmware.nsx.pace.featureservice.creator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.featureservice.config.FeatureServiceConfig;
import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.EntityNameResult;
import com.vmware.nsx.pace.featureservice.model.EntityPoint;
import com.vmware.nsx.pace.featureservice.model.FeatureEntity;
import com.vmware.nsx.pace.featureservice.model.FeatureName;
import com.vmware.nsx.pace.featureservice.model.NameSimilarityFeatures;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import org.springframework.stereotype.Component;

/**
 * Creates name similarity features for compute and group names.
 */
@Component
public class NameSimilarityFeatureCreator implements FeatureCreator<EntityNameResult, NameSimilarityFeatures> {

    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private final FeatureServiceConfig featureServiceConfig;

    public NameSimilarityFeatureCreator(@NonNull final FeatureServiceConfig featureServiceConfig) {

        this.featureServiceConfig = featureServiceConfig;
    }

    @Override
    public NameSimilarityFeatures createFeaturesFrom(@NonNull final EntityNameResult entityNameResult) {

        // The similarity work is n by n per list, so 1000 names would mean 1,000,000 comparisons.
        // This limit bounds that cost.
        final int maxNames = featureServiceConfig.getNameSimilarityLimit();

        final int numComputes = entityNameResult.getComputes().size();
        final int numGroups = entityNameResult.getGroups().size();

        // ensure number of entity names does not exceed limit for the pairwise comparison
        List<FeatureEntity> unprocessedComputes = new ArrayList<>();
        if (numComputes > maxNames) {

            logger.warn("NameSimilarityFeatureCreator: {} compute names is greater than limit {}, "
                        + "not processing the remaining computes", numComputes, maxNames);

            // Copied into a new list so the result does not hold a view of the input list. The
            // names kept are the first maxNames in list order.
            unprocessedComputes = new ArrayList<>(entityNameResult.getComputes().subList(maxNames, numComputes));
        }

        List<FeatureEntity> unprocessedGroups = new ArrayList<>();
        if (numGroups > maxNames) {

            logger.warn("NameSimilarityFeatureCreator: {} group names is greater than limit {}, "
                        + "not processing the remaining groups", numGroups, maxNames);

            unprocessedGroups = new ArrayList<>(entityNameResult.getGroups().subList(maxNames, numGroups));
        }

        // process the entity names up to the predefined limit
        final List<FeatureEntity> processedComputes = entityNameResult.getComputes().subList(0, Math.min(numComputes, maxNames));
        final List<EntityPoint> computeSimilarities = getNameSimilarities(processedComputes);

        final List<FeatureEntity> processedGroups = entityNameResult.getGroups().subList(0, Math.min(numGroups, maxNames));
        final List<EntityPoint> groupSimilarities = getNameSimilarities(processedGroups);

        return new NameSimilarityFeatures(computeSimilarities, unprocessedComputes, groupSimilarities,
                unprocessedGroups);
    }

    /**
     * Calculate a similarity matrix based on entity names.
     * Produces, for each entity, an array of length n holding the similarity of its name to every entity's name.
     * That array is representative of a row in a matrix that measures similarities to all names for each name.
     * Entities must conform to the name similarity limit.
     *
     * @param entities the entities with names for which similarities will be computed
     * @return entity ids and names with an array of doubles representing the similarity from that name to all other names
     */
    protected List<EntityPoint> getNameSimilarities(@NonNull final List<FeatureEntity> entities) {

        logger.info("NameSimilarityFeatureCreator: creating similarities for {} entities", entities.size());

        final List<EntityPoint> vectors = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {

            // Entry j holds the similarity to entities.get(j), so rows follow input order. The
            // diagonal is always 1.0.
            final double[] vector = new double[entities.size()];
            final String entityIdI = entities.get(i).getId();
            final String entityNameI = entities.get(i).getName();

            for (int j = 0; j < entities.size(); j++) {

                final String entityNameJ = entities.get(j).getName();
                vector[j] = jaroSimilarity(entityNameI, entityNameJ);
            }

            vectors.add(new EntityPoint(entityIdI, entityNameI, vector));
        }

        logger.info("NameSimilarityFeatureCreator: filled array list");

        return vectors;
    }

    /**
     * Calculate the Jaro similarity between two strings, where m is the number of matching characters and t is half
     * the number of transpositions.
     * The overall similarity for a pair of strings is 1/3 * (m/len(a) + m/len(b) + (m-t)/m)
     *
     * @param a the first string to compare with
     * @param b the second string to compare with
     * @return the similarity between the two strings, from 0.0 to 1.0
     */
    protected static double jaroSimilarity(@NonNull final String a, @NonNull final String b) {

        // identical strings have a similarity of one
        if (a.equals(b)) {

            // This is also what gives two equal names, including duplicates, a similarity of 1.0.
            return 1.0;
        }

        final int aLen = a.length();
        final int bLen = b.length();

        // number of matches between the two strings
        int m = 0;

        // This is the match window. For lengths 8 and 6 it is floor(8 / 2) - 1 = 3 positions. When
        // the longer string has length 1 it is -1, the window is empty, and differing strings
        // score 0.0.
        final int maxDist = (int) (Math.floor(Math.max(aLen, bLen) / 2.0) - 1);

        // an array that indicates if a character in the string has been matched yet
        final int[] hashA = new int[aLen];
        final int[] hashB = new int[bLen];

        for (int i = 0; i < aLen; i++) {

            for (int j = Math.max(0, i - maxDist); j < Math.min(bLen, i + maxDist + 1); j++) {

                // The hashB check lets each character of b match at most once. The break does the
                // same for each character of a.
                if (a.charAt(i) == b.charAt(j) && hashB[j] == 0) {

                    hashA[i] = 1;
                    hashB[j] = 1;

                    m++;
                    break;
                }
            }
        }

        // This guard prevents division by zero in (m - t) / m.
        if (m == 0) {

            return 0.0;
        }

        double t = 0.0;
        int point = 0;

        for (int i = 0; i < aLen; i++) {

            if (hashA[i] == 1) {

                // advance to the next matched character in b
                while (hashB[point] == 0) {

                    point++;
                }

                // The k-th matched character of a is compared with the k-th matched character of
                // b, in order.
                if (a.charAt(i) != b.charAt(point++)) {

                    t++;
                }
            }
        }

        // each transposition is counted twice in the t value
        t /= 2;

        // For MARTHA and MARHTA, m = 6 and t = 1, which gives (6/6 + 6/6 + 5/6) / 3 ≈ 0.944.
        return ((double) m / aLen + (double) m / bLen + (m - t) / m) / 3.0;
    }

    @Override
    public FeatureName getName() {

        return FeatureName.NAME_SIMILARITY;
    }

    @Override
    public DataServiceName getSupportedDataService() {

        return DataServiceName.NAME;
    }
}
