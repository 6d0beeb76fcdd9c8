/*
 * Checks the logging wrapper end to end by hooking a capturing appender onto the Log4j root logger
 * and reading back the structured data message that each log call produces. The appender is added
 * before and removed after each test, and the thread's structured data is cleared, so no test sees
 * another's events or context. The tests check placeholder filling, the comp, subcomp, entId,
 * level and errorCode entries, and that an NsxErrorMessage's code is used unchanged.
 */
package com.vmware.nsx.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.message.StructuredDataMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggerTest {

    private final List<LogEvent> events = new ArrayList<>();
    private AbstractAppender appender;

    @BeforeEach
    void addAppender() {
        // The appender keeps each event it receives in the shared events list, which the tests
        // read after the log call returns.
        appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // Log4j may reuse a mutable event object for later calls, so an immutable copy is
                // stored to keep the captured message intact.
                events.add(event.toImmutable());
            }
        };
        appender.start();
        // Passing false asks for the current context rather than one tied to the caller's class
        // loader, so the appender lands in the same context the logger under test uses.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        config.getRootLogger().addAppender(appender, null, null);
        // Loggers cache their configuration, so they must be refreshed or the new appender would
        // not receive events.
        ctx.updateLoggers();
    }

    @AfterEach
    void removeAppender() {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        ctx.getConfiguration().getRootLogger().removeAppender("capture");
        ctx.updateLoggers();
        // The structured data is held per thread, so it is cleared here or it would be merged into
        // the next test's messages on the same thread.
        NsxStructuredDataHolder.setNsxStructuredData(null);
    }

    @Test
    void errorWithArgumentsIsFormattedIntoStructuredMessage() {
        NsxStructuredDataHolder.setNsxStructuredData(new NsxStructuredData().setEntId("e-1"));
        Logger logger = Logger.getLogger("test.logger", "comp1", "sub1");

        logger.error(1001, "user {} failed {} times", "alice", 3);

        assertEquals(1, events.size());
        StructuredDataMessage msg = (StructuredDataMessage) events.get(0).getMessage();
        assertEquals("user alice failed 3 times", msg.getFormat());
        assertEquals("comp1", msg.getData().get("comp"));
        assertEquals("sub1", msg.getData().get("subcomp"));
        assertEquals("e-1", msg.getData().get("entId"));
        assertEquals("ERROR", msg.getData().get("level"));
        // The numeric code is expected with the logger's prefix in front, e.g. the prefix followed
        // by 1001.
        assertEquals(logger.getPrefix() + "1001", msg.getData().get("errorCode"));
    }

    @Test
    void errorMessageCodeIsUsedAsIs() {
        Logger logger = Logger.getLogger("test.logger");
        NsxErrorMessage error = new NsxErrorMessage() {
            public String code() {
                return "X42";
            }

            public String format() {
                return "disk {} full";
            }
        };

        logger.error(error, (Object) "sda");

        StructuredDataMessage msg = (StructuredDataMessage) events.get(0).getMessage();
        assertEquals("disk sda full", msg.getFormat());
        assertEquals("X42", msg.getData().get("errorCode"));
        // The logger was made from a name alone, and this key is expected to be absent from the
        // message data.
        assertNull(msg.getData().get("s2comp"));
    }
}
