/*
 * Writes NsxGroup objects as CSV rows titled Groups on top of the base converter. getFields lets
 * the output format processor add the expression field. When the processor approves that field,
 * replaceWithDisplayName swaps the external IDs of VM and physical-server expressions for display
 * names from the two maps given at construction.
 */
package com.vmware.nsx.pace.recommendation.converters.csvConverters;

import com.google.common.collect.ImmutableSet;
import com.vmware.nsx.pace.framework.model.NsxExpression;
import com.vmware.nsx.pace.framework.model.NsxExternalIDExpression;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.recommendation.csvExport.CsvOutputFormatProcessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class NsxGroupToCsvConverter extends InfraToCsvConverter<NsxGroup> {
   /**
    * Passed to the processor both when adding fields and when deciding on display-name swaps.
    */
   private static final Set<String> FIELDS_CONTAINS_IDS_OR_PATHS = ImmutableSet.of("expression");
   /**
    * VM and physical-server external ID to display name maps; an ID absent from its map is written
    * as it is.
    */
   protected Map<String, String> vmDisplayNameMap;
   protected Map<String, String> bmDisplayNameMap;
   private static final String title = "Groups";
   public NsxGroupToCsvConverter(Map<String, String> vmDisplayNameMap,
                                 Map<String, String> bmDisplayNameMap,
                                 CsvOutputFormatProcessor csvOutputFormatProcessor) {
      super(csvOutputFormatProcessor, title);
      this.vmDisplayNameMap = vmDisplayNameMap;
      this.bmDisplayNameMap = bmDisplayNameMap;
   }

   @Override
   protected Map<String, Field> getFields(Class<NsxGroup> groupClass) {
      Map<String, Field> fieldMap = super.getFields(groupClass);
      // The base getFieldMap caches this map per class, so the processor sees it once per class
      // for each converter.
      csvOutputFormatProcessor.addAdditionalFieldToFieldMap(fieldMap, FIELDS_CONTAINS_IDS_OR_PATHS);
      return fieldMap;
   }

   @Override
   protected Object replaceWithDisplayName(Object value, Field f, String fieldName) {
      Object valueReplacedWithDisplayName = super.replaceWithDisplayName(value, f, fieldName);
      // toCSV passes null values here, so a null expression list is left as it is and not
      // cast.
      if (value != null && csvOutputFormatProcessor.shouldTheFieldBeReplacedWithDisplayNames(fieldName, FIELDS_CONTAINS_IDS_OR_PATHS)) {
         valueReplacedWithDisplayName = ((List<NsxExpression>)value).stream().map(expression -> {
            if (expression instanceof NsxExternalIDExpression) {
               if (((NsxExternalIDExpression) expression).getMemberType() == NsxExternalIDExpression.MemberTypeEnum.VIRTUALMACHINE) {
                  // Example: with vmDisplayNameMap {vm-1: web-01}, IDs [vm-1, vm-2] become
                  // [web-01, vm-2]; setExternalIds puts the new list on the group's own expression
                  // object.
                  List<String> updatedIds = ((NsxExternalIDExpression) expression).getExternalIds().stream()
                          .map(id -> vmDisplayNameMap.getOrDefault(id, id))
                          .collect(Collectors.toList());
                  ((NsxExternalIDExpression) expression).setExternalIds(updatedIds);
               } else if (((NsxExternalIDExpression) expression).getMemberType() == NsxExternalIDExpression.MemberTypeEnum.PHYSICALSERVER) {
                  List<String> updatedIds = ((NsxExternalIDExpression) expression).getExternalIds().stream()
                          .map(id -> bmDisplayNameMap.getOrDefault(id, id))
                          .collect(Collectors.toList());
                  ((NsxExternalIDExpression) expression).setExternalIds(updatedIds);
               }
            }
            // Every expression is returned, so the list keeps its size and order; other expression
            // types and member types pass unchanged.
            return expression;
         }).collect(Collectors.toList());
      }
      return valueReplacedWithDisplayName;
   }
}
