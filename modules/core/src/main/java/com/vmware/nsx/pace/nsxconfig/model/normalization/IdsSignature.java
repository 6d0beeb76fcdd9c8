/*
 * JPA entity for the IdsSignature table: one row per signature, identified by an embedded id plus
 * version key, with scalar columns, a jsonb metaInfo column and several Postgres varchar arrays.
 * The arrays use the "string-array" type bound to StringArrayType. Each array field is exposed as
 * a List through hand-written getters and setters that convert through the two static helpers at
 * the end. Lombok generates the remaining accessors, equals, hashCode and toString. Jackson skips
 * unknown JSON properties instead of failing.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vladmihalcea.hibernate.type.array.StringArrayType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

/**
 * Represents a flat view of the Ids Signature data, keyed by signature id and version.
 */
@Data
@Entity
@Table(name = "IdsSignature")
@FieldNameConstants
@TypeDefs(value = @TypeDef(name = "string-array", typeClass = StringArrayType.class))
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdsSignature {

    /**
     * Composite key. It is Serializable because JPA requires that of identifier classes, and
     * Lombok's equals and hashCode over id and version let Hibernate compare keys, so the same id
     * with two versions gives two distinct rows.
     */
    @Data
    @FieldNameConstants
    @Embeddable
    public static class SigVersionId implements Serializable {
        @Column(name = "id")
        String id;

        @Column(name = "version")
        String version;
    }

    /**
     * Holds both key columns, so Hibernate uses field access for this entity.
     */
    @EmbeddedId
    protected SigVersionId compositeId;
    /**
     * Jackson omits this property when serializing the signature, because it is the back half of a
     * managed reference.
     */
    @JsonBackReference
    @Type(type = "jsonb")
    @Column(columnDefinition = "jsonb")
    protected IdsSignatureMetaInfo metaInfo;
    @Column
    String msg;
    @Column
    String classType;
    @Column
    String revision;
    /**
     * The initializer only gives new objects 0.0; a value read from a loaded row replaces it.
     */
    @Column
    Double cvssv3 = 0.00;
    @Column
    Double cvssv2 = 0.00;
    @Column
    String action;
    @Column
    String protocol;
    @Column
    String direction;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "idsSignatureInternalCategory", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] idsSignatureInternalCategory;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "tag", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] tag;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "policy", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] policy;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "reference", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] reference;
    @Column
    String performanceImpact;
    @Column
    String affectedProduct;
    @Column
    String attackTarget;
    @Column
    String malwareFamily;
    @Column
    String flow;
    @Column
    String category;
    @Column
    String severity;
    @Column
    String cvss;
    /**
     * Starts at 0.0 like the cvss fields, so a freshly built signature reads zero rather than
     * null.
     */
    @Column
    Double cvssScore = 0.0;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "cve", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] cve;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "cveUrl", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] cveUrl;
    @Column
    String createTime;
    /**
     * POSTGRES array data type
     */
    @Type(type = "string-array")
    @Column(name = "type", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] type;
    @Column
    String mitreAttackTacticName;
    @Column
    String mitreAttackTacticUrl;
    @Column
    String mitreAttackTechniqueName;
    @Column
    String mitreAttackTechniqueUrl;
    @Column
    Integer impact;
    @Column
    Integer riskScore;
    @Column
    Integer confidence;

    /**
     * Returns a fixed-size view over the stored array: set() writes through to the field, while
     * add or remove throw UnsupportedOperationException.
     */
    public List<String> getTag() {
        return arrToListConverter(this.tag);
    }

    /**
     * Stores a new array copied from the list, so later edits to the caller's list do not reach
     * the entity.
     */
    public void setTag(final List<String> tags) {
        this.tag = listToArrayConverter(tags);
    }

    public List<String> getIdsSignatureInternalCategory() {
        return arrToListConverter(this.idsSignatureInternalCategory);
    }

    public void setIdsSignatureInternalCategory(final List<String> idsSignatureInternalCategory) {
        this.idsSignatureInternalCategory = listToArrayConverter(idsSignatureInternalCategory);
    }

    public List<String> getPolicy() {
        return arrToListConverter(this.policy);
    }

    public void setPolicy(final List<String> policy) {
        this.policy = listToArrayConverter(policy);
    }

    public List<String> getReference() {
        return arrToListConverter(this.reference);
    }

    public void setReference(final List<String> reference) {
        this.reference = listToArrayConverter(reference);
    }

    public List<String> getCve() {
        return arrToListConverter(this.cve);
    }

    public void setCve(final List<String> cve) {
        this.cve = listToArrayConverter(cve);
    }

    public List<String> getCveUrl() {
        return arrToListConverter(this.cveUrl);
    }

    public void setCveUrl(final List<String> cveUrl) {
        this.cveUrl = listToArrayConverter(cveUrl);
    }

    public List<String> getType() {
        return arrToListConverter(this.type);
    }

    public void setType(final List<String> type) {
        this.type = listToArrayConverter(type);
    }

    /**
     * Both null and zero-length become an immutable empty list. For example, {"a","b"} becomes
     * ["a","b"], backed by that same array.
     */
    public static List<String> arrToListConverter(final String[] arr) {
        return (arr == null || arr.length == 0) ? Collections.emptyList() : Arrays.asList(arr);
    }

    /**
     * Passing new String[0] makes toArray allocate a fresh array of the right size. An empty list
     * gives a zero-length array, which the getters turn back into an empty list. A null list
     * throws NullPointerException.
     */
    public static String[] listToArrayConverter(final List<String> list) {
        return list.toArray(new String[0]);
    }

}
