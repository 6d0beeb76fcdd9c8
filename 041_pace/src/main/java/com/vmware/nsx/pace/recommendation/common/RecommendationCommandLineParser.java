/*
 * Converts between RecommendationArgs and a command-line array with --start_time,
 * --recommendation_id and --policy_epoch_time, using Apache Commons CLI.
 * constructStartRecommendationCommandArgs always writes all three options, and
 * parseStartRecommendationCommandArgs reads back whichever are present. The option set is rebuilt
 * and logged on every parse call.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class RecommendationCommandLineParser implements Serializable {

  private static final long serialVersionUID = 7494702302688995226L;
  private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
  public static final String START_TIME = "start_time";
  public static final String RECOMMENDATION_ID = "recommendation_id";
  public static final String POLICY_EPOCH_TIME = "policy_epoch_time";
  public static final String IS_CONNECTIVITY_STRATEGY_ENABLED = "is_connectivity_strategy_enabled";
  public static final String IS_PERMISSIVE_MODE_ENABLED = "is_permissive_mode_enabled";
  /**
   * Marked transient, so the parser is left out of the serialized form of this object.
   */
  private transient CommandLineParser parser = new BasicParser();

  private static Options getStartRecommendationCommandLineOptions() {
    logger.info("Getting start recommendation command line options.");

    Options options = new Options();

    // OptionBuilder holds its settings in static state until create(), so each withLongOpt, hasArg
    // and create group must stay together and in order.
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

    return options;
  }

  public RecommendationArgs parseStartRecommendationCommandArgs(String[] args) throws ParseException {
    RecommendationArgs outputArgs = new RecommendationArgs();
    CommandLine commandLine =
        parser.parse(getStartRecommendationCommandLineOptions(), args, true /*stopAtNonOption*/);

    if (commandLine.hasOption(START_TIME)) {
      // A non-numeric value throws NumberFormatException, not ParseException. For example,
      // "--start_time 42" stores 42L.
      outputArgs.setStartTime(Long.valueOf(commandLine.getOptionValue(START_TIME)));
      logger.info("Start time : {}", commandLine.getOptionValue(START_TIME));
    }
    if (commandLine.hasOption(RECOMMENDATION_ID)) {
      // The id is stored exactly as given, with no conversion.
      outputArgs.setRecommendationId(commandLine.getOptionValue(RECOMMENDATION_ID));
      logger.info(
          "Recommendation ID : {}", commandLine.getOptionValue(RECOMMENDATION_ID));
    }
    if (commandLine.hasOption(POLICY_EPOCH_TIME)) {
      // Uses the same Long conversion as start time and has the same NumberFormatException case.
      outputArgs.setPolicyEpochTime(Long.valueOf(commandLine.getOptionValue(POLICY_EPOCH_TIME)));
      logger.info("Policy epoch time : {}", commandLine.getOptionValue(POLICY_EPOCH_TIME));
    }
    return outputArgs;
  }

  public static String[] constructStartRecommendationCommandArgs(RecommendationArgs input) {
    ArrayList<String> optList = new ArrayList<>();

    // All three options are always written. String.valueOf turns a null Long into the text "null",
    // which the parser's Long.valueOf then rejects. A null id comes back as the string "null", not
    // as null.
    optList.add("--" + START_TIME);
    optList.add(String.valueOf(input.getStartTime()));

    optList.add("--" + RECOMMENDATION_ID);
    optList.add(String.valueOf(input.getRecommendationId()));

    optList.add("--" + POLICY_EPOCH_TIME);
    optList.add(String.valueOf(input.getPolicyEpochTime()));

    // Converts the Object[] from toArray into a String[] of six entries.
    String[] args = Arrays.copyOf(optList.toArray(), optList.size(), String[].class);
    logger.info("Command line arguments for recommendation Id {} is {}", input.getRecommendationId(), Arrays.toString(args));
    return args;
  }
}
