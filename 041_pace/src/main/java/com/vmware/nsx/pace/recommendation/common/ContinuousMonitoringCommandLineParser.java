/*
 * Converts between a ContinuousMonitoringArgs object and a command-line array holding one optional
 * --policy_epoch_time option, using Apache Commons CLI. constructStartContinuousMonitoringJobArgs
 * builds the array and parseStartContinuousMonitoringCommandArgs reads it back, so a set time
 * survives the round trip. The option set is rebuilt on every parse call.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ContinuousMonitoringCommandLineParser {

  private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
  public static final String POLICY_EPOCH_TIME = "policy_epoch_time";
  private CommandLineParser parser = new BasicParser();

  private static Options getStartRecommendationCommandLineOptions() {
    Options options = new Options();

    // OptionBuilder keeps its settings in static state until create() consumes them, so these
    // three calls must stay together and in this order.
    OptionBuilder.withLongOpt(POLICY_EPOCH_TIME);
    OptionBuilder.hasArg();
    Option policy_epoch_time = OptionBuilder.create();
    options.addOption(policy_epoch_time);

    return options;
  }

  public ContinuousMonitoringArgs parseStartContinuousMonitoringCommandArgs(String[] args)
      throws ParseException {
    ContinuousMonitoringArgs outputArgs = new ContinuousMonitoringArgs();
    CommandLine commandLine =
        parser.parse(getStartRecommendationCommandLineOptions(), args, true /*stopAtNonOption*/);
    if (commandLine.hasOption(POLICY_EPOCH_TIME)) {
      // A non-numeric value throws NumberFormatException, which is not a ParseException. For
      // example, "--policy_epoch_time 1700" stores 1700L.
      outputArgs.setPolicyEpochTime(Long.valueOf(commandLine.getOptionValue(POLICY_EPOCH_TIME)));
      logger.info("Policy epoch time : {}", commandLine.getOptionValue(POLICY_EPOCH_TIME));
    }
    return outputArgs;
  }

  public static String[] constructStartContinuousMonitoringJobArgs(ContinuousMonitoringArgs input) {
    ArrayList<String> optList = new ArrayList<>();

    // A null time adds nothing, so the array is empty and parsing it yields a null time.
    if (input.getPolicyEpochTime() != null) {
      optList.add("--" + POLICY_EPOCH_TIME);
      optList.add(String.valueOf(input.getPolicyEpochTime()));
    }

    // Converts the Object[] from toArray into a String[].
    String[] args = Arrays.copyOf(optList.toArray(), optList.size(), String[].class);
    logger.info(
        "Command line arguments for continuous monitoring job are {}", Arrays.toString(args));
    return args;
  }
}
