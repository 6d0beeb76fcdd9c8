/*
 * Writes NsxRule objects as CSV rows titled Rules on top of the base converter. getFields lets the
 * output format processor add the group, service and parent path fields. For each of those fields
 * the processor approves, replaceWithDisplayName swaps its paths for display names from the three
 * maps given at construction.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class NsxRuleToCsvConverter extends InfraToCsvConverter<NsxRule> {
   /**
    * Rule fields whose values are group path lists.
    */
   private static final Set<String> FIELDS_CONTAINS_GROUP_PATHS = ImmutableSet.of("scope", "destinationGroups", "sourceGroups");
   private static final Set<String> FIELDS_CONTAINS_SERVICE_PATHS = ImmutableSet.of("services");
   /**
    * parentPath holds one path string, not a list.
    */
   private static final Set<String> FIELDS_CONTAINS_SECURITY_POLICY_PATHS = ImmutableSet.of("parentPath");
   /**
    * Path to display name maps, read with the path itself as default.
    */
   protected Map<String, String> groupDisplayNameMap;
   protected Map<String, String> serviceDisplayNameMap;
   protected Map<String, String> securityPoliciesDisplayNameMap;
   private static final String title = "Rules";
   public NsxRuleToCsvConverter(Map<String, String> groupDisplayNameMap,
                                Map<String, String> serviceDisplayNameMap,
                                Map<String, String> securityPoliciesDisplayNameMap,
                                CsvOutputFormatProcessor csvOutputFormatProcessor) {
      super(csvOutputFormatProcessor, title);
      this.groupDisplayNameMap = groupDisplayNameMap;
      this.serviceDisplayNameMap = serviceDisplayNameMap;
      this.securityPoliciesDisplayNameMap = securityPoliciesDisplayNameMap;
   }

   @Override
   protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {
      Object resultReplacedWithDisplayName = super.replaceWithDisplayName(value, f, fieldName);
      // Branches are tried in order group, service, parent path, so at most one replacement
      // applies to a field; other fields keep the base value.
      if (value != null && csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName, FIELDS_CONTAINS_GROUP_PATHS)) {
         // Builds a new list, leaving the rule's own list unchanged. Paths missing from the map
         // are kept as they are. A null list is left as it is.
         resultReplacedWithDisplayName = ((List<String>) value).stream()
                                 .map(groupPath -> groupDisplayNameMap.getOrDefault(groupPath, groupPath))
                                 .collect(Collectors.toList());
      } else if (value != null && csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName, FIELDS_CONTAINS_SERVICE_PATHS)) {

         // Example: serviceDisplayNameMap {p: Web} turns [p, q] into [Web, q] in a new list.
         resultReplacedWithDisplayName = ((List<String>) value).stream()
                                                           .map(servicePath -> serviceDisplayNameMap.getOrDefault(servicePath, servicePath))
                                                           .collect(Collectors.toList());
      } else if (csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName, FIELDS_CONTAINS_SECURITY_POLICY_PATHS)) {
         // The value is cast to String, so parentPath must be a String; an unmapped path is kept
         // as it is.
         resultReplacedWithDisplayName = securityPoliciesDisplayNameMap.getOrDefault((String) value, (String) value);

      }
      return resultReplacedWithDisplayName;
   }

   @Override
   protected Map<String, Field> getFields(Class<NsxRule> ruleClass) {
      Map<String, Field> fieldMap = super.getFields(ruleClass);
      // The base getFieldMap caches the result per class, so this runs once per class for each
      // converter.
      csvOutputFormatProcessor.addAdditionalFieldToFieldMap(fieldMap, FIELDS_CONTAINS_GROUP_PATHS, FIELDS_CONTAINS_SERVICE_PATHS, FIELDS_CONTAINS_SECURITY_POLICY_PATHS);
      return fieldMap;
   }
}
