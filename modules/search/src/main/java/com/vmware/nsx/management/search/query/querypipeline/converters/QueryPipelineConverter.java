/*
 * Turns the data a query pipeline has accumulated into API responses. For aggregate results, data
 * slot 0 holds the primary objects and each later slot holds one pipe's output. Each primary
 * object gets one related entry per later slot. An entry is found by matching values of a parent
 * field against a possibly dotted field in that slot's objects; the parent is either the primary
 * object or an earlier related entry, as the join mapping says. Alias and size lists are read by
 * slot and the join-mapping list by slot minus one. Related results are trimmed to each pipe's
 * size only after all joins, so nested joins see the untrimmed parent results.
 */
package com.vmware.nsx.management.search.query.querypipeline.converters;

import com.google.common.primitives.Ints;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.SearchQueryUtils;
import com.vmware.nsx.management.search.query.querypipeline.types.JoinFieldMapping;
import com.vmware.nsx.management.search.query.querypipeline.types.QueryPipeData;
import com.vmware.nsx.management.search.query.querypipeline.utils.QueryPipelineUtils;
import com.vmware.nsx.management.search.query.types.AggregateDataResponseDto;
import com.vmware.nsx.management.search.query.types.AggregateResponseDto;
import com.vmware.nsx.management.search.query.types.RelatedDataDto;
import com.vmware.nsx.management.search.query.types.SearchResponseDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;

/**
 * QueryPipelineConverter converts the cross object and aggregate query results response according to required response structure and
 * also set pagination parameters.
 */
public class QueryPipelineConverter {
   private static final Logger logger = Logger.getLogger();

   /**
    * Converts the SearchResponseDto from QueryPipeData.
    *
    * @param data
    *            QueryPipeData
    * @return SearchResponseDto
    */
   public SearchResponseDto convertToSearchResponseDto(QueryPipeData data) {
      // With a null pipeline result the response is returned with no cursor, count or results set.
      SearchResponseDto response = new SearchResponseDto();
      if (data != null) {
         response.setCursor(data.getCursor());
         response.setResultCount(data.getResultCount());
         response.setResults(data.getData());
      }
      return response;
   }

