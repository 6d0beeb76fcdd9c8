/*
 * Holds one summary record for an intrusion-detection signature and the latest event it matched,
 * as a mutable bean that Jackson reads from and writes to JSON with snake_case keys taken from the
 * @JsonProperty on each getter. Every field has a plain setter, which Jackson uses when reading
 * JSON, and a fluent method that stores the value and returns this so calls can be chained. No
 * setter validates or derives anything, and calls can come in any order. The nested CvssEnum
 * converts its constants to and from their string form for JSON. equals, hashCode and toString
 * each walk the same thirty-three fields in the same order, so a new field must be added to all
 * three to keep them consistent.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
* Overall summary of signature and event in compute. 
**/
@ApiModel(description = "Overall summary of signature and event in compute.")
public class IdsSignatureSummaryResponse implements Serializable {

  @Valid
  private String siteId;

  @Valid 
  private String siteName;

  @Valid 
  private String signatureId;

  @Valid 
  private String srcIp;

  /**
   * Boxed Integer rather than int, so a port missing from the JSON stays null instead of becoming
   * 0; equals treats two nulls as equal and toString prints them as "null".
   */
  @Valid 
  private Integer srcPort;

  @Valid 
  private String srcComputeName;

  @Valid 
  private String srcComputeType;

  @Valid 
  private String dstIp;

  @Valid 
  private Integer dstPort;

  @Valid 
  private String dstComputeName;

  @Valid 
  private String dstComputeType;

  @Valid 
  private String signatureMsg;

  /**
   * Boxed Long, so it is null until something sets it; a JSON number too large for a long cannot
   * be held here.
   */
  @Valid 
  private Long rxIntoAttacker;

  @Valid 
  private Integer userAffected;

  @Valid 
  private Integer workloadAffected;

  /**
   * Boxed Boolean, so three states exist: true, false and null when the key was absent. Callers
   * that unbox it directly will get a NullPointerException on null.
   */
  @Valid 
  private Boolean isSourceAttacker;

  @Valid 
  private String attackDirection;

  @Valid 
  private String attackType;

  @Valid 
  private String attackTarget;

  @Valid 
  private String service;

  @Valid 
  private String revision;

  /**
   * IDS threat cvss.
   */
  public enum CvssEnum {

    /**
     * Each constant's string is the same as its name, so fromValue and toString map HIGH to "HIGH"
     * and back without a lookup table.
     */
    INVALID(String.valueOf("INVALID")),
    
    NONE(String.valueOf("NONE")),
    
    LOW(String.valueOf("LOW")),
    
    MEDIUM(String.valueOf("MEDIUM")),
    
    HIGH(String.valueOf("HIGH")),
    
    CRITICAL(String.valueOf("CRITICAL"));

    /**
     * Assigned only by the constructor and read by value(), toString() and fromValue(), so each
     * constant's string is fixed once the enum is loaded.
     */
    private String value;

    CvssEnum(String v) {
      this.value = v;
    }

