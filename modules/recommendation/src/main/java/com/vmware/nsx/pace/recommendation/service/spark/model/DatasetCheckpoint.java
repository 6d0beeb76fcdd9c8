/*
 * Collects per-stage datasets and an effective-compute count, then turns them into an ordered list
 * of pass or fail Checkpoint objects. getCheckpointsResult evaluates the compute count first and
 * then each registered dataset in CheckpointEnum declaration order, which is the order EnumMap
 * iteration follows.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

import com.vmware.nsx.pace.framework.model.Checkpoint;
import com.vmware.nsx.pace.framework.model.Checkpoint.CheckpointEnum;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class DatasetCheckpoint {
   private int effectiveComputesSize;
   private boolean ifCheckPointPassed;
   List<Checkpoint> checkPointsResult;
   /**
    * Registering the same stage twice replaces its earlier dataset, since EnumMap holds one value
    * per constant.
    */
   private EnumMap<CheckpointEnum, Dataset<Row>> checkpointMap;

   public DatasetCheckpoint() {
      this.ifCheckPointPassed = true;
      this.checkPointsResult = new ArrayList();
      this.checkpointMap = new EnumMap(CheckpointEnum.class);
   }

   public void addCheckpointDataSet(CheckpointEnum checkpointEnum, Dataset<Row> dataset) {
      this.checkpointMap.put(checkpointEnum, dataset);
   }

   public void setEffectiveComputesSize(int effectiveComputesSize) {
      this.effectiveComputesSize = effectiveComputesSize;
   }

   /**
    * A zero compute count fails EFFECTIVE_COMPUTES, and because that check runs before the map,
    * every dataset checkpoint is then marked failed as well. Each call appends to the same list
    * and keeps the pass flag, so calling twice yields two rounds of results.
    */
   public List<Checkpoint> getCheckpointsResult(String recId, String siteId) {
      this.generateCheckPointResult(this.effectiveComputesSize != 0, CheckpointEnum.EFFECTIVE_COMPUTES);
      this.checkpointMap.entrySet().stream().forEach((enumEntry) -> {
         // Dataset.isEmpty is a Spark action, so each registered dataset is evaluated here.
         this.generateCheckPointResult(!enumEntry.getValue().isEmpty(), enumEntry.getKey());
      });
      return this.checkPointsResult;
   }

   // Once a checkpoint fails, every following checkpoint is recorded as failed too.
   private void generateCheckPointResult(boolean checkPointResult, CheckpointEnum checkpointEnum) {
      if (this.ifCheckPointPassed && checkPointResult) {
         this.checkPointsResult.add(this.createCheckpoint(checkpointEnum, true));
      } else {
         this.ifCheckPointPassed = false;
         this.checkPointsResult.add(this.createCheckpoint(checkpointEnum, false));
      }

   }

   private Checkpoint createCheckpoint(CheckpointEnum checkpointEnum, boolean isSuccessful) {
      Checkpoint checkpoint = new Checkpoint();
      checkpoint.setCheckpoint(checkpointEnum);
      checkpoint.setSuccessful(isSuccessful);
      return checkpoint;
   }

   public int getEffectiveComputesSize() {
      return this.effectiveComputesSize;
   }

   public boolean isIfCheckPointPassed() {
      return this.ifCheckPointPassed;
   }

   public List<Checkpoint> getCheckPointsResult() {
      return this.checkPointsResult;
   }

   public EnumMap<CheckpointEnum, Dataset<Row>> getCheckpointMap() {
      return this.checkpointMap;
   }
}
