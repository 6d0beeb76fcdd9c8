/*
 * Stores the monitoring state of one recommendation in the recommendation_monitor table, keyed by
 * that recommendation's id through a shared-key one-to-one. It records whether a rerun is
 * recommended and why, when monitoring last started, the latest effective VMs and physical
 * servers, and the latest permissive mode. populateFromRecommendation fills the state from a
 * Recommendation model. Static helpers convert id lists and enum lists to and from the string
 * arrays held in the array columns.
 */
package com.vmware.nsx.pace.recommendation.entity;

import com.vladmihalcea.hibernate.type.array.IntArrayType;
import com.vladmihalcea.hibernate.type.array.StringArrayType;
import com.vladmihalcea.hibernate.type.json.JsonBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeBinaryType;
import com.vladmihalcea.hibernate.type.json.JsonNodeStringType;
import com.vladmihalcea.hibernate.type.json.JsonStringType;
import com.vmware.nsx.pace.framework.model.Recommendation;
import com.vmware.nsx.pace.framework.model.RecommendationPermissiveMode;
import com.vmware.nsx.pace.framework.model.ResourceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapsId;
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
@Table(name = "recommendation_monitor")
public class RecommendationMonitoringEntity implements Serializable {

    // Primary key; with @MapsId below it takes the linked recommendation's id instead of being
    // assigned separately, so the recommendation must be set before the entity is persisted.
    @Id
    private String path;

    // Owning side of the link: the path column is both the primary key and the foreign key to the
    // recommendation, and RecommendationEntity maps its side by this field.
    @OneToOne(fetch = FetchType.LAZY)
    @MapsId
    @JoinColumn(name = "path")
    private RecommendationEntity recommendationEntity;

    // Without @Column these fields are still persisted under default column names; they start as
    // false and 0 until populated.
    boolean rerunRecommended = false;
    Long lastMonitoringStartTime = 0l;

    // Reason names as produced by listToReasonsConverter; initialized empty so a new row holds {}
    // rather than null.
    @Type(type = "string-array")
    @Column(name = "rerun_recommended_reasons", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] rerunRecommendedReasonsArray = new String[0];

    // Ids of the latest effective VMs, starting as an empty array.
    @Type(type = "string-array")
    @Column(name = "latest_effective_vms", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] latestEffectiveVmsArray = new String[0];

    @Type(type = "string-array")
    @Column(name = "latest_effective_physical_servers", columnDefinition = "varchar(1024)[] default '{}'")
    private String[] latestEffectivePhysicalServersArray = new String[0];

    // Stored as the constant's name, so renaming a RecommendationPermissiveMode constant breaks
    // loading of rows saved under the old name.
    @Column(name = "latestPermissiveMode")
    @Enumerated(EnumType.STRING)
    private RecommendationPermissiveMode latestPermissiveMode;

    // BeanUtils first copies every matching property. The explicit assignments that follow then
    // set the start time, the rerun flag and the reasons, the reasons converted from an enum list
    // to names. The reasons list must be non-null, since listToReasonsConverter streams it.
    @Transient
    public void populateFromRecommendation(Recommendation recommendation) {
        BeanUtils.copyProperties(recommendation, this);
        lastMonitoringStartTime = recommendation.getLastMonitoringStartTime();
        rerunRecommended = recommendation.getRerunRecommended();
        rerunRecommendedReasonsArray = listToReasonsConverter(recommendation.getRerunRecommendedReasons());
    }
    // Writes ids alone, so any name that arrToListConverter reads does not survive a round trip
    // through this method.
    public static String[] listToArrayConverter(List<ResourceInfo> list) {

        return list.stream()
                .map(item -> item.getId())
                .toArray(String[]::new);
    }

