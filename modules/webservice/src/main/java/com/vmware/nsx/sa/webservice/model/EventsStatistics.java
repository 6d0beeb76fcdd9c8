/*
 * Describes inspection statistics for one time window as a JSON model. Jackson reads and writes
 * each value under the snake_case name given on its getter, and the Swagger annotations feed the
 * API description. Values can be set through plain setters, as Jackson does on input, or through
 * same-named methods that return this so calls chain. All eight values are boxed, so any of them
 * may be null, and equals, hashCode and toString each take all eight into account.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/** Inspection Events Statistics. */
@ApiModel(description = "Inspection Events Statistics.")
public class EventsStatistics implements Serializable {

    /**
     * Null until set; the class puts no range or ordering rule on it.
     */
    @Valid private Long timeStamp;

    /**
     * The total, cloud and local inspection counts are Long, while the malicious, suspicious,
     * blocked and uninspected counts are Integer, so the Integer counts top out at 2147483647 per
     * window.
     */
    @Valid private Long numberOfInspections;

    @Valid private Integer numberOfMaliciousInspections;

    @Valid private Integer numberOfSuspiciousInspections;

    @Valid private Integer numberOfBlockedInspections;

    /**
     * Nothing in this class checks the sampled_statistics condition. Whoever fills the object
     * decides whether to set this value; otherwise it stays null.
     */
    @Valid private Integer numberOfUninspectedEvents;

    /**
     * No rule here ties cloud plus local inspections to numberOfInspections; each value is stored
     * as given.
     */
    @Valid private Long numberOfCloudInspections;

    @Valid private Long numberOfLocalInspections;

    /**
     * Returns the same instance, so a window can be built in one expression such as new
     * EventsStatistics().timeStamp(t).numberOfInspections(n); each fluent method below follows the
     * same pattern.
     */
    public EventsStatistics timeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * start time of the computed time window. if the specified time range is 1 month, then value is
     * for every day if the specified time range is 1 week, then value is for every 6 hour if the
     * specified time range is 1 hour, then value is for every 1 hour
     *
     * @return timeStamp
     */
    @ApiModelProperty(
            value =
                    "start time of the computed time window. if the specified time range is 1 month, then value is for every day if the specified time range is 1 week, then value is for every 6 hour if the specified time range is 1 hour, then value is for every 1 hour ")
    @JsonProperty("time_stamp")
    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Jackson joins this setter with the annotated getter of the same property, so incoming
     * time_stamp values arrive here.
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public EventsStatistics numberOfInspections(Long numberOfInspections) {
        this.numberOfInspections = numberOfInspections;
        return this;
    }

    /**
     * number of inspection events in a specified time range.
     *
     * @return numberOfInspections
     */
    @ApiModelProperty(
            value = "number of inspection events in a specified time range.")
    @JsonProperty("number_of_inspections")
    public Long getNumberOfInspections() {
        return numberOfInspections;
    }

    public void setNumberOfInspections(Long numberOfInspections) {
        this.numberOfInspections = numberOfInspections;
    }

    /**
     * Takes an Integer although the total count beside it is a Long, so a caller holding a long
     * count must narrow it before passing it in.
     */
    public EventsStatistics numberOfMaliciousInspections(Integer numberOfMaliciousInspections) {
        this.numberOfMaliciousInspections = numberOfMaliciousInspections;
        return this;
    }

    /**
     * number of malicious inspections in a specified time range.
     *
     * @return numberOfMaliciousInspections
     */
    @ApiModelProperty(
            value = "number of malicious inspections in a specified time range.")
    @JsonProperty("number_of_malicious_inspections")
    public Integer getNumberOfMaliciousInspections() {
        return numberOfMaliciousInspections;
    }

    public void setNumberOfMaliciousInspections(Integer numberOfMaliciousInspections) {
        this.numberOfMaliciousInspections = numberOfMaliciousInspections;
    }

    public EventsStatistics numberOfSuspiciousInspections(Integer numberOfSuspiciousInspections) {
        this.numberOfSuspiciousInspections = numberOfSuspiciousInspections;
        return this;
    }

    /**
     * number of suspicious inspections in a specified time range.
     *
     * @return numberOfSuspiciousInspections
     */
    @ApiModelProperty(
            value = "number of suspicious inspections in a specified time range.")
    @JsonProperty("number_of_suspicious_inspections")
    public Integer getNumberOfSuspiciousInspections() {
        return numberOfSuspiciousInspections;
    }

    public void setNumberOfSuspiciousInspections(Integer numberOfSuspiciousInspections) {
        this.numberOfSuspiciousInspections = numberOfSuspiciousInspections;
    }

    public EventsStatistics numberOfBlockedInspections(Integer numberOfBlockedInspections) {
        this.numberOfBlockedInspections = numberOfBlockedInspections;
        return this;
    }

    /**
     * number of blocked inspections in a specified time range.
     *
     * @return numberOfBlockedInspections
     */
    @ApiModelProperty(
            value = "number of blocked inspections in a specified time range.")
    @JsonProperty("number_of_blocked_inspections")
    public Integer getNumberOfBlockedInspections() {
        return numberOfBlockedInspections;
    }

    public void setNumberOfBlockedInspections(Integer numberOfBlockedInspections) {
        this.numberOfBlockedInspections = numberOfBlockedInspections;
    }

