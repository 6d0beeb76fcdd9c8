/*
 * Maps one row of the recommendation table onto the RecommendationDetails model it extends, and
 * converts between the two shapes. Matching properties are copied with Spring BeanUtils. Lists of
 * resources are flattened to PostgreSQL varchar arrays that hold ids only. The infra and the diffs
 * are kept as text through their converters. setRecommendationDetails, also used by the copying
 * constructor, fills the columns from a model. getRecommendationDetails rebuilds the full model
 * from them, and getRecommendation builds a Recommendation without decoding the stored text. Every
 * entity operation on a recommendation cascades to its linked monitoring row.
 */
package com.vmware.nsx.pace.recommendation.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.vladmihalcea.hibernate.type.array.IntArrayType;
import com.vladmihalcea.hibernate.type.array.StringArrayType;
import com.vladmihalcea.hibernate.type.json.JsonBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeStringType;
import com.vladmihalcea.hibernate.type.json.JsonStringType;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.recommendation.converters.InfraToJsonConverter;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;
import org.springframework.beans.BeanUtils;

@TypeDefs({@TypeDef(name = "string-array", typeClass = StringArrayType.class),
        @TypeDef(name = "int-array", typeClass = IntArrayType.class),
        @TypeDef(name = "json", typeClass = JsonStringType.class),
        @TypeDef(name = "jsonb", typeClass = JsonBinaryType.class),
        @TypeDef(name = "jsonb-node", typeClass = JsonNodeBinaryType.class),
        @TypeDef(name = "json-node", typeClass = JsonNodeStringType.class)
})
@Entity
@Table(name = "recommendation")
public class RecommendationEntity extends RecommendationDetails {

    // Kept in a jsonb column through the jsonb type; @JsonBackReference makes Jackson leave this
    // property out when it serializes the entity.
    @Type(type = "jsonb")
    @Column(name = "infra", columnDefinition = "jsonb")
    @JsonBackReference
    private NsxInfra nsxInfra;

