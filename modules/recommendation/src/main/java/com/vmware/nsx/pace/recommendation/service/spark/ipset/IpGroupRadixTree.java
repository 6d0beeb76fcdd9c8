/*
 * Indexes IP set groups in a concurrent inverted radix tree so that an address can be mapped to
 * the groups whose stored entries match it. insert parses a group's address set into member keys
 * and keeps one Record per distinct key id. When several groups share a key, their group ids are
 * merged into that record. find parses each queried address the same way and gathers group ids
 * from all records whose key id is a prefix of the address's key id. Records stay in the tree and
 * are changed in place, so later inserts also change records that earlier insert calls returned.
 */
package com.vmware.nsx.pace.recommendation.service.spark.ipset;

import com.googlecode.concurrenttrees.common.Iterables;
import com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory;
import com.googlecode.concurrenttrees.radixinverted.ConcurrentInvertedRadixTree;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.radixtree.model.GroupId;
import com.vmware.nsx.pace.radixtree.model.IpSetGroup;
import com.vmware.nsx.pace.radixtree.model.MemberKey;
import com.vmware.nsx.pace.radixtree.model.Record;
import com.vmware.nsx.pace.radixtree.util.IpSetUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class IpGroupRadixTree implements Serializable {
   static final Logger logger;
   static final long serialVersionUID = 0L;
   /**
    * Maps each key id to the single Record holding every group id inserted under that exact key.
    */
   ConcurrentInvertedRadixTree<Record> recordIndex;

   public IpGroupRadixTree() {
      this.recordIndex = new ConcurrentInvertedRadixTree(new DefaultCharArrayNodeFactory());
   }

   public Map<String, Set<GroupId>> find(Collection<String> ipAddress) {
      logger.debug("Finding ipset groups by ip address {}", ipAddress);
      Map<String, Set<GroupId>> results = new HashMap();
      ipAddress.forEach((addr) -> {
         Set<MemberKey> keys = IpSetUtil.parseAddress(addr);
         Iterator<MemberKey> keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            MemberKey key = keyIterator.next();
            // getValuesForKeysPrefixing returns the values of stored keys that are prefixes of
            // this key id, including the key itself, so an entry stored under a shorter key
            // matches every longer key that starts with it.
            List<Record> records = Iterables.toList(this.recordIndex.getValuesForKeysPrefixing(key.getId()));
            Set<GroupId> groupIds = records.stream().flatMap((r) -> {
               return r.getGroupId().stream();
            }).collect(Collectors.toSet());
            logger.debug("lookup association for key {} based on address {}. Found {}", key, addr, groupIds);
            // The first key of an address stores its set directly, and later keys of the same
            // address, or a repeated address, merge into that set. An address that parses to no
            // keys gets no entry in the map.
            Set<GroupId> existingGroupId = results.putIfAbsent(addr, groupIds);
            if (existingGroupId != null) {
               existingGroupId.addAll(groupIds);
            }
         }

      });
      return results;
   }

   public Set<Record> insert(IpSetGroup group) {
      if (group == null) {
         logger.debug("group is empty or null");
         return Collections.emptySet();
      } else {
         logger.debug("Insert ipset group {} into the tree.", group);
         Set<Record> results = new HashSet();
         Set<MemberKey> addedKey = IpSetUtil.parseAddress(group.getAddress());
         addedKey.forEach((key) -> {
            // This is an exact lookup, not a prefix lookup, so each distinct key id keeps one
            // record and a second group on the same key joins it rather than replacing it.
            Record record = this.recordIndex.getValueForExactKey(key.getId());
            if (record != null) {
               logger.debug("Found existing record {} by the key {}", record, key);
               record.getGroupId().add(group.getId());
               results.add(record);
            } else {
               logger.debug("No existing record found by the key {},will insert a new record with group {}", key, group.getStringId());
               Set<GroupId> newRecordGroupIds = new HashSet();
               newRecordGroupIds.add(group.getId());
               Record newRecord = new Record(newRecordGroupIds, key);
               this.recordIndex.put(key.getId(), newRecord);
               results.add(newRecord);
            }

         });
         return results;
      }
   }

   public ConcurrentInvertedRadixTree<Record> getRecordIndex() {
      return this.recordIndex;
   }

   @Override
   public String toString() {
      return "IpGroupRadixTree(recordIndex=" + this.getRecordIndex() + ")";
   }

   static {
      logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE, "IpSetGroupAssociation", IpGroupRadixTree.class.getSimpleName());
   }
}
