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

@Component
public class NameSimilarityFeatureCreator implements FeatureCreator<EntityNameResult, NameSimilarityFeatures> {
    private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private final FeatureServiceConfig featureServiceConfig;

    public NameSimilarityFeatureCreator(@NonNull FeatureServiceConfig featureServiceConfig) {
        this.featureServiceConfig = featureServiceConfig;
    }

    @Override
    public NameSimilarityFeatures createFeaturesFrom(@NonNull EntityNameResult entityNameResult) {
        // The limit applies separately to computes and groups. It must be non-negative or subList
        // throws.
        int maxNames = featureServiceConfig.getNameSimilarityLimit();

        // Checking if number of names exceeded config limit. If so, trim the rest and leave them for later
        int numComputes = entityNameResult.getComputes().size();
        int numGroups = entityNameResult.getGroups().size();
        List<FeatureEntity> unprocessedComputes = new ArrayList<>();
        if (numComputes > maxNames) {
            logger.warn("NameSimilarityFeatureCreator: {} compute names is greater than limit {}, not processing the remaining computes", numComputes, maxNames);
            // Copied because subList is only a view. Entries past the limit are returned
            // unprocessed; for example, 1200 computes with a limit of 1000 leave 200.
            unprocessedComputes = new ArrayList<>(entityNameResult.getComputes().subList(maxNames, numComputes));
        }
        List<FeatureEntity> unprocessedGroups = new ArrayList<>();
        if (numGroups > maxNames) {
            logger.warn("NameSimilarityFeatureCreator: {} group names is greater than limit {}, not processing the remaining groups", numGroups, maxNames);
            unprocessedGroups = new ArrayList<>(entityNameResult.getGroups().subList(maxNames, numGroups));
        }

        // The first min(size, limit) entries are processed.
        List<FeatureEntity> processedComputes = entityNameResult.getComputes().subList(0, Math.min(numComputes, maxNames));
        List<EntityPoint> computeSimilarities = getNameSimilarities(processedComputes);

        List<FeatureEntity> processedGroups = entityNameResult.getGroups().subList(0, Math.min(numGroups, maxNames));
        List<EntityPoint> groupSimilarities = getNameSimilarities(processedGroups);

        return new NameSimilarityFeatures(
                computeSimilarities,
                unprocessedComputes,
                groupSimilarities,
                unprocessedGroups);
    }

    /**
     * Calculates the similarity of each pair of entity names.
     * @param entities A list of entities and names to convert to edges
     * @return A {@link List} of similarities
     */
    protected List<EntityPoint> getNameSimilarities(@NonNull List<FeatureEntity> entities) {
        logger.info("NameSimilarityFeatureCreator: creating similarities for {} entities", entities.size());

        // TODO We should order similarities for different model input vectors
        List<EntityPoint> vectors = new ArrayList<>();
        // Builds an n x n matrix, which is O(n^2) Jaro calls. Row i holds entity i's similarity to
        // every entity in input order, and the diagonal is 1.0.
        for (int i = 0; i < entities.size(); i++) {
            double[] vector = new double[entities.size()];
            String entityIdI = entities.get(i).getId();
            String entityNameI = entities.get(i).getName();

            for (int j = 0; j < entities.size(); j++) {
                String entityNameJ = entities.get(j).getName();
                vector[j] = jaroSimilarity(entityNameI, entityNameJ);
            }

            vectors.add(new EntityPoint(entityIdI, entityNameI, vector));
        }

        logger.info("NameSimilarityFeatureCreator: filled array list");

        return vectors;
    }

    /**
     * Calculates similarity of two names using the Jaro similarity algorithm
     * @param a First name
     * @param b Second name
     * @return Similarity in [0,1]
     */
    protected static double jaroSimilarity(@NonNull String a, @NonNull String b) {
        // Identical names
        if (a.equals(b)) {
            // Equal names return before lengths are used, so each character of a name is never
            // compared with itself.
            return 1.0;
        }

        // Get lengths of each name
        int aLen = a.length();
        int bLen = b.length();

        // Matches for each name
        int numMatches = 0;
        // The match window is half the longer length minus one. Lengths 6 and 4 give 2. When the
        // longer name has 1 character the window is -1 and nothing can match, so distinct
        // one-character names score 0.
        int maxDist = (int) (Math.floor(Math.max(aLen, bLen) / 2.0) - 1.0);
        int[] aMatched = new int[aLen];
        int[] bMatched = new int[bLen];

        // Count all the matches
        for (int i = 0; i < aLen; i++) {
            for (int j = Math.max(0, i - maxDist); j < Math.min(bLen, i + maxDist + 1); j++) {
                // bMatched keeps each character of b to at most one match, and break stops each
                // character of a after its first match.
                if (a.charAt(i) == b.charAt(j) && bMatched[j] == 0) {
                    aMatched[i] = 1;
                    bMatched[j] = 1;
                    numMatches += 1;
                    break;
                }
            }
        }

        // No matches -- similarity is 0
        if (numMatches == 0) {
            return 0.0;
        }

        // Compute transpositions (when two matching letters are not at the same index)
        double t = 0;
        // Walks b's matched characters in order alongside a's. Both sides have numMatches flags,
        // so point stays within b.
        int point = 0;
        for (int i = 0; i < aLen; i++) {
            if (aMatched[i] == 1) {
                while (bMatched[point] == 0) {
                    point += 1;
                }

                if (a.charAt(i) != b.charAt(point)) {
                    t += 1.0;
                }

                point += 1;
            }
        }

        // Each transposition involves two mismatched characters
        t = t / 2.0;

        // Calculate the Jaro similarity metric
        double jaroSim = ((double) numMatches / aLen +
                (double) numMatches / bLen +
                ((double) numMatches - t) / numMatches) / 3.0;

        // For MARTHA vs MARHTA: 6 matches, T/H and H/T out of order give t = 2 / 2 = 1, and the
        // result is (6/6 + 6/6 + 5/6) / 3 = 0.944.
        return jaroSim;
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
