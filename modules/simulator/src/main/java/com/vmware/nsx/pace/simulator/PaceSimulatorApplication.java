/*
 * Command-line entry point of the simulator. main parses the arguments once, only to show help or
 * reject bad input before Spring starts. run then parses them again inside the started context and
 * picks a mode. With -gcc it saves the controller's current config for a CIDR. With -d it posts a
 * datacenter config file. Otherwise it loads a config with -c, or generates and saves one from
 * counts and a CIDR, and then posts flows from a spec file (-s) and/or a flow count (-f). Files
 * are looked up on disk first, then on the classpath, and parsed with Jackson. Parse errors exit
 * with code 1 and other failures with code 2.
 */
package com.vmware.nsx.pace.simulator;

import static java.lang.Integer.parseInt;
import static java.lang.System.lineSeparator;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.simulator.plan.controller.FlowSpecification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@SpringBootApplication
public class PaceSimulatorApplication implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(PaceSimulatorApplication.class);

    @Autowired
    private SimulatorController controller;

    private static final String DEFAULT_JAR_NAME = "pace-simulator_springboot.jar";

    @Autowired
    private SimulatorConfig simulatorConfig;

    @Autowired
    private ConfigurableApplicationContext applicationContext;

    /**
     * One shared mapper both reads spec and config JSON and writes generated datacenter configs.
     */
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Lists five ways to call the program, one per line. It is passed to HelpFormatter as the
     * syntax line, above the generated option table.
     */
    private static String getUsage() {
        return new StringBuilder("java -jar ").append(DEFAULT_JAR_NAME)
               .append(" -v { Number of VMs. e.g 200 }")
               .append(" -g { Number of groups. e.g 10 }")
               .append(" -i { IP address range to use for VMs }")
               .append(" -o { Location to place DataCenter config file e.g /root/config.json }")
               .append(lineSeparator())
               .append("java -jar ").append(DEFAULT_JAR_NAME)
               .append(" -c { Location of DataCenter config file }")
               .append(" -s { Location of internal or external flow Specification file e.g " +
                       "spec/visualization/fqdnPlan.json }")
               .append(lineSeparator())
               .append("java -jar ").append(DEFAULT_JAR_NAME)
               .append(" -c { Location of DataCenter config file e.g /root/nbtns.json }")
               .append(" -f { Number of flows to be generated. e.g 1000 }")
               .append(lineSeparator())
               .append("java -jar ").append(DEFAULT_JAR_NAME)
               .append(" -gcc")
               .append(" -o { Location to place DataCenter config file e.g /root/config.json}")
               .append(" -i { IP address range to use for VMs }")
               .append(lineSeparator())
               .append("java -jar ").append(DEFAULT_JAR_NAME)
               .append(" -d { Location of internal or external config Specification file e.g " +
                       "spec/recommendation/intelligence-kind-test-dc-config-spec.json }")
               .append(lineSeparator())
               .toString();
    }


    public static void main(String[] args) {
        try {

            // Building the options scans the classpath for spec files, so this step can itself
            // fail with ControllerException, which the ParseException catch below does not handle.
            Options options = getBasicOptions();
            CommandLineParser parser = new DefaultParser();
            CommandLine line = parser.parse(options, args);
            // Help is printed and main returns before the Spring context, and so any Kafka
            // producer, is created.
            if (line.hasOption('h')) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.setWidth(80);
                formatter.printHelp(getUsage(), options);
                return;
            }
        } catch (ParseException e) {
            log.error("Failed to parse arguments", e);
            HelpFormatter formatter = new HelpFormatter();
            formatter.setWidth(80);
            formatter.printHelp(getUsage(), getBasicOptions());
            // Exit code 1 here matches the code run uses for its own parse failures.
            System.exit(1);
        }
        // Spring gets the raw arguments and passes them to run, which parses them a second time.
        SpringApplication.run(PaceSimulatorApplication.class, args);
    }


    @Override
    public void run(String... args) {
        Options options = getBasicOptions();
        try {
            CommandLineParser parser = new DefaultParser();
            CommandLine line = parser.parse(options, args);
            // -gcc is checked first and returns, so -c, -d, -s and -f are ignored whenever it is
            // present.
            if (line.hasOption("gcc")) {
                if (line.hasOption('i') && line.hasOption('o')) {
                    DatacenterConfig dcConfig = controller.getIntelligenceDataCenterConfig(line.getOptionValue('i'));
                    persistDataCenterConfig(line.getOptionValue('o'), dcConfig);
                } else {
                    log.error("-gcc requires options -i {cidr_notation} and -o {path_to_place_config_file}");
                    // Thrown as ParseException so the catch below ends the run with exit code 1.
                    throw new ParseException("-gcc requires options -i " +
                                             "{cidr_notation} and -o {path_to_place_config_file}");
                }
                return;
            }

            // -d also returns early: the file is posted as is, and no flows are sent.
            if (line.hasOption('d')) {
                DatacenterConfig externalDcConfig = readConfigFile(line.getOptionValue('d'),
                                                                   DatacenterConfig.class);
                controller.postDataCenterConfig(externalDcConfig);
                return;
            }
            // Stays null when neither -c nor any generation option is given, so -s or -f would
            // then post flows with a null config.
            DatacenterConfig dcConfig = null;
            // -c wins over the generation options: given both -c and -v, the file is read and -v
            // is silently ignored.
            if (line.hasOption('c')) {
                String configLocation = line.getOptionValue('c');
                log.debug("Configuration file is provided at {}", configLocation);
                dcConfig = readConfigFile(configLocation, DatacenterConfig.class);
            } else if (line.hasOption('v') ||
                       line.hasOption('g') ||
                       line.hasOption('b') ||
                       line.hasOption('i')) {
                // For example, "-v 200 -o /root/config.json" gives 200 VMs, while groups, physical
                // servers and CIDR come from SimulatorConfig. A non-numeric count makes parseInt
                // throw NumberFormatException, which ends the run with code 2.
                if (line.hasOption('o')) {
                    BasicSpec.BasicSpecBuilder builder = BasicSpec.builder()
                            .numberOfVirtualMachines(
                                line.hasOption('v') ? parseInt(line.getOptionValue('v')) :
                                simulatorConfig.getDefaultNumberOfVms())
                            .numberOfGroups(
                                line.hasOption('g') ? parseInt(line.getOptionValue('g')) :
                                simulatorConfig.getDefaultNumberOfGroups())
                            .numberOfPhysicalServers(
                                line.hasOption('b') ? parseInt(line.getOptionValue('b')) :
                                simulatorConfig.getDefaultNumberOfPhysicalServers())
                            .cidr(line.hasOption('i') ? line.getOptionValue('i') :
                                  simulatorConfig.getIpRangeCidr());
                    log.debug("Configuration will be generated now");
                    // The controller returns the config it posted, and that returned object is
                    // what gets written to -o.
                    dcConfig = controller.postDataCenterConfig(builder.build());
                    persistDataCenterConfig(line.getOptionValue('o'), dcConfig);
                } else {
                    log.error("Configuration file location is missing.");
                    // A RuntimeException rather than a ParseException, so this error exits with
                    // code 2, not 1.
                    throw new RuntimeException("Provide a location to place generated dc config file with option -o");
                }
            }

            // -s and -f are not exclusive: if both are given, spec-based flows are posted first,
            // then count-based flows, both against the same dcConfig.
            if (line.hasOption('s')) {
                log.debug("Posting flows using spec file");
                FlowSpecification spec = readConfigFile(line.getOptionValue('s'), FlowSpecification.class);
                controller.postFlows(dcConfig, spec);
            }

            if (line.hasOption('f')) {
                log.debug("Posting flows using flow count");
                controller.postFlows(dcConfig, getFlowCount(line));
            }
        } catch (ParseException e) {
            log.error("Failed to parse command line arguments : {}", args, e);
            // SpringApplication.exit closes the context and returns the generator's code, which
            // System.exit then uses to end the JVM.
            System.exit(SpringApplication.exit(applicationContext, () -> 1));
        } catch (Exception e) {
            log.error("Failed to trigger simulation", e);
            System.exit(SpringApplication.exit(applicationContext, () -> 2));
        }
    }

    /**
     * Built afresh on every call, so both parses in main and run see the same option set. "gcc" is
     * a multi-character short option, and -h is only acted on in main.
     */
    private static Options getBasicOptions() {
        Options options = new Options();
        options.addOption("g", "group-count", true, "Number of groups to be created");
        options.addOption("v", "vm-count", true, "Number of vms to be created");
        options.addOption("i", "ip-cidr", true, "IP range to use for Vms");
        options.addOption("f", "flow-count", true, "Number of flows per day to be triggered");
        options.addOption("o", "output", true, "Path to persist the data center configuration file."
                + " E.g /opt/vmware/simulator/config.json");
        options.addOption("c", "config", true, "Path to the data center configuration");
        // The help text lists the spec files found on the classpath when the options are built.
        options.addOption("s", "flowSpec", true, "Path to the Flow Specification File." + lineSeparator() +
                "Following are the internal spec files available:" + lineSeparator()
                + String.join(lineSeparator(), getInternalSpecFilePaths("classpath:spec/**/*.json")));
        options.addOption("b", "phsicalserver-count", true, "Number of bare metal server to be created");
        options.addOption("gcc", "get-current-config", false, "Pulls current VM/Group config from Druid, generates " +
                "and persists a data center config file which can be used to generate flows. Requires option -i " +
                "(subnet) and -o " +
                "(output directory). If the compute found in druid has an ip in the provided subnet, " +
                "simulator will associated this IP with the VM. " +
                "The generated datacenter config file will be placed at location specified in -o");
        options.addOption("h", "help", false, "Print help");
        options.addOption("d", "configSpec", true, "Path to the DataCenter Config Specification file." + lineSeparator() +
                "Following are the internal spec files available:" + lineSeparator() + String.join(lineSeparator(),
                                                                                                   getInternalSpecFilePaths(
                                                                                                           "classpath:dcspec/**/*.json")));
        return options;
    }





    private static List<String> getInternalSpecFilePaths(String classpathLocation) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            ClassLoader classLoader = lookup.getClass().getClassLoader();
            PathMatchingResourcePatternResolver resolver =
                    new PathMatchingResourcePatternResolver(classLoader);
            // keep only the path written between the brackets of the resource description
            return Arrays.stream(resolver.getResources(classpathLocation))
                         .map(x -> x.getDescription().substring(x.getDescription().indexOf('[') + 1,
                                                                x.getDescription().lastIndexOf(']')))
                         .collect(Collectors.toList());
        } catch (IOException e) {
            // Wrapped as unchecked so it can surface from the static options builder without a
            // throws clause.
            throw new ControllerException(e);
        }
    }

    /**
     * Uses the -f value when present and falls back to the configured default otherwise; a
     * non-numeric value throws NumberFormatException.
     */
    private Integer getFlowCount(CommandLine line) {
        Integer numberOfFlows = simulatorConfig.getDefaultNumberOfFlows();
        if (line.hasOption('f')) {
            numberOfFlows = Integer.parseInt(line.getOptionValue('f'));
        }
        return numberOfFlows;
    }

    public void persistDataCenterConfig(String filePath, DatacenterConfig config) {
        try {
            // Commons IO replaces any existing file and creates missing parent directories; the
            // JSON is written in the platform default charset.
            FileUtils.writeStringToFile(new File(filePath),
                                        mapper.writeValueAsString(config),
                                        Charset.defaultCharset());
            log.info("Persisted datacenter configuration to {}", filePath);
        } catch (IOException e) {
            log.error("Failed to persist posted configuration", e);
            throw new ControllerException(e);
        }

    }

    /**
     * Reads the whole text first, so a missing file fails as ControllerException before any JSON
     * is parsed.
     */
    public <T> T readConfigFile(final String dcConfigPath, Class<T> clazz) {
        final String contents = getFileFromJarOrFileSystem(dcConfigPath);
        try {
            return mapper.readValue(contents, clazz);
        } catch (JsonMappingException e) {
            throw new RuntimeException(e);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A file on disk shadows a classpath resource with the same relative path, because the file
     * system is checked first.
     */
    private String getFileFromJarOrFileSystem(String fileName) {
        String content = "";
        try {
            File spec = new File(fileName);
            if (spec.exists()) {
                // Read with the platform default charset, whereas the classpath branch decodes
                // UTF-8.
                content = FileUtils.readFileToString(spec);
            } else {
                ClassLoader classLoader = getClass().getClassLoader();
                // Returns null when no resource matches; the reader constructor then throws
                // NullPointerException, which the final catch turns into ControllerException.
                InputStream inputStream = classLoader.getResourceAsStream(fileName);
                try (InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
                     BufferedReader reader = new BufferedReader(isr);) {
                    // Lines are rejoined with the system separator, and any trailing newline is
                    // dropped, which does not affect JSON parsing.
                    content = reader.lines().collect(Collectors.joining(lineSeparator()));
                }
            }
            return content;
        } catch (FileNotFoundException e) {
            log.info("Could not read spec file {}", fileName);
            throw new ControllerException("Failed to read spec file", e);

        } catch (IOException e) {
            log.info("Could not read spec file {}", fileName);
            throw new ControllerException("Failed to read spec file ", e);
        } catch (Exception e) {
            log.info("Could not read spec file {}", fileName);
            throw new ControllerException("Failed to read spec file", e);
        }
    }
}
