/*
 * Maps a normalized domain to its own table, indexed on siteid, adding a metaInfo object stored in
 * one PostgreSQL jsonb column; equality also covers the base class fields.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "NormalizedDomainConfig", indexes = {
            @Index(columnList = "siteid", name = "domain_config_siteid_index")
        })
@Data
@EqualsAndHashCode(callSuper=true)
@NoArgsConstructor
@AllArgsConstructor
public class NormalizedDomainConfig extends NormalizedBaseConfig {

    // Jackson leaves this field out when serializing the entity.
    @JsonBackReference
    @Type(type = "jsonb")
    @Column(columnDefinition = "jsonb")
    protected DomainMetaInfo metaInfo;

}
