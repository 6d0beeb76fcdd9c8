/*
 * Converts a RecommendationArgs into command-line arguments and parses them back with commons-cli.
 * constructStartRecommendationCommandArgs always writes start time, recommendation id, policy
 * epoch time and flow table, and adds site id, site type and the site-to-epoch map only when set.
 * parseStartRecommendationCommandArgs builds the option set, reads each option that is present and
 * converts its text to the field's type. The option-name constants are the contract between the
 * two methods; the map travels as one JSON argument and the site type as its enum name.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class RecommendationCommandLineParser implements Serializable {
   /**
    * A fixed serialVersionUID keeps serialized instances readable across compatible changes to the
    * class.
    */
   private static final long serialVersionUID = 7494702302688995226L;
   private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public static final String START_TIME = "start_time";
   public static final String RECOMMENDATION_ID = "recommendation_id";
   public static final String POLICY_EPOCH_TIME = "policy_epoch_time";
   public static final String DRUID_FLOW_TABLE = "druid_flow_table";
   public static final String SITE_ID = "site_id";
   public static final String SITE_TYPE = "site_type";
   // JSON object of site id to policy epoch start time, e.g. {"default": 1700000000000}
   public static final String SITE_ID_TO_EPOCH_START_TIME_MAP = "site_id_to_epoch_start_time_map";
   /**
    * Transient, so the parser is left out of the serialized form.
    */
   private transient CommandLineParser parser = new BasicParser();

   private static Options getStartRecommendationCommandLineOptions() {
      logger.info("Getting start recommendation command line options.");
      Options options = new Options();

      // OptionBuilder holds its settings in static state that create() consumes and resets, so
      // each withLongOpt and hasArg pair must be followed by its own create() before the next
      // option starts.
      OptionBuilder.withLongOpt(START_TIME);
      OptionBuilder.hasArg();
      Option start_time = OptionBuilder.create();
      options.addOption(start_time);

      OptionBuilder.withLongOpt(RECOMMENDATION_ID);
      OptionBuilder.hasArg();
      Option recommendation_id = OptionBuilder.create();
      options.addOption(recommendation_id);

      OptionBuilder.withLongOpt(POLICY_EPOCH_TIME);
      OptionBuilder.hasArg();
      Option policy_epoch_time = OptionBuilder.create();
      options.addOption(policy_epoch_time);

      OptionBuilder.withLongOpt(DRUID_FLOW_TABLE);
      OptionBuilder.hasArg();
      Option druid_flow_table = OptionBuilder.create();
      options.addOption(druid_flow_table);

      // The three site options are built the same way: each takes one value and none is required.
      for (String siteOption : Arrays.asList(SITE_ID, SITE_TYPE, SITE_ID_TO_EPOCH_START_TIME_MAP)) {
         OptionBuilder.withLongOpt(siteOption);
         OptionBuilder.hasArg();
         options.addOption(OptionBuilder.create());
      }

      return options;
   }

   public RecommendationArgs parseStartRecommendationCommandArgs(String[] args)
         throws ParseException {
      RecommendationArgs outputArgs = new RecommendationArgs();

      // With the true flag the parser stops at the first unknown token and keeps the remaining
      // tokens as leftover arguments instead of failing.
      CommandLine commandLine = parser.parse(
            getStartRecommendationCommandLineOptions(), args, true);

      if (commandLine.hasOption(START_TIME)) {
         // A non-numeric value throws NumberFormatException, which callers catching only
         // ParseException will not catch.
         outputArgs
               .setStartTime(Long.valueOf(commandLine.getOptionValue(START_TIME)));
         logger.info("Start time : {}", commandLine.getOptionValue(START_TIME));
      }
      if (commandLine.hasOption(RECOMMENDATION_ID)) {
         outputArgs.setRecommendationId(commandLine
               .getOptionValue(RECOMMENDATION_ID));
         logger.info("Recommendation ID : {}",
               commandLine.getOptionValue(RECOMMENDATION_ID));
      }
      if (commandLine.hasOption(POLICY_EPOCH_TIME)) {
         outputArgs.setPolicyEpochTime(Long.valueOf(commandLine.getOptionValue(POLICY_EPOCH_TIME)));
         logger.info("Policy epoch time : {}",
                 commandLine.getOptionValue(POLICY_EPOCH_TIME));
      }
      if (commandLine.hasOption(DRUID_FLOW_TABLE)) {
         outputArgs.setDruidFlowTable((commandLine.getOptionValue(DRUID_FLOW_TABLE)));
         logger.info("Druid flow table : {}",
                 commandLine.getOptionValue(DRUID_FLOW_TABLE));
      }
      // Site id is kept as raw text with no check.
      if (commandLine.hasOption(SITE_ID)) {
         outputArgs.setSiteId(commandLine.getOptionValue(SITE_ID));
      }
      if (commandLine.hasOption(SITE_TYPE)) {
         // valueOf needs the exact, case-sensitive constant name and throws
         // IllegalArgumentException for any other text; the writer emits name(), so a value it
         // wrote reads back unchanged.
         outputArgs.setSiteType(RecommendationSupportedSiteType.valueOf(commandLine.getOptionValue(SITE_TYPE)));
      }
      if (commandLine.hasOption(SITE_ID_TO_EPOCH_START_TIME_MAP)) {
         try {
            // A new ObjectMapper reads the text as a JSON object with Long values; a malformed
            // value or a non-numeric entry fails here.
            outputArgs.setSiteIdToEpochStartTimeMap(new ObjectMapper().readValue(
                  commandLine.getOptionValue(SITE_ID_TO_EPOCH_START_TIME_MAP), new TypeReference<Map<String, Long>>() { }));
         } catch (java.io.IOException e) {
            // Jackson failures are rethrown as ParseException with the same message, so callers
            // handle one checked exception type for bad input.
            throw new ParseException(e.getMessage());
         }
      }

      return outputArgs;
   }

   /**
    * Always emits the four core options, plus each site option that is set, under the names the
    * parser reads. String.valueOf turns a null
    * field into "null"; the parser keeps that text for the id and table but cannot read it as a
    * long.
    */
   public static String[] constructStartRecommendationCommandArgs(
         RecommendationArgs input) {
      // Example: startTime 10, id "r1", epoch 5, table "t" and no site fields give eight tokens:
      // --start_time 10 --recommendation_id r1 --policy_epoch_time 5 --druid_flow_table t.
      ArrayList<String> optList = new ArrayList<String>();
      optList.add("--start_time");
      optList.add(String.valueOf(input.getStartTime()));
      optList.add("--recommendation_id");
      optList.add(String.valueOf(input.getRecommendationId()));
      optList.add("--policy_epoch_time");
      optList.add(String.valueOf(input.getPolicyEpochTime()));
      optList.add("--druid_flow_table");
      optList.add(String.valueOf(input.getDruidFlowTable()));
      // Site fields are written only when non-null, so on the parsing side an absent option leaves
      // the field null.
      if (input.getSiteId() != null) {
         optList.add("--" + SITE_ID);
         optList.add(input.getSiteId());
      }
      if (input.getSiteType() != null) {
         optList.add("--" + SITE_TYPE);
         optList.add(input.getSiteType().name());
      }
      if (input.getSiteIdToEpochStartTimeMap() != null) {
         optList.add("--" + SITE_ID_TO_EPOCH_START_TIME_MAP);
         try {
            // Writes the whole map as a single JSON object argument, for example a map of "a" to 1
            // becomes {"a":1}; a JsonProcessingException is wrapped in an unchecked
            // IllegalArgumentException.
            optList.add(new ObjectMapper().writeValueAsString(input.getSiteIdToEpochStartTimeMap()));
         } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new IllegalArgumentException(e);
         }
      }

      // Copies the Object[] from toArray into a String[] of the same length.
      String[] args = Arrays.copyOf(optList.toArray(), optList.size(),
            String[].class);

      logger.info("Command line arguments for recommendation Id {} is {}",
            input.getRecommendationId(), Arrays.toString(args));

      return args;
   }
}