    // Ids of the context's effective VMs, one per element, as written by listToArrayConverter; on
    // the way back a null array and an empty one both become an empty list.
    @Type(type = "string-array")
    @Column(name = "context_effective_vms", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextEffectiveVmsArray;

    @Type(type = "string-array")
    @Column(name = "context_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextPhysicalServersArray;

    // Starts as an empty array, unlike the other context arrays, so a new entity holds {} here
    // before any model is copied in.
    @Type(type = "string-array")
    @Column(name = "context_effective_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextEffectivePhysicalServersArray = new String[0];

    @Type(type = "string-array")
    @Column(name = "context_groups", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextGroupsArray;

    @Type(type = "string-array")
    @Column(name = "context_vms", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextVmsArray;

    @Type(type = "string-array")
    @Column(name = "context_security_policies", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] contextSecurityPoliciesArray;

    // Holds AlertReasonsEnum constant names rather than ids; arrToAlertReasonConverter turns them
    // back with valueOf, so renaming a constant makes rows stored under the old name throw
    // IllegalArgumentException when converted.
    @Type(type = "string-array")
    @Column(name = "alert_reasons", columnDefinition = "varchar(255)[] default '{}'")
    private String[] alertReasonsArray = new String[0];

    // Text form of the model's infra, produced by InfraToJsonConverter; getRecommendationDetails
    // decodes it, and non-empty text sets the infraGenerated flag.
    @Column(name = "recommendation", columnDefinition = "text")
    private String nsxRecommendation;

    // Text form of the recommendation diffs, produced by RecommendationDiffToJsonConverter;
    // non-empty text sets the diffDocumentGenerated flag.
    @Column(name = "diff_document", columnDefinition = "text")
    private String recommendationDiffDocument;

    // Nullable wrapper: a null here becomes FALSE in getRecommendationDetails but is passed on as
    // null by getRecommendation.
    @Column(name = "exclude_broadcast_flows", columnDefinition = "boolean default 'false'")
    private Boolean excludeBroadcastFlows;

    @Column(name = "exclude_multicast_flows", columnDefinition = "boolean default 'false'")
    private Boolean excludeMulticastFlows;

    // Inverse side of the one-to-one owned by RecommendationMonitoringEntity.recommendationEntity,
    // so JPA writes the link only from that side. Setting this field alone does not store the
    // association; the monitor's recommendationEntity must also be set. The link is loaded lazily,
    // and all operations on this entity cascade to it.
    @OneToOne(mappedBy = "recommendationEntity", cascade = CascadeType.ALL, fetch = FetchType.LAZY, optional = true)
    private RecommendationMonitoringEntity recommendationMonitoringEntity;

    // No-argument constructor that JPA needs to instantiate rows read from the database.
    public RecommendationEntity() {

    }

    // Builds an entity from a model by delegating to setRecommendationDetails; the argument must
    // not be null.
    public RecommendationEntity(RecommendationDetails recommendation) {

        setRecommendationDetails(recommendation);
    }

    // Builds a fresh RecommendationDetails. BeanUtils copies the matching properties, the infra
    // and diffs are decoded from their stored text, and each list is rebuilt from its array. For
    // example, contextVmsArray {"vm-1","vm-2"} gives two ResourceInfo items whose ids are vm-1 and
    // vm-2 and which carry nothing else.
    @Transient
    public RecommendationDetails getRecommendationDetails() {

        RecommendationDetails rec = new RecommendationDetails();
        BeanUtils.copyProperties(this, rec);
        // Decoded only when text is stored; otherwise rec keeps the infra copied from this
        // entity's inherited property.
        if (nsxRecommendation != null) {
            InfraToJsonConverter converter = new InfraToJsonConverter();
            rec.setInfra(converter.convertToEntityAttribute(nsxRecommendation));
        }
        if (recommendationDiffDocument != null) {
            RecommendationDiffToJsonConverter diffToJsonConverter = new RecommendationDiffToJsonConverter();
            rec.setRecommendationDiffs(diffToJsonConverter.convertToEntityAttribute(recommendationDiffDocument));
        }
        // True only for non-null, non-empty text, so "" reports false even though it is handed to
        // the converter above.
        rec.setInfraGenerated(nsxRecommendation != null && !nsxRecommendation.isEmpty());
        rec.setDiffDocumentGenerated(recommendationDiffDocument != null && !recommendationDiffDocument.isEmpty());
        rec.setContextEffectiveVms(arrToListConverter(contextEffectiveVmsArray));
        rec.setContextGroups(arrToListConverter(contextGroupsArray));
        rec.setContextVms(arrToListConverter(contextVmsArray));
        rec.setAlertReasons(arrToAlertReasonConverter(alertReasonsArray));
        rec.setContextPhysicalServers(arrToListConverter(contextPhysicalServersArray));
        rec.setContextEffectivePhysicalServers(arrToListConverter(contextEffectivePhysicalServersArray));
        rec.contextSecurityPolicies(arrToListConverter(contextSecurityPoliciesArray));
        // Null flags are reported as FALSE, so this method never returns a null exclude flag.
        rec.setExcludeBroadcastFlows(excludeBroadcastFlows == null ? Boolean.FALSE : excludeBroadcastFlows);
        rec.setExcludeMulticastFlows(excludeMulticastFlows == null ? Boolean.FALSE : excludeMulticastFlows);
        return rec;
    }

    // Copies a model into this entity. BeanUtils must run first, because the converters below read
    // the infra and diffs back through the inherited getInfra and getRecommendationDiffs; running
    // it after them would serialize the previous values. A null infra or null diffs in the model
    // leaves the existing text column unchanged.
    @Transient
    public void setRecommendationDetails(RecommendationDetails recommendation) {

        BeanUtils.copyProperties(recommendation, this);

        if (recommendation.getInfra() != null) {
            InfraToJsonConverter converter = new InfraToJsonConverter();
            nsxRecommendation = converter.convertToDatabaseColumn(getInfra());
        }

        if (recommendation.getRecommendationDiffs() != null) {
            RecommendationDiffToJsonConverter diffToJsonConverter = new RecommendationDiffToJsonConverter();
            recommendationDiffDocument = diffToJsonConverter.convertToDatabaseColumn(getRecommendationDiffs());
        }

        // Each list is reduced to its ids; every one of these lists in the model must be non-null,
        // since listToArrayConverter streams it directly.
        contextEffectiveVmsArray = listToArrayConverter(recommendation.getContextEffectiveVms());
        contextGroupsArray = listToArrayConverter(recommendation.getContextGroups());
        contextVmsArray = listToArrayConverter(recommendation.getContextVms());
        alertReasonsArray = listToAlertConverter(recommendation.getAlertReasons());
        contextPhysicalServersArray = listToArrayConverter(recommendation.getContextPhysicalServers());
        contextEffectivePhysicalServersArray = listToArrayConverter(recommendation.getContextEffectivePhysicalServers());
        contextSecurityPoliciesArray = listToArrayConverter(recommendation.getContextSecurityPolicies());
        // A null flag in the model is kept as null in the field.
        excludeBroadcastFlows = recommendation.getExcludeBroadcastFlows();
        excludeMulticastFlows = recommendation.getExcludeMulticastFlows();
    }

    // Builds the lighter Recommendation view. It copies matching properties and rebuilds the lists
    // like getRecommendationDetails does, but it never decodes the infra or diff text, and it
    // passes null flags through unchanged.
    @Transient
    public Recommendation getRecommendation() {

        Recommendation rec = new Recommendation();
        BeanUtils.copyProperties(this, rec);
        rec.setInfraGenerated(nsxRecommendation != null && !nsxRecommendation.isEmpty());
        rec.setDiffDocumentGenerated(recommendationDiffDocument != null && !recommendationDiffDocument.isEmpty());
        rec.setContextEffectiveVms(arrToListConverter(contextEffectiveVmsArray));
        rec.setContextGroups(arrToListConverter(contextGroupsArray));
        rec.setContextVms(arrToListConverter(contextVmsArray));
        rec.setAlertReasons(arrToAlertReasonConverter(alertReasonsArray));
        rec.setContextPhysicalServers(arrToListConverter(contextPhysicalServersArray));
        rec.setContextEffectivePhysicalServers(arrToListConverter(contextEffectivePhysicalServersArray));
        rec.contextSecurityPolicies(arrToListConverter(contextSecurityPoliciesArray));
        rec.setExcludeBroadcastFlows(excludeBroadcastFlows);
        rec.setExcludeMulticastFlows(excludeMulticastFlows);

        return rec;
    }

    public String[] getContextEffectiveVmsArray() {
        return contextEffectiveVmsArray;
    }

    public void setContextEffectiveVmsArray(String[] contextEffectiveVmsArray) {
        this.contextEffectiveVmsArray = contextEffectiveVmsArray;
    }

    public String[] getContextGroupsArray() {
        return contextGroupsArray;
    }

    public void setContextGroupsArray(String[] contextGroupsArray) {
        this.contextGroupsArray = contextGroupsArray;
    }

    public String[] getContextVmsArray() {
        return contextVmsArray;
    }

    public void setContextVmsArray(String[] contextVmsArray) {
        this.contextVmsArray = contextVmsArray;
    }

    public String[] getContextSecurityPoliciesArray() {
        return contextSecurityPoliciesArray;
    }

    public void setContextSecurityPoliciesArray(String[] contextSecurityPoliciesArray) {
        this.contextSecurityPoliciesArray = contextSecurityPoliciesArray;
    }

    // Keeps only each item's id, in list order; items with ids a and b become {"a","b"}. A null
    // list throws NullPointerException.
    public static String[] listToArrayConverter(List<ResourceInfo> list) {

        return list.stream()
                .map(item -> item.getId())
                .toArray(String[]::new);
    }

    // Stores each enum constant by name(); the monitoring entity's arrToReasonConverter reverses
    // this with valueOf.
    public static String[] listToReasonsConverter(List<Recommendation.RerunRecommendedReasonsEnum> list) {

        return list.stream()
                .map(item -> item.name())
                .toArray(String[]::new);
    }

    // Same as listToReasonsConverter but for alert reasons; arrToAlertReasonConverter reads the
    // names back.
    public static String[] listToAlertConverter(List<Recommendation.AlertReasonsEnum> list) {

        return list.stream()
                .map(item -> item.name())
                .toArray(String[]::new);
    }

    // Null or empty input gives a new empty ArrayList rather than null. Each element is split on
    // commas and only the first field becomes the id, so "vm-1,web" yields id vm-1 and drops web.
    // A null element yields a ResourceInfo with no id set.
    public static List<ResourceInfo> arrToListConverter(String[] arr) {

        if (arr == null || arr.length == 0)
            return new ArrayList<>();

        return Arrays.asList(arr).stream().map(str -> {
            ResourceInfo info = new ResourceInfo();
            if (str != null) {
                String[] params = str.split(",");
                info.setId(params[0]);
            }
            return info;
        }).collect(Collectors.toList());
    }

    public String getNsxRecommendation() {
        return nsxRecommendation;
    }

    public void setNsxRecommendation(String nsxRecommendation) {
        this.nsxRecommendation = nsxRecommendation;
    }

    public void setRecommendationMonitoringEntity(RecommendationMonitoringEntity recommendationMonitoringEntity) {
        this.recommendationMonitoringEntity = recommendationMonitoringEntity;
    }

    // Turns stored names back into AlertReasonsEnum constants; valueOf throws
    // IllegalArgumentException for a name with no matching constant, and NullPointerException for
    // a null element.
    public static List<Recommendation.AlertReasonsEnum> arrToAlertReasonConverter(String[] arr) {

        if (arr == null || arr.length == 0)
            return new ArrayList<>();

        return Arrays.asList(arr).stream().map(str -> {
            Recommendation.AlertReasonsEnum info = Recommendation.AlertReasonsEnum.valueOf(str);
            return info;
        }).collect(Collectors.toList());
    }

    public void setAlertReasonsArray(String[] alertReasonsArray) {
        this.alertReasonsArray = alertReasonsArray;
    }

    public String[] getAlertReasonsArray() {
        return alertReasonsArray;
    }

    // These overrides route the inherited flag properties to this entity's mapped fields, so
    // BeanUtils copies in either direction read and write the persisted columns.
    @Override
    public Boolean getExcludeBroadcastFlows() {
        return excludeBroadcastFlows;
    }

    @Override
    public Boolean getExcludeMulticastFlows() {
        return excludeMulticastFlows;
    }

    @Override
    public void setExcludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
    }

    @Override
    public void setExcludeBroadcastFlows(Boolean excludeBroadcastFlows) {
        this.excludeBroadcastFlows = excludeBroadcastFlows;
    }

    public String[] getContextEffectivePhysicalServersArray() {
        return contextEffectivePhysicalServersArray;
    }

    public void setContextEffectivePhysicalServersArray(String[] contextEffectivePhysicalServersArray) {
        this.contextEffectivePhysicalServersArray = contextEffectivePhysicalServersArray;
    }

    public String[] getContextPhysicalServersArray() {
        return contextPhysicalServersArray;
    }

    public void setContextPhysicalServersArray(String[] contextPhysicalServersArray) {
        this.contextPhysicalServersArray = contextPhysicalServersArray;
    }

    public String getRecommendationDiffDocument() {
        return recommendationDiffDocument;
    }

    public void setRecommendationDiffDocument(String recommendationDiffDocument) {
        this.recommendationDiffDocument = recommendationDiffDocument;
    }

    // Arrays are folded in with Arrays.hashCode so equal contents give equal hashes, matching the
    // Arrays.equals checks in equals. Each step multiplies the running value by 31 and adds the
    // next array's hash, so the order of the steps is part of the result.
    @Override
    public int hashCode() {
        int result;
        result = Objects.hash(super.hashCode(), nsxInfra, nsxRecommendation, recommendationDiffDocument,
                recommendationMonitoringEntity, excludeBroadcastFlows, excludeMulticastFlows);
        result = 31 * result + Arrays.hashCode(contextEffectiveVmsArray);
        result = 31 * result + Arrays.hashCode(contextPhysicalServersArray);
        result = 31 *
                result + Arrays.hashCode(contextEffectivePhysicalServersArray);
        result = 31 * result + Arrays.hashCode(contextGroupsArray);
        result = 31 * result + Arrays.hashCode(contextVmsArray);
        result = 31 * result + Arrays.hashCode(contextSecurityPoliciesArray);
        result = 31 * result + Arrays.hashCode(alertReasonsArray);

        return result;
    }

    // Requires the exact same runtime class, then equal inherited state via super.equals, then
    // equal fields, with arrays compared element by element.
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || this.getClass() != o.getClass())
            return false;

        if (!super.equals(o))
            return false;

        RecommendationEntity that = (RecommendationEntity)o;
        return Objects.equals(nsxInfra, that.nsxInfra) && Arrays.equals(contextEffectiveVmsArray, that.contextEffectiveVmsArray) && Arrays.equals(contextPhysicalServersArray,
                that.contextPhysicalServersArray) && Arrays.equals(contextEffectivePhysicalServersArray,
                that.contextEffectivePhysicalServersArray) && Arrays.equals(contextGroupsArray, that.contextGroupsArray)
                && Arrays.equals(contextVmsArray, that.contextVmsArray)
                && Arrays.equals(contextSecurityPoliciesArray, that.contextSecurityPoliciesArray)
                && Arrays.equals(alertReasonsArray, that.alertReasonsArray) && Objects.equals(excludeBroadcastFlows,
                that.excludeBroadcastFlows) && Objects.equals(excludeMulticastFlows, that.excludeMulticastFlows)
                && Objects.equals(nsxRecommendation, that.nsxRecommendation) && Objects.equals(recommendationDiffDocument,
                                                                                               that.recommendationDiffDocument) && Objects.equals(
                recommendationMonitoringEntity, that.recommendationMonitoringEntity);
    }

    // Arrays are printed with Arrays.toString so their contents appear; the monitoring entity is
    // printed through its own toString.
    @Override
    public String toString() {
        return "RecommendationEntity{" + "nsxInfra=" + nsxInfra + ", contextEffectiveVmsArray=" + Arrays.toString(
                contextEffectiveVmsArray) + ", contextPhysicalServersArray=" + Arrays.toString(
                contextPhysicalServersArray) + ", contextEffectivePhysicalServersArray=" + Arrays.toString(
                contextEffectivePhysicalServersArray) + ", contextGroupsArray=" + Arrays.toString(contextGroupsArray)
                + ", contextVmsArray=" + Arrays.toString(contextVmsArray) + ", contextSecurityPoliciesArray="
                + Arrays.toString(contextSecurityPoliciesArray) + ", alertReasonsArray=" + Arrays.toString(
                alertReasonsArray) + ", nsxRecommendation='" + nsxRecommendation + '\''
                + ", recommendationDiffDocument='" + recommendationDiffDocument + '\'' + ", excludeBroadcastFlows="
                + excludeBroadcastFlows + ", excludeMulticastFlows=" + excludeMulticastFlows
                + ", recommendationMonitoringEntity=" + recommendationMonitoringEntity + '}';
    }
}
