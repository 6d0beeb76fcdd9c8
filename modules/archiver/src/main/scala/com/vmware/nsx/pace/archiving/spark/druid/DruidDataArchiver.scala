/*
 * Archives one fixed time window of Druid data per run into hourly ORC directories in an S3
 * bucket. main loads JSON config from the classpath, takes a bucket-wide object lock, prunes
 * expired archive files, then derives the window from the stored status object via
 * nextQueryInterval. For each configured datasource, queryDruid scans Druid into a temp view and
 * storeData writes it out clustered and compressed; the view and cache are dropped before the next
 * datasource. Only after every datasource finishes without an exception does updateStatusFile
 * record the window end, so a failed run repeats the same window next time.
 */
package com.vmware.nsx.pace.archiving.spark.druid

import com.vmware.nsx.pace.archiving.util.{DataRetentionEnforcer, DataArchiverLock, DataArchiverStatus, JsonUtil}
import com.vmware.nsx.pace.spark.druid.executor.DruidScanQueryExecutor
import in.zapr.druid.druidry.Interval
import in.zapr.druid.druidry.query.scan.DruidScanQuery
import org.apache.log4j.LogManager
import org.apache.spark.sql.AnalysisException
import org.apache.spark.sql.{SaveMode, SparkSession}
import org.joda.time.{DateTime, DateTimeZone}

import java.util
import scala.io.Source
import scala.collection.JavaConverters._

object DruidDataArchiver {

  /**
   * Per-datasource settings: columns, bloomFilterColumns and clusterByColumns are comma-separated
   * strings passed straight to the Druid query, the ORC writer and the CLUSTER BY clause, and an
   * initialStartTimeInMillis below zero disables the first-run backfill.
   */
  case class ArchivalDataSourceConfig(dataSource: String,
                                      columns: String,
                                      bloomFilterColumns: String,
                                      clusterByColumns: String,
                                      numberOfPartitions: Int,
                                      initialStartTimeInMillis: Long,
                                      storagePrefix: String)

  /**
   * Job-wide settings parsed from the JSON resource; archivalIntervalInMillis is both the window
   * length and the rounding unit for window starts, and the Druid fields configure the scan
   * executor built in queryDruid.
   */
  case class GlobalArchivalConfig(archivalDataSourceList: Seq[ArchivalDataSourceConfig],
                                  archivalStatusFilePath: String,
                                  archivalLagFromCurrentTimeInMillis: Long,
                                  archivalIntervalInMillis: Long,
                                  druidURL: String,
                                  druidConnectionTimeout: Int,
                                  druidReadTimeout: Int,
                                  druidConnectorMaxReturnSizeInMb: Int,
                                  druidConnectorQueryParallelism: Int,
                                  druidScanBatchSize: Int)

