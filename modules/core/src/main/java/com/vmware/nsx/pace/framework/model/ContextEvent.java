/*
 * Carries one serializable context record about a VM, whose eventType names it as a VM, service,
 * process or user event, with Lombok-generated getters and setters on every field. Each field is
 * bound to a JSON key through @JsonProperty. Every field except timestamp is also marked with a
 * @DimensionSpec of the same name, so the string constants serve as the shared key names for both.
 * Three constructors fill the field groups for VM, service and user events. Each one copies its
 * event-specific timestamp into the common timestamp field and leaves the other groups null.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class ContextEvent implements Serializable {
    /**
     * Key names used as both the JSON property and the dimension name of the matching field, so
     * changing a value changes both names at once.
     */
    public static final String VM_UUID = "vmUuid";
    public static final String SITE_ID = "siteId";
    public static final String EVENT_TYPE = "eventType";
    public static final String TIME_STAMP = "timestamp";

    public static final String VM_EVENT_TYPE = "vmEventType";
    public static final String VM_EVENT_TIMESTAMP = "vmEventTypeTimestamp";
    public static final String BIOS_UUID = "biosUuid";
    public static final String VMX_PATH = "vmxPath";
    public static final String OS_TYPE = "osType";
    public static final String OS_DETAIL = "osDetail";

    public static final String PROCESS_DFW_KEY = "processDfwKey";
    public static final String SERVICE_EVENT_TYPE = "serviceEventType";
    public static final String SERVICE_EVENT_TIMESTAMP = "serviceEventTimestamp";
    public static final String DEST_IP = "destIp";
    public static final String DEST_PORT = "destPort";

    public static final String USER_DFW_KEY = "userDfwKey";
    public static final String USER_EVENT_TYPE = "userEventType";
    public static final String USER_EVENT_TIMESTAMP = "userEventTimestamp";
    public static final String SESSION_ID = "sessionId";
    public static final String VM_IPS = "vmIps";
    public static final String CLIENT_IP = "clientIp";
    public static final String SESSION_COUNT = "sessionCount";

    public static final String PROCESS_EVENT_TYPE = "processEventType";
    public static final String PROCESS_EVENT_TIMESTAMP = "processEventTimestamp";
    public static final String PROCESS_CREATION_TIME = "processCreationTime";
    public static final String PROCESS_FILE_PATH = "processFilePath";
    public static final String CMDLINE = "cmdline";

    @JsonProperty(VM_UUID)
    @DimensionSpec(name = VM_UUID)
    String vmUuid;

    @JsonProperty(SITE_ID)
    @DimensionSpec(name = SITE_ID)
    String siteId;

    @JsonProperty(EVENT_TYPE)
    @DimensionSpec(name = EVENT_TYPE)
    ContextEventType eventType;

    @JsonProperty(TIME_STAMP)
    Long timestamp;

    @JsonProperty(VM_EVENT_TYPE)
    @DimensionSpec(name = VM_EVENT_TYPE)
    VmEventType vmEventType;

    @JsonProperty(VM_EVENT_TIMESTAMP)
    @DimensionSpec(name = VM_EVENT_TIMESTAMP)
    Long vmEventTimestamp;

    @JsonProperty(BIOS_UUID)
    @DimensionSpec(name = BIOS_UUID)
    String biosUuid;

    @JsonProperty(VMX_PATH)
    @DimensionSpec(name = VMX_PATH)
    String vmxPath;

    @JsonProperty(OS_TYPE)
    @DimensionSpec(name = OS_TYPE)
    OsType osType;

    @JsonProperty(OS_DETAIL)
    @DimensionSpec(name = OS_DETAIL)
    String osDetail;

    @JsonProperty(PROCESS_DFW_KEY)
    @DimensionSpec(name = PROCESS_DFW_KEY)
    String processDfwKey;

    @JsonProperty(SERVICE_EVENT_TYPE)
    @DimensionSpec(name = SERVICE_EVENT_TYPE)
    ServiceEventType serviceEventType;

    @JsonProperty(SERVICE_EVENT_TIMESTAMP)
    @DimensionSpec(name = SERVICE_EVENT_TIMESTAMP)
    Long serviceEventTimestamp;

    @JsonProperty(DEST_IP)
    @DimensionSpec(name = DEST_IP)
    String destIp;

    /**
     * Primitive int, so an event built by the VM, user or no-arg constructor carries 0 here rather
     * than null.
     */
    @JsonProperty(DEST_PORT)
    @DimensionSpec(name = DEST_PORT)
    int destPort;

    @JsonProperty(USER_DFW_KEY)
    @DimensionSpec(name = USER_DFW_KEY)
    String userDfwKey;

    @JsonProperty(USER_EVENT_TYPE)
    @DimensionSpec(name = USER_EVENT_TYPE)
    UserEventType userEventType;

    @JsonProperty(USER_EVENT_TIMESTAMP)
    @DimensionSpec(name = USER_EVENT_TIMESTAMP)
    Long userEventTimestamp;

    @JsonProperty(SESSION_ID)
    @DimensionSpec(name = SESSION_ID)
    Long sessionId;

    @JsonProperty(CLIENT_IP)
    @DimensionSpec(name = CLIENT_IP)
    String clientIp;

    @JsonProperty(SESSION_COUNT)
    @DimensionSpec(name = SESSION_COUNT)
    Long sessionCount;

    /**
     * The process fields, like sessionCount, are set by no constructor; they are filled through
     * the setters or by JSON binding on an object made with the no-arg constructor.
     */
    @JsonProperty(PROCESS_EVENT_TYPE)
    @DimensionSpec(name = PROCESS_EVENT_TYPE)
    ProcessEventType processEventType;

    @JsonProperty(PROCESS_EVENT_TIMESTAMP)
    @DimensionSpec(name = PROCESS_EVENT_TIMESTAMP)
    Long processEventTimestamp;

    @JsonProperty(PROCESS_CREATION_TIME)
    @DimensionSpec(name = PROCESS_CREATION_TIME)
    Long processCreationTime;

    @JsonProperty(PROCESS_FILE_PATH)
    @DimensionSpec(name = PROCESS_FILE_PATH)
    String processFilePath;

    @JsonProperty(CMDLINE)
    @DimensionSpec(name = CMDLINE)
    String cmdLine;

    /**
     * Builds a VM event, storing the given vmEventTimestamp twice: for an input of 1000, both
     * getVmEventTimestamp and getTimestamp return 1000. Service, user and process fields stay null
     * and destPort stays 0. Note that siteId is the last parameter here.
     */
    public ContextEvent(String vmUuid, ContextEventType eventType, VmEventType vmEventType,
                    Long vmEventTimestamp, String biosUuid,String vmxPath, OsType osType, String osDetail,
                        String siteId) {
        this.siteId = siteId;
        this.vmUuid = vmUuid;
        this.eventType = eventType;
        this.vmEventType = vmEventType;
        this.timestamp = vmEventTimestamp;
        this.vmEventTimestamp = vmEventTimestamp;
        this.biosUuid = biosUuid;
        this.vmxPath = vmxPath;
        this.osType = osType;
        this.osDetail = osDetail;
    }

    /**
     * Builds a service event and copies serviceEventTimestamp into timestamp as well. It also
     * records userDfwKey, which the user-event constructor sets too. VM, user-event and process
     * details stay null.
     */
    public ContextEvent(String vmUuid, ContextEventType eventType, String processDfwKey,
                    ServiceEventType serviceEventType, Long serviceEventTimestamp,
                        String destIp, int destPort, String userDfwKey, String siteId) {
        this.siteId = siteId;
        this.vmUuid = vmUuid;
        this.eventType = eventType;
        this.processDfwKey = processDfwKey;
        this.serviceEventType = serviceEventType;
        this.serviceEventTimestamp = serviceEventTimestamp;
        this.timestamp = serviceEventTimestamp;
        this.destIp = destIp;
        this.destPort = destPort;
        this.userDfwKey = userDfwKey;
    }

    /**
     * Builds a user event with session details, and userEventTimestamp also becomes timestamp.
     * eventType is taken as passed, and nothing checks that it matches the kind of constructor
     * chosen.
     */
    public ContextEvent(String vmUuid, ContextEventType eventType, String userDfwKey,
                    UserEventType userEventType, Long userEventTimestamp,
                        Long sessionId, String clientIp, String siteId) {
        this.siteId = siteId;
        this.vmUuid = vmUuid;
        this.eventType = eventType;
        this.userDfwKey = userDfwKey;
        this.userEventType = userEventType;
        this.userEventTimestamp = userEventTimestamp;
        this.timestamp = userEventTimestamp;
        this.sessionId = sessionId;
        this.clientIp = clientIp;
    }

    /**
     * Leaves every reference field null and destPort at 0, so Jackson can create the object before
     * binding JSON into the annotated fields.
     */
    public ContextEvent() {
    }
}
