/*
 * Maps one row of the recommendation table and converts between that row and the Recommendation
 * and RecommendationDetails models. In the row, lists of ResourceInfo are stored as string arrays
 * of ids, and enum lists are stored as arrays of constant names. The infra and diff objects are
 * stored as JSON text produced by InfraToJsonConverter and RecommendationDiffToJsonConverter.
 * setRecommendationDetails fills the columns from a model, and getRecommendationDetails and
 * getRecommendation rebuild a model from them. Those two differ in that only the first parses the
 * JSON text back and defaults missing flow flags to false. The static converters are shared by all
 * three paths.
 */
package com.vmware.nsx.pace.recommendation.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.vladmihalcea.hibernate.type.array.IntArrayType;
import com.vladmihalcea.hibernate.type.array.StringArrayType;
import com.vladmihalcea.hibernate.type.json.JsonBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeStringType;
import com.vladmihalcea.hibernate.type.json.JsonStringType;
import com.vmware.nsx.pace.framework.model.ComputeTrait;
import com.vmware.nsx.pace.framework.model.NsxInfra;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationDetails;
import com.vmware.nsx.pace.framework.model.RecommendationDiffDocument;
import com.vmware.nsx.pace.framework.model.ResourceInfo;
import com.vmware.nsx.pace.recommendation.converters.InfraToJsonConverter;
import com.vmware.nsx.pace.recommendation.converters.RecommendationDiffToJsonConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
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

@TypeDefs({
  @TypeDef(name = "string-array", typeClass = StringArrayType.class),
  @TypeDef(name = "int-array", typeClass = IntArrayType.class),
  @TypeDef(name = "json", typeClass = JsonStringType.class),
  @TypeDef(name = "jsonb", typeClass = JsonBinaryType.class),
  @TypeDef(name = "jsonb-node", typeClass = JsonNodeBinaryType.class),
  @TypeDef(name = "json-node", typeClass = JsonNodeStringType.class),
})
@Entity
@Table(name = "recommendation")
public class RecommendationEntity extends RecommendationDetails {

  // Jackson treats this as the back part of a managed reference and leaves it out when
  // serializing. It is mapped to its own jsonb column, separate from the infra JSON text kept in
  // nsxRecommendation, and none of the conversion methods here read or write it.
  @JsonBackReference
  @Type(type = "jsonb")
  @Column(name = "infra", columnDefinition = "jsonb")
  private NsxInfra nsxInfra;

