/*
 * JPA entity holding one IP set member string per row, with a table-generated id and a site id
 * indexed for per-site lookups. The no-arg constructor and setters have module access only.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor(access = AccessLevel.MODULE)
@AllArgsConstructor
@Setter(value = AccessLevel.MODULE)
@Getter
@Builder(toBuilder = true)
@Entity
@Table(name = "IpSetMemberInfo", indexes = { @Index(columnList = "siteid", name = "ipsetmember_siteid_index") })
public class IpSetMemberInfo {
   @Id
   @GeneratedValue(strategy = GenerationType.TABLE)
   long   id;
   // @Builder.Default keeps "default" when the builder never sets siteId; without it the builder
   // would leave the field null.
   @Builder.Default
   String siteId    = "default";

   String ipSetMember;
}
