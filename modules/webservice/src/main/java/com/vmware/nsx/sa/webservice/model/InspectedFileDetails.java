package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Property set of file inspection
 */
@ApiModel(description = "Details of a particular inspected file.")
public class InspectedFileDetails extends InspectedFile  implements Serializable {
  /**
   * List of file names by which the file is observed according to their inspection time
   */
  @Valid
  private List<String> fileName = new ArrayList<String>();

  /**
   * Whether file analysed in cloud
   */
  @Valid
  private Boolean analysedInCloud;

  /**
   * Whether this file has been blocked by malware prevention service
   */
  @Valid
  private Boolean isBlocked;

  /**
   * Type of the file
   */
  @Valid
  private String fileType;

  /**
   * Detailed File type information
   */
  @Valid
  private String fileTypeDetails;

  /**
   * User who has submitted the file for analysis
   */
  @Valid
  private String submittedBy;

  /**
   * Lastline Analyst task UUID.
   */
  @Valid
  private String analystTaskUuid;

  /**
   * Get the Protocol
   */
  @Valid
  private Protocol protocol = null;

  /**
   * Number of workload VMs affected
   */
  @Valid
  private Integer workloadsAffectedCount;

  /**
   * Get the lastClient
   */
  @Valid
  private VirtualMachineDetails lastClient = null;

  /**
   * Get the lastServer
   */
  @Valid
  private VirtualMachineDetails lastServer = null;

  /**
   * Get the transportNodeType
   */
  @Valid
  private TransportNodeType transportNodeType = null;

  /**
   * Hypervisor host or NSX-T Edge TN Id where this file is observed
   */
  @Valid
  private String transportNodeId;

  /**
   * Time stamp in milliseconds since epoch when this entity inspected
   */
  @Valid
  private Long firstInspected;

  /**
   * Set the file name list
   * @param fileName file name list
   * @return InspectedFileDetails
   */
  public InspectedFileDetails fileName(List<String> fileName) {
    // Stores the caller's list reference as is, replacing the default empty list. Later changes to
    // that list show up here, and passing null makes getFileName return null.
    this.fileName = fileName;
    return this;
  }

  /**
   * Gets the file name list
   * @return file name list
   */
  @ApiModelProperty(value = "Array of file names observed for this file hash. This list is sorted based on corresponding inspection time. Last observed file name will appear first in this list. ")
  @JsonProperty("file_name")
  public List<String> getFileName() {
    // Returns the live list, not a copy, so changing it changes this object's equals and hashCode
    // results. The API describes its order as most recently observed name first, but nothing here
    // sorts it, so callers must supply it in that order.
    return fileName;
  }

  /**
   * Sets the file name list
   * @param fileName file name list
   */
  public void setFileName(List<String> fileName) {
    // Same as the fluent form: keeps the given reference, and null replaces the default empty
    // list.
    this.fileName = fileName;
  }

  /**
   * Sets the analysed in cloud flag
   * @param analysedInCloud analysed in cloud
   * @return InspectedFileDetails
   */
  public InspectedFileDetails analysedInCloud(Boolean analysedInCloud) {
    // Null is kept as is, so the flag has three states: true, false and unset.
    this.analysedInCloud = analysedInCloud;
    return this;
  }

  /**
   * Gets analysed in cloud flag
   * @return analysed in cloud flag
   */
  @ApiModelProperty(value = "Specifies whether this file is analysed in cloud. If true, the file is present in the allow-list. ")
  @JsonProperty("analysed_in_cloud")
  public Boolean getAnalysedInCloud() {
    return analysedInCloud;
  }

  /**
   * Sets analysed in cloud flag
   * @param analysedInCloud analysed in cloud flag
   */
  public void setAnalysedInCloud(Boolean analysedInCloud) {
    this.analysedInCloud = analysedInCloud;
  }

  /**
   * Set the isBlocked flag
   * @param isBlocked isBlocked flag
   * @return InspectedFileDetails
   */
  @Override
  public InspectedFileDetails isBlocked(Boolean isBlocked) {
    // Writes only the field declared in this class and returns InspectedFileDetails, so chained
    // calls keep access to the subclass setters.
    this.isBlocked = isBlocked;
    return this;
  }