  def main(args: Array[String]): Unit = {
    val logger = LogManager.getLogger(this.getClass)

    val dataArchiverBucket = "data-archiving"
    val statusObjectName = ".status"
    val lockObjectName = ".lock"

    // The first argument is the retention period in days; a missing or non-numeric argument fails
    // here, before Spark starts or the lock is touched.
    val archiverDataRetentionPeriodInDays = args(0).trim.toInt

    val spark = SparkSession.builder().appName(Constants.SparkAppName)
      .config(Constants.SparkSqlOrcFilterPushdown, "true")
      .getOrCreate()

    val jobStartedTime = System.currentTimeMillis()
    logger.info(s"Started Druid Data Archiver Job at $jobStartedTime")
    val configSource = Source.fromInputStream(getClass.getClassLoader.getResourceAsStream("druid_data_archiver/druid_data_archiver_config.json"))
    val configFileContent = try configSource.mkString finally configSource.close()
    logger.info(s"Configuration loaded: $configFileContent")
    val globalArchivalConfig = JsonUtil.fromJson[GlobalArchivalConfig](configFileContent)

    val lock = DataArchiverLock.getInstance
    lock.createLockObjectIfMissing(dataArchiverBucket, lockObjectName)
    val status = DataArchiverStatus.getInstance
    // When the lock is not acquired, the run stops Spark and exits without pruning, archiving or
    // changing the status.
    val acquired = lock.acquireObjectLock(dataArchiverBucket, lockObjectName)
    if (!acquired) {
      logger.warn("Lock cannot be acquired. Exit application.")
      spark.stop()
      return
    }
    try {
      logger.info(s"The archiverDataRetentionPeriodInDays is: $archiverDataRetentionPeriodInDays")
      val enforcer = new DataRetentionEnforcer(archiverDataRetentionPeriodInDays)
      // Pruning runs on every run that holds the lock, even when the window below turns out to be
      // archived already.
      enforcer.deleteOlderFiles(dataArchiverBucket)

      /*
        Start of the latest window to archive: current time minus one interval and the configured lag,
        rounded down to a whole archival interval.
      */
      val latestQueryStartTimeInMillis = ((System.currentTimeMillis() - (globalArchivalConfig.archivalIntervalInMillis + globalArchivalConfig.archivalLagFromCurrentTimeInMillis)) / globalArchivalConfig.archivalIntervalInMillis) * globalArchivalConfig.archivalIntervalInMillis
      // Example: with a one-hour interval (3600000 ms), a 600000 ms lag and a clock at 10000000
      // ms, the latest start is (10000000 - 4200000) / 3600000 * 3600000 = 3600000; a stored
      // status, when present, replaces it as the window start.
      val queryInterval = nextQueryInterval(latestQueryStartTimeInMillis, globalArchivalConfig, status, dataArchiverBucket, statusObjectName)

      logger.info(s"Preparing data archival from startTime : ${queryInterval.getStartTime} to endTime : ${queryInterval.getEndTime}")

      // The window starts past the latest allowed start when the status already holds a later end,
      // e.g. a status of 7200000 against a latest start of 3600000; the job then exits without
      // writing data or updating the status.
      if (queryInterval.getStartTime.getMillis > latestQueryStartTimeInMillis) {
        logger.info("Archiver status is up to date. Exiting the job.")
        lock.releaseObjectLock(dataArchiverBucket, lockObjectName)
        spark.stop()
        return
      }

      globalArchivalConfig.archivalDataSourceList.foreach(archivalDataSourceConfig => {
        val tempViewName: String = archivalDataSourceConfig.dataSource + "_temp_view"
        logger.info(s"Archiving Druid datasource: ${archivalDataSourceConfig.dataSource}")

        // Widened per datasource only; the output path and the status update still use the shared
        // queryInterval.
        var actualQueryInterval = queryInterval

        // Backfill applies only when a non-negative start is configured and nothing readable
        // exists yet under the datasource's prefix, so once an archive has been written it no
        // longer applies.
        if ((archivalDataSourceConfig.initialStartTimeInMillis != null) && (archivalDataSourceConfig.initialStartTimeInMillis > -1) && !orcFileExists(spark, dataArchiverBucket, archivalDataSourceConfig.storagePrefix)) {
          val newStartTime = new DateTime(archivalDataSourceConfig.initialStartTimeInMillis)
          // Only moves the start earlier; a configured start at or after the window start leaves
          // the interval unchanged.
          if (newStartTime.isBefore(queryInterval.getStartTime)) {
            actualQueryInterval = new Interval(newStartTime, queryInterval.getEndTime)
            logger.info(s"Setting custom initial archival interval from startTime : ${actualQueryInterval.getStartTime} to endTime : ${actualQueryInterval.getEndTime}")
          }
        }

        val gotData = queryDruid(spark, actualQueryInterval, tempViewName, archivalDataSourceConfig, globalArchivalConfig)
        if (gotData) {
          // Writes with queryInterval, so backfilled rows land in the directory named after the
          // current window's start hour.
          storeData(spark, queryInterval, tempViewName, dataArchiverBucket, archivalDataSourceConfig)
        } else {
          logger.info("No data found for the given datasource and query interval.")
        }

        // Releases the view and anything cached for this datasource before the next one is
        // scanned.
        spark.catalog.dropTempView(tempViewName)
        spark.catalog.clearCache()
      })
      // The stored end time becomes the next run's window start, so each run advances by exactly
      // one interval.
      updateStatusFile(status, dataArchiverBucket, statusObjectName, queryInterval)
      logger.info(s"Druid Data Archiver job took ${System.currentTimeMillis() - jobStartedTime}ms to run.")
      spark.stop()
    } catch {
      // Rethrown after logging so the job fails; the finally block still releases the lock.
      case e: Exception =>
        logger.error(s"Data Archiving job failed : $e", e)
        throw e
    } finally {
      // Runs on both the success and failure paths, so the lock is released whenever this try
      // block was entered.
      lock.releaseObjectLock(dataArchiverBucket, lockObjectName)
      spark.stop()
    }
  }

  /**
   * Returns a window of archivalIntervalInMillis starting at the stored status time, or at
   * latestQueryStartTimeInMillis when the status is null or blank; a non-numeric status throws
   * NumberFormatException. Both ends are built in UTC.
   */
  def nextQueryInterval(latestQueryStartTimeInMillis: Long,
                        globalArchivalConfig: GlobalArchivalConfig,
                        dataArchiverStatus: DataArchiverStatus,
                        dataArchiverBucket: String,
                        statusObjectName: String): Interval = {
    var scanStartTimeInMillis = latestQueryStartTimeInMillis

    val statusContent = dataArchiverStatus.getStatus(dataArchiverBucket, statusObjectName)
    if ((statusContent != null) && !statusContent.trim.isEmpty) {
      scanStartTimeInMillis = statusContent.trim.toLong
    }

    val startTime = new DateTime(scanStartTimeInMillis, DateTimeZone.UTC)
    val endTime = new DateTime(scanStartTimeInMillis + globalArchivalConfig.archivalIntervalInMillis, DateTimeZone.UTC)

    new Interval(startTime, endTime)
  }

