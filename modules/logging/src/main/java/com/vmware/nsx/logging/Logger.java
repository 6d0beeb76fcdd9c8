package com.vmware.nsx.logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.selector.ContextSelector;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.StructuredDataMessage;
import org.apache.logging.log4j.spi.ExtendedLogger;
import org.apache.logging.log4j.spi.LoggerContextFactory;

/**
 * NSX Logging Wrapper around Log4j that produces RFC-5424 Structured Data messages.
 * <ul>
 *   <li>{@code fatal} and {@code error} methods, and {@code warn} methods without an explicit marker,
 *       tag the message with {@code SYSLOG_MARKER}.</li>
 *   <li>Error codes are either taken from an {@link NsxErrorMessage} or built from an {@code Integer}
 *       prefixed with a node-type or class-path specific prefix (see {@link #getPrefix()}).</li>
 *   <li>Message-Ids are given through the {@link LogMessageId} enum, either per Logger or per log message.</li>
 *   <li>Structured data set for the current thread through {@link NsxStructuredDataHolder} is merged
 *       with the {@link NsxStructuredData} passed to the log method.</li>
 * </ul>
 * {@code Logger} instances are constructed using one of the static {@code getLogger} methods.
 */
@SuppressWarnings({"checkstyle:interfaceistype", "checkstyle:magicnumber"})
public class Logger {

    /** Fully-Qualified Class Name. */
    private static final String FQCN = Logger.class.getName();

    /** Underlying Log4j2 Logger. */
    private final ExtendedLogger log4jLogger;

    /** RFC-5424 'MSGID' field.	 */
    private String messageId = "-";

    /** Default msgid when LogMessageId is null / "-". */
    private static final String defaultMessageId = "-";

    /** Component name added to the structured data. */
    private String comp = "nsx-manager";

    /** nsx-manager component is the default component for logs */
    private static final String defaultComp = "nsx-manager";

    /** Sub-component name added to the structured data. */
    private String subcomp = "manager";

    /** Default sub-component, overridable through the logging.subcomp system property. */
    private static String defaultSubComp = "manager";

    /** Secondary component(s) identifier. */
    private String s2comp = "";

    /** The prefix that will be applied before all error codes. */
    private String errPrefix = UNKNOWN_PREFIX;

    /** The Marker to be passed in to one of the logger methods to indicate to the Logger
     *  that the log message should also go to SYSLOG. */
    public static Marker SYSLOG_MARKER = MarkerManager.getMarker("SYSLOG");

    /** The Marker to be passed in to one of the logger methods to indicate to the Logger
     *  that the log message should go to log file only. */
    public static Marker LOGONLY_MARKER = MarkerManager.getMarker("LOGONLY");

    /** The Marker to be passed in to one of the logger methods to indicate to the Logger
     *  that the log message should go to SYSLOG only. */
    public static Marker SYSLOG_ONLY_MARKER = MarkerManager.getMarker("SYSLOG_ONLY");

    /** The RFC-5424 Structured-Data ID named by VMware-specific identifier. */
    private static final String SDID = "nsx@6876";

    /** A private static nested class that lazily reads the node type and its error code prefix
     *  from the node type file, once and thread-safely.
     */
    private static class CompPrefixProvider {
        /**
         * Reading this field is what first loads CompPrefixInitializer. The JVM initializes that
         * class exactly once, under its class-init lock, so concurrent first callers all see the
         * same finished array. Index 0 holds the node type, used as the default component; index 1
         * holds the error-code prefix for that node type. The same array instance is returned on
         * every call.
         */
        public static String[] getCompPrefix() {
            return CompPrefixInitializer.compPrefix;
        }

        /**
         * Because this holder is a separate class, loading Logger or CompPrefixProvider does not
         * touch the file system. The node-type file is read only when a getLogger overload first
         * asks for the component or prefix, and never again during the life of the JVM.
         */
        private static class CompPrefixInitializer {
	    /**
	     * Filled during class initialization. It depends on NODE_TYPE_PREFIXES, which Logger's
	     * static block has already populated: Logger is fully initialized before any of its static
	     * getLogger methods can run.
	     */
	    private static final String[] compPrefix = getCompPrefix();

