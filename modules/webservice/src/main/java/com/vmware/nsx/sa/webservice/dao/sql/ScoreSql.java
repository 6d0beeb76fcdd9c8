/*
 * Builds a parenthesized SQL OR-chain of score range conditions from verdict names and appends it
 * to the caller's builder. For example, ["MALICIOUS","UNINSPECTED"] yields "((score >= 70 AND
 * score <= 100) OR (score = -1))". A null or empty list appends nothing.
 */
package com.vmware.nsx.sa.webservice.dao.sql;

import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.sa.common.core.VerdictEnum;

import java.util.List;

public class ScoreSql {

public static final String BENIGN_SCORE_CONDITION = "(score >= 0 AND score < 30)";
public static final String SUSPICIOUS_SCORE_CONDITION = "(score >= 30 AND score < 70)";
public static final String MALICIOUS_SCORE_CONDITION = "(score >= 70 AND score <= 100)";
public static final String UNINSPECTED_SCORE_CONDITION = "(score = -1)";
public static final String UNKNOWN_SCORE_CONDITION = "(score < -1 or score > 100)";
public static final String OR = " OR ";

public static void getScoreQuery(final List<String> verdictList, final StringBuilder sb) {

   if (CollectionUtils.isNullOrEmpty(verdictList)) {
      return;
   }
   sb.append("(");
   for (final String verdict : verdictList) {
      // Enum.valueOf throws IllegalArgumentException for a name outside VerdictEnum, leaving the
      // builder with a partial clause.
      final VerdictEnum verdictEnum = VerdictEnum.valueOf(verdict);
      switch (verdictEnum) {
         // Three verdicts share one range, so listing two of them repeats the same condition; this
         // is harmless in an OR.
         case BENIGN:
         case TRUSTED:
         case HIGHLY_TRUSTED:
            sb.append(ScoreSql.BENIGN_SCORE_CONDITION);
            break;
         case SUSPICIOUS:
            sb.append(ScoreSql.SUSPICIOUS_SCORE_CONDITION);
            break;
         case MALICIOUS:
            sb.append(ScoreSql.MALICIOUS_SCORE_CONDITION);
            break;
         case UNINSPECTED:
            sb.append(ScoreSql.UNINSPECTED_SCORE_CONDITION);
            break;
         default:
            sb.append(ScoreSql.UNKNOWN_SCORE_CONDITION);
            break;
      }

      // Appended after every condition, so exactly one trailing separator remains for the delete
      // below to remove.
      sb.append(ScoreSql.OR);
   }
   // Drop the trailing separator
   sb.delete(sb.length() - ScoreSql.OR.length(), sb.length());
   sb.append(")");
}

}
