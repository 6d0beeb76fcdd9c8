/*
 * Describes the ids_event data source in two ways. Static constants give each column's name, and
 * most carry a @FilterableField key with hideColumn false. Instance fields hold one event's
 * values. Lombok adds getters for the instance fields, a no-argument constructor that leaves every
 * field null, and a builder that subclasses can extend; any field the builder does not set stays
 * null.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.vmware.nsx.pace.framework.annotation.DataSource;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@DataSource(name = "ids_event")
@SuperBuilder
@NoArgsConstructor
@Getter
public class IdsEventResource {

    public static final String DATA_SOURCE = "ids_event";

    /**
     * keyName equals the constant's value for every tagged column except SOURCE_IP and
     * DESTINATION_IP.
     */
    @FilterableField(keyName = "signatureId", hideColumn = false)
    public static final String SIGNATURE_ID = "signatureId";

    @FilterableField(keyName = "eventTime", hideColumn = false)
    public static final String EVENT_TIME = "eventTime";

    @FilterableField(keyName = "vmUuid", hideColumn = false)
    public static final String VM_UUID = "vmUuid";

    @FilterableField(keyName = "count", hideColumn = false)
    public static final String COUNT = "count";

    /**
     * The filter key is "sourceIp" while the column value is "sourceIpAddress", and the instance
     * field follows the key. DESTINATION_IP is paired the same way.
     */
    @FilterableField(keyName = "sourceIp", hideColumn = false)
    public static final String SOURCE_IP = "sourceIpAddress";

    @FilterableField(keyName = "sourceVmUuid", hideColumn = false)
    public static final String SOURCE_VM_UUID = "sourceVmUuid";

    public static final String SOURCE_SITE_ID = "sourceSiteId";

    @FilterableField(keyName = "sourceComputeType", hideColumn = false)
    public static final String SOURCE_COMPUTE_TYPE = "sourceComputeType";

    @FilterableField(keyName = "sourcePort", hideColumn = false)
    public static final String SOURCE_PORT = "sourcePort";

    @FilterableField(keyName = "destinationIp", hideColumn = false)
    public static final String DESTINATION_IP = "destinationIpAddress";

    @FilterableField(keyName = "destinationVmUuid", hideColumn = false)
    public static final String DESTINATION_VM_UUID = "destinationVmUuid";

    public static final String DESTINATION_SITE_ID = "destinationSiteId";

    @FilterableField(keyName = "destinationComputeType", hideColumn = false)
    public static final String DESTINATION_COMPUTE_TYPE = "destinationComputeType";

    @FilterableField(keyName = "destinationPort", hideColumn = false)
    public static final String DESTINATION_PORT = "destinationPort";

    /**
     * These three column names carry no filter key, though each has an instance field below.
     */
    public static final String FLOW_DIR_SIMILAR_TO_ATTACK = "flowDirSimilarToAttack";

    public static final String FLOW_DIRECTION_INBOUND = "flowDirectionInbound";

    public static final String EVENT_DIRECTION = "eventDirection";

    @FilterableField(keyName = "appProtocol", hideColumn = false)
    public static final String APP_PROTOCOL = "appProtocol";

    /**
     * PROTOCOL is filterable but has no matching instance field, so an instance of this class
     * cannot carry it.
     */
    @FilterableField(keyName = "protocol", hideColumn = false)
    public static final String PROTOCOL = "protocol";

    @FilterableField(keyName = "ruleId", hideColumn = false)
    public static final String RULE_ID = "ruleId";

    @FilterableField(keyName = "profileId", hideColumn = false)
    public static final String PROFILE_ID = "profileId";

    @FilterableField(keyName = "effectiveAction", hideColumn = false)
    public static final String EFFECTIVE_ACTION = "effectiveAction";

    @FilterableField(keyName = "userId", hideColumn = false)
    public static final String USER_ID = "userId";

    /**
     * The two byte counters likewise have fields but no filter key.
     */
    public static final String BYTES_TO_CLIENT = "bytesToClient";

    public static final String BYTES_TO_SERVER = "bytesToServer";

    @FilterableField(keyName = "eventSource", hideColumn = false)
    public static final String EVENT_SOURCE = "eventSource";

    @FilterableField(keyName = "eventOriginSite", hideColumn = false)
    public static final String EVENT_ORIGIN_SITE = "eventOriginSite";

    private String signatureId;

    private String eventTime;

    private String vmUuid;

    /**
     * count and the byte counters are boxed Longs, so an unset value is null rather than 0.
     */
    private Long count;

    private String sourceIp;

    private String sourceVmUuid;

    private String sourceComputeType;

    private String sourcePort;

    private String destinationIp;

    private String destinationVmUuid;

    private String destinationComputeType;

    private String destinationPort;

    private Boolean flowDirSimilarToAttack;

    private Boolean flowDirectionInbound;

    private String eventDirection;

    private String appProtocol;

    private Long ruleId;

    private String profileId;

    private String effectiveAction;

    private String userId;

    private Long bytesToClient;

    private Long bytesToServer;

    private String eventSource;

    private String eventOriginSite;
}
