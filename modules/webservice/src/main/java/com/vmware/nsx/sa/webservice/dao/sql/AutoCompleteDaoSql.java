/*
 * Assembles autocomplete queries over the malware_class and malware_family tables by joining fixed
 * fragments, each ending in a space so that tokens stay apart. Each name query filters with LIKE
 * on a bound pattern, orders by the name, and pages with LIMIT and OFFSET. Each count query uses
 * the same filter with no order or paging, so it counts every match.
 */
package com.vmware.nsx.sa.webservice.dao.sql;

public class AutoCompleteDaoSql {

   public static final String SELECT_COUNT_MALWARE_CLASS = "select count(malware_class_name) from ";
   public static final String SELECT_COUNT_MALWARE_FAMILY = "select count(malware_family_name) from ";
   public static final String SELECT_MALWARE_CLASS = "select malware_class_name from ";
   public static final String SELECT_MALWARE_FAMILY = "select malware_family_name from ";
   public static final String MALWARE_CLASS_TABLE_NAME = "malware_class ";
   public static final String MALWARE_FAMILY_TABLE_NAME = "malware_family ";
   public static final String WHERE_MALWARE_CLASS_CASE_SENSITIVE = "where malware_class_name LIKE :malwareClassName ";
   /**
    * Only the column is lowercased, so the bound pattern must already be lowercase for a
    * case-insensitive match to work.
    */
   public static final String WHERE_MALWARE_CLASS_CASE_INSENSITIVE = "where LOWER(malware_class_name) LIKE :malwareClassName ";
   public static final String WHERE_MALWARE_FAMILY_CASE_SENSITIVE = "where malware_family_name LIKE :malwareFamilyName ";
   public static final String WHERE_MALWARE_FAMILY_CASE_INSENSITIVE = "where LOWER(malware_family_name) LIKE :malwareFamilyName ";
   public static final String ORDER_BY_MALWARE_CLASS = "order by malware_class_name ";
   public static final String ORDER_BY_MALWARE_FAMILY = "order by malware_family_name ";
   public static final String ASCENDING_ORDER = "ASC ";
   public static final String DESCENDING_ORDER = "DESC ";


   /**
    * This is the last fragment of every name query, so it has no trailing space, and callers must
    * bind both pageSize and offset.
    */
   public static final String LIMIT_QUERY = "LIMIT :pageSize OFFSET :offset";

   /**
    * The Boolean arguments are unboxed, so a null raises NullPointerException. For example,
    * (false, true) gives: select malware_class_name from malware_class where
    * LOWER(malware_class_name) LIKE :malwareClassName order by malware_class_name ASC LIMIT
    * :pageSize OFFSET :offset
    */
   public static String getMalwareClassQuery(Boolean caseSensitive, Boolean sortAscending) {

      StringBuilder sb = new StringBuilder();
      sb.append(SELECT_MALWARE_CLASS);
      sb.append(MALWARE_CLASS_TABLE_NAME);

      if (caseSensitive) {
         sb.append(WHERE_MALWARE_CLASS_CASE_SENSITIVE);
      } else {
         sb.append(WHERE_MALWARE_CLASS_CASE_INSENSITIVE);
      }

      sb.append(ORDER_BY_MALWARE_CLASS);

      if (sortAscending) {
         sb.append(ASCENDING_ORDER);
      } else {
         sb.append(DESCENDING_ORDER);
      }

      sb.append(LIMIT_QUERY);

      return sb.toString();
   }

   /**
    * Uses the same filter as getMalwareClassQuery but without order or limit, so the count covers
    * all matches rather than one page, and only malwareClassName needs binding.
    */
   public static String getMalwareClassCountQuery(Boolean caseSensitive) {

      StringBuilder sb = new StringBuilder();
      sb.append(SELECT_COUNT_MALWARE_CLASS);
      sb.append(MALWARE_CLASS_TABLE_NAME);

      if (caseSensitive) {
         sb.append(WHERE_MALWARE_CLASS_CASE_SENSITIVE);
      } else {
         sb.append(WHERE_MALWARE_CLASS_CASE_INSENSITIVE);
      }

      return sb.toString();
   }

   /**
    * Mirrors getMalwareClassQuery for malware_family, and needs malwareFamilyName, pageSize and
    * offset to be bound.
    */
   public static String getMalwareFamilyQuery(Boolean caseSensitive, Boolean sortAscending) {

      StringBuilder sb = new StringBuilder();
      sb.append(SELECT_MALWARE_FAMILY);
      sb.append(MALWARE_FAMILY_TABLE_NAME);

      if (caseSensitive) {
         sb.append(WHERE_MALWARE_FAMILY_CASE_SENSITIVE);
      } else {
         sb.append(WHERE_MALWARE_FAMILY_CASE_INSENSITIVE);
      }

      sb.append(ORDER_BY_MALWARE_FAMILY);

      if (sortAscending) {
         sb.append(ASCENDING_ORDER);
      } else {
         sb.append(DESCENDING_ORDER);
      }

      sb.append(LIMIT_QUERY);

      return sb.toString();
   }

   public static String getMalwareFamilyCountQuery(Boolean caseSensitive) {

      StringBuilder sb = new StringBuilder();
      sb.append(SELECT_COUNT_MALWARE_FAMILY);
      sb.append(MALWARE_FAMILY_TABLE_NAME);

      if (caseSensitive) {
         sb.append(WHERE_MALWARE_FAMILY_CASE_SENSITIVE);
      } else {
         sb.append(WHERE_MALWARE_FAMILY_CASE_INSENSITIVE);
      }

      return sb.toString();
   }
}