  // Each string-array column below holds ids or enum names, and its SQL default is the empty array
  // '{}'. The Java fields start as null except where an initializer is given, and every
  // array-to-list converter turns null into an empty list.
  @Type(type = "string-array")
  @Column(name = "context_effective_vms", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextEffectiveVmsArray;

  @Type(type = "string-array")
  @Column(name = "context_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextPhysicalServersArray;

  // Starts as an empty array rather than null, so a new entity saved before
  // setRecommendationDetails runs writes '{}' here.
  @Type(type = "string-array")
  @Column(
      name = "context_effective_physical_servers",
      columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextEffectivePhysicalServersArray = new String[0];

  @Type(type = "string-array")
  @Column(
      name = "non_context_effective_physical_servers",
      columnDefinition = "varchar(1024)[] default '{}'")
  private String[] nonContextEffectivePhysicalServersArray;

  @Type(type = "string-array")
  @Column(name = "non_context_effective_vms", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] nonContextEffectiveVmsArray;

  @Type(type = "string-array")
  @Column(name = "context_groups", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextGroupsArray;

  @Type(type = "string-array")
  @Column(name = "context_vms", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextVmsArray;

  @Type(type = "string-array")
  @Column(name = "context_security_policies", columnDefinition = "varchar(1024)[] default '{}'")
  private String[] contextSecurityPoliciesArray;

  // Holds Recommendation.AlertReasonsEnum constant names, which arrToAlertReasonConverter turns
  // back into constants with valueOf.
  @Type(type = "string-array")
  @Column(name = "alert_reasons", columnDefinition = "varchar(255)[] default '{}'")
  private String[] alertReasonsArray = new String[0];

  // JSON text of the model's infra object, written by InfraToJsonConverter. A non-empty value is
  // what marks the infra as generated when a model is rebuilt.
  @Column(name = "recommendation", columnDefinition = "text")
  private String nsxRecommendation;

  // JSON text of the model's diff document, written by RecommendationDiffToJsonConverter. A
  // non-empty value marks the diff document as generated.
  @Column(name = "diff_document", columnDefinition = "text")
  private String recommendationDiffDocument;

  // Holds ComputeTrait constant names, restored with valueOf by
  // arrToComputeClassificationConverter.
  @Type(type = "string-array")
  @Column(name = "compute_exclusion_criteria", columnDefinition = "varchar(255)[] default '{}'")
  private String[] computeExclusionCriteriaArray;

  // Nullable here even though the column defaults to false. getRecommendationDetails maps null to
  // FALSE, while getRecommendation passes null through.
  @Column(name = "exclude_broadcast_flows", columnDefinition = "boolean default 'false'")
  private Boolean excludeBroadcastFlows;

  @Column(name = "exclude_multicast_flows", columnDefinition = "boolean default 'false'")
  private Boolean excludeMulticastFlows;

  // The inverse side of a one-to-one whose foreign key is owned by the recommendationEntity field
  // of RecommendationMonitoringEntity. CascadeType.ALL carries persist, merge and remove from this
  // row to the monitoring row. It is loaded lazily and may be absent.
  @OneToOne(
      mappedBy = "recommendationEntity",
      cascade = {CascadeType.ALL},
      fetch = FetchType.LAZY,
      optional = true)
  private RecommendationMonitoringEntity recommendationMonitoringEntity;

  public RecommendationEntity() {}

  // Builds a row directly from a model, using the same path as setRecommendationDetails, so that
  // method's preconditions on non-null lists apply here too.
  public RecommendationEntity(final RecommendationDetails recommendation) {
    setRecommendationDetails(recommendation);
  }

  // First copies the matching bean properties, which shallow-copies inherited fields such as
  // infra. It then replaces the derived fields from the column values. The infra and diffs are
  // parsed from JSON only when their text is non-null, so a null column leaves whatever infra
  // BeanUtils copied. Excluded context computes and their counts are always reset to new empty
  // lists.
  @Transient
  public RecommendationDetails getRecommendationDetails() {
    RecommendationDetails rec = new RecommendationDetails();
    BeanUtils.copyProperties(this, rec);
    if (nsxRecommendation != null) {
      InfraToJsonConverter converter = new InfraToJsonConverter();
      rec.setInfra((NsxInfra) converter.convertToEntityAttribute(nsxRecommendation));
    }
    if (recommendationDiffDocument != null) {
      RecommendationDiffToJsonConverter diffToJsonConverter = new RecommendationDiffToJsonConverter();
      rec.setRecommendationDiffs((RecommendationDiffDocument) diffToJsonConverter
          .convertToEntityAttribute(recommendationDiffDocument));
    }
    // Null and "" both count as not generated. For example, an empty string gives infraGenerated
    // false even though parsing was attempted above.
    rec.setInfraGenerated(nsxRecommendation != null && !nsxRecommendation.isEmpty());
    rec.setDiffDocumentGenerated(recommendationDiffDocument != null && !recommendationDiffDocument.isEmpty());
    rec.setContextEffectiveVms(arrToListConverter(contextEffectiveVmsArray));
    rec.setContextGroups(arrToListConverter(contextGroupsArray));
    rec.setContextVms(arrToListConverter(contextVmsArray));
    rec.setAlertReasons(arrToAlertReasonConverter(alertReasonsArray));
    rec.setContextPhysicalServers(arrToListConverter(contextPhysicalServersArray));
    rec.setContextEffectivePhysicalServers(arrToListConverter(contextEffectivePhysicalServersArray));
    // Uses the fluent contextSecurityPolicies method rather than a setter. It stores the list on
    // rec and its returned value is ignored.
    rec.contextSecurityPolicies(arrToListConverter(contextSecurityPoliciesArray));
    rec.setComputeExclusionCriteria(arrToComputeClassificationConverter(computeExclusionCriteriaArray));
    rec.setExcludedContextComputes(new ArrayList<>());
    rec.setExcludedContextComputeCounts(new ArrayList<>());
    rec.setExcludeBroadcastFlows(excludeBroadcastFlows == null ? Boolean.FALSE : excludeBroadcastFlows);
    rec.setExcludeMulticastFlows(excludeMulticastFlows == null ? Boolean.FALSE : excludeMulticastFlows);
    return rec;
  }

  // BeanUtils runs first, so the later steps see the copied values and can overwrite the derived
  // columns. Each list getter on the source must return non-null: every list converter streams its
  // argument, and a null list throws NullPointerException. The infra and diff text are replaced
  // only when the source has them, so a null infra keeps the previous JSON text. The two flow
  // flags are copied as they are, null included.
  @Transient
  public void setRecommendationDetails(final RecommendationDetails recommendation) {
    BeanUtils.copyProperties(recommendation, this);
    if (recommendation.getInfra() != null) {
      InfraToJsonConverter converter = new InfraToJsonConverter();
      // Reads getInfra() from this, which now holds the source's infra because of the copy above.
      this.nsxRecommendation = converter.convertToDatabaseColumn(getInfra());
    }
    if (recommendation.getRecommendationDiffs() != null) {
      RecommendationDiffToJsonConverter diffToJsonConverter = new RecommendationDiffToJsonConverter();
      this.recommendationDiffDocument = diffToJsonConverter
          .convertToDatabaseColumn(getRecommendationDiffs());
    }
    contextEffectiveVmsArray = listToArrayConverter(recommendation.getContextEffectiveVms());
    contextGroupsArray = listToArrayConverter(recommendation.getContextGroups());
    contextVmsArray = listToArrayConverter(recommendation.getContextVms());
    alertReasonsArray = listToAlertConverter(recommendation.getAlertReasons());
    contextPhysicalServersArray = listToArrayConverter(recommendation.getContextPhysicalServers());
    contextEffectivePhysicalServersArray =
        listToArrayConverter(recommendation.getContextEffectivePhysicalServers());
    contextSecurityPoliciesArray = listToArrayConverter(recommendation.getContextSecurityPolicies());
    computeExclusionCriteriaArray =
        listToComputeExclusionCriteriaArray(recommendation.getComputeExclusionCriteria());
    this.excludeBroadcastFlows = recommendation.getExcludeBroadcastFlows();
    this.excludeMulticastFlows = recommendation.getExcludeMulticastFlows();
  }

  // Builds the lighter Recommendation model. Unlike getRecommendationDetails, it does not parse
  // the infra or diff JSON, it does not reset the excluded-compute lists, and it passes null flow
  // flags through unchanged. The generated flags are still derived from whether the stored text is
  // non-empty.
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
    rec.setComputeExclusionCriteria(arrToComputeClassificationConverter(computeExclusionCriteriaArray));
    rec.setExcludeBroadcastFlows(this.excludeBroadcastFlows);
    rec.setExcludeMulticastFlows(this.excludeMulticastFlows);
    return rec;
  }

  public String[] getContextEffectiveVmsArray() {
    return contextEffectiveVmsArray;
  }

  public void setContextEffectiveVmsArray(final String[] contextEffectiveVmsArray) {
    this.contextEffectiveVmsArray = contextEffectiveVmsArray;
  }

  public String[] getContextGroupsArray() {
    return contextGroupsArray;
  }

  public void setContextGroupsArray(final String[] contextGroupsArray) {
    this.contextGroupsArray = contextGroupsArray;
  }

  public String[] getContextVmsArray() {
    return contextVmsArray;
  }

  public void setContextVmsArray(final String[] contextVmsArray) {
    this.contextVmsArray = contextVmsArray;
  }

  public String[] getNonContextEffectivePhysicalServersArray() {
    return nonContextEffectivePhysicalServersArray;
  }

  public String[] getNonContextEffectiveVmsArray() {
    return nonContextEffectiveVmsArray;
  }

  public String[] getContextSecurityPoliciesArray() {
    return contextSecurityPoliciesArray;
  }

  public void setContextSecurityPoliciesArray(final String[] contextSecurityPoliciesArray) {
    this.contextSecurityPoliciesArray = contextSecurityPoliciesArray;
  }

  // Keeps only each ResourceInfo id, so every other ResourceInfo field is lost on the way to the
  // column. A null list or a null element throws NullPointerException.
  public static String[] listToArrayConverter(final List<ResourceInfo> list) {
    return list.stream().map(item -> item.getId()).toArray(String[]::new);
  }

  // Stores enum constants by name(), the form that valueOf expects when reading back.
  public static String[] listToReasonsConverter(
      final List<Recommendation.RerunRecommendedReasonsEnum> list) {
    return list.stream().map(item -> item.name()).toArray(String[]::new);
  }

  public static String[] listToAlertConverter(
      final List<Recommendation.AlertReasonsEnum> list) {
    return list.stream().map(item -> item.name()).toArray(String[]::new);
  }

  public static String[] listToComputeExclusionCriteriaArray(
      final List<ComputeTrait> computeExclusionCriteria) {
    return computeExclusionCriteria.stream().map(item -> item.name()).toArray(String[]::new);
  }

  // Rebuilds ResourceInfo objects holding only an id, taken as the text before the first comma.
  // For example, "vm-7,web" gives id "vm-7", and "vm-7" gives id "vm-7". A null element gives a
  // ResourceInfo with no id. Null or zero-length input returns a new mutable ArrayList.
  public static List<ResourceInfo> arrToListConverter(final String[] arr) {
    if (arr == null || arr.length == 0) {
      return new ArrayList<>();
    }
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

  public void setNsxRecommendation(final String nsxRecommendation) {
    this.nsxRecommendation = nsxRecommendation;
  }

  public void setRecommendationMonitoringEntity(
      final RecommendationMonitoringEntity recommendationMonitoringEntity) {
    this.recommendationMonitoringEntity = recommendationMonitoringEntity;
  }

  // Each name must match an AlertReasonsEnum constant exactly. An unknown name makes valueOf throw
  // IllegalArgumentException, and a null element throws NullPointerException, so one bad stored
  // value fails the whole conversion.
  public static List<Recommendation.AlertReasonsEnum> arrToAlertReasonConverter(final String[] arr) {
    if (arr == null || arr.length == 0) {
      return new ArrayList<>();
    }
    return Arrays.asList(arr).stream().map(str -> {
      Recommendation.AlertReasonsEnum info = Recommendation.AlertReasonsEnum.valueOf(str);
      return info;
    }).collect(Collectors.toList());
  }

  // Same rules as arrToAlertReasonConverter, applied to ComputeTrait names read from
  // compute_exclusion_criteria.
  public static List<ComputeTrait> arrToComputeClassificationConverter(final String[] arr) {
    if (arr == null || arr.length == 0) {
      return new ArrayList<>();
    }
    return Arrays.asList(arr).stream().map(str -> {
      ComputeTrait info = ComputeTrait.valueOf(str);
      return info;
    }).collect(Collectors.toList());
  }

  public void setAlertReasonsArray(final String[] alertReasonsArray) {
    this.alertReasonsArray = alertReasonsArray;
  }

  public String[] getAlertReasonsArray() {
    return alertReasonsArray;
  }

  public String[] getComputeExclusionCriteriaArray() {
    return this.computeExclusionCriteriaArray;
  }

  // Overridden so that bean copying and callers read this entity's mapped column field, not a
  // superclass field. For the same reason, BeanUtils in setRecommendationDetails already sets it
  // before the explicit assignment there.
  @Override
  public Boolean getExcludeBroadcastFlows() {
    return excludeBroadcastFlows;
  }

  @Override
  public Boolean getExcludeMulticastFlows() {
    return excludeMulticastFlows;
  }

  public void setComputeExclusionCriteriaArray(final String[] computeExclusionCriteriaArray) {
    this.computeExclusionCriteriaArray = computeExclusionCriteriaArray;
  }

  @Override
  public void setExcludeMulticastFlows(final Boolean excludeMulticastFlows) {
    this.excludeMulticastFlows = excludeMulticastFlows;
  }

  @Override
  public void setExcludeBroadcastFlows(final Boolean excludeBroadcastFlows) {
    this.excludeBroadcastFlows = excludeBroadcastFlows;
  }

  public String[] getContextEffectivePhysicalServersArray() {
    return contextEffectivePhysicalServersArray;
  }

  public void setContextEffectivePhysicalServersArray(
      final String[] contextEffectivePhysicalServersArray) {
    this.contextEffectivePhysicalServersArray = contextEffectivePhysicalServersArray;
  }

  public String[] getContextPhysicalServersArray() {
    return contextPhysicalServersArray;
  }

  public void setContextPhysicalServersArray(final String[] contextPhysicalServersArray) {
    this.contextPhysicalServersArray = contextPhysicalServersArray;
  }

  public String getRecommendationDiffDocument() {
    return recommendationDiffDocument;
  }

  public void setRecommendationDiffDocument(final String recommendationDiffDocument) {
    this.recommendationDiffDocument = recommendationDiffDocument;
  }

  public void setNonContextEffectivePhysicalServersArray(final String[] nonContextEffectivePhysicalServers) {
    this.nonContextEffectivePhysicalServersArray = nonContextEffectivePhysicalServers;
  }

  // Overload taking a Set. The array order follows the set's iteration order, so a HashSet gives
  // no fixed order in the stored column.
  public void setNonContextEffectivePhysicalServersArray(final Set<String> nonContextEffectivePhysicalServers) {
    this.nonContextEffectivePhysicalServersArray = setToArrayConverter(nonContextEffectivePhysicalServers);
  }

  public void setNonContextEffectiveVmsArray(final Set<String> nonContextEffectiveVms) {
    this.nonContextEffectiveVmsArray = setToArrayConverter(nonContextEffectiveVms);
  }

  public void setNonContextEffectiveVmsArray(final String[] nonContextEffectiveVms) {
    this.nonContextEffectiveVmsArray = nonContextEffectiveVms;
  }

  // A null set throws NullPointerException. An empty set gives a zero-length array.
  private String[] setToArrayConverter(final Set<String> set) {
    return set.stream().toArray(String[]::new);
  }

  // Array fields are folded in separately because Objects.hash would hash an array by identity,
  // while Arrays.hashCode uses its contents. This uses the same fields as equals, which leaves out
  // both non-context arrays, so two rows that differ only there hash and compare alike.
  @Override
  public int hashCode() {
    int result = Objects.hash(
        super.hashCode(),
        nsxInfra,
        nsxRecommendation,
        recommendationDiffDocument,
        recommendationMonitoringEntity,
        excludeBroadcastFlows,
        excludeMulticastFlows);
    result = 31 * result + Arrays.hashCode(contextEffectiveVmsArray);
    result = 31 * result + Arrays.hashCode(contextPhysicalServersArray);
    result = 31 * result + Arrays.hashCode(contextEffectivePhysicalServersArray);
    result = 31 * result + Arrays.hashCode(contextGroupsArray);
    result = 31 * result + Arrays.hashCode(contextVmsArray);
    result = 31 * result + Arrays.hashCode(contextSecurityPoliciesArray);
    result = 31 * result + Arrays.hashCode(alertReasonsArray);
    result = 31 * result + Arrays.hashCode(computeExclusionCriteriaArray);
    return result;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    final RecommendationEntity that = (RecommendationEntity) o;
    return Objects.equals(nsxInfra, that.nsxInfra)
        && Arrays.equals(contextEffectiveVmsArray, that.contextEffectiveVmsArray)
        && Arrays.equals(contextPhysicalServersArray, that.contextPhysicalServersArray)
        && Arrays.equals(
            contextEffectivePhysicalServersArray, that.contextEffectivePhysicalServersArray)
        && Arrays.equals(contextGroupsArray, that.contextGroupsArray)
        && Arrays.equals(contextVmsArray, that.contextVmsArray)
        && Arrays.equals(contextSecurityPoliciesArray, that.contextSecurityPoliciesArray)
        && Arrays.equals(alertReasonsArray, that.alertReasonsArray)
        && Arrays.equals(computeExclusionCriteriaArray, that.computeExclusionCriteriaArray)
        && Objects.equals(excludeBroadcastFlows, that.excludeBroadcastFlows)
        && Objects.equals(excludeMulticastFlows, that.excludeMulticastFlows)
        && Objects.equals(nsxRecommendation, that.nsxRecommendation)
        && Objects.equals(recommendationDiffDocument, that.recommendationDiffDocument)
        && Objects.equals(recommendationMonitoringEntity, that.recommendationMonitoringEntity);
  }

  @Override
  public String toString() {
    return new StringBuilder().append("RecommendationEntity{")
        .append("nsxInfra=")
        .append(nsxInfra)
        .append(", contextEffectiveVmsArray=")
        .append(Arrays.toString(contextEffectiveVmsArray))
        .append(", contextPhysicalServersArray=")
        .append(Arrays.toString(contextPhysicalServersArray))
        .append(", contextEffectivePhysicalServersArray=")
        .append(Arrays.toString(contextEffectivePhysicalServersArray))
        .append(", nonContextEffectivePhysicalServersArray=")
        .append(Arrays.toString(nonContextEffectivePhysicalServersArray))
        .append(", nonContextEffectiveVmsArray=")
        .append(Arrays.toString(nonContextEffectiveVmsArray))
        .append(", contextGroupsArray=")
        .append(Arrays.toString(contextGroupsArray))
        .append(", contextVmsArray=")
        .append(Arrays.toString(contextVmsArray))
        .append(", contextSecurityPoliciesArray=")
        .append(Arrays.toString(contextSecurityPoliciesArray))
        .append(", alertReasonsArray=")
        .append(Arrays.toString(alertReasonsArray))
        .append(", nsxRecommendation='")
        .append(nsxRecommendation)
        .append('\'')
        .append(", recommendationDiffDocument='")
        .append(recommendationDiffDocument)
        .append('\'')
        .append(", computeExclusionCriteriaArray=")
        .append(Arrays.toString(computeExclusionCriteriaArray))
        .append(", excludeBroadcastFlows=")
        .append(excludeBroadcastFlows)
        .append(", excludeMulticastFlows=")
        .append(excludeMulticastFlows)
        .append(", recommendationMonitoringEntity=")
        .append(recommendationMonitoringEntity)
        .append('}')
        .toString();
  }

}
