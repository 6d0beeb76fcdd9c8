/*
 * Static helpers for the events processor: column-length checks, list-merging functions, a
 * collector that reduces file inspection events to a single event, and two error handlers. The
 * collector fills a fresh list with List::add, merges partial lists with eventListCombiner, then
 * getLatestFinisher sorts the list and picks its first element.
 */
package com.vmware.nsx.sa.eventsprocessor.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorException;
import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collector;

import org.apache.commons.lang3.StringUtils;
import org.springframework.retry.RetryContext;

public class EventProcessUtils {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Percent-encodes each comma, e.g. "a,b" becomes "a%2Cb"; all other characters stay as they
     * are.
     */
    public static Function<String, String> replaceComma = original -> original.replace(",", "%2C");

    /**
     * Cuts the value to at most the limit, e.g. ("abcdef", 4) gives "abcd".
     */
    public static BiFunction<String, Integer, String> truncate = StringUtils::truncate;

    /**
     * Passes only a non-empty value no longer than the limit: ("abc", 3) passes, while ("abcd",
     * 3), "" and null fail.
     */
    public static BiPredicate<String, Integer> isValidColumn = (column, limit) -> StringUtils.isNotEmpty(column) && column.length() <= limit;

    /**
     * Like isValidColumn, but the length must equal the limit exactly, so ("ab", 3) fails.
     */
    public static BiPredicate<String, Integer> isValidColumnWithFixedLength = (column, limit) -> StringUtils.isNotEmpty(column) && column.length() == limit;

    /**
     * Merges partial results by appending the right list to the left one, then returns the changed
     * left list.
     */
    public static BinaryOperator<List<FileInspectionEvent>> eventListCombiner = (l, r) -> {
        l.addAll(r);
        return l;
    };

    /**
     * Void form of the same merge, for collect calls that take a BiConsumer combiner.
     */
    public static BiConsumer<List<FileInspectionEvent>, List<FileInspectionEvent>> addAllBiConsumer = (l, r) -> l.addAll(r);

    public static BiConsumer<List<KafkaOffset>, List<KafkaOffset>> addAllBiConsumerOffset = (l, r) -> l.addAll(r);

    // Picks the first event after sorting: events with an analyst UUID come first, then the most recent inspection time.
    public static Function<List<FileInspectionEvent>, FileInspectionEvent> getLatestFinisher = l -> {

        // Sorts the given list in place. Ties compare as 0 and keep their order, and null entries
        // sort ahead of non-null ones.
        l.sort(new Comparator<FileInspectionEvent>() {
            @Override
            public int compare(FileInspectionEvent o1, FileInspectionEvent o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 != null && o2 != null) {
                    if (StringUtils.isNotEmpty(o1.getAnalystUuid()) && StringUtils.isNotEmpty(o2.getAnalystUuid())) {
                        // Orders by descending time using comparisons rather than subtraction:
                        // times 200 and 100 give -1, so 200 comes first.
                        return (o1.getInspectionTime() > o2.getInspectionTime()) ? -1 : (o1.getInspectionTime() < o2.getInspectionTime()) ? 1 : 0;
                    } else if (StringUtils.isNotEmpty(o1.getAnalystUuid()) || StringUtils.isNotEmpty(o2.getAnalystUuid())) {
                        return StringUtils.isNotEmpty(o1.getAnalystUuid()) ? -1 : 1;
                    } else {
                        return (o1.getInspectionTime() > o2.getInspectionTime()) ? -1 : (o1.getInspectionTime() < o2.getInspectionTime()) ? 1 : 0;
                    }
                }
                return (o1 == null) ? -1 : 1;
            }
        });
        // The list must hold at least one element, or get(0) throws IndexOutOfBoundsException.
        return l.get(0);
    };

    public static Collector<FileInspectionEvent, List<FileInspectionEvent>, FileInspectionEvent> eventCollector() {
        // Marked UNORDERED because the sort in the finisher, not encounter order, decides which
        // event is returned.
        return Collector.of(ArrayList::new, List::add, eventListCombiner, getLatestFinisher, Collector.Characteristics.UNORDERED);
    }

    /**
     * Declared to return int but always throws a DAO_SERVICE_EXCEPTION error.
     */
    public static int handleException() throws EventsProcessorException {
        throw new EventsProcessorException(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION);
    }

    /**
     * Logs the retry context's last throwable with the topic name, then returns 0 instead of
     * rethrowing.
     */
    public static int handleKafkaException(final RetryContext context) throws EventsProcessorException {
        logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), context.getLastThrowable(),
                "Failed to publish message to topic {}", NdrConstants.NDR_KAFKA_TOPIC);
        return 0;
    }

}