    public String value() {
      return value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to read a cvss value. It scans all six constants in declaration order and
     * compares with case-sensitive String.equals, so "HIGH" returns HIGH while "high" or " HIGH"
     * matches nothing.
     */
    @JsonCreator
    public static CvssEnum fromValue(String v) {
      for (CvssEnum b : CvssEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      // Reached when no constant matches, including a null argument, because equals(null) is false
      // for every value; the message quotes the input, e.g. Unexpected value 'high'.
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }

  /**
   * Stays null until set; when written out it appears as one of the six strings above.
   */
  @Valid 
  private CvssEnum cvss;

  /**
   * Boxed Double that may be null. equals compares it with Double.equals, so two NaN scores count
   * as equal while 0.0 and -0.0 do not.
   */
  @Valid 
  private Double cvssScore;

  /**
   * Starts as an empty list, so a new object can have entries added through getCves() without a
   * null check; setCves or the fluent cves method store the given reference, which may be null.
   */
  @Valid 
  private List<String> cves = new ArrayList<String>();

  /**
   * Same rules as cves: starts empty, and a setter replaces the list with the exact reference it
   * is given.
   */
  @Valid 
  private List<String> cveUrls = new ArrayList<String>();

  @Valid 
  private String productAffected;

  @Valid 
  private Long totalAttempts;

  @Valid 
  private String trafficFlowDirection;

  /**
   * The explicit null is the same as the default for an object field, so severity is absent until
   * set.
   */
  @Valid 
  private Severity severity = null;

  @Valid 
  private String mitreTacticUrl;

  @Valid 
  private String mitreTacticName;

  @Valid 
  private String mitreTechniqueUrl;

  @Valid 
  private String mitreTechniqueName;

  
  /**
   * The site id to which the latest event of the signature belongs.
   * @return siteId
   **/
  @ApiModelProperty(value = "The site id to which the latest event of the signature belongs.")
  @JsonProperty("site_id")
  public String getSiteId() {
    return siteId;
  }

  /**
   * Jackson uses this setter for the site_id key when reading JSON, because it shares the property
   * name of the annotated getter.
   */
  public void setSiteId(String siteId) {
    this.siteId = siteId;
  }

  /**
   * Fluent form of setSiteId. It returns this, so a caller can chain calls, e.g. new
   * IdsSignatureSummaryResponse().siteId("s1").siteName("n1"). Jackson does not detect it as a
   * setter because the name lacks the set prefix.
   */
  public IdsSignatureSummaryResponse siteId(String siteId) {
    this.siteId = siteId;
    return this;
  }

  
  /**
   * The site name to which the latest event of the signature belongs.
   * @return siteName
   **/
  @ApiModelProperty(value = "The site name to which the latest event of the signature belongs.")
  @JsonProperty("site_name")
  public String getSiteName() {
    return siteName;
  }

  public void setSiteName(String siteName) {
    this.siteName = siteName;
  }

  public IdsSignatureSummaryResponse siteName(String siteName) {
    this.siteName = siteName;
    return this;
  }

  
  /**
   * Signature Id.
   * @return signatureId
   **/
  @ApiModelProperty(value = "Signature Id.")
  @JsonProperty("signature_id")
  public String getSignatureId() {
    return signatureId;
  }

  public void setSignatureId(String signatureId) {
    this.signatureId = signatureId;
  }

  public IdsSignatureSummaryResponse signatureId(String signatureId) {
    this.signatureId = signatureId;
    return this;
  }

  
  /**
   * Source IP of the IDS threat.
   * @return srcIp
   **/
  @ApiModelProperty(value = "Source IP of the IDS threat.")
  @JsonProperty("src_ip")
  public String getSrcIp() {
    return srcIp;
  }

  public void setSrcIp(String srcIp) {
    this.srcIp = srcIp;
  }

  public IdsSignatureSummaryResponse srcIp(String srcIp) {
    this.srcIp = srcIp;
    return this;
  }

  
  /**
   * Source port of the IDS threat.
   * @return srcPort
   **/
  @ApiModelProperty(value = "Source port of the IDS threat.")
  @JsonProperty("src_port")
  public Integer getSrcPort() {
    // Returns the stored boxed value, which may be null; the JSON key is src_port.
    return srcPort;
  }

  public void setSrcPort(Integer srcPort) {
    this.srcPort = srcPort;
  }

  /**
   * Stores the port without a range check, so values outside 0 to 65535, or negative ones, are
   * kept as given.
   */
  public IdsSignatureSummaryResponse srcPort(Integer srcPort) {
    this.srcPort = srcPort;
    return this;
  }

  
  /**
   * Name of the source compute.
   * @return srcComputeName
   **/
  @ApiModelProperty(value = "Name of the source compute.")
  @JsonProperty("src_compute_name")
  public String getSrcComputeName() {
    return srcComputeName;
  }

  public void setSrcComputeName(String srcComputeName) {
    this.srcComputeName = srcComputeName;
  }

  public IdsSignatureSummaryResponse srcComputeName(String srcComputeName) {
    this.srcComputeName = srcComputeName;
    return this;
  }

  
  /**
   * Type of the source compute.
   * @return srcComputeType
   **/
  @ApiModelProperty(value = "Type of the source compute.")
  @JsonProperty("src_compute_type")
  public String getSrcComputeType() {
    return srcComputeType;
  }

  public void setSrcComputeType(String srcComputeType) {
    this.srcComputeType = srcComputeType;
  }

  public IdsSignatureSummaryResponse srcComputeType(String srcComputeType) {
    this.srcComputeType = srcComputeType;
    return this;
  }

  
  /**
   * Destination IP of the IDS threat.
   * @return dstIp
   **/
  @ApiModelProperty(value = "Destination IP of the IDS threat.")
  @JsonProperty("dst_ip")
  public String getDstIp() {
    return dstIp;
  }

  public void setDstIp(String dstIp) {
    this.dstIp = dstIp;
  }

  public IdsSignatureSummaryResponse dstIp(String dstIp) {
    this.dstIp = dstIp;
    return this;
  }

  
  /**
   * Destination port of the IDS threat.
   * @return dstPort
   **/
  @ApiModelProperty(value = "Destination port of the IDS threat.")
  @JsonProperty("dst_port")
  public Integer getDstPort() {
    return dstPort;
  }

  public void setDstPort(Integer dstPort) {
    this.dstPort = dstPort;
  }

  public IdsSignatureSummaryResponse dstPort(Integer dstPort) {
    this.dstPort = dstPort;
    return this;
  }

  
  /**
   * Name of the destination compute.
   * @return dstComputeName
   **/
  @ApiModelProperty(value = "Name of the destination compute.")
  @JsonProperty("dst_compute_name")
  public String getDstComputeName() {
    return dstComputeName;
  }

  public void setDstComputeName(String dstComputeName) {
    this.dstComputeName = dstComputeName;
  }

  public IdsSignatureSummaryResponse dstComputeName(String dstComputeName) {
    this.dstComputeName = dstComputeName;
    return this;
  }

  
  /**
   * Type of the destination compute.
   * @return dstComputeType
   **/
  @ApiModelProperty(value = "Type of the destination compute.")
  @JsonProperty("dst_compute_type")
  public String getDstComputeType() {
    return dstComputeType;
  }

  public void setDstComputeType(String dstComputeType) {
    this.dstComputeType = dstComputeType;
  }

  public IdsSignatureSummaryResponse dstComputeType(String dstComputeType) {
    this.dstComputeType = dstComputeType;
    return this;
  }

  
  /**
   * description message of the IDS signature.
   * @return signatureMsg
   **/
  @ApiModelProperty(value = "description message of the IDS signature.")
  @JsonProperty("signature_msg")
  public String getSignatureMsg() {
    return signatureMsg;
  }

  public void setSignatureMsg(String signatureMsg) {
    this.signatureMsg = signatureMsg;
  }

  public IdsSignatureSummaryResponse signatureMsg(String signatureMsg) {
    this.signatureMsg = signatureMsg;
    return this;
  }

  
  /**
   * Bytes count to attacker.
   * @return rxIntoAttacker
   **/
  @ApiModelProperty(value = "Bytes count to attacker.")
  @JsonProperty("rx_into_attacker")
  public Long getRxIntoAttacker() {
    return rxIntoAttacker;
  }

  public void setRxIntoAttacker(Long rxIntoAttacker) {
    this.rxIntoAttacker = rxIntoAttacker;
  }

  public IdsSignatureSummaryResponse rxIntoAttacker(Long rxIntoAttacker) {
    this.rxIntoAttacker = rxIntoAttacker;
    return this;
  }

  
  /**
   * No of users affected.
   * @return userAffected
   **/
  @ApiModelProperty(value = "No of users affected.")
  @JsonProperty("user_affected")
  public Integer getUserAffected() {
    return userAffected;
  }

  public void setUserAffected(Integer userAffected) {
    this.userAffected = userAffected;
  }

  public IdsSignatureSummaryResponse userAffected(Integer userAffected) {
    this.userAffected = userAffected;
    return this;
  }

  
  /**
   * No of workfloads affected by this signature.
   * @return workloadAffected
   **/
  @ApiModelProperty(value = "No of workfloads affected by this signature.")
  @JsonProperty("workload_affected")
  public Integer getWorkloadAffected() {
    return workloadAffected;
  }

  public void setWorkloadAffected(Integer workloadAffected) {
    this.workloadAffected = workloadAffected;
  }

  public IdsSignatureSummaryResponse workloadAffected(Integer workloadAffected) {
    this.workloadAffected = workloadAffected;
    return this;
  }

  
  /**
   * Is the source IP the attacker. &#39;true&#39; if the src_ip is the attacker, &#39;false&#39; if the src_ip was attacked by the dst_ip.
   * @return isSourceAttacker
   **/
  @ApiModelProperty(value = "Is the source IP the attacker. 'true' if the src_ip is the attacker, 'false' if the src_ip was attacked by the dst_ip.")
  @JsonProperty("is_source_attacker")
  public Boolean getIsSourceAttacker() {
    // Because the getter is named getIsSourceAttacker, Jackson derives the property
    // isSourceAttacker; the annotation renames its key to is_source_attacker.
    return isSourceAttacker;
  }

  public void setIsSourceAttacker(Boolean isSourceAttacker) {
    this.isSourceAttacker = isSourceAttacker;
  }

  public IdsSignatureSummaryResponse isSourceAttacker(Boolean isSourceAttacker) {
    this.isSourceAttacker = isSourceAttacker;
    return this;
  }

  
  /**
   * Direction of IDS threat.
   * @return attackDirection
   **/
  @ApiModelProperty(value = "Direction of IDS threat.")
  @JsonProperty("attack_direction")
  public String getAttackDirection() {
    return attackDirection;
  }

  public void setAttackDirection(String attackDirection) {
    this.attackDirection = attackDirection;
  }

  public IdsSignatureSummaryResponse attackDirection(String attackDirection) {
    this.attackDirection = attackDirection;
    return this;
  }

  
  /**
   * IDS threat attack type.
   * @return attackType
   **/
  @ApiModelProperty(value = "IDS threat attack type.")
  @JsonProperty("attack_type")
  public String getAttackType() {
    return attackType;
  }

  public void setAttackType(String attackType) {
    this.attackType = attackType;
  }

  public IdsSignatureSummaryResponse attackType(String attackType) {
    this.attackType = attackType;
    return this;
  }

  
  /**
   * IDS threat attack target.
   * @return attackTarget
   **/
  @ApiModelProperty(value = "IDS threat attack target.")
  @JsonProperty("attack_target")
  public String getAttackTarget() {
    return attackTarget;
  }

  public void setAttackTarget(String attackTarget) {
    this.attackTarget = attackTarget;
  }

  public IdsSignatureSummaryResponse attackTarget(String attackTarget) {
    this.attackTarget = attackTarget;
    return this;
  }

  
  /**
   * Network Protocol of the attack.
   * @return service
   **/
  @ApiModelProperty(value = "Network Protocol of the attack.")
  @JsonProperty("service")
  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public IdsSignatureSummaryResponse service(String service) {
    this.service = service;
    return this;
  }

  
  /**
   * Revision of signature used.
   * @return revision
   **/
  @ApiModelProperty(value = "Revision of signature used.")
  @JsonProperty("revision")
  public String getRevision() {
    return revision;
  }

  public void setRevision(String revision) {
    this.revision = revision;
  }

  public IdsSignatureSummaryResponse revision(String revision) {
    this.revision = revision;
    return this;
  }

  
  /**
   * IDS threat cvss.
   * @return cvss
   **/
  @ApiModelProperty(value = "IDS threat cvss.")
  @JsonProperty("cvss")
  public CvssEnum getCvss() {
    // Returns the enum constant or null; Jackson writes it through CvssEnum's @JsonValue string.
    return cvss;
  }

  public void setCvss(CvssEnum cvss) {
    this.cvss = cvss;
  }

  public IdsSignatureSummaryResponse cvss(CvssEnum cvss) {
    this.cvss = cvss;
    return this;
  }

  
  /**
   * IDS threat cvss score.
   * @return cvssScore
   **/
  @ApiModelProperty(value = "IDS threat cvss score.")
  @JsonProperty("cvss_score")
  public Double getCvssScore() {
    return cvssScore;
  }

  public void setCvssScore(Double cvssScore) {
    this.cvssScore = cvssScore;
  }

  /**
   * Stores the score without any bounds check, so any double, including NaN, is accepted.
   */
  public IdsSignatureSummaryResponse cvssScore(Double cvssScore) {
    this.cvssScore = cvssScore;
    return this;
  }

  
  /**
   * CVE record name of the threat.
   * @return cves
   **/
  @ApiModelProperty(value = "CVE record name of the threat.")
  @JsonProperty("cves")
  public List<String> getCves() {
    // Returns the live list, not a copy, so adding to it changes this object, its hashCode and
    // what equals reports.
    return cves;
  }

  public void setCves(List<String> cves) {
    this.cves = cves;
  }

  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show up here
   * too.
   */
  public IdsSignatureSummaryResponse cves(List<String> cves) {
    this.cves = cves;
    return this;
  }

  
  /**
   * CVE record url of the threat.
   * @return cveUrls
   **/
  @ApiModelProperty(value = "CVE record url of the threat.")
  @JsonProperty("cve_urls")
  public List<String> getCveUrls() {
    // Returns the live cveUrls list; nothing in this class links its entries to those in cves by
    // position or size.
    return cveUrls;
  }

  public void setCveUrls(List<String> cveUrls) {
    this.cveUrls = cveUrls;
  }

  public IdsSignatureSummaryResponse cveUrls(List<String> cveUrls) {
    this.cveUrls = cveUrls;
    return this;
  }

  
  /**
   * Product affected by the attack.
   * @return productAffected
   **/
  @ApiModelProperty(value = "Product affected by the attack.")
  @JsonProperty("product_affected")
  public String getProductAffected() {
    return productAffected;
  }

  public void setProductAffected(String productAffected) {
    this.productAffected = productAffected;
  }

  public IdsSignatureSummaryResponse productAffected(String productAffected) {
    this.productAffected = productAffected;
    return this;
  }

  
  /**
   * No of events generated by this signature.
   * @return totalAttempts
   **/
  @ApiModelProperty(value = "No of events generated by this signature.")
  @JsonProperty("total_attempts")
  public Long getTotalAttempts() {
    return totalAttempts;
  }

  public void setTotalAttempts(Long totalAttempts) {
    this.totalAttempts = totalAttempts;
  }

  /**
   * Boxed Long that may be null; the JSON key is total_attempts.
   */
  public IdsSignatureSummaryResponse totalAttempts(Long totalAttempts) {
    this.totalAttempts = totalAttempts;
    return this;
  }

  
  /**
   * Traffic flow direction.
   * @return trafficFlowDirection
   **/
  @ApiModelProperty(value = "Traffic flow direction.")
  @JsonProperty("traffic_flow_direction")
  public String getTrafficFlowDirection() {
    return trafficFlowDirection;
  }

  public void setTrafficFlowDirection(String trafficFlowDirection) {
    this.trafficFlowDirection = trafficFlowDirection;
  }

  public IdsSignatureSummaryResponse trafficFlowDirection(String trafficFlowDirection) {
    this.trafficFlowDirection = trafficFlowDirection;
    return this;
  }

  
  /**
   * Get severity
   * @return severity
   **/
  @ApiModelProperty(value = "")
  @JsonProperty("severity")
  public Severity getSeverity() {
    // Returns whatever Severity instance was stored, or null; this class relies on Severity's own
    // equals, hashCode and toString for comparison and printing.
    return severity;
  }

  public void setSeverity(Severity severity) {
    this.severity = severity;
  }

  public IdsSignatureSummaryResponse severity(Severity severity) {
    this.severity = severity;
    return this;
  }

  
  /**
   * tactic url for mitre attack
   * @return mitreTacticUrl
   **/
  @ApiModelProperty(value = "tactic url for mitre attack")
  @JsonProperty("mitre_tactic_url")
  public String getMitreTacticUrl() {
    return mitreTacticUrl;
  }

  public void setMitreTacticUrl(String mitreTacticUrl) {
    this.mitreTacticUrl = mitreTacticUrl;
  }

  public IdsSignatureSummaryResponse mitreTacticUrl(String mitreTacticUrl) {
    this.mitreTacticUrl = mitreTacticUrl;
    return this;
  }

  
  /**
   * tactic name for mitre attack
   * @return mitreTacticName
   **/
  @ApiModelProperty(value = "tactic name for mitre attack")
  @JsonProperty("mitre_tactic_name")
  public String getMitreTacticName() {
    return mitreTacticName;
  }

  public void setMitreTacticName(String mitreTacticName) {
    this.mitreTacticName = mitreTacticName;
  }

  public IdsSignatureSummaryResponse mitreTacticName(String mitreTacticName) {
    this.mitreTacticName = mitreTacticName;
    return this;
  }

  
  /**
   * technique url for mitre attack
   * @return mitreTechniqueUrl
   **/
  @ApiModelProperty(value = "tactic url for mitre attack")
  @JsonProperty("mitre_technique_url")
  public String getMitreTechniqueUrl() {
    return mitreTechniqueUrl;
  }

  public void setMitreTechniqueUrl(String mitreTechniqueUrl) {
    this.mitreTechniqueUrl = mitreTechniqueUrl;
  }

  public IdsSignatureSummaryResponse mitreTechniqueUrl(String mitreTechniqueUrl) {
    this.mitreTechniqueUrl = mitreTechniqueUrl;
    return this;
  }

  
  /**
   * technique name for mitre attack
   * @return mitreTechniqueName
   **/
  @ApiModelProperty(value = "tactic name for mitre attack")
  @JsonProperty("mitre_technique_name")
  public String getMitreTechniqueName() {
    // Returns the stored name or null; the JSON key is mitre_technique_name.
    return mitreTechniqueName;
  }

  public void setMitreTechniqueName(String mitreTechniqueName) {
    this.mitreTechniqueName = mitreTechniqueName;
  }

  public IdsSignatureSummaryResponse mitreTechniqueName(String mitreTechniqueName) {
    this.mitreTechniqueName = mitreTechniqueName;
    return this;
  }


  /**
   * Two objects are equal when all thirty-three fields are equal. It checks identity first, then
   * rejects null and any object of a different runtime class, so a subclass instance never equals
   * a base instance and symmetry holds.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast is safe because the getClass check above has already confirmed the exact type.
    IdsSignatureSummaryResponse idsSignatureSummaryResponse = (IdsSignatureSummaryResponse) o;
    // Objects.equals is null-safe, so two null fields match; lists are compared with List.equals,
    // element by element in order, so ["a","b"] and ["b","a"] differ. The chain stops at the first
    // field that differs.
    return Objects.equals(this.siteId, idsSignatureSummaryResponse.siteId) &&
        Objects.equals(this.siteName, idsSignatureSummaryResponse.siteName) &&
        Objects.equals(this.signatureId, idsSignatureSummaryResponse.signatureId) &&
        Objects.equals(this.srcIp, idsSignatureSummaryResponse.srcIp) &&
        Objects.equals(this.srcPort, idsSignatureSummaryResponse.srcPort) &&
        Objects.equals(this.srcComputeName, idsSignatureSummaryResponse.srcComputeName) &&
        Objects.equals(this.srcComputeType, idsSignatureSummaryResponse.srcComputeType) &&
        Objects.equals(this.dstIp, idsSignatureSummaryResponse.dstIp) &&
        Objects.equals(this.dstPort, idsSignatureSummaryResponse.dstPort) &&
        Objects.equals(this.dstComputeName, idsSignatureSummaryResponse.dstComputeName) &&
        Objects.equals(this.dstComputeType, idsSignatureSummaryResponse.dstComputeType) &&
        Objects.equals(this.signatureMsg, idsSignatureSummaryResponse.signatureMsg) &&
        Objects.equals(this.rxIntoAttacker, idsSignatureSummaryResponse.rxIntoAttacker) &&
        Objects.equals(this.userAffected, idsSignatureSummaryResponse.userAffected) &&
        Objects.equals(this.workloadAffected, idsSignatureSummaryResponse.workloadAffected) &&
        Objects.equals(this.isSourceAttacker, idsSignatureSummaryResponse.isSourceAttacker) &&
        Objects.equals(this.attackDirection, idsSignatureSummaryResponse.attackDirection) &&
        Objects.equals(this.attackType, idsSignatureSummaryResponse.attackType) &&
        Objects.equals(this.attackTarget, idsSignatureSummaryResponse.attackTarget) &&
        Objects.equals(this.service, idsSignatureSummaryResponse.service) &&
        Objects.equals(this.revision, idsSignatureSummaryResponse.revision) &&
        Objects.equals(this.cvss, idsSignatureSummaryResponse.cvss) &&
        Objects.equals(this.cvssScore, idsSignatureSummaryResponse.cvssScore) &&
        Objects.equals(this.cves, idsSignatureSummaryResponse.cves) &&
        Objects.equals(this.cveUrls, idsSignatureSummaryResponse.cveUrls) &&
        Objects.equals(this.productAffected, idsSignatureSummaryResponse.productAffected) &&
        Objects.equals(this.totalAttempts, idsSignatureSummaryResponse.totalAttempts) &&
        Objects.equals(this.trafficFlowDirection, idsSignatureSummaryResponse.trafficFlowDirection) &&
        Objects.equals(this.severity, idsSignatureSummaryResponse.severity) &&
        Objects.equals(this.mitreTacticUrl, idsSignatureSummaryResponse.mitreTacticUrl) &&
        Objects.equals(this.mitreTacticName, idsSignatureSummaryResponse.mitreTacticName) &&
        Objects.equals(this.mitreTechniqueUrl, idsSignatureSummaryResponse.mitreTechniqueUrl) &&
        Objects.equals(this.mitreTechniqueName, idsSignatureSummaryResponse.mitreTechniqueName);
  }

  /**
   * Built from the same fields as equals, so equal objects give equal hashes. Any setter call or
   * change to the cves or cveUrls lists changes the hash, so an instance should not be changed
   * while it is a key in a HashMap or a member of a HashSet.
   */
  @Override
  public int hashCode() {
    // Objects.hash packs the fields into an array and combines their hashes in order, giving 0 for
    // each null field, so the field order here affects the result but not the equality contract.
    return Objects.hash(siteId, siteName, signatureId, srcIp, srcPort, srcComputeName, srcComputeType, dstIp, dstPort, dstComputeName, dstComputeType, signatureMsg, rxIntoAttacker, userAffected, workloadAffected, isSourceAttacker, attackDirection, attackType, attackTarget, service, revision, cvss, cvssScore, cves, cveUrls, productAffected, totalAttempts, trafficFlowDirection, severity, mitreTacticUrl, mitreTacticName, mitreTechniqueUrl, mitreTechniqueName);
  }

  /**
   * Produces a multi-line dump with the class name, one line per field indented four spaces, and a
   * closing brace; it is meant for logs and debugging, not for parsing.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdsSignatureSummaryResponse {\n");
    
    // Every field goes through toIndentedString, so a null prints as the word null rather than
    // throwing an exception.
    sb.append("    siteId: ").append(toIndentedString(siteId)).append("\n");
    sb.append("    siteName: ").append(toIndentedString(siteName)).append("\n");
    sb.append("    signatureId: ").append(toIndentedString(signatureId)).append("\n");
    sb.append("    srcIp: ").append(toIndentedString(srcIp)).append("\n");
    sb.append("    srcPort: ").append(toIndentedString(srcPort)).append("\n");
    sb.append("    srcComputeName: ").append(toIndentedString(srcComputeName)).append("\n");
    sb.append("    srcComputeType: ").append(toIndentedString(srcComputeType)).append("\n");
    sb.append("    dstIp: ").append(toIndentedString(dstIp)).append("\n");
    sb.append("    dstPort: ").append(toIndentedString(dstPort)).append("\n");
    sb.append("    dstComputeName: ").append(toIndentedString(dstComputeName)).append("\n");
    sb.append("    dstComputeType: ").append(toIndentedString(dstComputeType)).append("\n");
    sb.append("    signatureMsg: ").append(toIndentedString(signatureMsg)).append("\n");
    sb.append("    rxIntoAttacker: ").append(toIndentedString(rxIntoAttacker)).append("\n");
    sb.append("    userAffected: ").append(toIndentedString(userAffected)).append("\n");
    sb.append("    workloadAffected: ").append(toIndentedString(workloadAffected)).append("\n");
    sb.append("    isSourceAttacker: ").append(toIndentedString(isSourceAttacker)).append("\n");
    sb.append("    attackDirection: ").append(toIndentedString(attackDirection)).append("\n");
    sb.append("    attackType: ").append(toIndentedString(attackType)).append("\n");
    sb.append("    attackTarget: ").append(toIndentedString(attackTarget)).append("\n");
    sb.append("    service: ").append(toIndentedString(service)).append("\n");
    sb.append("    revision: ").append(toIndentedString(revision)).append("\n");
    // The enum prints through CvssEnum.toString, so this line reads like "    cvss: HIGH".
    sb.append("    cvss: ").append(toIndentedString(cvss)).append("\n");
    sb.append("    cvssScore: ").append(toIndentedString(cvssScore)).append("\n");
    // Lists print through their own toString, e.g. "    cves: [a, b]", and an empty list prints as
    // [].
    sb.append("    cves: ").append(toIndentedString(cves)).append("\n");
    sb.append("    cveUrls: ").append(toIndentedString(cveUrls)).append("\n");
    sb.append("    productAffected: ").append(toIndentedString(productAffected)).append("\n");
    sb.append("    totalAttempts: ").append(toIndentedString(totalAttempts)).append("\n");
    sb.append("    trafficFlowDirection: ").append(toIndentedString(trafficFlowDirection)).append("\n");
    // Severity prints through its own toString, indented on any continuation lines by
    // toIndentedString.
    sb.append("    severity: ").append(toIndentedString(severity)).append("\n");
    sb.append("    mitreTacticUrl: ").append(toIndentedString(mitreTacticUrl)).append("\n");
    sb.append("    mitreTacticName: ").append(toIndentedString(mitreTacticName)).append("\n");
    sb.append("    mitreTechniqueUrl: ").append(toIndentedString(mitreTechniqueUrl)).append("\n");
    sb.append("    mitreTechniqueName: ").append(toIndentedString(mitreTechniqueName)).append("\n");
    // The closing brace has no trailing newline, so callers that log the string add their own.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null for a missing value, so toString can print unset boxed
    // numbers, enums and lists without a null check.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a nested value printing "a\nb" becomes
    // "a\n    b" and its continuation lines line up with the field's indent inside the outer dump.
    return o.toString().replace("\n", "\n    ");
  }
}