  /**
   * Stores the window end as epoch milliseconds in a decimal string, the format nextQueryInterval
   * parses back.
   */
  def updateStatusFile(dataArchiverStatus: DataArchiverStatus,
                       dataArchiverBucket: String,
                       statusObjectName: String,
                       queryInterval: Interval): Unit = {
    dataArchiverStatus.putStatus(dataArchiverBucket, statusObjectName, queryInterval.getEndTime.getMillis.toString)
  }

  /**
   * Writes the temp view as ZLIB-compressed ORC with row indexes and bloom filters under an hour
   * partition path; Overwrite replaces any earlier output there, so rerunning a window does not
   * duplicate it.
   */
  def storeData(spark: SparkSession,
                queryInterval: Interval,
                tempViewName: String,
                bucketName: String,
                archivalDataSourceConfig: ArchivalDataSourceConfig): Unit = {
    val year = queryInterval.getStartTime.getYear
    val month = queryInterval.getStartTime.getMonthOfYear
    val day = queryInterval.getStartTime.getDayOfMonth
    val hour = queryInterval.getStartTime.getHourOfDay
    val basePath = archivalDataSourceConfig.storagePrefix
    // Example: a start in month 3, day 5, hour 2 gives prefix/year=.../month=3/day=5/hour=2, with
    // no zero padding on the fields.
    val orcFilePath = "s3a://" + bucketName + "/" + basePath + s"/year=$year" + s"/month=$month" + s"/day=$day" + s"/hour=$hour"

    val clusterByColumns = archivalDataSourceConfig.clusterByColumns
    val numberOfPartitions = archivalDataSourceConfig.numberOfPartitions
    // CLUSTER BY repartitions by the given columns using the shuffle partition count, so this
    // session-wide setting bounds how many ORC files the write produces; each datasource sets its
    // own value before writing.
    spark.sql(s"SET spark.sql.shuffle.partitions = $numberOfPartitions")

    spark.sql(s"SELECT * FROM $tempViewName CLUSTER BY $clusterByColumns").write
      .option(Constants.OrcCreateIndex, "true")
      .option(Constants.OrcCompress, "ZLIB")
      .option(Constants.OrcBloomFilterColumns, archivalDataSourceConfig.bloomFilterColumns)
      .mode(SaveMode.Overwrite)
      .orc(orcFilePath)
  }

  /**
   * Treats an AnalysisException from reading the prefix, as Spark raises for a missing path or one
   * it cannot read as ORC, as no archive yet; other exceptions propagate.
   */
  def orcFileExists(spark: SparkSession, bucketName: String, baseStoragePath: String): Boolean = {
    try {
      spark.read.orc(s"s3a://$bucketName/$baseStoragePath")
      true
    } catch {
      case _: AnalysisException => false
    }
  }

  def queryDruid(spark: SparkSession,
                 queryInterval: Interval,
                 tempViewName: String,
                 archivalDataSourceConfig: ArchivalDataSourceConfig,
                 globalArchivalConfig: GlobalArchivalConfig): Boolean = {
    val scanQuery = DruidScanQuery
      .builder()
      .dataSource(archivalDataSourceConfig.dataSource)
      .intervals(util.Collections.singletonList(queryInterval))
      .columns(util.Arrays.asList(archivalDataSourceConfig.columns.split(","): _*))
      .batchSize(globalArchivalConfig.druidScanBatchSize)
      .build()

    val druidScanQueryExecutor = DruidScanQueryExecutor
      .builder()
      .spark(spark)
      .additionalProperties(getDruidSecureConnectionProperties.asJava)
      .druidURL(globalArchivalConfig.druidURL)
      .druidConnectionTimeout(globalArchivalConfig.druidConnectionTimeout)
      .druidReadTimeout(globalArchivalConfig.druidReadTimeout)
      .sparkExecutorMemoryInMb(globalArchivalConfig.druidConnectorMaxReturnSizeInMb)
      .build()

    // The boolean result is what main treats as whether any data was found for this datasource and
    // interval.
    druidScanQueryExecutor.execute(scanQuery, globalArchivalConfig.druidConnectorQueryParallelism, tempViewName)
  }

  /**
   * Fixed TLS settings handed to the Druid executor: PKCS12 key and trust stores at fixed paths
   * with SunX509 factories, plus the LargeDruidQueryTime value.
   */
  def getDruidSecureConnectionProperties: Map[String, String] = {
    Map(
      Constants.SslKeyManagerFactoryAlgorithm -> "SunX509",
      Constants.SslTrustManagerFactoryAlgorithm -> "SunX509",
      Constants.SslKeyStorePath -> "/cert/keystore.p12",
      Constants.SslTrustStorePath -> "/cert/truststore.p12",
      Constants.SslKeyStorePassword -> "SSL_KEYSTORE_PASSWORD",
      Constants.SslTrustStorePassword -> "SSL_TRUSTSTORE_PASSWORD",
      Constants.SslKeyStoreType -> "PKCS12",
      Constants.SslTrustStoreType -> "PKCS12",
      Constants.SslProtocol -> "TLS",
      Constants.LargeDruidQueryTime -> "60000"
    )
  }
}
