/*
 * Parses JSON text into Scala types with one Jackson mapper shared by every call.
 */
package com.vmware.nsx.pace.archiving.util

import com.fasterxml.jackson.databind.{DeserializationFeature, ObjectMapper}
import com.fasterxml.jackson.module.scala.{ClassTagExtensions, DefaultScalaModule}

import scala.reflect.ClassTag

object JsonUtil {

  private val mapper = new ObjectMapper() with ClassTagExtensions
  mapper.registerModule(DefaultScalaModule)
  // Unknown JSON fields are skipped instead of failing the parse.
  mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

  def fromJson[T: ClassTag](json: String): T = mapper.readValue[T](json)
}
