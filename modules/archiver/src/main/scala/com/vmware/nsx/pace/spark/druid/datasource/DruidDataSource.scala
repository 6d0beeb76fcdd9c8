/*
 * Spark data source entry point registered under the short name "druid"; each createRelation call
 * builds a new DruidRelation from the reader options and the session.
 */
package com.vmware.nsx.pace.spark.druid.datasource

import org.apache.spark.sql.sources.{BaseRelation, DataSourceRegister, RelationProvider}
import org.apache.spark.sql.SQLContext

class DruidDataSource extends RelationProvider with DataSourceRegister {
  override def shortName(): String = "druid"
  override def createRelation(sqlContext: SQLContext, druidParameters: Map[String, String]): BaseRelation = {
    DruidRelation(druidParameters)(sqlContext.sparkSession)
  }
}