    /**
     * Leaving this unset keeps it null, and equals treats null as different from an explicit 0.
     */
    public EventsStatistics numberOfUninspectedEvents(Integer numberOfUninspectedEvents) {
        this.numberOfUninspectedEvents = numberOfUninspectedEvents;
        return this;
    }

    /**
     * number of uninspected events in a specified time range. This property will be set only if
     * sampled_statistics query parameter is true.
     *
     * @return numberOfUninspectedEvents
     */
    @ApiModelProperty(
            value =
                    "number of uninspected events in a specified time range. This property will be set only if sampled_statistics query parameter is true.")
    @JsonProperty("number_of_uninspected_events")
    public Integer getNumberOfUninspectedEvents() {
        return numberOfUninspectedEvents;
    }

    public void setNumberOfUninspectedEvents(Integer numberOfUninspectedEvents) {
        this.numberOfUninspectedEvents = numberOfUninspectedEvents;
    }

    /**
     * Like the other fluent methods, this replaces any earlier value, including with null.
     */
    public EventsStatistics numberOfCloudInspections(Long numberOfCloudInspections) {
        this.numberOfCloudInspections = numberOfCloudInspections;
        return this;
    }

    /**
     * number of cloud inspections in a specified time range.
     *
     * @return numberOfCloudInspections
     */
    @ApiModelProperty(
            value = "number of cloud inspections in a specified time range.")
    @JsonProperty("number_of_cloud_inspections")
    public Long getNumberOfCloudInspections() {
        return numberOfCloudInspections;
    }

    public void setNumberOfCloudInspections(Long numberOfCloudInspections) {
        this.numberOfCloudInspections = numberOfCloudInspections;
    }

    public EventsStatistics numberOfLocalInspections(Long numberOfLocalInspections) {
        this.numberOfLocalInspections = numberOfLocalInspections;
        return this;
    }

    /**
     * number of local inspections in a specified time range.
     *
     * @return numberOfLocalInspections
     */
    @ApiModelProperty(
            value = "number of local inspections in a specified time range.")
    @JsonProperty("number_of_local_inspections")
    public Long getNumberOfLocalInspections() {
        return numberOfLocalInspections;
    }

    public void setNumberOfLocalInspections(Long numberOfLocalInspections) {
        this.numberOfLocalInspections = numberOfLocalInspections;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a plain EventsStatistics, even when every value is the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EventsStatistics eventsStatistics = (EventsStatistics) o;
        // Objects.equals treats two nulls as equal and a null against a value as unequal, so an
        // unset field and a field set to 0 make two objects differ.
        return Objects.equals(this.timeStamp, eventsStatistics.timeStamp)
                && Objects.equals(this.numberOfInspections, eventsStatistics.numberOfInspections)
                && Objects.equals(
                        this.numberOfMaliciousInspections,
                        eventsStatistics.numberOfMaliciousInspections)
                && Objects.equals(
                        this.numberOfSuspiciousInspections,
                        eventsStatistics.numberOfSuspiciousInspections)
                && Objects.equals(
                        this.numberOfBlockedInspections,
                        eventsStatistics.numberOfBlockedInspections)
                && Objects.equals(
                        this.numberOfUninspectedEvents, eventsStatistics.numberOfUninspectedEvents)
                && Objects.equals(
                        this.numberOfCloudInspections, eventsStatistics.numberOfCloudInspections)
                && Objects.equals(
                        this.numberOfLocalInspections, eventsStatistics.numberOfLocalInspections);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals. A field hashed here but left out of equals would
        // let equal objects produce different hashes.
        return Objects.hash(
                timeStamp,
                numberOfInspections,
                numberOfMaliciousInspections,
                numberOfSuspiciousInspections,
                numberOfBlockedInspections,
                numberOfUninspectedEvents,
                numberOfCloudInspections,
                numberOfLocalInspections);
    }

    @Override
    public String toString() {

        // Builds one line per field between a header line and a closing brace; this text is
        // separate from the JSON form Jackson produces.
        StringBuilder sb = new StringBuilder();
        sb.append("class EventsStatistics {\n");

        // Each value goes through toIndentedString, so a null field prints as the word null.
        sb.append("    timeStamp: ").append(toIndentedString(timeStamp)).append("\n");
        sb.append("    numberOfInspections: ")
                .append(toIndentedString(numberOfInspections))
                .append("\n");
        sb.append("    numberOfMaliciousInspections: ")
                .append(toIndentedString(numberOfMaliciousInspections))
                .append("\n");
        sb.append("    numberOfSuspiciousInspections: ")
                .append(toIndentedString(numberOfSuspiciousInspections))
                .append("\n");
        sb.append("    numberOfBlockedInspections: ")
                .append(toIndentedString(numberOfBlockedInspections))
                .append("\n");
        sb.append("    numberOfUninspectedEvents: ")
                .append(toIndentedString(numberOfUninspectedEvents))
                .append("\n");
        sb.append("    numberOfCloudInspections: ")
                .append(toIndentedString(numberOfCloudInspections))
                .append("\n");
        sb.append("    numberOfLocalInspections: ")
                .append(toIndentedString(numberOfLocalInspections))
                .append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first
     * line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null is turned into the text null before toString would be called on it.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so a value with its own line breaks
        // prints its later lines lined up under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