   /**
    * Converts the aggregate query results response according to required aggregate query response format.
    *
    * @param data
    * @return
    */
   public AggregateDataResponseDto convertToAggregatedData(QueryPipeData data) {
      AggregateDataResponseDto response = new AggregateDataResponseDto();
      List<AggregateResponseDto> aggregatedOutputList = new ArrayList<AggregateResponseDto>();
      if (data != null) {
         Object[] output = data.getData();
         // When the pipeline produced no slots nothing is joined, but pagination is still copied
         // below.
         if (output != null && output.length > 0) {
            // Each element of the first slot is cast straight to a Map, so primary results must
            // already be maps here, unlike related outputs, which getRelated converts.
            for (Object obj : (Object[]) output[0]) {
               Map<?, ?> objMap = (Map<?, ?>) obj;
               AggregateResponseDto aggDto = new AggregateResponseDto();
               aggDto.setPrimary(objMap);
               List<RelatedDataDto> related = new ArrayList<RelatedDataDto>();
               for (int arrayIndex = 1; arrayIndex < output.length; arrayIndex++) {
                  // Mapping k describes the join for slot k+1, e.g. slot 2 uses mapping 1.
                  JoinFieldMapping mapping = data.getJoinFieldMapping().get(arrayIndex - 1);
                  // first level related objects.
                  if (mapping.getParentObjectIndex() == 0) {
                     // The join keys are taken from this primary object; a related object matches
                     // if its field equals any of them.
                     Set<String> parentFieldValues = QueryPipelineUtils.getValues(objMap, mapping.getParentObjectField(), null, false, null);
                     RelatedDataDto relatedDto = getRelated(arrayIndex, parentFieldValues, mapping.getRelatedObjectField(), output,
                           data.getAliasList().get(arrayIndex), data.getSizeList().get(arrayIndex));
                     related.add(relatedDto);
                  } else {
                     // handling for Nth level related objects.
                     int index = mapping.getParentObjectIndex() - 1;
                     // When that position does not exist yet, no entry at all is added for this
                     // slot.
                     if (index >= 0 && index < related.size()) {
                        if (related.get(index).getResults().length > 0) {
                           Set<String> parentFieldValues = new HashSet<>();
                           // Keys are pooled from every untrimmed result of the parent entry, so a
                           // child matches if it joins to any one of them.
                           for (int parentIndex = 0; parentIndex < related.get(index).getResults().length; parentIndex++) {
                              Map<?, ?> map = (Map<?, ?>) related.get(index).getResults()[parentIndex];
                              parentFieldValues
                                    .addAll(QueryPipelineUtils.getValues(map, mapping.getParentObjectField(), null, false, null));
                           }
                           RelatedDataDto relatedDto = getRelated(arrayIndex, parentFieldValues, mapping.getRelatedObjectField(), output,
                                 data.getAliasList().get(arrayIndex), data.getSizeList().get(arrayIndex));
                           related.add(relatedDto);
                        } else {
                           // There are no child objects.
                           RelatedDataDto relData = new RelatedDataDto();
                           relData.setAlias(data.getAliasList().get(arrayIndex));
                           relData.setResultCount(0L);
                           relData.setResults(ArrayUtils.EMPTY_OBJECT_ARRAY);
                           related.add(relData);
                        }
                     }
                  }
               }
               aggDto.setRelated(related.toArray(new RelatedDataDto[related.size()]));
               aggregatedOutputList.add(aggDto);
            }
         }

         // set pagination parameters.
         response.setCursor(data.getCursor());
         response.setResultCount(data.getResultCount());
         // resize related objects according to the related object size of each pipe.
         for (AggregateResponseDto aggregatedOutput : aggregatedOutputList) {
            for (int i = 0; i < aggregatedOutput.getRelated().length; i++) {
               // Related entry i is paired with size i+1 because size slot 0 belongs to the
               // primary pipe; the match count set in getRelated is left as is, so resultCount can
               // exceed the number of results returned.
               resizeRelatedObjects(aggregatedOutput.getRelated()[i], data.getSizeList().get(i + 1));
            }
         }
         response.setResults(aggregatedOutputList.toArray(new AggregateResponseDto[aggregatedOutputList.size()]));
      }
      return response;
   }

