package com.vmware.nsx.pace.recommendation.entity;

import com.vmware.nsx.pace.recommendation.common.GroupReuseDetailsCollection;
import com.vmware.nsx.pace.recommendation.converters.GroupReuseDetailsCollectionConvertor;

import java.util.Collections;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Persists the reused-group details for one rule path, with source and destination each serialized
 * into a text column. The path is the primary key, so there is one row per rule.
 */
@Entity
@Table(name = "recommendation_partial_reused_group")
public class RuleWithPartialReusedGroupEntity {

   /*
   This class stores reused group information in the DB.
   This class provides methods
   * getGroupsReuseDetailsCollection(boolean isSource) to get the Object GroupReuseDetailsCollection which has
   information about reused groups in either src or dst for this partial reused group. Note that it does not fetch
   groups from parent.
   * setReusedGroups(boolean isSource, GroupReuseDetailsCollection reusedGroup) - pass GroupReuseDetailsCollection along
   with the partial reused rule path and specify whether source or destination groups.
    */

   @Id
   @Column(name = "path", columnDefinition = "varchar(1024)")
   private String path;

   /**
    * Loaded lazily. toString reads its path when it is set.
    */
   @ManyToOne(fetch = FetchType.LAZY)
   @JoinColumn(name = "recommendation_path")
   private RecommendationEntity recommendationEntity;

   /**
    * Holds the converter's serialized form of a GroupReuseDetailsCollection. setReusedGroups
    * writes it, and getGroupsReuseDetailsCollection reads it back.
    */
   @Column(name = "source_groups", columnDefinition = "text")
   private String sourceGroups;

   @Column(name = "destination_groups", columnDefinition = "text")
   private String destinationGroups;

   public RuleWithPartialReusedGroupEntity() {

   }

   public RuleWithPartialReusedGroupEntity(String path) {
      /*
      For each rule path create an empty entry for each of source and destination groups
       */
      this.path = path;
      // Both columns start as serialized empty collections, so a row built this way never holds
      // null groups.
      setReusedGroups(true, new GroupReuseDetailsCollection(Collections.emptyList()));
      setReusedGroups(false, new GroupReuseDetailsCollection(Collections.emptyList()));
   }

   @Transient
   public GroupReuseDetailsCollection getGroupsReuseDetailsCollection(boolean isSource) {
      /*
      This fetches the reused information from DB based on whether the query was sent for src or dst.
      If null in DB then just return an empty collection and not null.
       */
      GroupReuseDetailsCollection groupReuseDetailsCollection = new GroupReuseDetailsCollection();
      GroupReuseDetailsCollectionConvertor reusedGroupsToJsonConverter = new GroupReuseDetailsCollectionConvertor();
      // true reads sourceGroups and false reads destinationGroups. setReusedGroups uses the same
      // flag to choose the column.
      if (isSource) {
         if (sourceGroups != null) {
            groupReuseDetailsCollection =
                (GroupReuseDetailsCollection) reusedGroupsToJsonConverter.convertToEntityAttribute(sourceGroups);
         }
      } else {
         if (destinationGroups != null) {
            groupReuseDetailsCollection =
                (GroupReuseDetailsCollection) reusedGroupsToJsonConverter.convertToEntityAttribute(destinationGroups);
         }
      }
      return groupReuseDetailsCollection;
   }

   /**
    * Replaces the chosen column with the whole serialized collection and does not merge it with
    * what was stored before.
    */
   @Transient
   public void setReusedGroups(boolean isSource, GroupReuseDetailsCollection reusedGroup) {
      GroupReuseDetailsCollectionConvertor reusedGroupsToJsonConverter = new GroupReuseDetailsCollectionConvertor();
      if (isSource) {
         sourceGroups = reusedGroupsToJsonConverter.convertToDatabaseColumn(reusedGroup);
      } else {
         destinationGroups = reusedGroupsToJsonConverter.convertToDatabaseColumn(reusedGroup);
      }
   }

   public String getPath() {
      return path;
   }


   public String getSourceGroups() {
      return sourceGroups;
   }


   public String getDestinationGroups() {
      return destinationGroups;
   }


   public RecommendationEntity getRecommendationEntity() {
      return recommendationEntity;
   }

   public void setPath(String path) {
      this.path = path;
   }


   /**
    * The text must be in the converter's format, because getGroupsReuseDetailsCollection parses it
    * back through the same converter.
    */
   public void setSourceGroups(String sourceGroups) {
      this.sourceGroups = sourceGroups;
   }


   public void setDestinationGroups(String destinationGroups) {
      this.destinationGroups = destinationGroups;
   }

   public void setRecommendationEntity(RecommendationEntity recommendationEntity) {
      this.recommendationEntity = recommendationEntity;
   }

   @Override
   public String toString() {
      return "RuleWithPartialReusedGroupEntity{"
          + "path='" + path + '\''
          + ", recommendation_path=" + (recommendationEntity == null ? null : recommendationEntity.getPath())
          + ", sourceGroups='" + sourceGroups + '\''
          + ", destinationGroups='" + destinationGroups + '\''
          + '}';
   }
}