  /**
   * Gets isBlocked flag
   * @return isBlocked flag
   */
  @Override
  @ApiModelProperty(value = "Conveys if the file is blocked by malware prevention service.")
  @JsonProperty("is_blocked")
  public Boolean getIsBlocked() {
    // Reads this class's own field, so a value set through this object's setters is what
    // serializes as is_blocked.
    return isBlocked;
  }

  /**
   * Sets isBlocked flag
   * @param isBlocked isBlocked flag
   */
  @Override
  public void setIsBlocked(Boolean isBlocked) {
    this.isBlocked = isBlocked;
  }

  /**
   * Set the file type
   * @param fileType file type
   * @return InspectedFileDetails
   */
  @Override
  public InspectedFileDetails fileType(String fileType) {
    // Writes this class's own fileType field and returns this type so the chain can continue with
    // subclass setters.
    this.fileType = fileType;
    return this;
  }

  /**
   * Gets file type
   * @return file type
   */
  @Override
  @ApiModelProperty(value = "Type of the file.")
  @JsonProperty("file_type")
  public String getFileType() {
    // Reads the field declared here; the value appears in JSON as file_type.
    return fileType;
  }

  /**
   * Sets file type
   * @param fileType file type
   */
  @Override
  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  /**
   * Set the file type details
   * @param fileTypeDetails file type details
   * @return InspectedFileDetails
   */
  public InspectedFileDetails fileTypeDetails(String fileTypeDetails) {
    this.fileTypeDetails = fileTypeDetails;
    return this;
  }

  /**
   * Gets file type details
   * @return file type details
   */
  @ApiModelProperty(value = "Detailed information about the type of file.")
  @JsonProperty("file_type_details")
  public String getFileTypeDetails() {
    return fileTypeDetails;
  }

  /**
   * Sets file type details
   * @param fileTypeDetails file type details
   */
  public void setFileTypeDetails(String fileTypeDetails) {
    this.fileTypeDetails = fileTypeDetails;
  }

  /**
   * Set the submittedBy
   * @param submittedBy submittedBy
   * @return InspectedFileDetails
   */
  public InspectedFileDetails submittedBy(String submittedBy) {
    this.submittedBy = submittedBy;
    return this;
  }

  /**
   * Get the submittedBy
   * @return submittedBy
   */
  @ApiModelProperty(value = "Identifier of the last user who submitted this file for inspection. ")
  @JsonProperty("submitted_by")
  public String getSubmittedBy() {
    return submittedBy;
  }

  /**
   * Sets submittedBy
   * @param submittedBy submittedBy
   */
  public void setSubmittedBy(String submittedBy) {
    this.submittedBy = submittedBy;
  }

  /**
   * Set the Lastline Analyst Task UUID
   * @param analystTaskUuid Lastline Analyst Task UUID
   * @return InspectedFileDetails
   */
  public InspectedFileDetails analystTaskUuid(String analystTaskUuid) {
    this.analystTaskUuid = analystTaskUuid;
    return this;
  }

  /**
   * Gets Lastline Analyst Task UUID
   * @return Lastline Analyst Task UUID
   */
  @ApiModelProperty(value = "Task UUID assigned by Lastline Analyst service.")
  @JsonProperty("analyst_task_uuid")
  public String getAnalystTaskUuid() {
    return analystTaskUuid;
  }

  /**
   * Sets Lastline Analyst Task UUID
   * @param analystTaskUuid Lastline Analyst Task UUID
   */
  public void setAnalystTaskUuid(String analystTaskUuid) {
    this.analystTaskUuid = analystTaskUuid;
  }

  /**
   * Set the protocol
   * @param protocol protocol
   * @return InspectedFileDetails
   */
  public InspectedFileDetails protocol(Protocol protocol) {
    this.protocol = protocol;
    return this;
  }

  /**
   * Get the protocol
   * @return protocol
   */
  @ApiModelProperty(value = "")
  @JsonProperty("protocol")
  public Protocol getProtocol() {
    return protocol;
  }

  /**
   * Sets protocol
   * @param protocol protocol
   */
  public void setProtocol(Protocol protocol) {
    this.protocol = protocol;
  }

