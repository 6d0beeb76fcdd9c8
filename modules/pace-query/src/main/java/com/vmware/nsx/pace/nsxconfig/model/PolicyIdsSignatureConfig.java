/*
 * Holds one intrusion-detection signature record as a Jackson-mapped bean that extends
 * AbstractNsxConfigResource, with its JSON key names kept in public string constants. Jackson
 * auto-detection is switched off for fields, getters, setters and creators, so a value is mapped
 * only through a getter that carries @JsonProperty with one of those constants. Unknown JSON keys
 * are dropped instead of failing the read, and null values are left out on write. Multi-valued
 * attributes are lists that also accept a single bare JSON value. equals and hashCode combine the
 * superclass result with every field declared here, while toString prints only this class's own
 * fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE,
      creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
public class PolicyIdsSignatureConfig extends AbstractNsxConfigResource {

   private boolean isSystemOwned;
   private boolean isOnboarded;
   private boolean locked;

   /**
    * Each List field is stored and returned as the very reference the setter received, so equals
    * and hashCode follow any later change made through that list.
    */
   List<String>  idsSignatureInternalCategory;

   /**
    * severity and signature_severity are separate keys with separate fields; nothing here links
    * one to the other or derives one from the other.
    */
   String severity;

   String signatureId;

   String msg;

   String classType;

   String signatureRevision;

   String signatureSeverity;

   String cvssv3;

   List<String> tag;

   String action;

   String protocol;

   String direction;

   List<String> policy;

   List<String> type;

   String affectedProduct;

   String cvss2;

   String performanceImpact;

   List<String> reference;

   Boolean enabled;

   String attackTarget;

   String malwareFamily;

   List<String> cve;

   List<String> url;

   String flow;

   String cvss;

   List<String> signatureCategory;

   String cvssScore;

   String mitreAttackTacticName;

   String mitreAttackTacticUrl;

   String mitreAttackTechniqueName;

    String mitreAttackTechniqueUrl;

    String impact;

    String riskScore;

    String confidence;

    String signature;


    public static final String INTERNAL_CATEGORY = "internal_category";
    public static final String SEVERITY = "severity";
    public static final String SIGNATURE_ID = "signature_id";
    /**
     * The constant is named MESSAGE, but the JSON key and the field are both msg.
     */
    public static final String MESSAGE = "msg";
    public static final String CLASS_TYPE = "class_type";
    public static final String SIGNATURE_REVISION = "signature_revision";
    public static final String SIGNATURE_SEVERITY = "signature_severity";
    public static final String CVSSV3 = "cvssv3";
    public static final String TAG = "tag";
    public static final String ACTION = "action";
    public static final String PROTOCOL = "protocol";
    public static final String DIRECTION = "direction";
    public static final String POLICY = "policy";
    public static final String TYPE = "type";
    public static final String AFFECTED_PRODUCT = "affected_product";
    public static final String CVSS2 = "cvss2";
    public static final String PERFORMANCE_IMPACT = "performance_impact";
    public static final String REFERENCE = "reference";
    public static final String ENABLED = "enabled";
    /**
     * The JSON key is attacked_target, while the field and accessors use attackTarget, so keep
     * this constant, not the getter name, in step with the payload.
     */
    public static final String ATTACKED_TARGET = "attacked_target";
    public static final String MALWARE_FAMILY = "malware_family";
    public static final String CVE = "cve";
    public static final String URL = "url";
    public static final String FLOW = "flow";
    public static final String CVSS = "cvss";
    public static final String SIGNATURE_CATEGORY = "signature_category";
    public static final String CVSS_SCORE = "cvss_score";
    public static final String MITRE_ATTACK_TACTIC_NAME = "mitre_attack_tactic_name";
    public static final String MITRE_ATTACK_TECHNIQUE_NAME = "mitre_attack_technique_name";
    public static final String MITRE_ATTACK_TACTIC_URL = "mitre_attack_tactic_url";
    public static final String MITRE_ATTACK_TECHNIQUE_URL = "mitre_attack_technique_url";
    public static final String IMPACT = "impact";
    public static final String RISK_SCORE = "risk_score";
    public static final String CONFIDENCE = "confidence";
    public static final String SIGNATURE = "signature";



    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    /**
     * The bean name of setIsSystemOwned is isSystemOwned, while isSystemOwned() has the bean name
     * systemOwned, so anything pairing accessors by name sees two different properties.
     */
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    public boolean isOnboarded() {
        return isOnboarded;
    }

    /**
     * The field is isOnboarded, but isOnboarded() and setOnboarded share the bean name onboarded,
     * so they pair with each other.
     */
    public void setOnboarded(boolean onboarded) {
        isOnboarded = onboarded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

   /**
    * ACCEPT_SINGLE_VALUE_AS_ARRAY turns a scalar such as "internal_category": "x" into the
    * one-element list ["x"], while a JSON array is read as is. Output is still written as an
    * array.
    */
   @JsonProperty(INTERNAL_CATEGORY)
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getIdsSignatureInternalCategory() {
        return idsSignatureInternalCategory;
    }

    public void setIdsSignatureInternalCategory(List<String> idsSignatureInternalCategory) {
        this.idsSignatureInternalCategory = idsSignatureInternalCategory;
    }

    @JsonProperty(SEVERITY)
    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    @JsonProperty(SIGNATURE_ID)
    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    @JsonProperty(MESSAGE)
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JsonProperty(CLASS_TYPE)
    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    @JsonProperty(SIGNATURE_REVISION)
    public String getSignatureRevision() {
        return signatureRevision;
    }

    public void setSignatureRevision(String signatureRevision) {
        this.signatureRevision = signatureRevision;
    }

    @JsonProperty(SIGNATURE_SEVERITY)
    public String getSignatureSeverity() {
        return signatureSeverity;
    }

    public void setSignatureSeverity(String signatureSeverity) {
        this.signatureSeverity = signatureSeverity;
    }

    @JsonProperty(CVSSV3)
    public String getCvssv3() {
        return cvssv3;
    }

    public void setCvssv3(String cvssv3) {
        this.cvssv3 = cvssv3;
    }

    /**
     * The same single-value wrapping applies to tag and to every other list getter below, for
     * example "tag": "a" becomes ["a"].
     */
    @JsonProperty(TAG)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    @JsonProperty(ACTION)
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @JsonProperty(PROTOCOL)
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @JsonProperty(DIRECTION)
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @JsonProperty(POLICY)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getPolicy() {
        return policy;
    }

    public void setPolicy(List<String> policy) {
        this.policy = policy;
    }

    /**
     * type holds a list of strings, not one value, even though the JSON often carries it under a
     * singular key.
     */
    @JsonProperty(TYPE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    @JsonProperty(AFFECTED_PRODUCT)
    public String getAffectedProduct() {
        return affectedProduct;
    }

    public void setAffectedProduct(String affectedProduct) {
        this.affectedProduct = affectedProduct;
    }

    @JsonProperty(CVSS2)
    public String getCvss2() {
        return cvss2;
    }

    public void setCvss2(String cvss2) {
        this.cvss2 = cvss2;
    }

    @JsonProperty(PERFORMANCE_IMPACT)
    public String getPerformanceImpact() {
        return performanceImpact;
    }

    public void setPerformanceImpact(String performanceImpact) {
        this.performanceImpact = performanceImpact;
    }

    @JsonProperty(REFERENCE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getReference() {
        return reference;
    }

    public void setReference(List<String> reference) {
        this.reference = reference;
    }

    /**
     * The boxed Boolean stays null until set, which is distinct from false, and a null value is
     * omitted on write.
     */
    @JsonProperty(ENABLED)
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty(ATTACKED_TARGET)
    public String getAttackTarget() {
        return attackTarget;
    }

    public void setAttackTarget(String attackTarget) {
        this.attackTarget = attackTarget;
    }

    @JsonProperty(MALWARE_FAMILY)
    public String getMalwareFamily() {
        return malwareFamily;
    }

    public void setMalwareFamily(String malwareFamily) {
        this.malwareFamily = malwareFamily;
    }

    @JsonProperty(CVE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getCve() {
        return cve;
    }

    public void setCve(List<String> cve) {
        this.cve = cve;
    }

    @JsonProperty(URL)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    @JsonProperty(FLOW)
    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    @JsonProperty(CVSS)
    public String getCvss() {
        return cvss;
    }

    public void setCvss(String cvss) {
        this.cvss = cvss;
    }

    @JsonProperty(SIGNATURE_CATEGORY)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getSignatureCategory() {
        return signatureCategory;
    }

    public void setSignatureCategory(List<String> signatureCategory) {
        this.signatureCategory = signatureCategory;
    }

    /**
     * cvss_score, like risk_score, cvss, cvss2 and cvssv3, is kept as a String, so no numeric
     * parsing or range check happens in this class.
     */
    @JsonProperty(CVSS_SCORE)
    public String getCvssScore() {
        return cvssScore;
    }

    public void setCvssScore(String cvssScore) {
        this.cvssScore = cvssScore;
    }

    @JsonProperty(MITRE_ATTACK_TACTIC_NAME)
    public String getMitreAttackTacticName() {
        return mitreAttackTacticName;
    }

    public void setMitreAttackTacticName(String mitreAttackTacticName) {
        this.mitreAttackTacticName = mitreAttackTacticName;
    }

    @JsonProperty(MITRE_ATTACK_TECHNIQUE_NAME)
    public String getMitreAttackTechniqueName() {
        return mitreAttackTechniqueName;
    }

    public void setMitreAttackTechniqueName(String mitreAttackTechniqueName) {
        this.mitreAttackTechniqueName = mitreAttackTechniqueName;
    }

    @JsonProperty(MITRE_ATTACK_TACTIC_URL)
    public String getMitreAttackTacticUrl() {
        return mitreAttackTacticUrl;
    }

    public void setMitreAttackTacticUrl(String mitreAttackTacticUrl) {
        this.mitreAttackTacticUrl = mitreAttackTacticUrl;
    }

    @JsonProperty(MITRE_ATTACK_TECHNIQUE_URL)
    public String getMitreAttackTechniqueUrl() {
        return mitreAttackTechniqueUrl;
    }

    public void setMitreAttackTechniqueUrl(String mitreAttackTechniqueUrl) {
        this.mitreAttackTechniqueUrl = mitreAttackTechniqueUrl;
    }

    @JsonProperty(IMPACT)
    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    @JsonProperty(RISK_SCORE)
    public String getRiskScore() {
        return riskScore;
    }

    public void setRiskScore(String riskScore) {
        this.riskScore = riskScore;
    }

    @JsonProperty(CONFIDENCE)
    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    @JsonProperty(SIGNATURE)
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Two objects are equal only if they share the exact runtime class, so an instance of a
     * subclass never equals one of this class. The superclass check runs first, and then every
     * field declared here is compared through its getter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A false result from AbstractNsxConfigResource.equals ends the check before any field
        // below is read, so inherited state is always part of equality.
        if (!super.equals(o)) return false;
        PolicyIdsSignatureConfig that = (PolicyIdsSignatureConfig) o;
        // Objects.equals treats two nulls as equal and compares lists element by element, in
        // order, so tag ["a","b"] and tag ["b","a"] make the objects unequal. A field added to the
        // class has to be added here and in hashCode to keep the two consistent.
        return isSystemOwned() == that.isSystemOwned() &&
                isOnboarded() == that.isOnboarded() &&
                isLocked() == that.isLocked() &&
                Objects.equals(getIdsSignatureInternalCategory(),
                        that.getIdsSignatureInternalCategory()) &&
                Objects.equals(getSeverity(), that.getSeverity()) &&
                Objects.equals(getSignatureId(), that.getSignatureId()) &&
                Objects.equals(getMsg(), that.getMsg()) &&
                Objects.equals(getClassType(), that.getClassType()) &&
                Objects.equals(getSignatureRevision(), that.getSignatureRevision()) &&
                Objects.equals(getSignatureSeverity(), that.getSignatureSeverity()) &&
                Objects.equals(getCvssv3(), that.getCvssv3()) &&
                Objects.equals(getTag(), that.getTag()) &&
                Objects.equals(getAction(), that.getAction()) &&
                Objects.equals(getProtocol(), that.getProtocol()) &&
                Objects.equals(getDirection(), that.getDirection()) &&
                Objects.equals(getPolicy(), that.getPolicy()) &&
                Objects.equals(getType(), that.getType()) &&
                Objects.equals(getAffectedProduct(), that.getAffectedProduct()) &&
                Objects.equals(getCvss2(), that.getCvss2()) &&
                Objects.equals(getPerformanceImpact(), that.getPerformanceImpact()) &&
                Objects.equals(getReference(), that.getReference()) &&
                Objects.equals(getEnabled(), that.getEnabled()) &&
                Objects.equals(getAttackTarget(), that.getAttackTarget()) &&
                Objects.equals(getMalwareFamily(), that.getMalwareFamily()) &&
                Objects.equals(getCve(), that.getCve()) &&
                Objects.equals(getUrl(), that.getUrl()) &&
                Objects.equals(getFlow(), that.getFlow()) &&
                Objects.equals(getCvss(), that.getCvss()) &&
                Objects.equals(getSignatureCategory(), that.getSignatureCategory()) &&
                Objects.equals(getCvssScore(), that.getCvssScore()) &&
                Objects.equals(getMitreAttackTacticName(), that.getMitreAttackTacticName()) &&
                Objects.equals(getMitreAttackTacticUrl(), that.getMitreAttackTacticUrl()) &&
                Objects.equals(getMitreAttackTechniqueName(), that.getMitreAttackTechniqueName()) &&
                Objects.equals(getMitreAttackTechniqueUrl(), that.getMitreAttackTechniqueUrl()) &&
                Objects.equals(getImpact(), that.getImpact()) &&
                Objects.equals(getRiskScore(), that.getRiskScore()) &&
                Objects.equals(getConfidence(), that.getConfidence()) &&
                Objects.equals(getSignature(), that.getSignature());
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode() together with the same fields that equals compares, so equal
        // objects get equal hashes. Objects.hash boxes the three flags and accepts null entries.
        return Objects.hash(super.hashCode(), isSystemOwned(), isOnboarded(), isLocked(), getIdsSignatureInternalCategory(), getSeverity(), getSignatureId(), getMsg(), getClassType(), getSignatureRevision(), getSignatureSeverity(), getCvssv3(), getTag(), getAction(), getProtocol(), getDirection(), getPolicy(), getType(), getAffectedProduct(), getCvss2(), getPerformanceImpact(), getReference(), getEnabled(), getAttackTarget(), getMalwareFamily(), getCve(), getUrl(), getFlow(), getCvss(), getSignatureCategory(), getCvssScore(), getMitreAttackTacticName(), getMitreAttackTacticUrl(), getMitreAttackTechniqueName(), getMitreAttackTechniqueUrl(), getImpact(), getRiskScore(), getConfidence(), getSignature());
    }

    @Override
    public String toString() {
        // Prints only the fields declared here, not the superclass state. String values are
        // wrapped in single quotes, so a null prints as 'null', while lists and flags print
        // unquoted through their own toString.
        return "PolicyIdsSignatureConfig{" +
                "isSystemOwned=" + isSystemOwned +
                ", isOnboarded=" + isOnboarded +
                ", locked=" + locked +
                ", idsSignatureInternalCategory=" + idsSignatureInternalCategory +
                ", severity='" + severity + '\'' +
                ", signatureId='" + signatureId + '\'' +
                ", msg='" + msg + '\'' +
                ", classType='" + classType + '\'' +
                ", signatureRevision='" + signatureRevision + '\'' +
                ", signatureSeverity='" + signatureSeverity + '\'' +
                ", cvssv3='" + cvssv3 + '\'' +
                ", tag=" + tag +
                ", action='" + action + '\'' +
                ", protocol='" + protocol + '\'' +
                ", direction='" + direction + '\'' +
                ", policy=" + policy +
                ", type=" + type +
                ", affectedProduct='" + affectedProduct + '\'' +
                ", cvss2='" + cvss2 + '\'' +
                ", performanceImpact='" + performanceImpact + '\'' +
                ", reference=" + reference +
                ", enabled=" + enabled +
                ", attackTarget='" + attackTarget + '\'' +
                ", malwareFamily='" + malwareFamily + '\'' +
                ", cve=" + cve +
                ", url=" + url +
                ", flow='" + flow + '\'' +
                ", cvss='" + cvss + '\'' +
                ", signatureCategory=" + signatureCategory +
                ", cvssScore='" + cvssScore + '\'' +
                ", mitreAttackTacticName='" + mitreAttackTacticName + '\'' +
                ", mitreAttackTacticUrl='" + mitreAttackTacticUrl + '\'' +
                ", mitreAttackTechniqueName='" + mitreAttackTechniqueName + '\'' +
                ", mitreAttackTechniqueUrl='" + mitreAttackTechniqueUrl + '\'' +
                ", impact='" + impact + '\'' +
                ", riskScore='" + riskScore + '\'' +
                ", confidence='" + confidence + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
