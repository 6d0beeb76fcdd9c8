/*
 * JSON form of one inspection event as the events listing returns it: hashes and file name,
 * verdict and threat score, whether the file was blocked or allow-listed, the reporting transport
 * node and its type, and the client and server endpoints. Every field is a reference type, so any
 * of them can be null.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** One file inspection event. */
@Data
public class FileInspectionEvent implements Serializable {

    @JsonProperty("allow_listed")
    private Boolean allowListed;

    @JsonProperty("is_blocked")
    private Boolean isBlocked;

    @JsonProperty("inspection_status")
    private InspectionStatus inspectionStatus;

    /**
     * Order key of the events listing: newest first by default, oldest first with
     * sort_ascending=true.
     */
    @JsonProperty("inspection_time")
    private Long inspectionTime;

    @JsonProperty("file_name")
    private String fileName;

    @JsonProperty("md5")
    private String md5;

    @JsonProperty("sha1")
    private String sha1;

    @JsonProperty("sha256")
    private String sha256;

    @JsonProperty("verdict")
    private Verdict verdict;

    @JsonProperty("threat_score")
    private Integer threatScore;

    @JsonProperty("transport_node_id")
    private String transportNodeId;

    /**
     * client and server both use VirtualMachineDetails: VM id, IP address and FQDN.
     */
    @JsonProperty("client")
    private VirtualMachineDetails client;

    @JsonProperty("server")
    private VirtualMachineDetails server;

    @JsonProperty("transport_node_type")
    private TransportNodeType transportNodeType;

    @JsonProperty("error_code")
    private String errorCode;

    @JsonProperty("error_message")
    private String errorMessage;
}
