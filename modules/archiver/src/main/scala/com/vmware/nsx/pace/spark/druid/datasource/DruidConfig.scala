/*
 * Option keys that DruidRelation and DruidRestClient look up in the datasource parameter map, plus
 * the scan query type name that the queryType option must equal. Lookups use Map apply, so a
 * missing key throws NoSuchElementException where it is read.
 */
package com.vmware.nsx.pace.spark.druid.datasource

import in.zapr.druid.druidry.query.QueryType

object DruidConfig {

  // Druid datasource config
  val DRUID_URL = "url"
  val DRUID_QUERY_TABLE_NAME = "queryTableName"
  val DRUID_READ_TIMEOUT = "readTimeOut"
  val DRUID_CONNECTION_TIMEOUT = "connectionTimeOut"
  val DRUID_RDD_NUMBER_OF_PARTITIONS = "numberOfPartitions"
  val DRUID_DATASOURCE_COLUMN_LIST = "druidColumnList"
  val DRUID_QUERY_TYPE = "queryType"
  val DRUID_QUERY_TYPE_SCAN: String = QueryType.SCAN.getQueryType

  // Suffix for query table name in spark
  val DRUID_QUERY_TABLE_SUFFIX = "_queries_df"

  // Recommendation properties file
  val RECOMMENDATION_PROPERTIES = "recommendation.properties"
}