  /**
   * Set the workloadsAffectedCount
   * @param workloadsAffectedCount workloadsAffectedCount
   * @return InspectedFileDetails
   */
  public InspectedFileDetails workloadsAffectedCount(Integer workloadsAffectedCount) {
    this.workloadsAffectedCount = workloadsAffectedCount;
    return this;
  }

  /**
   * Get the workloadsAffectedCount
   * @return workloadsAffectedCount
   */
  @ApiModelProperty(value = "Number of workload VMs on which this file is observed.")
  @JsonProperty("workloads_affected_count")
  public Integer getWorkloadsAffectedCount() {
    return workloadsAffectedCount;
  }

  /**
   * Sets workloadsAffectedCount
   * @param workloadsAffectedCount workloadsAffectedCount
   */
  public void setWorkloadsAffectedCount(Integer workloadsAffectedCount) {
    this.workloadsAffectedCount = workloadsAffectedCount;
  }

  /**
   * Set the lastClient VM details
   * @param lastClient lastClient VM details
   * @return InspectedFileDetails
   */
  public InspectedFileDetails lastClient(VirtualMachineDetails lastClient) {
    // The given object is kept by reference, so later changes to it are visible through this
    // instance.
    this.lastClient = lastClient;
    return this;
  }

  /**
   * Gets lastClient VM details
   * @return lastClient VM details
   */
  @ApiModelProperty(value = "")
  @JsonProperty("last_client")
  public VirtualMachineDetails getLastClient() {
    return lastClient;
  }

  /**
   * Sets lastClient VM details
   * @param lastClient lastClient VM details
   */
  public void setLastClient(VirtualMachineDetails lastClient) {
    this.lastClient = lastClient;
  }

  /**
   * Set the lastServer VM details
   * @param lastServer lastServer VM details
   * @return InspectedFileDetails
   */
  public InspectedFileDetails lastServer(VirtualMachineDetails lastServer) {
    this.lastServer = lastServer;
    return this;
  }

  /**
   * Gets lastServer VM details
   * @return lastServer VM details
   */
  @ApiModelProperty(value = "")
  @JsonProperty("last_server")
  public VirtualMachineDetails getLastServer() {
    return lastServer;
  }

  /**
   * Sets lastServer VM details
   * @param lastServer lastServer VM details
   */
  public void setLastServer(VirtualMachineDetails lastServer) {
    this.lastServer = lastServer;
  }

  /**
   * TransportNodeType of the VM where file is inspected
   * @param transportNodeType Transport node type value
   * @return InspectedFileDetails
   */
  public InspectedFileDetails transportNodeType(TransportNodeType transportNodeType) {
    this.transportNodeType = transportNodeType;
    return this;
  }

  /**
   * Get the transport node type
   * @return transport node type
   */
  @ApiModelProperty(value = "")
  @JsonProperty("transport_node_type")
  public TransportNodeType getTransportNodeType() {
    return transportNodeType;
  }

  /**
   * Set the transport node type
   * @param transportNodeType transport node type
   */
  public void setTransportNodeType(TransportNodeType transportNodeType) {
    this.transportNodeType = transportNodeType;
  }

  /**
   * Transport Node Id of the VM where file is inspected
   * @param transportNodeId Transport Node Id value
   * @return InspectedFileDetails
   */
  public InspectedFileDetails transportNodeId(String transportNodeId) {
    this.transportNodeId = transportNodeId;
    return this;
  }

  /**
   * Transport node id
   * @return transport node id
   */
  @ApiModelProperty(value = "ID of the transport node on which this file is detected. Transport nodes are hypervisor hosts or NSX Edges that participated in the NSX-T topology. ")
  @JsonProperty("transport_node_id")
  public String getTransportNodeId() {
    return transportNodeId;
  }

  /**
   * Set the transport node id
   * @param transportNodeId transport node id
   */
  public void setTransportNodeId(String transportNodeId) {
    this.transportNodeId = transportNodeId;
  }

  /**
   * Sets first inspected time
   * @param firstInspected first inspected time
   * @return InspectedFileDetails
   */
  public InspectedFileDetails firstInspected(Long firstInspected) {
    // Milliseconds since the epoch, not seconds. Null means the time is unknown.
    this.firstInspected = firstInspected;
    return this;
  }

