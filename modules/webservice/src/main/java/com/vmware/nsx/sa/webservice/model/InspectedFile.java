/*
 * A serializable model of one inspected file whose getters carry Jackson @JsonProperty names in
 * snake_case and Swagger descriptions. Each of the sixteen fields has three accessors: a fluent
 * method that assigns the value and returns this so calls can be chained, a getter, and a void
 * setter. equals and hashCode both use all sixteen fields, so two instances are equal only when
 * every field matches, null included. toString writes one labelled line per field and passes each
 * value through toIndentedString so nested multi-line values stay indented inside the block.
 */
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
 * Basic information about an inspected file. Full details can be obtained from
 * InspectedFileDetails.
 **/

@ApiModel(description = "Basic information about an inspected file. Full details can be obtained from InspectedFileDetails.")
public class InspectedFile implements Serializable {

    /**
     * Every field is a reference type, so a value never set stays null, and equals treats two
     * nulls as a match.
     */
    @Valid
    private String sha256;
    @Valid
    private String sha1;
    @Valid
    private String md5;
    @Valid
    private Long fileSize;
    @Valid
    private Long lastInspected;
    /**
     * The explicit null has the same effect as the default for a reference field; the same holds
     * for verdict and allowListed below.
     */
    @Valid
    private InspectionStatus inspectionStatus = null;
    @Valid
    private Integer threatScore;
    @Valid
    private Verdict verdict = null;
    @Valid
    private String errorMessage;
    @Valid
    private String errorCode;
    @Valid
    private AllowListedSetting allowListed = null;
    /**
     * Both lists start as empty ArrayLists, so a fresh instance returns an empty list instead of
     * null. The fluent methods and setters store whatever reference they get without copying, so
     * passing null makes the getter return null afterwards.
     */
    @Valid
    private List<String> malwareFamily = new ArrayList<>();
    @Valid
    private List<String> malwareClass = new ArrayList<>();
    @Valid
    private Boolean isBlocked;
    @Valid
    private String fileType;
    @Valid
    private Integer inspectionsCount;

    /**
     * Fluent setter: assigns and returns this, so a chain such as new
     * InspectedFile().sha256(h).fileSize(10L).threatScore(80) yields one filled object. Every
     * field below repeats this pattern.
     */
    public InspectedFile sha256(String sha256) {
        this.sha256 = sha256;
        return this;
    }

    /**
     * SHA256 hash of the file.
     *
     * @return sha256
     **/
    @ApiModelProperty("SHA256 hash of the file.")
    @JsonProperty("sha256")
    public String getSha256() {
        // The JSON name comes from the @JsonProperty on this getter, so changing that string
        // changes the wire format while the Java name stays the same.
        return sha256;
    }

    /**
     * Void setter beside the fluent one, so code that looks for JavaBean-style setX methods can
     * fill the field too.
     */
    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public InspectedFile sha1(String sha1) {
        this.sha1 = sha1;
        return this;
    }

