package com.vmware.nsx.pace.pubsub.model;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Indicates the type of a message, its source and the message types it depends on
 */
public enum MessageType {

    /**
     * A constant can only name prerequisites declared above it, because referring to a later
     * constant here is an illegal forward reference.
     */
    FLOW_L4 ("FLOW_L4", MessageSource.CORRELATED_FLOW),
    FLOW_L7 ("FLOW_L7", MessageSource.CORRELATED_FLOW, FLOW_L4),
    FLOW_CONTEXT ("FLOW_CONTEXT", MessageSource.CORRELATED_FLOW, FLOW_L4),
    CONTEXT_PROCESS ("CONTEXT_PROCESS", MessageSource.CONTEXT_PROCESS_METADATA),
    NTA_ALERT ("NTA_ALERT", MessageSource.NTA_ALERT),
    NTA_FACT ("NTA_FACT", MessageSource.NTA_FACT);

    public enum MessageSource {
        EMPTY, CORRELATED_FLOW, CONTEXT_PROCESS_METADATA, NTA_ALERT, NTA_FACT
    };

    /**
     * Filled by the static block only after every constant is constructed, so constructors must
     * not use it.
     */
    private static final Map<String, MessageType> LOOKUP_MAP = new HashMap<>();
    /**
     * Each constant keeps its own set; getPrerequisites hands out this set itself, so a caller
     * that changes it changes the constant for everyone.
     */
    private final Set<MessageType> prerequisites = new HashSet<>();
    private final MessageSource messageSource;
    private final String name;

    static {
        for (MessageType e : EnumSet.allOf(MessageType.class)) {
            LOOKUP_MAP.put(e.getName(), e);
        }
    }

    /**
     *
     * @param name MessageType name
     * @param messageSource Message source
     * @param prerequisites Prerequisites for this message
     */
    MessageType(String name, MessageSource messageSource, MessageType... prerequisites) {
        this.name = name;
        this.messageSource = messageSource;
        this.prerequisites.addAll(Arrays.asList(prerequisites));
    }

    /**
     *
     * @return The {@link MessageSource} of this {@link MessageType}
     */
    public MessageSource getMessageSource() {
        return this.messageSource;
    }

    /**
     *
     * @return The prerequisites for this {@link MessageType}
     */
    public Set<MessageType> getPrerequisites() {
        return prerequisites;
    }

    public String getName() {
        return name;
    }

    /**
     *
     * @param  name the name of the {@link MessageType} you're looking up.
     * @return the corresponding {@link MessageType}
     */
    public static MessageType lookup(String name) {
        // Matches the exact, case-sensitive name passed to the constructor; a null or unknown name
        // throws IllegalArgumentException rather than returning null.
        if (LOOKUP_MAP.containsKey(name)) {
            return LOOKUP_MAP.get(name);
        } else {
            throw new IllegalArgumentException("No EventType '" + name + "' found.");
        }
    }

}
