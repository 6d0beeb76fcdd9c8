/*
 * Null-tolerant helpers for converting between boxed and primitive int and long values, and for
 * parsing strings into them, inheriting the Commons Lang NumberUtils helpers.
 */
package com.vmware.nsx.pace.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PaceNumberUtils extends NumberUtils {
   public PaceNumberUtils() {
   }

   public static Long integerToLong(Integer integerVal) {
      return integerVal == null ? null : integerVal.longValue();
   }

   public static Integer longToInteger(Long longVal) {
      // intValue keeps only the low 32 bits, so 4294967297L becomes 1.
      return longVal == null ? null : longVal.intValue();
   }

   public static Integer tryParseInt(String str) {
      // Null or empty input gives null, but any other non-numeric text, including whitespace,
      // throws NumberFormatException.
      return StringUtils.isEmpty(str) ? null : Integer.parseInt(str);
   }

   public static Long tryParseLong(String str) {
      return StringUtils.isEmpty(str) ? null : Long.parseLong(str);
   }

   public static int toInt(Integer integer) {
      return toInt(integer, 0);
   }

   public static int toInt(Integer integer, int defaultValue) {
      return integer == null ? defaultValue : integer;
   }

   public static long toLong(Long longValue) {
      return toLong(longValue, 0L);
   }

   public static long toLong(Long longValue, long defaultValue) {
      return longValue == null ? defaultValue : longValue;
   }
}