    /**
     * SHA1 hash of the file.
     *
     * @return sha1
     **/
    @ApiModelProperty("SHA1 hash of the file.")
    @JsonProperty("sha1")
    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public InspectedFile md5(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * MD5 hash of the file.
     *
     * @return md5
     **/
    @ApiModelProperty("MD5 hash of the file.")
    @JsonProperty("md5")
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public InspectedFile fileSize(Long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Size of the file in bytes.
     *
     * @return fileSize
     **/
    @ApiModelProperty("Size of the file in bytes.")
    @JsonProperty("file_size")
    public Long getFileSize() {
        // Serialized as file_size, not fileSize; each multi-word field below is mapped the same
        // way through its getter annotation.
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public InspectedFile lastInspected(Long lastInspected) {
        this.lastInspected = lastInspected;
        return this;
    }

    /**
     * Timestamp in milliseconds since epoch
     *
     * @return lastInspected
     **/
    @ApiModelProperty("Timestamp in milliseconds since epoch")
    @JsonProperty("last_inspected")
    public Long getLastInspected() {
        // Stored as Long because epoch milliseconds exceed int range; a value like
        // 1,700,000,000,000 is far above the int maximum of about 2,147,483,647.
        return lastInspected;
    }

    public void setLastInspected(Long lastInspected) {
        this.lastInspected = lastInspected;
    }

    public InspectedFile inspectionStatus(InspectionStatus inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
        return this;
    }

    /**
     * Get inspectionStatus
     *
     * @return inspectionStatus
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("inspection_status")
    public InspectionStatus getInspectionStatus() {
        return inspectionStatus;
    }

    public void setInspectionStatus(InspectionStatus inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public InspectedFile threatScore(Integer threatScore) {
        this.threatScore = threatScore;
        return this;
    }

    /**
     * Threat score in the range of 0 to 100. A score of 100 is considered high
     * potential threat.
     *
     * @return threatScore
     **/
    @ApiModelProperty("Threat score in the range of 0 to 100. A score of 100 is considered high potential threat.")
    @JsonProperty("threat_score")
    public Integer getThreatScore() {
        // The getter and both setters accept any Integer, null included; nothing in this class
        // checks the 0 to 100 range described above.
        return threatScore;
    }

    public void setThreatScore(Integer threatScore) {
        this.threatScore = threatScore;
    }

    public InspectedFile verdict(Verdict verdict) {
        this.verdict = verdict;
        return this;
    }

    /**
     * Get verdict
     *
     * @return verdict
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("verdict")
    public Verdict getVerdict() {
        return verdict;
    }

    public void setVerdict(Verdict verdict) {
        this.verdict = verdict;
    }

    public InspectedFile errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Error message corresponding to last inspection of this file. This field will
     * be populated only when there is some error in the last inspection.
     *
     * @return errorMessage
     **/
    @ApiModelProperty("Error message corresponding to last inspection of this file. This field will be populated only when there is some error in the last inspection. ")
    @JsonProperty("error_message")
    public String getErrorMessage() {
        // This class only stores the value given through its setters; keeping it null when the
        // last inspection had no error is left to the code that fills the object.
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public InspectedFile errorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Error code corresponding to last inspection of this file. This field will be
     * populated only when there is some error in the last inspection.
     *
     * @return errorCode
     **/
    @ApiModelProperty("Error code corresponding to last inspection of this file. This field will be populated only when there is some error in the last inspection. ")
    @JsonProperty("error_code")
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public InspectedFile allowListed(AllowListedSetting allowListed) {
        this.allowListed = allowListed;
        return this;
    }

    /**
     * Get allowListed
     *
     * @return allowListed
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("allow_listed")
    public AllowListedSetting getAllowListed() {
        return allowListed;
    }

    public void setAllowListed(AllowListedSetting allowListed) {
        this.allowListed = allowListed;
    }

    public InspectedFile malwareFamily(List<String> malwareFamily) {
        this.malwareFamily = malwareFamily;
        return this;
    }

    /**
     * Family of the malware.
     *
     * @return malwareFamily
     **/
    @ApiModelProperty("Family of the malware.")
    @JsonProperty("malware_family")
    public List<String> getMalwareFamily() {
        // Returns the stored list itself, so a caller that adds to it changes this object, its
        // equals result and its hashCode.
        return malwareFamily;
    }

    public void setMalwareFamily(List<String> malwareFamily) {
        this.malwareFamily = malwareFamily;
    }

    public InspectedFile malwareClass(List<String> malwareClass) {
        this.malwareClass = malwareClass;
        return this;
    }

    /**
     * Class of the malware.
     *
     * @return malwareClass
     **/
    @ApiModelProperty("Class of the malware.")
    @JsonProperty("malware_class")
    public List<String> getMalwareClass() {
        // Same sharing rule as malwareFamily: the live list is returned and any change to it shows
        // through this object.
        return malwareClass;
    }

    public void setMalwareClass(List<String> malwareClass) {
        this.malwareClass = malwareClass;
    }

    /**
     * The fluent method is named isBlocked and takes a Boolean; the getter is getIsBlocked, and
     * the annotation on that getter gives the JSON name is_blocked.
     */
    public InspectedFile isBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
        return this;
    }

    /**
     * Conveys if the file is blocked by malware prevention service.
     *
     * @return isBlocked
     **/
    @ApiModelProperty("Conveys if the file is blocked by malware prevention service.")
    @JsonProperty("is_blocked")
    public Boolean getIsBlocked() {
        // A Boolean, not a boolean, so three states are possible: true, false, or null when never
        // set.
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public InspectedFile fileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    /**
     * Type of the file.
     *
     * @return fileType
     **/
    @ApiModelProperty("Type of the file.")
    @JsonProperty("file_type")
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public InspectedFile inspectionsCount(Integer inspectionsCount) {
        this.inspectionsCount = inspectionsCount;
        return this;
    }

    /**
     * Number of times this file is inspected.
     *
     * @return inspectionsCount
     **/
    @ApiModelProperty("Number of times this file is inspected.")
    @JsonProperty("inspections_count")
    public Integer getInspectionsCount() {
        return inspectionsCount;
    }

    public void setInspectionsCount(Integer inspectionsCount) {
        this.inspectionsCount = inspectionsCount;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // Identity shortcut: the same reference is equal without comparing any fields.
        if (this == o)
            return true;
        // Uses getClass instead of instanceof, so an instance of a subclass is never equal to a
        // plain InspectedFile, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
            return false;
        InspectedFile inspectedFile = (InspectedFile) o;
        // Objects.equals is null-safe, so null on both sides matches and null on one side does
        // not; lists compare element by element in order, so the same names in a different order
        // are not equal.
        return Objects.equals(this.sha256, inspectedFile.sha256) &&
                Objects.equals(this.sha1, inspectedFile.sha1) &&
                Objects.equals(this.md5, inspectedFile.md5) &&
                Objects.equals(this.fileSize, inspectedFile.fileSize) &&
                Objects.equals(this.lastInspected, inspectedFile.lastInspected) &&
                Objects.equals(this.inspectionStatus, inspectedFile.inspectionStatus) &&
                Objects.equals(this.threatScore, inspectedFile.threatScore) &&
                Objects.equals(this.verdict, inspectedFile.verdict) &&
                Objects.equals(this.errorMessage, inspectedFile.errorMessage) &&
                Objects.equals(this.errorCode, inspectedFile.errorCode) &&
                Objects.equals(this.allowListed, inspectedFile.allowListed) &&
                Objects.equals(this.malwareFamily, inspectedFile.malwareFamily) &&
                Objects.equals(this.malwareClass, inspectedFile.malwareClass) &&
                Objects.equals(this.isBlocked, inspectedFile.isBlocked) &&
                Objects.equals(this.fileType, inspectedFile.fileType) &&
                Objects.equals(this.inspectionsCount, inspectedFile.inspectionsCount);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes. Because
        // all fields are mutable, changing any of them, list contents included, changes the hash,
        // so an instance must not be changed while it is a HashMap key or in a HashSet.
        return Objects.hash(sha256, sha1, md5, fileSize, lastInspected, inspectionStatus, threatScore, verdict,
                errorMessage, errorCode, allowListed, malwareFamily, malwareClass, isBlocked, fileType,
                inspectionsCount);
    }

    @Override
    public String toString() {

        // Lines follow field declaration order between a class InspectedFile header and a closing
        // brace, each as four spaces, the field name, a colon and the value.
        StringBuilder sb = new StringBuilder();
        sb.append("class InspectedFile {\n");

        sb.append("    sha256: ").append(toIndentedString(sha256)).append("\n");
        sb.append("    sha1: ").append(toIndentedString(sha1)).append("\n");
        sb.append("    md5: ").append(toIndentedString(md5)).append("\n");
        sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
        sb.append("    lastInspected: ").append(toIndentedString(lastInspected)).append("\n");
        // Enum and object values go through toIndentedString too, so any line breaks in their own
        // toString output get indented inside this block.
        sb.append("    inspectionStatus: ").append(toIndentedString(inspectionStatus)).append("\n");
        sb.append("    threatScore: ").append(toIndentedString(threatScore)).append("\n");
        sb.append("    verdict: ").append(toIndentedString(verdict)).append("\n");
        sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
        sb.append("    errorCode: ").append(toIndentedString(errorCode)).append("\n");
        sb.append("    allowListed: ").append(toIndentedString(allowListed)).append("\n");
        // A list prints in the usual bracketed form, for example [a, b], and an empty list as [].
        sb.append("    malwareFamily: ").append(toIndentedString(malwareFamily)).append("\n");
        sb.append("    malwareClass: ").append(toIndentedString(malwareClass)).append("\n");
        sb.append("    isBlocked: ").append(toIndentedString(isBlocked)).append("\n");
        sb.append("    fileType: ").append(toIndentedString(fileType)).append("\n");
        sb.append("    inspectionsCount: ").append(toIndentedString(inspectionsCount)).append("\n");
        // The closing brace has no trailing newline, so the string can be embedded in a larger
        // message without a blank line.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null becomes the text null instead of raising a NullPointerException from calling
        // toString.
        if (o == null) {
            return "null";
        }
        // Puts four spaces after every newline, so a value printing as a, newline, b becomes a,
        // newline, four spaces, b; the first line gets no indent because it follows the field
        // label.
        return o.toString().replace("\n", "\n    ");
    }
}
