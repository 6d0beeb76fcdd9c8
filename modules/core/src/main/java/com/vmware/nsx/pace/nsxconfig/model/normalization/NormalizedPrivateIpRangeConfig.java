/*
 * Keeps one row of private IP ranges per site, since siteId is the primary key;
 * StringListConverter turns the list into a single column value, and this entity does not extend
 * the base config.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.util.List;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Table(name = "PrivateIpRanges")
@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NormalizedPrivateIpRangeConfig {
    
    @Id
    private String siteId;
    @Convert(converter = StringListConverter.class)
    private List<String> privateIps;
}
