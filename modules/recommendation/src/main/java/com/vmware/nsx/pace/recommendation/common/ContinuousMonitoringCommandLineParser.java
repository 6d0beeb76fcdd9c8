/*
 * Turns the continuous monitoring job's arguments into a command line and reads them back, using
 * commons-cli with a single long option for the policy epoch time.
 * constructStartContinuousMonitoringJobArgs writes the option with a literal
 * "--policy_epoch_time", and parseStartContinuousMonitoringCommandArgs reads it through the
 * POLICY_EPOCH_TIME constant into a ContinuousMonitoringArgs. The literal and the constant must
 * stay the same text for the round trip to work.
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

    /**
     * Builds a fresh option set on each call; the one option takes a single value and is not
     * required.
     */
    private static Options getStartRecommendationCommandLineOptions() {
        Options options = new Options();

        OptionBuilder.withLongOpt(POLICY_EPOCH_TIME);
        OptionBuilder.hasArg();
        Option policy_epoch_time = OptionBuilder.create();
        options.addOption(policy_epoch_time);

        return options;
    }

    public ContinuousMonitoringArgs parseStartContinuousMonitoringCommandArgs(String[] args) throws ParseException {
        ContinuousMonitoringArgs outputArgs = new ContinuousMonitoringArgs();

        // The true flag makes the parser stop at the first token it does not know and keep it and
        // the rest as leftover arguments instead of throwing.
        CommandLine commandLine = parser.parse(getStartRecommendationCommandLineOptions(), args, true);

        if (commandLine.hasOption(POLICY_EPOCH_TIME)) {
            // A non-numeric value throws NumberFormatException rather than ParseException; when
            // the option is absent the epoch time stays null.
            outputArgs.setPolicyEpochTime(Long.valueOf(commandLine.getOptionValue(POLICY_EPOCH_TIME)));
            logger.info("Policy epoch time : {}", commandLine.getOptionValue(POLICY_EPOCH_TIME));
        }

        return outputArgs;
    }

    /**
     * Produces the exact form the parser above reads back. A null epoch time leaves the option
     * out.
     */
    public static String[] constructStartContinuousMonitoringJobArgs(ContinuousMonitoringArgs input) {
        ArrayList<String> optList = new ArrayList<>();
        if (input.getPolicyEpochTime() != null) {
            optList.add("--policy_epoch_time");
            optList.add(String.valueOf(input.getPolicyEpochTime()));
        }

        // Copies the Object[] from toArray into a String[]; with no epoch time the result is an
        // empty array.
        String[] args = Arrays.copyOf(optList.toArray(), optList.size(), String[].class);
        logger.info("Command line arguments for continuous monitoring job are {}", Arrays.toString(args));

        return args;
    }
}