   /**
    * Walks every segment of the dotted path except the last, one depth at a time, and returns the
    * maps that hold the last segment. For path a.b.id and {a:[{b:{id:1}},{b:{id:2}}]}, level a
    * yields the two list maps and level b yields {id:1} and {id:2}. A one-segment path returns the
    * input map alone. A null value drops that branch; a scalar, or a list whose first element is
    * not a map, raises INVALID_JOIN_CONDITION.
    */
   private List<Map<?, ?>> getNestedCandidates(Map<?, ?> map, String[] fields) {
      LinkedList<Map<?, ?>> result = new LinkedList<>();
      result.add(map);
      for (int i = 0; i < fields.length - 1; i++) {
         String field = fields[i];
         List<Map<?, ?>> nextLevel = new LinkedList<>();
         Map<?, ?> item;
         // Draining the queue before adding the next level keeps each pass on a single depth.
         while ((item = result.poll()) != null) {
            Object fieldValue = item.get(field);
            if (fieldValue != null) {
               if (fieldValue instanceof List) {
                  List<?> objList = ((List<?>) fieldValue);
                  if (!objList.isEmpty()) {
                     // Only the first element's type is checked; every element is then cast to
                     // Map.
                     if (objList.get(0) instanceof Map) {
                        for (Object element : objList) {
                           nextLevel.add(((Map<?, ?>) element));
                        }
                     } else {
                        logger.error(
                              ErrorCode.INVALID_JOIN_CONDITION.getId(),
                              "[QueryExecution: QueryPipeline] Invalid join condition field: nested array element {} is not an object",
                              String.join(".", fields));
                        throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId());
                     }
                  }
               } else if (fieldValue instanceof Map) {
                  nextLevel.add(((Map<?, ?>) fieldValue));
               } else {
                  logger.error(ErrorCode.INVALID_JOIN_CONDITION.getId(), "[QueryExecution: QueryPipeline] "
                        + "Invalid join condition field: nested field {} is not an object or collection", String.join(".", fields));
                  throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId());
               }
            }
         }
         result.addAll(nextLevel);
      }
      return result;
   }

   /**
    * Returns the related object for specific parent field values.
    *
    * @param index
    * @param parentFieldValues
    * @param fieldToMatch
    * @param output
    * @param alias
    * @return
    */
   private RelatedDataDto getRelated(int index, Set<String> parentFieldValues, String fieldToMatch, Object[] output, String alias,
         Long size) {
      // Builds the related entry for one slot. Each object in that slot is kept, at most once,
      // when the leaf of fieldToMatch in any of its nested candidates equals one of the parent
      // values by string form.
      RelatedDataDto relData = new RelatedDataDto();
      List<Object> relList = new ArrayList<>();
      String[] fields = fieldToMatch.trim().split("\\.");
      String field = fields[fields.length - 1];
      for (Object obj : (Object[]) output[index]) {
         if (!(obj instanceof Map)) {
            // Non-map outputs are converted to a Map with the JSON mapper so dotted paths can be
            // walked; the converted map, not the original object, is what gets returned.
            obj = SearchQueryUtils.createJsonMapper().convertValue(obj, Map.class);
         }
         for (Map<?, ?> candidate : getNestedCandidates((Map<?, ?>) obj, fields)) {
            Object fieldValue = candidate.get(field);
            boolean isMatched = false;
            // The type checks run inside this loop, so with no parent values an object is neither
            // validated nor matched.
            for (String parentFieldValue : parentFieldValues) {
               if (fieldValue instanceof Map) {
                  logger.error(ErrorCode.INVALID_JOIN_CONDITION.getId(), "[QueryExecution: QueryPipeline]"
                        + " Invalid join condition field: {} is an object", fieldToMatch);
                  throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId());
               } else if (fieldValue instanceof Collection) {
                  Collection<?> values = (Collection<?>) fieldValue;
                  if (!values.isEmpty()) {
                     Object first = values.iterator().next();
                     // Only the first element decides whether the collection is valid; elements
                     // are compared by Objects.toString, so 5 and "5" match.
                     if (!(first instanceof String) && !ClassUtils.isPrimitiveOrWrapper(first.getClass())) {
                        logger.error(ErrorCode.INVALID_JOIN_CONDITION.getId(), "[QueryExecution: QueryPipeline]"
                              + " Invalid join condition field: {} is an collection of objects", fieldToMatch);
                        throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId());
                     }
                     for (Object item : values) {
                        String value = Objects.toString(item);
                        if (parentFieldValue.equals(value)) {
                           isMatched = true;
                           break;
                        }
                     }
                  }
               } else {
                  // A missing or null leaf becomes the string "null" here, so it matches only a
                  // parent value spelled that way.
                  if (parentFieldValue.equals(Objects.toString(fieldValue))) {
                     isMatched = true;
                  }
               }
            }
            // Breaking after the first matching candidate adds each object once even when several
            // nested candidates match.
            if (isMatched) {
               relList.add(obj);
               break;
            }
         }
      }
      relData.setAlias(alias);
      // The count is the full number of matches and is not reduced by the later trimming.
      relData.setResultCount(((long) relList.size()));
      relData.setResults(relList.toArray());
      return relData;
   }

   private void resizeRelatedObjects(RelatedDataDto relatedObject, Long size) {
      // Keeps the first size results, or all if there are fewer, e.g. size 2 with 3 results keeps
      // 2 and size 5 keeps 3. Ints.checkedCast throws IllegalArgumentException when size is
      // outside int range.
      int relatedObjectSize = Ints.checkedCast(size);
      if (relatedObjectSize > relatedObject.getResults().length) {
         relatedObjectSize = relatedObject.getResults().length;
      }
      Object[] results = new Object[relatedObjectSize];
      for (int i = 0; i < relatedObjectSize; i++) {
         results[i] = relatedObject.getResults()[i];
      }
      relatedObject.setResults(results);
   }
}
