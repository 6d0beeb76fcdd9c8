/*
 * Gathers fixed string keys: the Spark application name, Spark and ORC writer setting names, and
 * Druid connection option names for SSL stores and the large-query time.
 */
package com.vmware.nsx.pace.archiving.spark.druid

object Constants {

  val SparkAppName = "DruidDataArchiver"

  // Spark and ORC writer settings
  val SparkSqlOrcFilterPushdown = "spark.sql.orc.filterPushdown"
  val OrcCreateIndex = "orc.create.index"
  val OrcCompress = "orc.compress"
  val OrcBloomFilterColumns = "orc.bloom.filter.columns"

  // Druid connection options, read under these names by DruidRestClient
  val SslKeyManagerFactoryAlgorithm = "ssl.keymanagerfactory.algorithm"
  val SslTrustManagerFactoryAlgorithm = "ssl.trustmanagerfactory.algorithm"
  val SslKeyStorePath = "ssl.keystore.path"
  val SslTrustStorePath = "ssl.truststore.path"
  val SslKeyStorePassword = "ssl.keystore.password"
  val SslTrustStorePassword = "ssl.truststore.password"
  val SslKeyStoreType = "ssl.keystore.type"
  val SslTrustStoreType = "ssl.truststore.type"
  val SslProtocol = "ssl.protocol"
  val LargeDruidQueryTime = "largeDruidQueryTime"
}
