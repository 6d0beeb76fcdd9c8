/*
 * Turns a Spark table of Druid JSON requests into a DataFrame of Druid results. Each row of the
 * queryTableName table is sent to Druid through DruidRestClient on the executors, and the
 * responses are parsed as JSON into druidDf, with scan responses flattened to one row per event.
 * druidDf is a strict val behind both schema and buildScan, so the requests run when the relation
 * is built, not when it is scanned.
 */
package com.vmware.nsx.pace.spark.druid.datasource

import org.apache.log4j.{Level, LogManager, Logger}
import org.apache.spark.rdd.RDD
import org.apache.spark.sql.functions.{col, desc, explode, spark_partition_id}
import org.apache.spark.sql.sources.{BaseRelation, InsertableRelation, TableScan}
import org.apache.spark.sql.types.StructType
import org.apache.spark.sql.{DataFrame, Dataset, Row, SQLContext, SparkSession}
import org.apache.spark.storage.StorageLevel

/**
 * This class abstracts the Druid Relationship (extended from BaseRelation).
 */
case class DruidRelation(druidParameters: Map[String, String])(
  @transient val sparkSession: SparkSession) extends BaseRelation with TableScan with InsertableRelation {

  import sparkSession.implicits._

  @transient lazy val log: Logger = LogManager.getRootLogger

  override def sqlContext: SQLContext = sparkSession.sqlContext
  // Sets the level on the root logger, so it affects every logger in this JVM that inherits from
  // root.
  log.setLevel(Level.INFO) // TODO : Hard-coded as of now
  override val needConversion: Boolean = true

  private val queryTableName = druidParameters(DruidConfig.DRUID_QUERY_TABLE_NAME)

  private val druidQueryDf = sparkSession.sql(s"select * from $queryTableName")

  private val druidDf: DataFrame = {
    val partitions: Int = druidParameters(DruidConfig.DRUID_RDD_NUMBER_OF_PARTITIONS).toInt
    val druidRDD: RDD[String] = {
      // Each query row becomes one HTTP call inside a task, and numberOfPartitions sets how many
      // tasks the requests are spread across.
      druidQueryDf.rdd.repartition(partitions)
        .map(x => queryDruid(x))
    }
    // Persisted so that schema inference, the head check and later scans reuse the stored
    // responses instead of sending the requests again.
    val druidDF = sparkSession.read.json(druidRDD.persist(StorageLevel.MEMORY_AND_DISK_SER).toDS())
    // Get the Query Type
    if (!druidDF.head(1).isEmpty && !druidDF.schema.isEmpty) {
      val druidQueryType = druidParameters(DruidConfig.DRUID_QUERY_TYPE)
      val druidColumnList: Array[String] = druidParameters(DruidConfig.DRUID_DATASOURCE_COLUMN_LIST)
        .split(",")
      druidQueryType match {
        case DruidConfig.DRUID_QUERY_TYPE_SCAN =>
          // Each events element becomes one row whose item i is named druidColumnList(i): with the
          // list "a,b", the event [1, 2] gives a=1, b=2.
          val responseDf = druidDF.select(explode($"events").as("eventArray"))
            .select(col("*") +: (0 until druidColumnList.length)
              .map(i => col("eventArray").getItem(i).as(druidColumnList(i))): _*)
            .drop("eventArray")
          if (queryTableName.startsWith("correlated_flow_viz")) {
            val rowCount = responseDf.count()
            log.info(s"Total Rows in entire response = $rowCount")
            log.info("Partition sizes in entire response")
            responseDf.groupBy(spark_partition_id).count().orderBy(desc("count")).show(500)
          }
          responseDf
        case _ =>
          throw new Exception("Unsupported Druid query type.")
      }
    } else {
      druidDF
    }
  }

  override def schema: StructType = {
    druidDf.schema
  }

  override def buildScan(): RDD[Row] = {
    druidDf.rdd
  }

  // TODO: As of now not implemented
  override def insert(data: Dataset[Row], overwrite: Boolean): Unit = {}

  override def toString(): String = s"DruidRelation(${druidParameters(DruidConfig.DRUID_URL)})"

  private def queryDruid(queryRow: Row): String = {
    val queryTableRow: Array[String] = queryRow.toSeq.map(_.toString).toArray
    // Every column is turned into a string, but only the first is sent as the JSON request body.
    val jsonRequestBody = queryTableRow(0)
    val resp = DruidRestClient.queryDruid(druidParameters(DruidConfig.DRUID_URL),
      jsonRequestBody,
      druidParameters(DruidConfig.DRUID_CONNECTION_TIMEOUT).toInt,
      druidParameters(DruidConfig.DRUID_READ_TIMEOUT).toInt,
      druidParameters)
    resp
  }
}