            /**
             * Possible results: if the file is absent, {"nsx-manager", "XXX"}. If the file is
             * present, the node type comes from the first "node-type:" line and the prefix is
             * looked up in NODE_TYPE_PREFIXES. If the file is present but has no usable value,
             * index 0 becomes UNKNOWN_NODE_TYPE and the prefix is "XXX".
             */
            private static String[] getCompPrefix() {
                String nodeType = UNKNOWN_NODE_TYPE;
		// These defaults survive when the file is absent or reading fails. The component is then
		// "nsx-manager", but the prefix is the unknown "XXX", not "MP".
		String[] compPrefix = {MP_NODE_TYPE, UNKNOWN_PREFIX};
		File nodeTypeFile = new File(NODE_TYPE_FILE);
		// A path that exists but cannot be opened, such as a directory, makes the FileReader
		// constructor throw. That ends in the IOException branch below with the defaults intact.
		if (nodeTypeFile.exists()) {
                    try (BufferedReader br = new BufferedReader(new FileReader(nodeTypeFile))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // The match is case-sensitive, and the token must start the line with
                            // no leading blanks. Only the first matching line counts: the loop
                            // breaks after it even when its value is empty, so any later
                            // "node-type:" lines are ignored.
                            if (!line.startsWith(NODE_TYPE_TOKEN)) {
                                continue;
                            }
                            // Example: "node-type: nsx-edge nsx-manager" splits into "node-type"
                            // and " nsx-edge nsx-manager". After trim and split(" ") that gives
                            // [nsx-edge, nsx-manager]. A bare "node-type:" splits to a single
                            // element, because split drops trailing empty strings. In that case
                            // the node type stays UNKNOWN_NODE_TYPE. Only the text between the
                            // first and second colon is used.
                            String[] parts = line.split(":");
                            if (parts.length > 1) {
                                String[] nodeTypes = parts[1].trim().split(" ");
                                // When several types are listed, nsx-manager wins wherever it
                                // appears in the list. Otherwise the first listed type is taken,
                                // so "nsx-edge nsx-controller" gives nsx-edge. The value was
                                // trimmed first, so the first token is non-empty whenever the
                                // value has any text.
                                if (Arrays.asList(nodeTypes).contains(MP_NODE_TYPE)) {
                                    nodeType = MP_NODE_TYPE;
                                } else {
                                    nodeType = nodeTypes[0];
                                }
                            }
                            break;
                        }
			// Reached only when the whole read finishes without an exception. If readLine throws,
			// these two writes are skipped and the defaults set above remain.
			compPrefix[0] = nodeType;
			// A node type missing from the table keeps its raw name at index 0 as the component
			// but gets the "XXX" prefix. "global-manager" maps to "MP" like nsx-manager.
			compPrefix[1] = NODE_TYPE_PREFIXES.getOrDefault(nodeType, UNKNOWN_PREFIX);
                    } catch (IOException e) {
                        // The failure is printed to standard error and not rethrown. Class
                        // initialization still completes, and every logger created afterwards uses
                        // the default component and prefix.
                        e.printStackTrace();
                    }
		}
                return compPrefix;
            }
        }
    }

    /** Returns the {@link #errPrefix} specific to an instance of {@link Logger}.
     *  @return Prefix that is used to differentiate between different node-types.
     */
    public String getPrefix() {
        // May differ from the node-type prefix, because a matching class-path suffix in the logger
        // name takes precedence at construction time.
        return errPrefix;
    }

    // Read once per JVM, on the first getLogger call. Edits to the file after that reach neither
    // existing nor new loggers.
    private static final String NODE_TYPE_FILE = "/etc/nsx_issue";

    private static final String NODE_TYPE_TOKEN = "node-type:";

    private static final String MP_NODE_TYPE = "nsx-manager";
    private static final String CCP_NODE_TYPE = "nsx-controller";
    private static final String EDG_NODE_TYPE = "nsx-edge";
    private static final String PCG_NODE_TYPE = "nsx-public-cloud-gateway";
    private static final String CSM_NODE_TYPE = "nsx-cloud-service-manager";
    private static final String PM_NODE_TYPE = "nsx-policy-manager";
    private static final String GM_NODE_TYPE = "global-manager";
    private static final String INT_NODE_TYPE = "nsx-intelligence";
    private static final String NAPP_NODE_TYPE = "nsx-application-platform";
    private static final String UNKNOWN_NODE_TYPE = "";

    private static final String MP_PREFIX = "MP";
    private static final String CCP_PREFIX = "CCP";
    private static final String EDG_PREFIX = "EDG";
    private static final String PCG_PREFIX = "PCG";
    private static final String CSM_PREFIX = "CSM";
    private static final String PM_PREFIX = "PM";
    private static final String INT_PREFIX = "INT";
    private static final String NAPP_PREFIX = "NAP";
    private static final String UNKNOWN_PREFIX = "XXX";

    private static final String NSX_CLASSPATH = "com.vmware.nsx";
    // Class-path suffixes are matched immediately after "com.vmware.nsx" and include their leading
    // dot. PM_CLASSPATH nests under MP_CLASSPATH, and the deeper one wins.
    private static final String MP_CLASSPATH = ".management";
    private static final String PCG_CLASSPATH = ".pcm";
    private static final String CSM_CLASSPATH = ".csm";
    private static final String PM_CLASSPATH = ".management.policy";
    private static final String INT_CLASSPATH = ".pace";
    private static final String MESSAGING_CLASSPATH = ".messaging";

    private static final Map<String, String> NODE_TYPE_PREFIXES;
    static {
        // Keys must equal the node-type strings exactly as written in the file; lookup is
        // case-sensitive.
        final Map<String, String> nodeTypeMap = new HashMap<String, String>();
        nodeTypeMap.put(MP_NODE_TYPE, MP_PREFIX);
        // global-manager has no prefix of its own and shares "MP".
        nodeTypeMap.put(GM_NODE_TYPE, MP_PREFIX);
        nodeTypeMap.put(CCP_NODE_TYPE, CCP_PREFIX);
        nodeTypeMap.put(EDG_NODE_TYPE, EDG_PREFIX);
        nodeTypeMap.put(PCG_NODE_TYPE, PCG_PREFIX);
        nodeTypeMap.put(CSM_NODE_TYPE, CSM_PREFIX);
        nodeTypeMap.put(PM_NODE_TYPE, PM_PREFIX);
        nodeTypeMap.put(INT_NODE_TYPE, INT_PREFIX);
        nodeTypeMap.put(NAPP_NODE_TYPE, NAPP_PREFIX);
        // Lets getOrDefault map "no node type found" to "XXX" just like an unknown one.
        nodeTypeMap.put(UNKNOWN_NODE_TYPE, UNKNOWN_PREFIX);
        NODE_TYPE_PREFIXES = Collections.unmodifiableMap(nodeTypeMap);

        // Populate default subcomp value with logging.subcomp system property
        String envSubComp = System.getProperty("logging.subcomp");
        // Static initializers run in textual order, so defaultSubComp has already received
        // "manager" before this line overrides it. If that field's declaration were moved below
        // this block, its initializer would overwrite the property value. An empty property is
        // ignored. The property is read once at class load, so later changes to it do not affect
        // new loggers.
        if (envSubComp != null && !envSubComp.isEmpty()) {
            defaultSubComp = envSubComp;
        }
    }

    /** NSX class path suffix and associated error code prefix. */
    private static final Map<String, String> CLASSPATH_PREFIXES;
    static {
        final Map<String, String> classpathMap = new HashMap<String, String>();
        classpathMap.put(MP_CLASSPATH, MP_PREFIX);
        classpathMap.put(PCG_CLASSPATH, PCG_PREFIX);
        classpathMap.put(CSM_CLASSPATH, CSM_PREFIX);
        classpathMap.put(PM_CLASSPATH, PM_PREFIX);
        classpathMap.put(INT_CLASSPATH, INT_PREFIX);
        // Messaging classes report under the "MP" prefix.
        classpathMap.put(MESSAGING_CLASSPATH, MP_PREFIX);
        CLASSPATH_PREFIXES = Collections.unmodifiableMap(classpathMap);
    }

    /**
     * Returns error code prefix depending on class path of calling logger.
     * The longest matching class path suffix wins. If no result, returns {@code defaultPrefix}
     * @param loggerName Name of the logger.
     * @param defaultPrefix Selected based on node type in /etc/nsx_issue.
     * @return Src-appropriate error code prefix
     */
    public String getErrPrefixByLoggerName(String loggerName, String defaultPrefix){
        String matchedSuffix = "";
        int matchedSuffixLength = 0;
        // Names outside com.vmware.nsx always get defaultPrefix. loggerName must not be null here,
        // because startsWith would throw. Every constructor calls this with the name it was given.
        if (loggerName.startsWith(NSX_CLASSPATH)) {
            String[] parts;

            for (String suffix : CLASSPATH_PREFIXES.keySet()) {
                // The suffix is compared at the offset right after "com.vmware.nsx", and each
                // suffix includes its leading dot. This is a plain prefix test, not a
                // package-boundary test, so "com.vmware.nsx.pcmx.Foo" also matches ".pcm".
                // "com.vmware.nsx.management.policy.Foo" matches both ".management" and
                // ".management.policy".
                if (loggerName.startsWith(suffix, NSX_CLASSPATH.length())) {
                    // Depth is counted in dot-separated parts, with the leading dot giving an
                    // empty first part. ".management" gives 2 parts and ".management.policy" gives
                    // 3, so a policy class resolves to "PM" rather than "MP". The test is strict,
                    // so on equal depth the first key found in HashMap order would stay. No two
                    // current keys of equal depth can match the same name.
                    parts = suffix.split("\\.");

                    if (parts.length > matchedSuffixLength) {
                        matchedSuffix = suffix;
                        matchedSuffixLength = parts.length;
                    }
                }
            }

            // matchedSuffix is still empty only when no suffix matched, and then the node-type
            // default below is used.
            if (!matchedSuffix.equals("")) {
                return CLASSPATH_PREFIXES.get(matchedSuffix);
            }
            
        }
        return defaultPrefix;
    }
    /** Indicates no Error-Code or Message-Id for static {@code getLogger} overloads.	 */
    private static final String noErrCode = "-";

    /** CCP's Component-Name. */
    public static String CCP_COMPONENT_NAME = CCP_NODE_TYPE;

    /** Marker for message trace log messages. */
    public static Marker MESSAGETRACE_MARKER = MarkerManager.getMarker("MESSAGE_TRACE");

    /**
     * Returns a Logger with the {@link #defaultMessageId} as the Id for the calling class.
     * @return {@code Logger} for the calling class.
     */
    public static Logger getLogger() {
        // The component is the node type from the file, such as "nsx-edge", or "nsx-manager" when
        // the file is absent. The class name is found by the stack walk in the delegated overload.
        return getLogger(LogMessageId.NONE, CompPrefixProvider.getCompPrefix()[0], defaultSubComp);
    }

    /**
     * Returns a Logger with the specified Message-ID for the specified {@code name} class.
     * Usage: Logger log = Logger.getLogger(MyClass.class.getCanonicalName(), LogMessageId.MyId);
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has the specified Message-ID.
     */
    public static Logger getLogger(final String name, final LogMessageId messageId, String comp, String subcomp) {
        // Only the node-type prefix is passed here; the constructor may replace it by class path.
        return new Logger(name, messageId, comp, subcomp, CompPrefixProvider.getCompPrefix()[1]);
    }

    /**
     * Returns a Logger having the specified {@code name}.
     * Usage: Logger log = Logger.getLogger(MyClass.class.getCanonicalName());
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has no Message-ID (that is, it is <Noid).
     */
    public static Logger getLogger(final String name) {
        // No stack walk: the given name is used both as the Log4j logger name and for the
        // class-path prefix match.
        return getLogger(name, LogMessageId.NONE, CompPrefixProvider.getCompPrefix()[0], defaultSubComp);
    }

    /**
     * Returns a Logger with a Message-ID to be returned for the calling class.
     * Usage: Logger log = Logger.getLogger(LogMessageId.MyId);
     * @param messageId {@link LogMessageId} enum-constant.
     * @return A new {@code Logger} for the calling class.	 This Logger has the specified Message-ID.
     */
    public static Logger getLogger(final LogMessageId messageId) {
        return getLogger(messageId, CompPrefixProvider.getCompPrefix()[0], defaultSubComp);
    }

    /**
     * Returns a Logger with a Message-ID to be returned for the class having the specified {@code name}.
     * Usage: Logger log = Logger.getLogger(MyClass.class.getCanonicalName(), LogMessageId.MyId);
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has the specified Message-ID.
     */
    public static Logger getLogger(final String name, final LogMessageId messageId) {
        return getLogger(name, messageId, CompPrefixProvider.getCompPrefix()[0], defaultSubComp);
    }

    /**
     * Returns a Logger having the specified {@code comp} and {@code subcomp}.
     *
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @return A new {@code Logger} having the specified {@code comp} and {@code subcomp}.	 This Logger has no Message-ID (that is, it is <Noid).
     */
    public static Logger getLogger(String comp, String subcomp) {
        // The stack walk in the delegated overload finds the caller, even though comp and subcomp
        // are given explicitly.
        return getLogger(LogMessageId.NONE, comp, subcomp);
    }

    /**
     * Returns a Logger having the specified {@code name}, {@code comp} and {@code subcomp}.
     * Usage: Logger log = Logger.getLogger(MyClass.class.getCanonicalName());
     *
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has no Message-ID (that is, it is <Noid).
     */
    public static Logger getLogger(final String name, String comp, String subcomp) {
        return getLogger(name, LogMessageId.NONE, comp, subcomp);
    }

    /**
     * Try to determine the actual calling class using a stack trace.
     * <p>
     * Returns a Logger with a Message-ID with the specified {@code messageId}.
     *
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @return A new {@code Logger} having the specified {@code messageId}.
     */
    public static Logger getLogger(final LogMessageId messageId, String comp, String subcomp) {
        String callerClassName = null;
        // This Throwable is created only to capture the current stack and is never thrown.
        final Throwable t = new Throwable();

        // Frames whose class is exactly Logger are skipped, including the convenience overloads
        // that delegated here. The first other frame is therefore the class that called into
        // Logger. A helper class outside Logger that wraps getLogger becomes the logger name
        // itself. Nested classes carry their own "Logger$..." names, but none of them is on the
        // stack at this point.
        for (int i = 0; i < t.getStackTrace().length; i++) {
            if (!FQCN.equals(t.getStackTrace()[i].getClassName())) {
            callerClassName = t.getStackTrace()[i].getClassName();
            break;
            }
        }

        // The JVM is allowed to supply an empty stack trace. In that case the name falls back to
        // com.vmware.nsx.logging.Logger. That name starts with com.vmware.nsx but matches no
        // class-path suffix, so the node-type prefix applies.
        if (callerClassName == null) {
            callerClassName = FQCN;
        }

        return new Logger(callerClassName, messageId, comp, subcomp, CompPrefixProvider.getCompPrefix()[1]);
    }
    /**
     * Returns a Logger having the specified {@code name}, {@code messageId}, {@code comp}, {@code subcomp}, and {@code s2comp}.
     *
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @param s2comp Secondary component that is also related to the message.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has the specified Message-ID.
     */
    public static Logger getLogger(final String name, LogMessageId messageId, String comp, String subcomp, String s2comp) {
        // s2comp must not be null, since format() calls isEmpty on it for every message. An empty
        // value leaves the field out.
        return new Logger(name, messageId, comp, subcomp, s2comp, CompPrefixProvider.getCompPrefix()[1]);
    }

    /**
     * Returns a Logger having the specified {@code name}, {@code comp}, {@code subcomp}, and {@code s2comp}.
     *
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @return A new {@code Logger} having the specified {@code name}.	 This Logger has no Message-ID (that is, it is <Noid).
     */
    public static Logger getLogger(final String name, String comp, String subcomp, String s2comp) {
        return getLogger(name, LogMessageId.NONE, comp, subcomp, s2comp);
    }

    /**
     * Try to determine the actual calling class using a stack trace.
     *
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @param s2comp Secondary component that is also related to the message.
     * @return A new {@code Logger} for the calling class.	 This Logger has the specified Message-ID.
     */
    public static Logger getLogger(LogMessageId messageId, String comp, String subcomp, String s2comp) {
        String callerClassName = null;
        final Throwable t = new Throwable();

        // Same caller search as the three-argument overload: skip every Logger frame and take the
        // first other class name.
        for (int i = 0; i < t.getStackTrace().length; i++) {
            if (!FQCN.equals(t.getStackTrace()[i].getClassName())) {
            callerClassName = t.getStackTrace()[i].getClassName();
            break;
            }
        }

        // Fallback for an empty stack trace, as above.
        if (callerClassName == null) {
            callerClassName = FQCN;
        }

        return new Logger(callerClassName, messageId, comp, subcomp, s2comp, CompPrefixProvider.getCompPrefix()[1]);
    }

    /**
     * Returns a Logger with the specified {@code s2comp}.
     * @param s2comp Secondary component that is also related to the message.
     * @return A new {@code Logger} for the calling class.	 This Logger has no Message-ID (that is, it is <Noid)
     */
    public static Logger getLoggerWithS2comp(String s2comp) {
        // The component and subcomponent come from the node-type file and defaultSubComp. The
        // caller class is found by stack walk.
        return getLogger(LogMessageId.NONE, CompPrefixProvider.getCompPrefix()[0], defaultSubComp, s2comp);
    }

    /**
     * Returns a Logger with the specified {@code s2comp}, plus a {@link LogMessageId},
     * @param messageId {@link LogMessageId} enum-constant.
     * @param s2comp Secondary component that is also related to the message.
     * @return A new {@code Logger} for the calling class.	 This Logger has the specified Message-ID.
     */
    public static Logger getLoggerWithS2comp(LogMessageId messageId, String s2comp) {
        return getLogger(messageId, CompPrefixProvider.getCompPrefix()[0], defaultSubComp, s2comp);
    }

    /** Constructor for Logger class.  Sets the Undelying ExtendedLogger with the specified {@code name} and {@code messageId} and {@code errPrefix}.
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @param errPrefix Error code prefix for this node type.
     */
    Logger(final String name, final LogMessageId messageId, String errPrefix) {
        // This constructor leaves comp and subcomp at the field values "nsx-manager" and
        // "manager". It ignores both the node-type file and the logging.subcomp property, and
        // s2comp stays empty.
        this.log4jLogger = (ExtendedLogger)LogManager.getLogger(name);
        // A null messageId becomes "-".
        this.messageId = messageId != null ? messageId.toString() : defaultMessageId;
        // The node-type prefix passed in is only the fallback. A matching com.vmware.nsx
        // class-path suffix takes precedence, so two loggers on the same node can carry different
        // prefixes.
        this.errPrefix = getErrPrefixByLoggerName(name, errPrefix);
    }

    /**
     * Constructor for Logger class.  Sets the Underlying ExtendedLogger with the specified {@code name} and {@code messageId}, {@code errPrefix}, and {@code comp}/{@code subcomp}.
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @param errPrefix Error code prefix for this node type.
     */
    Logger(final String name, final LogMessageId messageId, String comp, String subcomp, String errPrefix) {
        // LogManager.getLogger returns the same Log4j logger for the same name within a context,
        // so wrappers with equal names share level changes.
        this.log4jLogger = (ExtendedLogger)LogManager.getLogger(name);
        String msgId = messageId != null ? messageId.toString() : defaultMessageId;
        this.comp = comp;
        this.subcomp = subcomp;
        this.messageId = msgId;
        this.errPrefix = getErrPrefixByLoggerName(name, errPrefix);
    }
    /**
     * Constructor for Logger class.  Sets the Underlying ExtendedLogger with the specified {@code name} and {@code messageId}, {@code errPrefix}, {@code comp}/{@code subcomp}, and {@code s2comp}.
     * @param name {@code name} class's fully-qualified-path in package notation, e.g {@code a.b.c.MyClass}.
     * @param messageId {@link LogMessageId} enum-constant.
     * @param comp Component generating this message.
     * @param subcomp Sub-Component(s) associated with this message.
     * @param s2comp Secondary component that is also related to the message.
     * @param errPrefix Error code prefix for this node type.
     */
    Logger(final String name, final LogMessageId messageId, String comp, String subcomp, String s2comp, String errPrefix) {
        this.log4jLogger = (ExtendedLogger)LogManager.getLogger(name);
        // A null messageId becomes "-". An explicit per-message id in a log call still replaces it
        // for that message.
        String msgId = messageId != null ? messageId.toString() : defaultMessageId;
        this.comp = comp;
        this.subcomp = subcomp;
        this.s2comp = s2comp;
        this.messageId = msgId;
        // The errPrefix argument is the node-type prefix. The class-path rule may replace it, as
        // in the other constructors.
        this.errPrefix = getErrPrefixByLoggerName(name, errPrefix);
    }

    /**
     * Constructs a formatted log message without explicit structured data.
     *
     * @param level Log Level for the messages to be formatted and logged.
     * @param errCode Error code.
     * @param id Message ID representing this log message.
     * @param format Format String for log message.
     * @param arguments Parameters to be applied to the format string of log message.
     * @return {@link Message} object.
     */
    private Message format(final Level level, final String errCode, final LogMessageId id, final String format, final Object... arguments) {
        // An empty NsxStructuredData is passed so that the thread-held structured data is still
        // merged for calls without sd.
        return format(level, errCode, id, new NsxStructuredData(), format, arguments);
    }

    /**
     * Constructs a formatted log message.
     *
     * @param level Log Level for the messages to be formatted and logged.
     * @param errCode Error code.
     * @param id Message ID representing this log message.
     * @param sd {@link NsxStructuredData} object that is used for the generated message.
     * @param format Format String for log message.
     * @param arguments Parameters to be applied to the format string of log message.
     * @return {@link Message} object.
     */
    private Message format(final Level level, final String errCode, final LogMessageId id, final NsxStructuredData sd, final String format, final Object... arguments) {

        // Every message gets its own object. The setters below write only to this object, never to
        // the caller's sd or to the thread's holder data.
        NsxStructuredData sdWithThreadContext = new NsxStructuredData();
        // Thread data is merged first and the call's sd second. Which value survives when both
        // carry the same key is decided by NsxStructuredData.merge in that order.
        sdWithThreadContext.merge(NsxStructuredDataHolder.getNsxStructuredData());
        sdWithThreadContext.merge(sd);

        String msg;
        try {
            // arguments is null only when a caller passes an explicit null array. The overloads
            // that take no args still arrive here with an empty array, and their text goes through
            // formatAsLogSFPattern like any other.
            msg = arguments != null ? Utils.formatAsLogSFPattern(format, arguments) : format;
        } catch (Throwable throwable) {
            msg = throwable.toString();
        }
        // Applied after both merges, so the logger's comp and subcomp are written last for every
        // message.
        sdWithThreadContext.setComp(comp).setSubcomp(subcomp);
        // s2comp must not be null: isEmpty is called on every message. The default empty value
        // leaves the secondary-component field out of the output.
        if (!s2comp.isEmpty()) {
            sdWithThreadContext.setS2comp(s2comp);
        }
        // "-" is noErrCode, and then no error-code field is written. An error code built from a
        // prefix looks like "MP" + 1001 = "MP1001". A null errCode, which can come from
        // NsxErrorMessage.code(), throws NullPointerException here.
        if (!errCode.equals("-")) {
            sdWithThreadContext.setErrCode(errCode);
        }
        // Every level other than WARN goes out under its Log4j name, such as "ERROR" or "DEBUG".
        String levelName = level.name();
        if (levelName.equals("WARN")) {
            levelName = "WARNING"; // Syslogs only recognize warning and not warn
        }
        sdWithThreadContext.setLevel(levelName);
        // A per-message id, when non-null, replaces the logger's own messageId for this message
        // only. The logger's value is "-" when it was created without an id. The SD-ID is the same
        // for every message.
        return new StructuredDataMessage(SDID,
                msg,
                (id != null ? id.toString() : messageId),
                sdWithThreadContext.getSDMap());
    }

    /** Checks if the specified {@code level} is enabled.
     * @param level Log Level to be checked for.
     * @return {@code true} if specified {@code level} is enabled, {@code false} otherwise.
     */
    public boolean isEnabled(Level level) {
        return log4jLogger.isEnabled(level);
    }

    /** Checks if the {@code debug} Log Level is enabled.
     * @return {@code true} if {@code debug} Log Level is enabled, {@code false} otherwise.
     */
    public boolean isDebugEnabled() {
        return isEnabled(Level.DEBUG);
    }

   /**
     * Log a format-formatted message of the specified {@code level}.
     * @param level Log Level for this {@code log} message.
     * @param format Format String.
     */
    public void log(final Level level, final String format) {
        if (log4jLogger.isEnabled(level)) {
            // Every log method checks the level before calling format(). The thread-data merge and
            // string formatting therefore run only for enabled levels. FQCN lets Log4j report the
            // caller's location instead of this wrapper's. The log family writes no error code and
            // adds no marker unless one is passed.
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code Level} using the specified {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Level level, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            // Even at ERROR or FATAL, log() does not add SYSLOG_MARKER; only the error() and
            // fatal() overloads without a marker do.
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code Level} using the specified {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Level level, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message to the specified {@code marker} of the specified {@code Level}.
     * @param level Log Level for this {@code log} message.
     * @param marker Marker for the message to be logged.
     * @param format Format String.
     */
    public void log(final Marker marker, final Level level, final String format) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message to the specified {@code marker} of the specified {@code Level} using the specified {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param marker Marker for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Marker marker, final Level level, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message to the specified {@code marker} of the specified {@code Level} using the specified {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param marker Marker for the message to be logged.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Marker marker, final Level level, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code level} with the specified {@code sd} content.
     * @param level Log Level for this {@code log} message.
     * @param sd Content for this log message.
     * @param format Format String.
     */
    public void log(final Level level, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, sd, format), null);
        }
    }

      /**
     * Log a format-formatted message of the specified {@code level} with the specified {@code sd} content and {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param sd Content for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Level level, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code level} with the specified {@code sd} content and {@code format} parameters.
     * @param level Log Level for this {@code log} message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Level level, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, null, format(level, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code level} to the given {@code marker} with the specified {@code sd} content.
     * @param marker Marker for the message to be logged.
     * @param level Log Level for this {@code log} message.
     * @param sd Content for this log message.
     * @param format Format String.
     */
    public void log(final Marker marker, final Level level, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, sd, format), null);
        }
    }

      /**
     * Log a format-formatted message of the specified {@code level} to the given {@code marker} with the specified {@code sd} content and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param level Log Level for this {@code log} message.
     * @param sd Content for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Marker marker, final Level level, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message of the specified {@code level} to the given {@code marker} with the specified {@code sd} content and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param level Log Level for this {@code log} message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void log(final Marker marker, final Level level, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(level)) {
            log4jLogger.logMessage(FQCN, level, marker, format(level, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code errorMessage} code.
     * @param errCode Error code for this log message.
     * @param format Format String.
     */
    public void fatal(final Integer errCode, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            // The code is errPrefix plus the number, for example "EDG" + 42 = "EDG42". A null
            // errCode throws NullPointerException, but only when FATAL is enabled, because the
            // concatenation sits inside the guard. SYSLOG_MARKER is added automatically.
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code errorMessage} code and {@code format} parameters.
     * @param errCode Error code for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Integer errCode, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code errorMessage} code and {@code format} parameters.
     * @param errCode Error code for this log message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Integer errCode, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param format Format String.
     */
    public void fatal(final Marker marker, final Integer errCode, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            // With an explicit marker, SYSLOG_MARKER is not added. A null marker logs with no
            // marker at all.
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, format, args), null);
        }

    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code,
     * {@code format} parameters and {@code Throwable} .
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, format, args), t);
        }
    }

   /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code and Message Id {@code Log.MsgId}.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId {@link LogMessageId} enum constant for this log message.
     * @param format Format String.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            // The messageId given here replaces the logger's own Message-Id for this message only.
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code, Message Id {@code Log.MsgId} and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId {@link LogMessageId} enum constant for this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code errorMessage} code, {@code messageId} and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId {@link LogMessageId} enum used for this log message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, format, args), t);
        }
    }

    /**
     * Log a message at {@code FATAL} level to SYSLOG with the specified {@code errorMessage} code and format.
     * @param errorMessage Error message for this log message.
     */
    public void fatal(final NsxErrorMessage errorMessage) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            // The NsxErrorMessage supplies both code and pattern. Its code is used as is, with no
            // errPrefix prepended, unlike the Integer overloads.
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, errorMessage.format()), null);
        }
    }

    /**
     * Log a message at {@code FATAL} level to SYSLOG with the specified {@code errorMessage} code and format and {@code format} parameters.
     * @param errorMessage Error message for this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final NsxErrorMessage errorMessage, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, errorMessage.format(), args), null);
        }
    }

    /**
     * Log a message at {@code FATAL} level to SYSLOG with the specified {@code errorMessage} code and format and {@code format} parameters.
     * @param errorMessage Error message for this log message.
     * @param t Throwable
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final NsxErrorMessage errorMessage, final Throwable t, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, errorMessage.format(), args), t);
        }
    }

    /**
     * Log a message at {@code FATAL} level to SYSLOG with the specified {@code errorMessage} code and format.
     * @param errorMessage Error message for this log message.
     * @param t Throwable
     */
    public void fatal(final NsxErrorMessage errorMessage, final Throwable t) {
        // fatal(msg, t) with exactly two arguments resolves to this overload. fatal(msg, t, a, b)
        // resolves to the Throwable-plus-args overload above.
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, errorMessage.format()), t);
        }
    }

   /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content and error code {@code errorMessage}.
     * @param errCode Error code for this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void fatal(final Integer errCode, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content, error code {@code errorMessage} and {@code format} parameters.
     * @param errCode Error code for this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Integer errCode, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content, Error-Code {@code errorMessage} and {@code format} parameters.
     * @param errCode Error code for this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Integer errCode, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code sd} content and Error-Code {@code errorMessage}.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void fatal(final Marker marker, final Integer errCode, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code sd} content, Error-Code {@code errorMessage} and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with {@code errorMessage} code {@code sd} content, Error-Code {@code errorMessage} and {@code format} parameters.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code sd} content, Error-Code {@code errorMessage} and Message-ID {@code messageId}.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code sd} content, Error-Code {@code errorMessage} and Message-ID {@code messageId}.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level to the given {@code marker} with the specified {@code sd} content, Error-Code {@code errorMessage} and Message-ID {@code messageId}.
     * @param marker Marker for the message to be logged.
     * @param errCode Error code for this log message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final Marker marker, final Integer errCode, final LogMessageId messageId, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, marker, format(Level.FATAL, errPrefix + errCode.toString(), messageId, sd, format, args), t);
        }
    }

        /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content and {@code format} parameters to SYSLOG
     * and to log file.
     * @param sd Content for the message to be logged.
     * @param errorMessage Error message for this log message.
     */
    public void fatal(final NsxStructuredData sd, final NsxErrorMessage errorMessage) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            // The caller's sd is merged after the thread data; code and pattern both come from
            // errorMessage.
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, sd, errorMessage.format()), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content and {@code format} parameters
     * to SYSLOG and to log file.
     * @param sd Content for the message to be logged.
     * @param errorMessage Error message for this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, sd, errorMessage.format(), args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content and {@code format} parameters
     * to SYSLOG and to log file.
     * @param sd Content for the message to be logged.
     * @param errorMessage Error message for this log message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void fatal(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Throwable t, final Object... args) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, sd, errorMessage.format(), args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code FATAL} level with the specified {@code sd} content and {@code format} parameters
     * to SYSLOG and to log file.
     * @param sd Content for the message to be logged.
     * @param errorMessage Error message for this log message.
     * @param t Throwable to be included in the log message.
     */
    public void fatal(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Throwable t) {
        if (log4jLogger.isEnabled(Level.FATAL)) {
            log4jLogger.logMessage(FQCN, Level.FATAL, SYSLOG_MARKER, format(Level.FATAL, errorMessage.code(), null, sd, errorMessage.format()), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage}.
     * @param errCode Error Code for this message.
     * @param format Format String.
     */
    public void error(final Integer errCode, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // Same code rule as fatal: errPrefix plus the number, with SYSLOG_MARKER added.
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters.
     * @param errCode Error Code for this message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Integer errCode, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters.
     * @param errCode Error Code for this message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Integer errCode, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters,
      * to SYSLOG and to log file.
     * @param errorMessage Error Code for this message.
     */
    public void error(final NsxErrorMessage errorMessage) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, errorMessage.format()), null);
        }
    }

   /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters,
     * to SYSLOG and to log file.
     * @param errorMessage Error Code for this message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxErrorMessage errorMessage, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // The code comes from errorMessage and the text from the given format;
            // errorMessage.format() is not used. A call like error(msg, "text") resolves to this
            // overload because its parameter list is more specific. The String is then taken as
            // the pattern, not as an argument to errorMessage's own pattern.
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters,
     * to SYSLOG and to log file.
     * @param errorMessage Error Code for this message.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxErrorMessage errorMessage, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // Used when the second argument is neither a String nor a Throwable. Here
            // errorMessage's own pattern is formatted with args.
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, errorMessage.format(), args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters,
     * to SYSLOG and to log file.
     * @param errorMessage Error Code for this message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxErrorMessage errorMessage, final Throwable t, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // error(msg, t, a, b) lands here with t attached as the event's throwable. error(msg,
            // t) with exactly two arguments resolves to the non-varargs overload below instead.
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, errorMessage.format(), args), t);
        }
    }

     /**
     * Log a format-formatted message at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters,
     * to SYSLOG and to log file.
     * @param errorMessage Error Code for this message.
     * @param t Throwable to be included in the log message.
     */
    public void error(final NsxErrorMessage errorMessage, final Throwable t) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, errorMessage.format()), t);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param format Format String.
     */
    public void error(final Marker marker, final Integer errCode, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // With an explicit marker, SYSLOG_MARKER is not added, so a plain file-only marker
            // keeps the message out of SYSLOG.
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, format), null);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and {@code format} parameters.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and Message-Id {@code messageId}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param format Format String.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, format), null);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and Message-Id {@code messageId} and additional {@code format} parameters.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, format, args), null);
        }
    }

    /**
     * Log a format-formatted message to a given {@code marker} at {@code Error} level with the specified error code {@code errorMessage} and Message-Id {@code messageId} and additional {@code format} parameters.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, format, args), t);
        }
    }

   /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage} and the specified {@code sd} to SYSLOG.
     * @param errCode Error Code for this message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void error(final Integer errCode, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format), null);
        }
    }

     /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage}, the specified {@code sd} content
     * and {@code format} parameters.
     * @param errCode Error Code for this message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Integer errCode, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage}, the specified {@code sd} content,
     * Throwable and {@code format} parameters.
     * @param errCode Error Code for this message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Integer errCode, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code errorMessage} and the specified {@code sd}.
     * @param sd Content for the message to be logged.
	 * @param errorMessage Error Code for this message.
     */
    public void error(final NsxStructuredData sd, final NsxErrorMessage errorMessage) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, sd, errorMessage.format()), null);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code errorMessage} and the specified {@code sd} content and {@code format} parameters.
     * @param sd Content for the message to be logged.
	 * @param errorMessage Error Code for this message.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            // As with the overload without sd, the text comes from the given format and only the
            // code comes from errorMessage.
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage} and format parameters.
     * @param sd Content for the message to be logged.
	 * @param errorMessage Error Message for this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, sd, errorMessage.format(), args), null);
        }
    }

    /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage} and format parameters.
     * @param sd Content for the message to be logged.
	 * @param errorMessage Error Message for this log message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Throwable t, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, sd, errorMessage.format(), args), t);
        }
    }

    /**
     * Log a format-formatted message with the specified Error-Code {@code errorMessage}.
     * @param sd Content for the message to be logged.
	 * @param errorMessage Error Message for this log message.
     * @param t Throwable to be included in the log message.
     */
    public void error(final NsxStructuredData sd, final NsxErrorMessage errorMessage, final Throwable t) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, SYSLOG_MARKER, format(Level.ERROR, errorMessage.code(), null, sd, errorMessage.format()), t);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void error(final Marker marker, final Integer errCode, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format, args), null);
        }
    }

     /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), null, sd, format, args), t);
        }
    }

      /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd} and Message-Id {@code messageId}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd} and Message-Id {@code messageId}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message with the specified {@code marker}, error code {@code errorMessage} and {@code sd} and Message-Id {@code messageId}.
     * @param marker Marker for this logging message.
     * @param errCode Error Code for this message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void error(final Marker marker, final Integer errCode, final LogMessageId messageId, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.ERROR)) {
            log4jLogger.logMessage(FQCN, Level.ERROR, marker, format(Level.ERROR, errPrefix + errCode.toString(), messageId, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level with the specified message {@code format} using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     */
    public void warn(final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            // warn overloads without a marker add SYSLOG_MARKER, and the level is written as
            // "WARNING".
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code format} and format parameters using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code format} and format parameters using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     */
    public void warn(final Marker marker, final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            // With an explicit marker, SYSLOG_MARKER is not added. warn never carries an error
            // code.
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} and {@link LogMessageId} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} and {@link LogMessageId} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} and {@link LogMessageId} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code sd} content and {@code format} parameters using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     */
    public void warn(final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code sd} content and {@code format} and format parameters using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Throwable}, {@code sd} content and {@code format} parameters using the {@code SYSLOG_MARKER}.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, SYSLOG_MARKER, format(Level.WARN, noErrCode, null, sd, format, args), t);
        }
    }

     /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker}, and {@code sd} content
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     */
    public void warn(final Marker marker, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker}, {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code marker}, {@code sd} content, Throwable and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Warn} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void warn(final Marker marker, final LogMessageId messageId, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.WARN)) {
            log4jLogger.logMessage(FQCN, Level.WARN, marker, format(Level.WARN, noErrCode, messageId, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level without a marker.
     * @param format Format String.
     */
    public void info(final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            // info, debug and trace add no marker unless one is passed.
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code format} and format parameters without a marker.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            // A call such as info("text", t) resolves here. The Throwable then becomes a format
            // argument and is not attached as the event's throwable. To attach it, put it first:
            // info(t, "text"). The same rule holds for every level.
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Throwable}, and {@code format} parameters without a marker.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     */
    public void info(final Marker marker, final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Message-ID} and {@link LogMessageId} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     */
    public void info(final Marker marker, final LogMessageId messageId, final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Message-ID} and {@link LogMessageId} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(Marker marker, LogMessageId messageId, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final LogMessageId messageId, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code sd} content and {@code format} parameters without a marker.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     */
    public void info(final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code sd} content and {@code format} parameters without a marker.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code sd} content without a marker.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, null, format(Level.INFO, noErrCode, null, sd, format, args), t);
        }
    }

    /**
      * Log a format-formatted message at {@code Info} level using the specified {@code marker} and{@code sd} content.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     */
    public void info(final Marker marker, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker}, {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code marker}, {@code sd} content, Throwable and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters. 
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     */
    public void info(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters. 
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Info} level using the specified {@code Message-ID} {@code marker}, {@code sd} content and {@code format} parameters. 
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void info(final Marker marker, final LogMessageId messageId, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.INFO)) {
            log4jLogger.logMessage(FQCN, Level.INFO, marker, format(Level.INFO, noErrCode, messageId, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code format} parameters.
     * @param format Format String.
     */
    public void debug(final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code format} and format parameters.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code format and throwable} parameters.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     */
    public void debug(final Marker marker, final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code marker} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code marker}, throwable and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     */
    public void debug(final Marker marker, final LogMessageId messageId, final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(Marker marker, LogMessageId messageId, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final LogMessageId messageId, final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     */
    public void debug(final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content, throwable and {@code format} parameters parameters.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, null, format(Level.DEBUG, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     */
    public void debug(final Marker marker, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code sd} content, throwable and {@code format} parameters parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} {@code marker} {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     */
    public void debug(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} {@code marker} {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final LogMessageId messageId, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Debug} level using the specified {@code Message-ID} {@code marker}, throwable {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param marker Marker for this logging message.
     * @param messageId Message-ID associated with this log message.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void debug(final Marker marker, final LogMessageId messageId, final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.DEBUG)) {
            log4jLogger.logMessage(FQCN, Level.DEBUG, marker, format(Level.DEBUG, noErrCode, messageId, sd, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code format} parameters.
     * @param format Format String.
     */
    public void trace(final String format) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code format} and format parameters.
     * @param format Format String.
     * @param args Parameters to be applied to the format-string.
     */
    public void trace(final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code Throwable} and {@code format} parameters.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param args Parameters to be applied to the format-string.
     */
    public void trace(final Throwable t, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, format, args), t);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     */
    public void trace(final NsxStructuredData sd, final String format) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, sd, format), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code sd} content and {@code format} parameters.
     * @param format Format String.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void trace(final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, sd, format, args), null);
        }
    }

    /**
     * Log a format-formatted message at {@code Trace} level using the specified {@code sd} content, throwable and {@code format} parameters.
     * @param format Format String.
     * @param t Throwable to be included in the log message.
     * @param sd Content for the message to be logged.
     * @param args Parameters to be applied to the format-string.
     */
    public void trace(final Throwable t, final NsxStructuredData sd, final String format, final Object... args) {
        if (log4jLogger.isEnabled(Level.TRACE)) {
            log4jLogger.logMessage(FQCN, Level.TRACE, null, format(Level.TRACE, noErrCode, null, sd, format, args), t);
        }
    }

    /**
     * Check of the {@code trace} level is enabled for the given {@code Logger}.
     * @return {@code true} if the {@code trace} level is enabled, {@code false} otherwise.
     */
    public boolean isTraceEnabled() {
        // Equivalent to isEnabled(Level.TRACE).
        return log4jLogger.isTraceEnabled();
    }


    // Private static method to check if a logger exists for the given name
    @SuppressWarnings("deprecation")
    private static boolean hasLogger(final String name) {
        // The cast assumes Log4j core's context factory; any other LoggerContextFactory makes it
        // throw ClassCastException. Every context known to the selector is searched.
        final LoggerContextFactory factory = LogManager.getFactory();
        final ContextSelector selector = ((Log4jContextFactory) factory).getSelector();
        for (LoggerContext context : selector.getLoggerContexts()) {
            // True only for a logger already created in some context. A name that appears only in
            // configuration, and has never been requested, counts as missing.
            if (context.hasLogger(name)) return true;
        }
        return false;
    }

    public static String getRootLogLevel() {
        final org.apache.logging.log4j.Logger logger = LogManager.getRootLogger();
        // Returns the level name, such as "INFO".
        return logger.getLevel().name();
    }

    public static void setRootLogLevel(final String level) {
        // Get the root logger instance
        final org.apache.logging.log4j.Logger logger = LogManager.getRootLogger();
        // Level.getLevel returns null for a name with no registered level. The root level is then
        // left as it was, and only a notice is written.
        final Level newLevel = Level.getLevel(level);
        if (newLevel == null) {
            // These notices use FATAL so they pass every threshold except OFF.
            logger.fatal("No such log level '{}'. Root logger level is not changed", level);
            return;
        }
        // Logged before the change, so getRootLogLevel still reports the old level.
        logger.fatal("Changing root logger level from {} to {}", getRootLogLevel(), newLevel);
        Configurator.setRootLevel(newLevel);
    }

    public static String getLogLevel(final String name) {
        // Check if the logger exists
        if (hasLogger(name)) {
            return LogManager.getLogger(name).getLevel().name();
        }
        // No exception is thrown for an unknown name. Callers must tell a level name apart from
        // this text by inspecting the returned string.
        return "No such logger '" + name + "'";
    }

    public static void setLogLevel(final String name, final String level) {
        // Get the root logger instance
        final org.apache.logging.log4j.Logger logger = LogManager.getRootLogger();

        // Check if the logger exists
        if (!hasLogger(name)) {
            // An unknown name changes nothing. Only loggers already created, as reported by
            // hasLogger, can be set here.
            logger.fatal("No such logger '{}'", name);
            return;
        }

        // Resolve the new level for the logger
        final Level newLevel = Level.getLevel(level);

        if (newLevel == null) {
            logger.fatal("No such log level '{}'. '{}' logger level is not changed", level, name);
            return;
        }
        // Logged before the change, so the old level is shown.
        logger.fatal("Changing '{}' logger level from {} to {}", name, LogManager.getLogger(name).getLevel(), newLevel);

        // This sets the level of the named Log4j logger. Every wrapper built with this name shares
        // it through LogManager.getLogger, so all of them are affected.
        Configurator.setLevel(name, newLevel);
    }

    // Each entry carries the keys "Name" and "LogLevel", the same keys setConfig reads, so this
    // output can be fed back into it. A logger present in several contexts appears once per
    // context. Order follows context and logger iteration.
    public static List<Map<String, String>> getConfig(final boolean debug, final Predicate predicate) {
        final LoggerContextFactory factory = LogManager.getFactory();
        final ContextSelector selector = ((Log4jContextFactory) factory).getSelector();
        final List<Map<String, String>> result = new LinkedList<>();
        for (LoggerContext context : selector.getLoggerContexts()) {
            for (org.apache.logging.log4j.core.Logger lgr : context.getLoggers()) {
                // The predicate sees the logger name and its current level name, e.g.
                // ("com.vmware.nsx.pcm.Foo", "DEBUG").
                if (predicate.operation(lgr.getName(), lgr.getLevel().name())) {
                    final Map<String, String> elem = new HashMap<>();
                    elem.put("Name", lgr.getName());
                    elem.put("LogLevel", lgr.getLevel().name());
                    result.add(elem);
                }
            }
        }
        return result;
    }

    public static void setConfig(final List<Map<String, String>> data) {
        // Get the root logger instance
        final org.apache.logging.log4j.Logger logger = LogManager.getRootLogger();
        // Extract the new levels from data
        final Map<String, Level> map = new HashMap<>();
        // Items are checked one by one. An item with no name, no level or an unknown level is
        // skipped with a notice, and the remaining items are still applied. An empty list applies
        // an empty map and changes nothing.
        for (final Map<String, String> item : data) {
            if (!item.containsKey("Name")) {
                logger.fatal("Name is missed. Skipping {}...", item);
                continue;
            }
            final String name = item.get("Name");
            if (!item.containsKey("LogLevel")) {
                logger.fatal("Log level is missed. Skipping {}...", item);
                continue;
            }
            final Level newLevel = Level.getLevel(item.get("LogLevel"));
            if (newLevel == null) {
                logger.fatal("No such log level '{}'. Skipping {}...", item.get("LogLevel"), item);
                continue;
            }
            // Unlike setLogLevel, a name with no existing logger is not rejected here. The notice
            // is written while collecting, before any level changes. If a name repeats, every
            // entry gets a notice but the last one wins in the map.
            logger.fatal("Changing '{}' logger level from {} to {}", name, LogManager.getLogger(name).getLevel(), newLevel);
            map.put(name, newLevel);
        }
        // All collected levels are applied together in this single call.
        Configurator.setLevel(map);
    }

    public static void setGroupLogLevel(final Predicate predicate, final String level) {
        final org.apache.logging.log4j.Logger logger = LogManager.getRootLogger();
        // The level is validated before any logger is scanned, so a bad level name changes
        // nothing.
        final Level newLevel = Level.getLevel(level);
        if (newLevel == null) {
            logger.fatal("No such log level '{}'. Group log level is not changed", level);
            return;
        }

        final LoggerContextFactory factory = LogManager.getFactory();
        final ContextSelector selector = ((Log4jContextFactory) factory).getSelector();
        final Map<String, Level> map = new HashMap<>();
        for (LoggerContext context : selector.getLoggerContexts()) {
            for (org.apache.logging.log4j.core.Logger lgr : context.getLoggers()) {
                // Matching uses each logger's level before the change.
                if (predicate.operation(lgr.getName(), lgr.getLevel().name())) {
                    logger.fatal("Changing '{}' logger level from {} to {}", lgr.getName(), lgr.getLevel().name(), newLevel);
                    map.put(lgr.getName(), newLevel);
                }
            }
        }
        // All matched loggers are changed together in one call.
        Configurator.setLevel(map);
    }

    // Selection callback for getConfig and setGroupLogLevel. It receives a logger name and its
    // current level name and returns true to select that logger.
    public interface Predicate {
        boolean operation(String name, String level);
    }
}