    public static String[] listToReasonsConverter(List<Recommendation.RerunRecommendedReasonsEnum> list) {

        return list.stream()
                .map(item -> item.name())
                .toArray(String[]::new);
    }
    // Unlike the RecommendationEntity version, this one also reads a name from the second
    // comma-separated field. "vm-1,web" gives id vm-1 and name web, "vm-1" gives only an id, and
    // fields after the second are ignored. Elements must be non-null, because split is called on
    // each one directly.
    public static List<ResourceInfo> arrToListConverter(String[] arr) {

        if (arr == null || arr.length == 0)
            return new ArrayList<>();

        return Arrays.asList(arr).stream().map(str -> {
            ResourceInfo info = new ResourceInfo();
            String[] params = str.split(",");
            info.setId(params[0]);
            if (params.length > 1) {
                info.setName(params[1]);
            }
            return info;
        }).collect(Collectors.toList());
    }

    // Reverses listToReasonsConverter with valueOf, which throws IllegalArgumentException for a
    // stored name that matches no RerunRecommendedReasonsEnum constant.
    public static List<Recommendation.RerunRecommendedReasonsEnum> arrToReasonConverter(String[] arr) {

        if (arr == null || arr.length == 0)
            return new ArrayList<>();

        return Arrays.asList(arr).stream().map(str -> {
            Recommendation.RerunRecommendedReasonsEnum info = Recommendation.RerunRecommendedReasonsEnum.valueOf(str);
            return info;
        }).collect(Collectors.toList());
    }

    public void setRerunRecommendedReasonsArray(String[] rerunRecommendedReasonsArray) {
        this.rerunRecommendedReasonsArray = rerunRecommendedReasonsArray;
    }

    public boolean isRerunRecommended() {
        return rerunRecommended;
    }

    public void setRerunRecommended(boolean rerunRecommended) {
        this.rerunRecommended = rerunRecommended;
    }

    public Long getLastMonitoringStartTime() {
        return lastMonitoringStartTime;
    }

    public void setLastMonitoringStartTime(Long lastMonitoringStartTime) {
        this.lastMonitoringStartTime = lastMonitoringStartTime;
    }

    public RecommendationEntity getRecommendationEntity() {
        return recommendationEntity;
    }

    public void setRecommendationEntity(RecommendationEntity recommendationEntity) {
        this.recommendationEntity = recommendationEntity;
    }

    public String[] getRerunRecommendedReasonsArray() {
        return rerunRecommendedReasonsArray;
    }

    public String[] getLatestEffectiveVmsArray() {
        return latestEffectiveVmsArray;
    }

    public void setLatestEffectiveVmsArray(String[] latestEffectiveVmsArray) {
        this.latestEffectiveVmsArray = latestEffectiveVmsArray;
    }

    public String[] getLatestEffectivePhysicalServersArray() {
        return latestEffectivePhysicalServersArray;
    }

    public void setLatestEffectivePhysicalServersArray(String[] latestEffectivePhysicalServersArray) {
        this.latestEffectivePhysicalServersArray = latestEffectivePhysicalServersArray;
    }

    public RecommendationPermissiveMode getLatestPermissiveMode() {
        return latestPermissiveMode;
    }

    public void setLatestPermissiveMode(RecommendationPermissiveMode latestPermissiveMode) {
        this.latestPermissiveMode = latestPermissiveMode;
    }

    // The recommendation is named by the path alone: its own toString prints this entity.
    @Override
    public String toString() {
        return "RecommendationMonitoringEntity{" +
                "path='" + path + '\'' +
                ", rerunRecommended=" + rerunRecommended +
                ", lastMonitoringStartTime=" + lastMonitoringStartTime +
                ", rerunRecommendedReasonsArray=" + Arrays.toString(rerunRecommendedReasonsArray) +
                ", latestEffectiveVmsArray=" + Arrays.toString(latestEffectiveVmsArray) +
                ", latestEffectivePhysicalServersArray=" + Arrays.toString(latestEffectivePhysicalServersArray) +
                ", latestPermissiveMode=" + latestPermissiveMode +
                '}';
    }
}
