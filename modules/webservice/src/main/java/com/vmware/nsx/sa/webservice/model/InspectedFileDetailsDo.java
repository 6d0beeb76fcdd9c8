/*
 * Carries the details recorded for one inspected file as a mutable bean on top of InspectedFileDo,
 * with a getter and setter per field and no validation or defaults beyond Java's own. equals and
 * hashCode first defer to the superclass and then fold in every field declared here in the same
 * fixed order, so the two stay consistent. toString, by contrast, prints only this class's fields.
 * Unlike the API-facing InspectedFileDetails, it keeps protocol as a ProtocolEnum, the node type
 * as a primitive int, and adds host and tnId fields.
 */
package com.vmware.nsx.sa.webservice.model;

import java.util.List;

public class InspectedFileDetailsDo extends InspectedFileDo { 
    /**
     * Held by reference: setFileName stores the caller's list as is, so later changes to that list
     * show through getFileName, equals and hashCode, and the field stays null until set.
     */
    private List<String>                fileName;
    private Boolean                     analysedInCloud;
    private Boolean                     isBlocked;
    private String                      fileType;
    private String                      fileTypeDetails;
    private String                      submittedBy;
    private String                      analystTaskUuid;
    private ProtocolEnum                protocol;
    private String                      host;
    /**
     * Primitive int, so it reads 0 when never set and can never be null; equals and hashCode treat
     * it apart from the object-typed fields for that reason.
     */
    private int                         nodeType;
    private String                      tnId;
    private VirtualMachineDetailsDo     lastClient;
    private VirtualMachineDetailsDo     lastServer;
    private Long                        firstInspected;
    private Integer                     workloadsAffectedCount;
    
    
    public  List<String> getFileName() {
        return this.fileName;
    }
    
    public  Boolean getAnalysedInCloud() {
        return this.analysedInCloud;
    }
    
    /**
     * Overrides the superclass accessor, so code holding an InspectedFileDo reference reads the
     * isBlocked value stored in this class.
     */
    @Override
    public  Boolean getIsBlocked() {
        return this.isBlocked;
    }

    /**
     * Overrides the superclass accessor, so calls through an InspectedFileDo reference return this
     * class's fileType field.
     */
    @Override
    public  String getFileType() {
        return this.fileType;
    }

    public  String getFileTypeDetails() {
        return this.fileTypeDetails;
    }

    public  String getSubmittedBy() {
        return this.submittedBy;
    }

    public  String getAnalystTaskUuid() {
        return this.analystTaskUuid;
    }

    public  ProtocolEnum getProtocol() {
        return this.protocol;
    }

    public  String getHost() {
        return this.host;
    }

    public  int getNodeType() {
        return this.nodeType;
    }

    public  String getTnId() {
        return this.tnId;
    }

    public  VirtualMachineDetailsDo getLastClient() {
        return this.lastClient;
    }

    public  VirtualMachineDetailsDo getLastServer() {
        return this.lastServer;
    }

    public  Long getFirstInspected() {
        return this.firstInspected;
    }

    public  Integer getWorkloadsAffectedCount() {
        return this.workloadsAffectedCount;
    }

    public  void setFileName(final List<String> fileName) {
        this.fileName = fileName;
    }
    
    public  void setAnalysedInCloud(final Boolean analysedInCloud) {
        this.analysedInCloud = analysedInCloud;
    }

