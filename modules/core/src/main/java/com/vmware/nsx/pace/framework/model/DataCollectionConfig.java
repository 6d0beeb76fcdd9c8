package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Abstracts data collection parameters.
 *
 */
@ApiModel(description = "Data collection configuration")
public class DataCollectionConfig implements Serializable {

   /**
    * The flags are Boolean wrappers, so each can be null when the JSON leaves it out; null stays
    * distinct from false here and in equals.
    */
   @Valid
   private Boolean dataCollect;

   @Valid
   private Boolean l7Collect;

   @Valid
   private Boolean contextCollect;

   /**
    * Fluent setters return this so calls chain, for example new
    * DataCollectionConfig().dataCollect(true).l7Collect(false).
    */
   public DataCollectionConfig dataCollect(Boolean dataCollect) {
      this.dataCollect = dataCollect;
      return this;
   }

   
   /**
    * Flag to enable or disable data collection. If this is set to `false`, no data collection will happen even if 
    * individual flag is set to true. 
    * @return dataCollect
   **/
   @ApiModelProperty("Flag to enable or disable data collection. If this is set to false, no data collection will happen even if individual flag is set to true. ")
   @JsonProperty("data_collect")
   public Boolean getDataCollect() {
      return dataCollect;
   }

   public void setDataCollect(Boolean dataCollect) {
      this.dataCollect = dataCollect;
   }

   public DataCollectionConfig l7Collect(Boolean l7Collect) {
      this.l7Collect = l7Collect;
      return this;
   }
    
   
   /**
    * Flag to enable L7 data collection.
    * @return l7Collect
   **/
   @ApiModelProperty("Flag to enable L7 data collection.")
   @JsonProperty("l7_collect")
    public Boolean getL7Collect() {
      return l7Collect;
   }

   public void setL7Collect(Boolean l7Collect) {
      this.l7Collect = l7Collect;
   }

   public DataCollectionConfig contextCollect(Boolean contextCollect) {
      this.contextCollect = contextCollect;
      return this;
   }
    
   
   /**
    * Flag to enable Context data collection.
    * @return contextCollect
   **/
   @ApiModelProperty("Flag to enable Context data collection.")
   @JsonProperty("context_collect")
    public Boolean getContextCollect() {
      return contextCollect;
   }

   public void setContextCollect(Boolean contextCollect) {
      this.contextCollect = contextCollect;
   }

    /**
    * Return true if this DataCollectionConfig object is equal to o.
   **/
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass() rather than using instanceof means an instance of a subclass never
      // equals an instance of this class.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DataCollectionConfig dataCollectionConfig = (DataCollectionConfig) o;
      return Objects.equals(this.dataCollect, dataCollectionConfig.dataCollect) &&
         Objects.equals(this.l7Collect, dataCollectionConfig.l7Collect) &&
         Objects.equals(this.contextCollect, dataCollectionConfig.contextCollect);
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal objects get equal hash codes.
      return Objects.hash(dataCollect, l7Collect, contextCollect);
   }


    @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("class DataCollectionConfig {\n");
        
      sb.append("    dataCollect: ").append(toIndentedString(dataCollect)).append("\n");
      sb.append("    l7Collect: ").append(toIndentedString(l7Collect)).append("\n");
      sb.append("    contextCollect: ").append(toIndentedString(contextCollect)).append("\n");
      sb.append("}");
      return sb.toString();
   }

   /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
   private String toIndentedString(Object o) {
      if (o == null) {
         return "null";
      }
      // Indents every line after the first by four spaces so nested output lines up; "a\nb"
      // becomes "a\n    b".
      return o.toString().replace("\n", "\n    ");
   }


}
