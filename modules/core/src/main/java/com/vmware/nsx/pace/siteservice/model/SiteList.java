/*
 * Holds a list of sites that is exchanged as JSON under the key sites_info. It offers fluent and
 * bean-style setters, equality and hashing based on that list, and a multi-line text form in which
 * nested text is indented.
 */
package com.vmware.nsx.pace.siteservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "List of sites matching criteria")

public class SiteList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as null, so getSitesInfo() returns null until a setter or addSitesInfoItem() runs.
     */
    @JsonProperty("sites_info")
    private List<Site> sitesInfo = null;

    public SiteList sitesInfo(final List<Site> sitesInfo) {
        this.sitesInfo = sitesInfo;
        return this;
    }

    /**
     * Creates an ArrayList on the first add to a fresh object. After sitesInfo() or
     * setSitesInfo(), items are added to the very list the caller passed in.
     */
    public SiteList addSitesInfoItem(final Site sitesInfoItem) {
        if (this.sitesInfo == null) {
            this.sitesInfo = new ArrayList<Site>();
        }
        this.sitesInfo.add(sitesInfoItem);
        return this;
    }

    /**
     * list of sites objects
     *
     * @return sitesInfo
     *
     */
    @ApiModelProperty("list of sites objects")
    public List<Site> getSitesInfo() {
        return sitesInfo;
    }

    public void setSitesInfo(final List<Site> sitesInfo) {
        this.sitesInfo = sitesInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes means an instance of a subclass is never equal to a plain SiteList.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SiteList siteList = (SiteList) o;
        // Two objects whose lists are both null count as equal.
        return Objects.equals(this.sitesInfo, siteList.sitesInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sitesInfo);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SiteList {\n");

        // Nested text from the list is indented so its extra lines sit under this field.
        sb.append("    sitesInfo: ").append(toIndentedString(sitesInfo)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(final Object o) {
        if (o == null) {
            return "null";
        }
        // For example, "a\nb" becomes "a\n    b", and the first line is left unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
