package com.vmware.nsx.sa.common.core;

import vmware.nsx.antimalware.CoreAmTypes;

/**
 * This class provides utility methods to handle local verdict.
 */

public class LLVerdictUtils {
    /**
     * Low limit for score.
     */
    public static final int MIN_SCORE = -1;

    /**
     * High limit for score.
     */
    public static final int MAX_SCORE = 100;

    /**
     * Score assigned to uninspected verdict.
     */
    public static final int UNINSPECTED_SCORE = -1;

    /**
     * Score assigned to unknown verdict.
     */
    public static final int UNKNOWN_SCORE = -100;

    /**
     * Utility method to get local verdict type from score.
     *
     * @param score The local score.
     * @return The file verdict string.
     */
    public static String getLLVerdictFromScore(final int score) {
        // Bands are 0–29 benign, 30–69 suspicious and 70–100 malicious, and -1 is uninspected. Any
        // other score, such as -100 or 101, gives UNKNOWN.
        if (score >= 0 && score < 30) {
            return VerdictEnum.BENIGN.toString();
        }
        if (score >= 30 && score < 70) {
            return VerdictEnum.SUSPICIOUS.toString();
        }
        if (score >= 70 && score <= MAX_SCORE) {
            return VerdictEnum.MALICIOUS.toString();
        }
        if (score == UNINSPECTED_SCORE) {
            return VerdictEnum.UNINSPECTED.toString();
        }
        return VerdictEnum.UNKNOWN.toString();
    }

    /**
     * Utility method to get Score from local verdict type.
     *
     * @param verdict The verdict string.
     * @return The lowest score of the verdict.
     */
    public static int getLLScoreFromVerdict(String verdict) {
        // valueOf throws for null or for a name not in VerdictEnum. TRUSTED and HIGHLY_TRUSTED
        // share BENIGN's floor of 0. UNKNOWN falls through to -100.
        switch (VerdictEnum.valueOf(verdict)) {
            case BENIGN:
            case TRUSTED:
            case HIGHLY_TRUSTED:
                return 0;
            case SUSPICIOUS:
                return 30;
            case MALICIOUS:
                return 70;
            case UNINSPECTED:
                return UNINSPECTED_SCORE;
        }
        return UNKNOWN_SCORE;
    }

    /**
     * Utility method to get verdict from the reconciled verdict.
     *
     * @param verdict ReconciledFileVerdict protobuf object
     * @return The file verdict string.
     */
    public static String getValidVerdict(CoreAmTypes.ReconciledFileVerdict verdict) {
        // Any value not listed here, including an unrecognized one, maps to UNKNOWN.
        switch (verdict) {
            case VERDICT_HIGHLY_TRUSTED:
                return VerdictEnum.HIGHLY_TRUSTED.toString();

            case VERDICT_TRUSTED:
                return VerdictEnum.TRUSTED.toString();

            case VERDICT_BENIGN:
                return VerdictEnum.BENIGN.toString();

            case VERDICT_MALICIOUS:
                return VerdictEnum.MALICIOUS.toString();

            case VERDICT_SUSPICIOUS:
                return VerdictEnum.SUSPICIOUS.toString();

            case VERDICT_UNINSPECTED:
                return VerdictEnum.UNINSPECTED.toString();

            default:
                return VerdictEnum.UNKNOWN.toString();
        }
    }

    /**
     * Utility method to get verdict from the rapid verdict.
     *
     * @param rapidVerdict FileVerdict protobuf object
     * @return The file verdict string.
     */
    public static String getValidVerdict(CoreAmTypes.FileVerdict rapidVerdict) {
        // Only three rapid verdicts are recognized. Anything else maps to UNKNOWN.
        switch (rapidVerdict) {
            case BENIGN:
                return VerdictEnum.BENIGN.toString();

            case MALICIOUS:
                return VerdictEnum.MALICIOUS.toString();

            case SUSPICIOUS:
                return VerdictEnum.SUSPICIOUS.toString();

            default:
                return VerdictEnum.UNKNOWN.toString();
        }
    }

    /**
     * Utility method to verify if verdict and score is matching.
     *
     * @param verdict The verdict.
     * @param score The score.
     * @return true or false based on where verdict and score is matching or not.
     */
    public static boolean verifyIfVerdictAndScoreMatches(String verdict, int score) {
        int verdictFromScore = 0;
        int scoreFromVerdict = getLLScoreFromVerdict(verdict);
        // This compares band floors rather than raw values. ("SUSPICIOUS", 45) matches because 45
        // maps back to floor 30. ("TRUSTED", 10) matches because both floor to 0. ("UNKNOWN", 150)
        // matches because both give -100.
        verdictFromScore = getLLScoreFromVerdict(getLLVerdictFromScore(score));
        if (verdictFromScore == scoreFromVerdict) {
            return true;
        } else {
            return false;
        }
    }

}