    /**
     * Overrides the superclass setter, so writes through an InspectedFileDo reference land in this
     * class's isBlocked field, keeping getter and setter on the same storage.
     */
    @Override
    public  void setIsBlocked(final Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * Overrides the superclass setter, so fileType writes through an InspectedFileDo reference go
     * to the same field the overriding getter reads.
     */
    @Override
    public  void setFileType(final String fileType) {
        this.fileType = fileType;
    }

    public  void setFileTypeDetails(final String fileTypeDetails) {
        this.fileTypeDetails = fileTypeDetails;
    }

    public  void setSubmittedBy(final String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public  void setAnalystTaskUuid(final String analystTaskUuid) {
        this.analystTaskUuid = analystTaskUuid;
    }

    public  void setProtocol(final ProtocolEnum protocol) {
        this.protocol = protocol;
    }

    public  void setHost(final String host) {
        this.host = host;
    }

    public  void setNodeType(final int nodeType) {
        this.nodeType = nodeType;
    }

    public  void setTnId(final String tnId) {
        this.tnId = tnId;
    }

    public  void setLastClient(final VirtualMachineDetailsDo lastClient) {
        this.lastClient = lastClient;
    }

    public  void setLastServer(final VirtualMachineDetailsDo lastServer) {
        this.lastServer = lastServer;
    }

    public  void setFirstInspected(final Long firstInspected) {
        this.firstInspected = firstInspected;
    }

    public  void setWorkloadsAffectedCount(final Integer workloadsAffectedCount) {
        this.workloadsAffectedCount = workloadsAffectedCount;
    }

        @Override
        public String toString() {
            // Builds the text through the getters and leaves out super.toString(), so superclass
            // state never appears here even though equals and hashCode do take it into account;
            // null fields print as "null" through string concatenation.
            return "InspectedFileDetailsDo(fileName=" + this.getFileName() + ", analysedInCloud=" + this.getAnalysedInCloud() + ", isBlocked=" + this.getIsBlocked() + ", fileType=" + this.getFileType() + ", fileTypeDetails=" + this.getFileTypeDetails() + ", submittedBy=" + this.getSubmittedBy() + ", analystTaskUuid=" + this.getAnalystTaskUuid() + ", protocol=" + this.getProtocol() + ", host=" + this.getHost() + ", nodeType=" + this.getNodeType() + ", tnId=" + this.getTnId() + ", lastClient=" + this.getLastClient() + ", lastServer=" + this.getLastServer() + ", firstInspected=" + this.getFirstInspected() + ", workloadsAffectedCount=" + this.getWorkloadsAffectedCount() + ")";
        }
    
        @Override
        public boolean equals(final Object o) {
            // Checks run from cheapest to most specific: identity, then type, then the symmetric
            // canEqual test, then superclass state, then each field in declaration order,
            // returning false at the first mismatch.
            if (o == this) return true;
            if (!(o instanceof InspectedFileDetailsDo)) return false;
            final InspectedFileDetailsDo other = (InspectedFileDetailsDo)o;
            // Asks the other object whether it accepts this one as a peer, so a subclass that
            // narrows canEqual can refuse equality in both directions instead of only one.
            if (!other.canEqual((Object)this)) return false;
            // Superclass fields must match before any field here is compared, so two objects with
            // identical details but different InspectedFileDo state are unequal.
            if (!super.equals(o)) return false;
            final Object this$fileName = this.getFileName();
            final Object other$fileName = other.getFileName();
            // Null-aware comparison used for every object-typed field: two nulls count as equal,
            // one null against a value is unequal, otherwise the value's own equals decides.
            if(this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
            final Object this$analysedInCloud = this.getAnalysedInCloud();
            final Object other$analysedInCloud = other.getAnalysedInCloud();
            if(this$analysedInCloud == null ? other$analysedInCloud != null : !this$analysedInCloud.equals(other$analysedInCloud)) return false;
            final Object this$isBlocked = this.getIsBlocked();
            final Object other$isBlocked = other.getIsBlocked();
            if(this$isBlocked == null ? other$isBlocked != null : !this$isBlocked.equals(other$isBlocked)) return false;
            final Object this$fileType = this.getFileType();
            final Object other$fileType = other.getFileType();
            if(this$fileType == null ? other$fileType != null : !this$fileType.equals(other$fileType)) return false;
            final Object this$fileTypeDetails = this.getFileTypeDetails();
            final Object other$fileTypeDetails = other.getFileTypeDetails();
            if(this$fileTypeDetails == null ? other$fileTypeDetails != null : !this$fileTypeDetails.equals(other$fileTypeDetails)) return false;
            final Object this$submittedBy = this.getSubmittedBy();
            final Object other$submittedBy = other.getSubmittedBy();
            if(this$submittedBy == null ? other$submittedBy != null : !this$submittedBy.equals(other$submittedBy)) return false;
            final Object this$analystTaskUuid = this.getAnalystTaskUuid();
            final Object other$analystTaskUuid = other.getAnalystTaskUuid();
            if(this$analystTaskUuid == null ? other$analystTaskUuid != null : !this$analystTaskUuid.equals(other$analystTaskUuid)) return false;
            final Object this$protocol = this.getProtocol();
            final Object other$protocol = other.getProtocol();
            if(this$protocol == null ? other$protocol != null : !this$protocol.equals(other$protocol)) return false;
            final Object this$host = this.getHost();
            final Object other$host = other.getHost();
            if(this$host == null ? other$host != null : !this$host.equals(other$host)) return false;
            // Compared with != because the field is a primitive int, so there is no null case to
            // handle.
            if(this.getNodeType() != other.getNodeType()) return false;
            final Object this$tnId = this.getTnId();
            final Object other$tnId = other.getTnId();
            if(this$tnId == null ? other$tnId != null : !this$tnId.equals(other$tnId)) return false;
            final Object this$lastClient = this.getLastClient();
            final Object other$lastClient = other.getLastClient();
            if(this$lastClient == null ? other$lastClient != null : !this$lastClient.equals(other$lastClient)) return false;
            final Object this$lastServer = this.getLastServer();
            final Object other$lastServer = other.getLastServer();
            if(this$lastServer == null ? other$lastServer != null : !this$lastServer.equals(other$lastServer)) return false;
            final Object this$firstInspected = this.getFirstInspected();
            final Object other$firstInspected = other.getFirstInspected();
            if(this$firstInspected == null ? other$firstInspected != null : !this$firstInspected.equals(other$firstInspected)) return false;
            final Object this$workloadsAffectedCount = this.getWorkloadsAffectedCount();
            final Object other$workloadsAffectedCount = other.getWorkloadsAffectedCount();
            if(this$workloadsAffectedCount == null ? other$workloadsAffectedCount != null : !this$workloadsAffectedCount.equals(other$workloadsAffectedCount)) return false;
            return true;
        }
    
        @Override
        protected boolean canEqual(final Object other) {
            // Returning true for any InspectedFileDetailsDo, including subclasses, is what equals
            // relies on when it calls canEqual on the other object.
            return other instanceof InspectedFileDetailsDo;
        }
    
        @Override
        public int hashCode() {
            // Starts from the superclass hash and, for each field in the same order equals uses,
            // multiplies by 59 and adds the field's hash, or 43 when it is null. For example, a
            // superclass hash of 1 with a null fileName gives 1 * 59 + 43 = 102. Overflow simply
            // wraps around in int arithmetic.
            int PRIME = 59;
            int result = super.hashCode();
            final Object $fileName = this.getFileName();
            result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
            final Object $analysedInCloud = this.getAnalysedInCloud();
            result = result * PRIME + ($analysedInCloud == null ? 43 : $analysedInCloud.hashCode());
            final Object $isBlocked = this.getIsBlocked();
            result = result * PRIME + ($isBlocked == null ? 43 : $isBlocked.hashCode());
            final Object $fileType = this.getFileType();
            result = result * PRIME + ($fileType == null ? 43 : $fileType.hashCode());
            final Object $fileTypeDetails = this.getFileTypeDetails();
            result = result * PRIME + ($fileTypeDetails == null ? 43 : $fileTypeDetails.hashCode());
            final Object $submittedBy = this.getSubmittedBy();
            result = result * PRIME + ($submittedBy == null ? 43 : $submittedBy.hashCode());
            final Object $analystTaskUuid = this.getAnalystTaskUuid();
            result = result * PRIME + ($analystTaskUuid == null ? 43 : $analystTaskUuid.hashCode());
            final Object $protocol = this.getProtocol();
            result = result * PRIME + ($protocol == null ? 43 : $protocol.hashCode());
            final Object $host = this.getHost();
            result = result * PRIME + ($host == null ? 43 : $host.hashCode());
            // The int is added as is rather than hashed, so nodeType 2 adds 2 after the multiply,
            // and an unset field adds 0, not the 43 that object-typed fields add when null.
            result = result * PRIME + this.getNodeType();
            final Object $tnId = this.getTnId();
            result = result * PRIME + ($tnId == null ? 43 : $tnId.hashCode());
            final Object $lastClient = this.getLastClient();
            result = result * PRIME + ($lastClient == null ? 43 : $lastClient.hashCode());
            final Object $lastServer = this.getLastServer();
            result = result * PRIME + ($lastServer == null ? 43 : $lastServer.hashCode());
            final Object $firstInspected = this.getFirstInspected();
            result = result * PRIME + ($firstInspected == null ? 43 : $firstInspected.hashCode());
            final Object $workloadsAffectedCount = this.getWorkloadsAffectedCount();
            result = result * PRIME + ($workloadsAffectedCount == null ? 43 : $workloadsAffectedCount.hashCode());
            // Equal objects yield the same value because every input that equals compares also
            // feeds this sum in the same order.
            return result;
        }

    
}