  /**
   * Gets first inspected time
   * @return first inspected time
   */
  @ApiModelProperty(value = "Timestamp in milliseconds since epoch")
  @JsonProperty("first_inspected")
  public Long getFirstInspected() {
    return firstInspected;
  }

  /**
   * Sets first inspected time
   */
  public void setFirstInspected(Long firstInspected) {
    this.firstInspected = firstInspected;
  }

  /**
   * Compares this object for equality
   * @param o object to be compared
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Only the fourteen fields declared in this class are compared; state inherited from
    // InspectedFile takes no part here.
    if (this == o) {
      return true;
    }
    // Uses an exact class match rather than instanceof, so an instance of any further subclass
    // never equals a plain InspectedFileDetails, and the result stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InspectedFileDetails inspectedFileDetails = (InspectedFileDetails) o;
    // Objects.equals treats two nulls as equal. The fileName lists are compared element by element
    // in order, so the same names in a different order are not equal.
    return Objects.equals(this.fileName, inspectedFileDetails.fileName) &&
        Objects.equals(this.analysedInCloud, inspectedFileDetails.analysedInCloud) &&
        Objects.equals(this.isBlocked, inspectedFileDetails.isBlocked) &&
        Objects.equals(this.fileType, inspectedFileDetails.fileType) &&
        Objects.equals(this.fileTypeDetails, inspectedFileDetails.fileTypeDetails) &&
        Objects.equals(this.submittedBy, inspectedFileDetails.submittedBy) &&
        Objects.equals(this.analystTaskUuid, inspectedFileDetails.analystTaskUuid) &&
        Objects.equals(this.protocol, inspectedFileDetails.protocol) &&
        Objects.equals(this.workloadsAffectedCount, inspectedFileDetails.workloadsAffectedCount) &&
        Objects.equals(this.lastClient, inspectedFileDetails.lastClient) &&
        Objects.equals(this.lastServer, inspectedFileDetails.lastServer) &&
        Objects.equals(this.transportNodeType, inspectedFileDetails.transportNodeType) &&
        Objects.equals(this.transportNodeId, inspectedFileDetails.transportNodeId) &&
        Objects.equals(this.firstInspected, inspectedFileDetails.firstInspected);
      
  }

  /**
   * Generates hash code of the object and returns
   * @return hash code
   */
  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects always get equal hashes.
    // Because fileName is a live list, changing it while the object sits in a hash-based
    // collection leaves it filed under the old hash.
    return Objects.hash(fileName, analysedInCloud, isBlocked, fileType, fileTypeDetails, submittedBy, analystTaskUuid, protocol, workloadsAffectedCount, lastClient, lastServer, transportNodeType, transportNodeId, firstInspected);
  }

  /**
   * Converts object to String and returns
   * @return object string
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InspectedFileDetails {\n");
    // Inherited fields are printed through the parent's toString, indented one level, even though
    // equals ignores them.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    analysedInCloud: ").append(toIndentedString(analysedInCloud)).append("\n");
    sb.append("    isBlocked: ").append(toIndentedString(isBlocked)).append("\n");
    sb.append("    fileType: ").append(toIndentedString(fileType)).append("\n");
    sb.append("    fileTypeDetails: ").append(toIndentedString(fileTypeDetails)).append("\n");
    sb.append("    submittedBy: ").append(toIndentedString(submittedBy)).append("\n");
    sb.append("    analystTaskUuid: ").append(toIndentedString(analystTaskUuid)).append("\n");
    sb.append("    protocol: ").append(toIndentedString(protocol)).append("\n");
    sb.append("    workloadsAffectedCount: ").append(toIndentedString(workloadsAffectedCount)).append("\n");
    sb.append("    lastClient: ").append(toIndentedString(lastClient)).append("\n");
    sb.append("    lastServer: ").append(toIndentedString(lastServer)).append("\n");
    sb.append("    transportNodeType: ").append(toIndentedString(transportNodeType)).append("\n");
    sb.append("    transportNodeId: ").append(toIndentedString(transportNodeId)).append("\n");
    sb.append("    firstInspected: ").append(toIndentedString(firstInspected)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Makes a null field print as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so nested multi-line values line up under their label.
    // For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
