package com.vmware.nsx.sa.webservice.dao.sql;

public class PaginationDaoSql {

/**
 *
 * Sql query snippet needed for pagination
 *
 */

public static final String LIMIT = "LIMIT ";
public static final String OFFSET = " OFFSET ";

/**
 *
 * fetches sql query snippet needed for pagination
 *
 * @param pageOffset   offset of requested page
 * @param pageSize     page size of requested page
 * @return             sql query snippet
 */

public static String paginate(final Integer pageOffset, final Integer pageSize) {

   // Size goes first in the SQL but second in the arguments: pageOffset 20 and pageSize 10 give
   // "LIMIT 10 OFFSET 20".
   final StringBuilder sb = new StringBuilder(PaginationDaoSql.LIMIT);
   sb.append(pageSize);
   sb.append(PaginationDaoSql.OFFSET);
   sb.append(pageOffset);

   return sb.toString();
}

}
