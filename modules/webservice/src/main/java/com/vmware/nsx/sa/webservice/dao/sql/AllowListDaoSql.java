/*
 * Holds fixed SQL texts for allow_list_table and builds its paginated listing by appending the
 * PaginationDaoSql output to the full ordered select.
 */
package com.vmware.nsx.sa.webservice.dao.sql;

public class AllowListDaoSql {

   public static final String ALLOW_LIST_BATCH_INSERT = "INSERT INTO public.allow_list_table(sha256, sha1, md5)"
         + "VALUES (:sha256, :sha1, :md5)";

   public static final String ALLOW_LIST_DELETE = "DELETE FROM public.allow_list_table where sha256 = :sha256";

   /**
    * count(*) OVER() puts the total row count on every returned row. Window functions are
    * evaluated before LIMIT and OFFSET, so each page still carries the full total.
    */
   public static final String GET_ALLOW_LIST_ALL = "SELECT sha256, sha1, md5, count(*) OVER() AS total_count"
           + " FROM public.allow_list_table ORDER BY sha256 asc ";

   public static final String GET_COUNT_ALLOW_LIST_ALL = "SELECT * FROM public.allow_list_table";

   public static final String GET_ALLOW_LIST_FOR_SHA256 = "SELECT sha256, sha1, md5 FROM public.allow_list_table "
         + "WHERE sha256 in (:sha256s)";

   public static String getPaginatedAllowList(Integer pageOffset, Integer pageSize) {
      return GET_ALLOW_LIST_ALL + PaginationDaoSql.paginate(pageOffset, pageSize);
   }
}
