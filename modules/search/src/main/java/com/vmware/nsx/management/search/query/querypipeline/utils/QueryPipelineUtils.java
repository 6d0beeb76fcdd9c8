/*
 * Builds Lucene-style query strings for multi-stage searches and assembles them into pipelines of
 * QueryPipe stages. Values taken from earlier results by dotted field paths are put into later
 * queries at join placeholders such as ':$0.field' or at '{field}' placeholders, each of which
 * becomes ':(v1 OR v2)'. For aggregate requests, handleRelatedFilters turns related-object filters
 * into preceding queries. createAggregatePipeline runs those queries first, uses their results to
 * narrow the primary query, then adds one pipe per related object. Several methods rewrite request
 * DTOs in place, so those DTOs carry state between calls.
 */
package com.vmware.nsx.management.search.query.querypipeline.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tinkerpop.pipes.util.Pipeline;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.SearchQueryService;
import com.vmware.nsx.management.search.query.SearchQueryUtils;
import com.vmware.nsx.management.search.query.querypipeline.converters.QueryPipelineConverter;
import com.vmware.nsx.management.search.query.querypipeline.pipes.QueryPipe;
import com.vmware.nsx.management.search.query.querypipeline.types.JoinFieldMapping;
import com.vmware.nsx.management.search.query.querypipeline.types.QueryPipeData;
import com.vmware.nsx.management.search.query.types.AggregateDataRequestDto;
import com.vmware.nsx.management.search.query.types.AggregateRequestDto;
import com.vmware.nsx.management.search.query.types.FilterRequestDto;
import com.vmware.nsx.management.search.query.types.ListRequestParameters;
import com.vmware.nsx.management.search.query.types.PrecedingQueryRequestDto;
import com.vmware.nsx.management.search.query.types.QueryPipeRequestDto;
import com.vmware.nsx.management.search.query.types.QueryPipelineRequestDto;
import com.vmware.nsx.management.search.query.types.RelatedDataRequestDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchResponseDto;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;

/**
 * Only static helpers; the shared state is the logger and one Jackson mapper.
 */
public class QueryPipelineUtils {

   private static final Logger logger = Logger.getLogger();
   /**
    * Used only by extractField to turn each result object into a map before its fields are walked.
    */
   private static ObjectMapper objectMapper = new ObjectMapper();

   /**
    * Returns query for data aggregation or for query pipeline.
    */
   public static String getQuery(String baseQuery, QueryPipeData data, String joinCondition,
      boolean aggregate, boolean isStatsRequest, String wildcard) {
      String query = null;
      // The first pipe always gets a query. Later pipes get one only when upstream data exists to
      // join against; otherwise null is returned.
      if (data.getPipeNum() == 1) {
         query = aggregate ? getDataAggregationQuery(baseQuery, data, joinCondition, isStatsRequest)
                           : getQueryPipelineQuery(baseQuery, data, wildcard);
      } else {
         if (aggregate) {
            // For aggregation, data[0] must itself be an array holding the primary results; if it
            // is empty the query stays null.
            if (((Object[]) (data.getData()[0])).length > 0) {
               query = getDataAggregationQuery(baseQuery, data, joinCondition, isStatsRequest);
            }
         } else {
            if (data.getData().length > 0) {
               query = getQueryPipelineQuery(baseQuery, data, wildcard);
            }
         }
      }
      return query;
   }

   /**
    * Fills the join placeholder of the base query with values read from earlier results and
    * records how parent and related fields pair up. Example: join 'lsid:$0.vif' with related-0
    * values v1 and v2 turns 'lsid:$0.vif' in the query into 'lsid:("v1" OR "v2")'.
    */
   private static String getDataAggregationQuery(String baseQuery, QueryPipeData data,
      String joinCondition, boolean isStatsRequest) {
      String query = baseQuery;
      Object[] objects = null;
      String fieldToReplace = null;
      String relatedObjectField = null;
      String parentObjectField = null;
      int parentObjectIndex = 0;

      List<JoinFieldMapping> mappingList = new ArrayList<>();
      // A null join condition returns the base query unchanged and adds no mapping.
      if (joinCondition != null) {
         // The split must give exactly two parts, such as 'lsid:$0.vif'. No colon or a second
         // colon is rejected.
         String[] join = joinCondition.split(":");
         if (join.length != 2) {
            logger.error(ErrorCode.INVALID_JOIN_CONDITION.getId(),
               "[QueryExecution: Aggregate] Invalid join condition {}", joinCondition);
            throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId()
                                      , "Invalid join condition " + joinCondition);
         }
         relatedObjectField = join[0];
         parentObjectField = join[1];
         // The text to replace is the original right-hand side with its colon, e.g. ':$0.vif',
         // which createBaseQuery put into the query verbatim.
         fieldToReplace = ":" + join[1];
         String[] splitRHS = parentObjectField.split("\\.");
         if (splitRHS.length > 1) {
            if (splitRHS[0].contains("$")) {
               // '$n' names related object n, which sits at data index n+1 because index 0 holds
               // the primary results. '$0.vif' gives index 1 and field 'vif'.
               parentObjectIndex = Integer.parseInt(
                  splitRHS[0].substring(splitRHS[0].indexOf("$") + 1)) + 1;
               parentObjectField = StringUtils.remove(parentObjectField, splitRHS[0] + ".");
               objects = (Object[]) (data.getData()[parentObjectIndex]);
            } else {
               // A dotted right-hand side without '$' stays a nested path such as 'spec.id' and is
               // read from the primary results at index 0.
               objects = (Object[]) (data.getData()[parentObjectIndex]);
            }
         } else {
            parentObjectField = splitRHS[0];
            objects = (Object[]) (data.getData()[parentObjectIndex]);
         }
         // Stats requests store an empty related field in the mapping, but the query still uses
         // the join values.
         if (isStatsRequest) {
            relatedObjectField = "";
         }
         mappingList.add(populateJoinFieldMapping(parentObjectField, parentObjectIndex,
                                                  relatedObjectField));
         // The wildcard is null here, so every value is quoted as an exact phrase.
         query = createFinalQuery(query, objects, parentObjectField, fieldToReplace, null);
         logger.debug("[QueryExecution: Aggregate] Final Aggregation Query "
                      + "for pipe number {} is {} ", data.getPipeNum(), query);
         // Entries are appended to the data object's own list, so each call on the same data adds
         // another mapping.
         data.getJoinFieldMapping().addAll(mappingList);
      }
      return query;
   }

   /**
    * Returns query for the query pipeline API.
    */
   public static String getQueryPipelineQuery(String baseQuery, QueryPipeData data, String wildcard) {
      // Each '{field}' placeholder is filled from all objects in data, not from one pipe's slot as
      // in the aggregation path.
      String query = baseQuery;
      Object[] objects = null;
      String fieldToExtract = null;
      // The non-greedy match finds each placeholder on its own. 'a:{x} AND b:{y}' yields x, then
      // y, instead of one span from the first brace to the last.
      Pattern pattern = Pattern.compile("\\{.*?\\}");
      // The matcher scans the original text while query is reassigned, so a rewrite never shifts
      // the positions it is scanning.
      Matcher matcher = pattern.matcher(query);
      while (matcher.find()) {
         fieldToExtract = (String) matcher.group().subSequence(1, matcher.group().length() - 1);
         objects = data.getData();
         // MessageFormat needs the quoted braces to emit the literal ':{field}'. Example: results
         // [{parent_id:"a"},{parent_id:"b"}] with no wildcard turn 'id:{parent_id}' into 'id:("a"
         // OR "b")'.
         String fieldToReplace = MessageFormat.format(":'{'{0}'}'", fieldToExtract);

         // String.replace swaps every occurrence, so a repeated placeholder is filled on its first
         // match and the later match finds nothing left to replace.
         query = createFinalQuery(query, objects, fieldToExtract, fieldToReplace, wildcard);
      }
      logger.debug("[QueryExecution: QueryPipeline] Final QueryPipeline Query "
                   + "for pipe number {} is {} ", data.getPipeNum(), query);
      return query;
   }

   /**
    * Replaces every occurrence of fieldToReplace with ':(v1 OR v2 ...)', built from the values of
    * fieldToExtract across objects.
    */
   private static String createFinalQuery(String baseQuery, Object[] objects,
      String fieldToExtract, String fieldToReplace, String wildcard) {
      try {
         Set<String> extractedFields = null;
         try {
            extractedFields = extractField(objects, fieldToExtract, true, wildcard);
            if (extractedFields == null || extractedFields.isEmpty()) {
               logger.debug("[QueryExecution: QueryPipeline] No matching values for parent field "
                                  + ":{} were found", fieldToExtract);
               // With no values the clause becomes ':(null)', which keeps the query complete
               // instead of leaving empty parentheses.
               extractedFields = Collections.singleton("null");
            }
         } catch (SearchException e) {
            logger.error(ErrorCode.QUERY_PIPELINE_EXCEPTION.getId(),
                         "[QueryExecution: QueryPipeline] Exception during final query creation");
            throw e;
         }

         // The values come from a HashSet, so their order in the OR list is unspecified.
         String params = MessageFormat.format(":({0})", StringUtils.join(extractedFields, " OR "));
         return baseQuery.replace(fieldToReplace, params);
      } catch (SearchException e) {
         // getValues throws these codes without a message. They are rethrown with the placeholder
         // text so the error shows which join failed. Other exceptions pass through unchanged.
         if (e.getErrorCode() == ErrorCode.INVALID_JOIN_CONDITION.getId()) {
            throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId()
                                      , "Invalid join condition " + fieldToReplace);
         } else if (e.getErrorCode() == ErrorCode.PARENT_FIELD_COLLECTION.getId()) {
            throw new SearchException(ErrorCode.PARENT_FIELD_COLLECTION.getId()
                                      , "Parent field " + fieldToReplace + " is a collection");
         } else {
            throw e;
         }
      }
   }

   /**
    * Base query is core part of query.
    * for example If resource Type = "logical-ports", join condition
    * is $m1:logical_switch_id:$m0.virtual_interface_key and a filter has field names
    * "display_name,computer_name" with value "abc", then base query will
    * be : "resource_type:(logical-ports) AND
    * $m1:logical_switch_id:$m0.virtual_interface_key AND
    * (display_name:(abc) OR computer_name:(abc))"
    */
   public static String createBaseQuery(String resourceType,
      FilterRequestDto[] filters, String joinCondition, List<String> caseSensitiveFields) {

      // Comma-separated types become alternatives: 'a,b' gives 'resource_type:(a OR b)'.
      String baseQuery = MessageFormat.format("resource_type:({0})", resourceType.replace(",", " OR "));
      if (joinCondition != null) {
         // The join is appended verbatim, which keeps its ':$n.field' right-hand side in place for
         // later substitution.
         baseQuery = baseQuery.concat(" AND " + joinCondition.trim());
      }

      if (filters != null) {
         String filterQuery = createFilterQuery(filters,caseSensitiveFields);
         // An empty filter array yields an empty string and is rejected. A null array just adds no
         // filter clause.
         if (filterQuery.isEmpty()) {
            logger.error(ErrorCode.INVALID_FILTERS.getId(),
               "Invalid filter condition provided");
            throw new SearchException(ErrorCode.INVALID_FILTERS.getId(),
               "Invalid filter condition provided");
         }
         baseQuery = baseQuery.concat(" AND " + filterQuery);
      }
      logger.debug("[QueryExecution: QueryPreparation] Base Query " + baseQuery);
      return baseQuery;

   }

   /**
    * Validate and prepare query for the filters provided in request.
    */
   private static String createFilterQuery(FilterRequestDto[] filters, List<String> caseSensitiveFields) {
      List<String> filterQueries = new ArrayList<>();
      if (filters != null) {
         String orString = null;
         String replaceCommaWith = null;
         String fieldNames = null;
         for (FilterRequestDto filter : filters) {
            // A null or empty value would produce an empty field clause, so the whole request
            // fails instead.
            if (filter.getValue() == null || filter.getValue().isEmpty()) {
               logger.error(ErrorCode.INVALID_FILTER_VALUE.getId(),
                            "[QueryExecution: QueryPreparation] "
                             + "Invalid filter value :{} for fields :{}",
                            filter.getValue(), filter.getFieldNames());
               throw new SearchException(ErrorCode.INVALID_FILTER_VALUE.getId(),
                  "Invalid filter value " + filter.getValue()
                  + " for fields: " + filter.getFieldNames());
            }

            // Example: fields 'display_name, computer_name' and value 'abc' become
            // 'display_name,computer_name', then '(display_name:(abc) OR computer_name:(abc))'.
            // Each field gets its own copy of the value.
            fieldNames = StringUtils.deleteWhitespace(filter.getFieldNames());
            replaceCommaWith = MessageFormat.format(":({0}) OR ", filter.getValue());
            orString = fieldNames.replace(",", replaceCommaWith);

            filterQueries.add(MessageFormat.format("({0}:({1}))", orString,
                                                   filter.getValue()));
         }
      }

      // Separate filters must all match. With no filters the result is the empty string.
      return StringUtils.join(filterQueries, " AND ");
   }

   private static JoinFieldMapping populateJoinFieldMapping(String parentObjectField,
      int parentObjectIndex, String relatedObjectField) {
      JoinFieldMapping mapping = new JoinFieldMapping();
      mapping.setParentObjectField(parentObjectField);
      mapping.setParentObjectIndex(parentObjectIndex);
      mapping.setRelatedObjectField(relatedObjectField);
      return mapping;
   }

   /**
    * Extracts a set of values for a particular field from the provided array of objects..
    *
    * @param objects   The objects from which to extract the field. Each object is map of
    *                  field name to field value
    * @param fieldName The name of the field to extract from each object
    *
    * @return The set of values for the specified field across all objects
    */
   public static Set<String> extractField(Object[] objects, String fieldName, Boolean isQuery,
      String wildcard) {
      // The result stays null when fieldName or objects is null or objects is empty.
      // createFinalQuery treats null the same as an empty set.
      Set<String> fieldValues = null;
      if (fieldName != null && objects != null) {

         for (Object obj : objects) {
            try {
               // Jackson converts each result object to a map. Any conversion failure becomes
               // QUERY_PIPELINE_EXCEPTION, while SearchExceptions from getValues propagate
               // unchanged.
               Map<String, Object> map = objectMapper.convertValue(obj, Map.class);
               if (map != null) {
                  // One set is passed through every call, so values from all objects gather into a
                  // single de-duplicated set.
                  fieldValues = getValues(map, fieldName, fieldValues, isQuery, wildcard);
               }
            } catch (SearchException e) {
               throw e;
            } catch (Exception e) {
               logger.error(ErrorCode.QUERY_PIPELINE_EXCEPTION.getId(),
                            "[QueryExecution: QueryPipeline] Error extracting field: {} , cause : {} ",
                            fieldName, e.getMessage());
               throw new SearchException(ErrorCode.QUERY_PIPELINE_EXCEPTION.getId());
            }
         }
      }
      return fieldValues;
   }

   /**
    * Walks a dotted path such as 'a.b.c' through map, descending into nested maps and into map
    * items of lists, and adds leaf values as strings. Creates fieldValues when it is null and
    * returns the same set.
    */
   public static Set<String> getValues(Map<?, ?> map, String fieldName, Set<String> fieldValues,
      Boolean isQuery, String wildcard) {

      if (fieldValues == null) {
         fieldValues = new HashSet<>();
      }
      String[] split = fieldName.trim().split("\\.");
      String parentField = split[0];
      for (Map.Entry<?, ?> entry : map.entrySet()) {
         // Only the first path segment is compared, with equals. A missing key adds nothing and
         // raises no error.
         if (entry.getKey().equals(parentField)) {
            if (split.length == 1) {
               // A leaf that is a whole object cannot become query values, so it is rejected.
               if (entry.getValue() instanceof Map) {
                  logger.error(ErrorCode.PARENT_FIELD_COLLECTION.getId(), "[QueryExecution: "
                                                                          + "QueryPipeline] Invalid join condition field: {}"
                                                                          + " is an object",
                               fieldName);
                  throw new SearchException(ErrorCode.PARENT_FIELD_COLLECTION.getId());
               } else if (entry.getValue() instanceof Collection) {
                  Collection<?> values = (Collection<?>) entry.getValue();
                  if (values != null && !values.isEmpty()) {
                     // Only the first element is type-checked. Lists of strings or boxed
                     // primitives are accepted, and lists of maps or other objects are rejected.
                     Object first = values.iterator().next();
                     if (first != null && !(first instanceof String)
                         && !ClassUtils.isPrimitiveOrWrapper(first.getClass())) {
                        logger.error(ErrorCode.PARENT_FIELD_COLLECTION.getId(),
                                     "[QueryExecution: QueryPipeline] Invalid join condition "
                                           + "field: {} is an collection of objects",
                                     fieldName);
                        throw new SearchException(ErrorCode.PARENT_FIELD_COLLECTION.getId());
                     }
                     for (Object item : values) {
                        // Objects.toString turns a null element into the text 'null', which then
                        // counts as a value.
                        String value = Objects.toString(item);
                        // Query values get wildcards or phrase quoting. Raw values (isQuery false)
                        // stay bare, as the intersection in handleRelatedFilters needs.
                        if (isQuery) {
                           value = applyWildcards(value, wildcard);
                        }
                        if (!StringUtils.isEmpty(value)) {
                           fieldValues.add(value);
                        }
                     }
                  }
               } else {
                  // A scalar leaf, including a null one that becomes 'null', adds a single value.
                  String value = Objects.toString(entry.getValue());
                  if (isQuery) {
                     value = applyWildcards(value, wildcard);
                  }
                  if (!StringUtils.isEmpty(value)) {
                     fieldValues.add(value);
                  }
               }
            } else {
               // The rest of the path is whatever follows the segment and its dot. Example: 'a.b'
               // over {a:[{b:1},{b:2}]} with isQuery false yields {"1","2"}.
               if (entry.getValue() instanceof Map) {
                  getValues((Map<?, ?>) entry.getValue(), fieldName.substring(parentField.length() + 1)
                            , fieldValues, isQuery, wildcard);
               } else if (entry.getValue() instanceof List) {
                  List<?> values = (List<?>) entry.getValue();
                  for (Object item : values) {
                     // List items that are not maps are skipped without error.
                     if (item instanceof Map) {
                        getValues((Map<?, ?>) item, fieldName.substring(parentField.length() + 1)
                                  , fieldValues, isQuery, wildcard);
                     }
                  }
               } else {
                  // A path that goes on past a scalar, or past null, is rejected as an invalid
                  // join.
                  throw new SearchException(ErrorCode.INVALID_JOIN_CONDITION.getId());
               }

            }
         }
      }

      return fieldValues;
   }

   /**
    * Empty or null values come back as given, with no wildcard or quoting.
    */
   private static String applyWildcards(String value, String wildcard) {
      String val = value;
      if (StringUtils.isNotEmpty(val)) {
         if (StringUtils.isNotEmpty(wildcard)) {
            logger.debug("[QueryExecution: QueryPipeline] Wildcard is {}", wildcard);
            // Examples: CONTAINS on 'a-b' gives '*a\-b*', PREFIX gives 'a\-b*', POSTFIX gives
            // '*a\-b'. Any other non-empty wildcard leaves the value neither escaped nor quoted.
            switch (wildcard) {
               case "CONTAINS":
                  val = MessageFormat.format("*{0}*", QueryParser.escape(val));
                  break;
               case "PREFIX":
                  val = MessageFormat.format("{0}*", QueryParser.escape(val));
                  break;
               case "POSTFIX":
                  val = MessageFormat.format("*{0}", QueryParser.escape(val));
                  break;
               default:
                  break;
            }
         } else {
            // Without a wildcard the value becomes an exact phrase: ab"c gives "ab\"c".
            val = escapeDoubleQuotes(val);
            val = MessageFormat.format("\"{0}\"", val);
         }
      }
      return val;
   }

   private static String escapeDoubleQuotes(String val) {
      if (val != null) {
         //Escapes every double quote not already preceded by a backslash.
         val = val.replaceAll("(?<!\\\\)\"", "\\\\\"");
      }
      return val;
   }

   /**
    * Builds the stage's SearchRequestDto and attaches it to the pipe.
    */
   private static void setPipeRequest(QueryPipe pipe, String query,
      ListRequestParameters requestParams, Long relatedObjectSize, Map<String, Object> context, String[] indexNames) {
      SearchRequestDto request = new SearchRequestDto();
      request.setIndexNames(indexNames);
      request.setQuery(query);

      // List parameters mark the client-facing stage. Its page size, cursor and sort come from the
      // caller, and pagination is kept.
      if (requestParams != null) {
         pipe.setPersistPaginationParameters(true);
         request.setPageSize(requestParams.getPageSize());
         request.setCursor(requestParams.getCursor());
         request.setSortAscending(requestParams.getSortAscending());
         request.setSortBy(requestParams.getSortBy());
      } else {
         // Intermediate stages use a fixed maximum page size. relatedObjectSize falls back to that
         // same constant when the request gives none.
         pipe.setPersistPaginationParameters(false);
         if (relatedObjectSize != null) {
            pipe.setRelatedObjectSize(relatedObjectSize);
         } else {
            pipe.setRelatedObjectSize(QueryPipelineConstants.INTERMEDIATE_STAGE_MAX_PAGE_SIZE);
         }
         request.setPageSize(QueryPipelineConstants.INTERMEDIATE_STAGE_MAX_PAGE_SIZE);
      }
      request.setContext(context);
      pipe.setRequest(request);
      logger.debug(pipe.toString());
   }

   /**
    * Follows '$n' joins back from index and records each index on the way. Example: related[2]
    * joined 'x:$0.y' and related[0] joined 'z:id' give the list [2, 0].
    */
   private static void getDependentRelatedQueries(RelatedDataRequestDto[] relatedObjects, int index,
      LinkedList<Integer> dependentQueryList) {
      dependentQueryList.add(index);
      if (relatedObjects[index].getJoinCondition().contains("$")) {
         // For '$0.y' the text between '$' and the first dot, here 0, is the index of the related
         // object this one depends on.
         String rhs = relatedObjects[index].getJoinCondition().split(":")[1];
         getDependentRelatedQueries(relatedObjects
            , Integer.parseInt(rhs.substring(1, rhs.indexOf("."))), dependentQueryList);
      }

   }

   /**
    * Example: 'x:$0.y' gives 'y:{x}'. Without a dot the whole right-hand side is kept, so 'z:id'
    * gives 'id:{z}'.
    */
   private static String reverseJoinCondition(String joinCondition) {
      String[] fields = joinCondition.split(":");
      return fields[1].substring(fields[1].indexOf(".") + 1) + MessageFormat
         .format(":'{'{0}'}'", fields[0]);
   }

   private static String appendJoinCondition(String previousJoinCondition
      , String currentJoinCondition) {
      String partQuery = null;
      if (previousJoinCondition != null) {
         if (previousJoinCondition.contains("$")) {
            String[] prevs = previousJoinCondition.split(":");
            // substring(3) skips '$', one digit and the dot, so 'x:$0.y' gives ' AND y:{x}'.
            // Returns null when previousJoinCondition is null.
            partQuery = " AND " + prevs[1].substring(3) + MessageFormat
               .format(":'{'{0}'}'", prevs[0]);
         } else {
            String prefix = null;
            //Means previous join was non-equals join
            if (previousJoinCondition.startsWith("!")) {
               prefix = "!";
            }
            partQuery = " AND ";
            if (prefix != null) {
               partQuery = partQuery + prefix;
            }
            // Example: previous 'b:{a}' and current 'x:y' give ' AND x:{b}'. With '!b:{a}' the
            // result is ' AND !x:{b}'.
            partQuery = partQuery
                  + getLHSFieldMapping(currentJoinCondition) +
                  MessageFormat.format(":'{'{0}'}'",
                                       getLHSFieldMapping(previousJoinCondition));
         }
      }
      return partQuery;
   }

   /**
    * Turns a field mapping around. 'y:{x}' gives 'x:{y}', and '!y:{x}' gives '!x:{y}', with the
    * braces removed from the right-hand part.
    */
   private static String createJoinCondition(String fieldMapping) {
      String prefix = "";
      //Means previous join was non-equals join
      if (fieldMapping.startsWith("!")) {
         fieldMapping = fieldMapping.substring(1);
         prefix = "!";
      }
      String[] fields = fieldMapping.split(":");
      return prefix + fields[1].substring(1, fields[1].length() - 1) + MessageFormat
         .format(":'{'{0}'}'", fields[0]);
   }

   /**
    * Example: 'x:$0.y' gives '$0.y:{x}', and 'z:id' gives 'id:{z}'.
    */
   private static String createFieldMapping(String joinCondition) {
      String[] fields = joinCondition.split(":");
      return fields[1] + MessageFormat.format(":'{'{0}'}'", fields[0]);
   }

   /**
    * Returns the text before the first colon, ignoring any leading '!'. '!lsid:id' gives 'lsid'.
    */
   private static String getLHSFieldMapping(String joinCondition) {
      //Means previous join was "notEquals" join
      if (joinCondition.startsWith("!")) {
         joinCondition = joinCondition.substring(1);
      }
      String[] fields = joinCondition.split(":");
      return fields[0];
   }

   /**
    * Rewrites each existing preceding query in place through caseSensitiveSearchQuery, passing its
    * case-insensitive fields. Does nothing when there are no preceding queries.
    */
   public static void handlePrecedingQueries(
      AggregateDataRequestDto aggregateDataRequest) {
      PrecedingQueryRequestDto existingPrecedingQueries = aggregateDataRequest.getPrimary()
         .getPrecedingQueries();
      if (existingPrecedingQueries != null) {
         for (QueryPipeRequestDto precedingQuery : existingPrecedingQueries
            .getQueryPipeline()) {
            String query = precedingQuery.getQuery();
            String[] insensitiveFields = precedingQuery.getCaseInsensitiveFields();
            List<String> caseInsensitiveFields = null;
            if (insensitiveFields != null) {
               caseInsensitiveFields = Arrays.asList(insensitiveFields);
            }
            precedingQuery.setQuery(SearchQueryUtils.
               caseSensitiveSearchQuery(query,true,null,caseInsensitiveFields));
         }
      }

   }


   /**
    * Creates an unexecuted stage bound to the search service. Alias and join condition are stored
    * on the pipe for its own use.
    */
   private static QueryPipe createPipe(Boolean aggregate, String includedFields, String alias
      , String joinCondition, SearchQueryService searchQueryService) {

      QueryPipe pipe = new QueryPipe();
      pipe.setSearchService(searchQueryService);
      pipe.setAggregate(aggregate);
      if (includedFields != null) {
         // Fields are split on commas without trimming, so 'a, b' keeps the leading space.
         pipe.setFields(includedFields.split(","));
      }
      pipe.setAlias(alias);
      pipe.setJoinCondition(joinCondition);
      return pipe;
   }

   /**
    * Create a pipeline with all pipes having appropriate requests. One pipes is
    * added for primary object and other for each related object. Pipes won't be
    * executed here. These pipes will be executed later when input will be passed
    * to the pipeline. Final response is in QueryPipeData format containing
    * objects array for all related types
    * The first object in objects array will be primary object. Related objects will be kept
    * in object array in same order as in request.
    *
    * Data in each object will be set according to the field passed in request
    *  to reduce overhead of size.
    */
   public static Pipeline<QueryPipeData, QueryPipeData> createAggregatePipeline(
      ListRequestParameters listRequestParameters,
      AggregateDataRequestDto aggregateDataRequest,
      SearchQueryService searchQueryService) {
      // The primary filters are applied here. Related filters are not, since handleRelatedFilters
      // turns them into preceding queries.
      String baseQuery = null;
      AggregateRequestDto primary = aggregateDataRequest.getPrimary();
      Pipeline<QueryPipeData, QueryPipeData> executionPipeline = new Pipeline<>();
      List<String> caseSensitiveFields = new ArrayList<>();
      baseQuery = createBaseQuery(primary.getResourceType()
         , primary.getFilters(), null, caseSensitiveFields);
      QueryPipe pipe = createPipe(true, primary.getIncludedFields()
         , primary.getAlias(), null, searchQueryService);
      PrecedingQueryRequestDto precedingQueryRequestDto = primary.getPrecedingQueries();
      // Preceding queries run now, while the pipeline is built, not when it executes.
      if (precedingQueryRequestDto != null
          && precedingQueryRequestDto.getQueryPipeline() != null
          && ArrayUtils.isNotEmpty(precedingQueryRequestDto.getQueryPipeline())) {
         SearchResponseDto response = executePrecedingQueries(primary, searchQueryService);
         // && binds tighter than ||. The step is skipped when response is null, or when results
         // are empty and ignoreIfEmpty is set. Empty results without that flag still go on, and
         // the placeholders become ':(null)'.
         if (response == null || response.getResults().length == 0
             && primary.getPrecedingQueries().getIgnoreIfEmpty()) {
            //Do nothing
         } else {
            // Example: mappings 'a:{b},c:{d}' add 'a:{b} AND c:{d}', and 'a' and 'c' are marked
            // case-sensitive.
            String convertedQuery = primary.getPrecedingQueries().
                  getFieldMappings().replace(",", " AND ");
            for (String field : primary.getPrecedingQueries().
                  getFieldMappings().split(",")) {
               caseSensitiveFields.add(field.split(":")[0]);
            }
            // getQueryPipelineQuery fills the placeholders from the preceding results with no
            // wildcard, so each value is an exact quoted phrase.
            baseQuery = baseQuery + " AND " + " " + convertedQuery;
            QueryPipeData input = new QueryPipeData();
            input.setData(response.getResults());
            baseQuery = getQueryPipelineQuery(baseQuery, input, null);
         }
      }
      // Case handling is applied after substitution, so it covers the inserted join values as
      // well.
      baseQuery = SearchQueryUtils.caseSensitiveSearchQuery(baseQuery,
                                                            false,caseSensitiveFields,null);

      // Only the primary stage gets the caller's pagination and sort.
      setPipeRequest(pipe, baseQuery, listRequestParameters, null,
                     aggregateDataRequest.getContext()
                     , aggregateDataRequest.getPrimary().getIndexNames());
      // The primary sits at position 0 and related object i at position i+1, matching the data
      // layout where '$n' points to slot n+1.
      executionPipeline.addPipe(0, pipe);
      if (aggregateDataRequest.getRelated() != null) {
         QueryPipe relatedPipe = null;
         for (int index = 1; index <= aggregateDataRequest.getRelated().length; index++) {
            RelatedDataRequestDto related = aggregateDataRequest.getRelated()[index - 1];
            // Related queries carry their join condition and no filters.
            baseQuery = createBaseQuery(related.getResourceType()
                                        , null, related.getJoinCondition(),
                                        caseSensitiveFields);
            relatedPipe = createPipe(true, related.getIncludedFields()
                                     , related.getAlias(), related.getJoinCondition(),
                                     searchQueryService);
            relatedPipe.setStatsFields(related.getStatsFields());
            // Related stages are intermediate. related.getSize(), if given, caps their related
            // object count.
            setPipeRequest(relatedPipe, baseQuery, null, related.getSize(),
                           aggregateDataRequest.getContext(),
                           related.getIndexNames());
            executionPipeline.addPipe(index, relatedPipe);

         }
      }

      return executionPipeline;
   }

   /**
    * Runs the preceding pipeline unpaginated. Throws INVALID_FIELD_MAPPINGS when field mappings
    * are blank, since the results could not then be mapped onto the primary query.
    */
   private static SearchResponseDto executePrecedingQueries(AggregateRequestDto primaryRequest,
                                      SearchQueryService searchQueryService) {
      SearchResponseDto response = null;
      if (!StringUtils.isBlank(primaryRequest.getPrecedingQueries().getFieldMappings())) {
         // false leaves the stored preceding queries as they are, with no further case rewriting.
         response = executeQueryPipeline(null, primaryRequest.getPrecedingQueries(),
                            false,searchQueryService);
      } else {
         logger.error(ErrorCode.INVALID_FIELD_MAPPINGS.getId(),
               "[QueryExecution: QueryPipeline] No field mappings provided");
         throw new SearchException(ErrorCode.INVALID_FIELD_MAPPINGS.getId());
      }
      return response;
   }

   /**
    * Creates a pipeline based on query pipeline request and
    * then executes the pipeline and returns the response.
    */
   public static SearchResponseDto executeQueryPipeline(ListRequestParameters listRequestParameters
      , QueryPipelineRequestDto queryPipelineRequest, Boolean applyCaseSensitivitySearch,
         SearchQueryService searchQueryService) {
      // Builds one pipe per request entry in order, runs them in sequence, and converts the last
      // stage's output.
      QueryPipeData response = null;
      Pipeline<QueryPipeData, QueryPipeData> executionPipeline = new Pipeline<>();
      QueryPipeRequestDto[] pipes = queryPipelineRequest.getQueryPipeline();
      for (int i = 0; i < pipes.length; i++) {
         QueryPipe pipe = null;
         // The rewrite is written back into the request DTO, so the DTO holds the transformed
         // query afterwards.
         if (applyCaseSensitivitySearch) {
            String[] insensitiveFields = pipes[i].getCaseInsensitiveFields();
            List<String> caseInsensitiveFields = null;
            if (insensitiveFields != null) {
               caseInsensitiveFields = Arrays.asList(insensitiveFields);
            }
            pipes[i].setQuery(SearchQueryUtils.caseSensitiveSearchQuery(
                                 pipes[i].getQuery(),true,null,caseInsensitiveFields));
         }
         // Only the last stage receives the caller's list parameters and included fields. Earlier
         // stages are intermediate, fetching at most the fixed page size.
         if (i == pipes.length - 1) {
            if (listRequestParameters != null
                && listRequestParameters.getIncludedFields() != null) {
               pipe = createPipe(false, listRequestParameters.getIncludedFields()
                  , null, null, searchQueryService);
            } else {
               pipe = createPipe(false, null, null, null, searchQueryService);
            }
            pipe.setWildcard(pipes[i].getWildcard());
            setPipeRequest(pipe, pipes[i].getQuery(), listRequestParameters, null,
                           queryPipelineRequest.getContext(), pipes[i].getIndexNames());
            executionPipeline.addPipe(i, pipe);
         } else {
            pipe = createPipe(false, null, null, null, searchQueryService);
            pipe.setWildcard(pipes[i].getWildcard());
            setPipeRequest(pipe, pipes[i].getQuery(), null, null,
                           queryPipelineRequest.getContext(), pipes[i].getIndexNames());
            executionPipeline.addPipe(i, pipe);
         }
      }

      // A single empty QueryPipeData seeds the pipeline. Each later stage works on the previous
      // stage's output.
      List<QueryPipeData> inputToPipeline = new ArrayList<>();
      QueryPipeData input = new QueryPipeData();
      inputToPipeline.add(input);
      executionPipeline.setStarts(inputToPipeline);
      // The pipeline is lazy, so draining it runs the stages. response keeps the last item
      // emitted, or stays null if none emerges, and null is then passed to the converter.
      while (executionPipeline.hasNext()) {
         response = executionPipeline.next();
      }

      QueryPipelineConverter converter = new QueryPipelineConverter();
      return converter.convertToSearchResponseDto(response);
   }

   private static boolean excludePrecedingQuery(
      AggregateDataRequestDto aggregateDataRequest,
      SearchQueryService searchQueryService) {

      // Returns true only when ignoreIfEmpty is set, field mappings are non-blank, and the
      // preceding pipeline finds nothing.
      AggregateRequestDto primary = aggregateDataRequest.getPrimary();
      PrecedingQueryRequestDto precedingQueryRequestDto = primary.getPrecedingQueries();
      if (precedingQueryRequestDto != null && precedingQueryRequestDto.getIgnoreIfEmpty()
          && precedingQueryRequestDto.getQueryPipeline() != null
          && ArrayUtils.isNotEmpty(precedingQueryRequestDto.getQueryPipeline())) {

         SearchResponseDto response = null;
         if (!StringUtils.isBlank(primary.getPrecedingQueries().getFieldMappings())) {
            ListRequestParameters requestParams = new ListRequestParameters();
            // A page size of 0 is requested because only resultCount is checked. Running with case
            // rewriting true also rewrites the preceding queries in place.
            requestParams.setPageSize(0L);
            response = executeQueryPipeline(requestParams,
                        primary.getPrecedingQueries(),true,searchQueryService);
         }
         if (response != null) {
            // A null count is treated like zero.
            return (response.getResultCount() == null || response.getResultCount() == 0)
                     && primary
                  .getPrecedingQueries()
                  .getIgnoreIfEmpty();
         }
      }
      return false;
   }

   /**
    * Converts filtered related objects into preceding queries on the primary, so the primary query
    * is narrowed before related pipes run.
    */
   public static void handleRelatedFilters(
      AggregateDataRequestDto aggregateDataRequest,
      SearchQueryService searchQueryService) {
      if (aggregateDataRequest.getRelated() != null) {
         boolean hasRelatedFilter = false;
         Map<String, LinkedList<Integer>> independentQueriesIndex = new HashMap<>();
         List<LinkedList<Integer>> dependentQueriesIndex = new ArrayList<>();
         RelatedDataRequestDto[] relatedObjects = aggregateDataRequest.getRelated();
         for (int i = 0; i < relatedObjects.length; i++) {
            if (relatedObjects[i].getFilters() != null) {
               hasRelatedFilter = true;
               // A '$' join depends on another related object and starts a dependency chain. Other
               // joins link straight to a primary field.
               if (relatedObjects[i].getJoinCondition().contains("$")) {
                  LinkedList<Integer> dependentQuery = new LinkedList<>();
                  getDependentRelatedQueries(relatedObjects, i, dependentQuery);
                  dependentQueriesIndex.add(dependentQuery);
               } else {
                  String joinCondition = relatedObjects[i].getJoinCondition();
                  // Independent objects are grouped by the primary-side field after the first
                  // colon, so 'lsid:id' groups under 'id'.
                  String primaryProperty = joinCondition
                     .substring(joinCondition.indexOf(":") + 1, joinCondition.length());
                  if (independentQueriesIndex.keySet().contains(primaryProperty)) {
                     independentQueriesIndex.get(primaryProperty).add(i);
                  } else {
                     LinkedList<Integer> indices = new LinkedList<>();
                     indices.add(i);
                     independentQueriesIndex.put(primaryProperty, indices);
                  }
               }
            }
         }

         if (hasRelatedFilter) {
            // Existing preceding queries that would match nothing, with ignoreIfEmpty set, are
            // dropped before new stages are added.
            boolean exclude = excludePrecedingQuery(aggregateDataRequest, searchQueryService);
            if (exclude) {
               AggregateRequestDto primary = aggregateDataRequest.getPrimary();
               primary.setPrecedingQueries(null);
            }
         }

         // Existing preceding pipes stay first. Their field mappings, reversed by
         // createJoinCondition, link the first new stage to them.
         if (dependentQueriesIndex.size() > 0 || independentQueriesIndex.size() > 0) {
            String previousJoinCondition = null;
            String mapping = null;
            String joinCondition = null;
            PrecedingQueryRequestDto preceding = new PrecedingQueryRequestDto();
            List<QueryPipeRequestDto> queryPipes = new ArrayList<>();
            PrecedingQueryRequestDto existingPrecedingQueries = aggregateDataRequest.getPrimary()
               .getPrecedingQueries();
            if (existingPrecedingQueries != null) {
               Collections.addAll(queryPipes, existingPrecedingQueries.getQueryPipeline());
               joinCondition = createJoinCondition(existingPrecedingQueries.getFieldMappings());
            }

            for (LinkedList<Integer> queryIndexList : dependentQueriesIndex) {
               for (int i = 0; i < queryIndexList.size(); i++) {
                  int queryIndex = queryIndexList.get(i);
                  QueryPipeRequestDto queryPipe = new QueryPipeRequestDto();
                  List<String> caseSensitiveFields = new ArrayList<>();
                  String query = createBaseQuery(
                     relatedObjects[queryIndex].getResourceType(),
                     relatedObjects[queryIndex].getFilters(), null,
                     caseSensitiveFields);
                  // Only the first stage of a chain links to the existing preceding queries, and
                  // it uses a PREFIX wildcard for that link.
                  if (i == 0 && joinCondition != null) {
                     previousJoinCondition = appendJoinCondition(joinCondition,
                                                                 relatedObjects[queryIndex]
                                                                    .getJoinCondition());
                     queryPipe.setWildcard("PREFIX");
                  }
                  // The link clause is appended and its field marked case-sensitive. ' AND y:{x}'
                  // yields the field 'y'.
                  if (previousJoinCondition != null) {
                     query = query + previousJoinCondition;
                     caseSensitiveFields.add(StringUtils.stripStart(StringUtils.removeStart(
                        previousJoinCondition.split(":")[0], " AND "), "!"));
                     query = SearchQueryUtils.caseSensitiveSearchQuery(query,
                                                                       false,caseSensitiveFields,null);
                  }
                  queryPipe.setQuery(query);
                  queryPipes.add(queryPipe);
                  // Sets up the link to the next stage. For chain [2, 0] with joins 'x:$0.y' and
                  // 'z:id', stage two gets ' AND y:{x}', and the final mapping becomes 'id:{z}'.
                  joinCondition = relatedObjects[queryIndex].getJoinCondition();
                  mapping = createFieldMapping(joinCondition);
                  previousJoinCondition = " AND " + reverseJoinCondition(joinCondition);
               }
            }

            if (independentQueriesIndex.size() > 0) {
               //Intersect the values of independent objects joined on the same primary field
               Map<String, Set<String>> inputDataDetails = new HashMap<>();
               // One 'field:{field}' entry is added per query. A primary field shared by two
               // objects therefore appears twice.
               List<String> mappingFields = new ArrayList<>();
               List<String> caseSensitiveFields = new ArrayList<>();
               for (Map.Entry<String, LinkedList<Integer>> entry : independentQueriesIndex.entrySet()) {
                  String fieldName = entry.getKey();
                  LinkedList<Integer> value = entry.getValue();
                  for (Integer queryIndex : value) {
                     //Running individual query for independent interdependent objects
                     List<String> caseSensitiveFieldsForIndependentObj = new ArrayList<>();
                     String baseQuery = createBaseQuery(
                        relatedObjects[queryIndex].getResourceType(),
                        relatedObjects[queryIndex].getFilters(), null,
                        caseSensitiveFieldsForIndependentObj);
                     String independentObjectFieldName = relatedObjects[queryIndex]
                        .getJoinCondition().substring(0,
                                                      relatedObjects[queryIndex].getJoinCondition()
                                                         .indexOf(":"));
                     // Each filtered related object is fetched now, returning only its join-side
                     // field.
                     Object[] queryResponse = searchQueryService.getAllByQuery(baseQuery,
                                                      new String[]
                                                         {independentObjectFieldName},false,
                                                                            caseSensitiveFieldsForIndependentObj,
                         aggregateDataRequest.getContext());

                     if (queryResponse != null && queryResponse.length > 0) {
                        // First result for this field starts the set, later ones intersect with it.
                        if (!inputDataDetails.keySet().contains(fieldName)) {
                           inputDataDetails.put(fieldName,
                                                extractField(queryResponse,
                                                             independentObjectFieldName, false, ""));
                        } else {
                           // Values for objects sharing a primary field are intersected. Raw
                           // values (isQuery false) keep the comparison exact.
                           inputDataDetails.get(fieldName).retainAll(
                              extractField(queryResponse, independentObjectFieldName,
                                           false, ""));
                        }
                     } else {
                        // An empty response replaces the set with {"null"} and discards any
                        // intersection already built for that field.
                        inputDataDetails.put(fieldName, new HashSet<>(Arrays
                                                                         .asList(new String[] {"null"})));
                     }
                     mappingFields.add(String.format("%s:{%s}", fieldName, fieldName));
                  }
               }
               // The final preceding stage queries the primary type, with each grouped field
               // restricted to its intersected values.
               String precedingQuery = "resource_type:(" + aggregateDataRequest.getPrimary()
                  .getResourceType() + ")";
               StringBuilder precedingQueryBuilder = new StringBuilder(precedingQuery);
               for (Map.Entry<String, Set<String>> inputDataDetailsEntry : inputDataDetails.entrySet()) {
                  String fieldName = inputDataDetailsEntry.getKey();
                  Set<String> values = inputDataDetailsEntry.getValue();
                  String query = null;
                  if (!values.isEmpty()) {
                     // Values are phrase-quoted. An empty intersection leaves query null, which
                     // StringBuilder appends as 'null', giving 'field:(null)'.
                     query = values.stream().map((s) -> "\"" + escapeDoubleQuotes(s) + "\"")
                        .collect(Collectors.joining(" OR "));
                  }
                  precedingQueryBuilder.append(" AND ").append(fieldName).append(":")
                     .append("(").append(query).
                               append(")");
                  caseSensitiveFields.add(fieldName);
               }
               // The link left by the last dependency chain is appended to this stage.
               if (previousJoinCondition != null) {
                  precedingQueryBuilder.append(previousJoinCondition);
                  caseSensitiveFields.add(StringUtils.stripStart(StringUtils.removeStart(
                     previousJoinCondition.split(":")[0], " AND "), "!"));
               }
               precedingQuery = SearchQueryUtils.caseSensitiveSearchQuery(
                  precedingQueryBuilder.toString(), false,caseSensitiveFields, null);
               QueryPipeRequestDto queryPipe = new QueryPipeRequestDto();
               queryPipe.setQuery(precedingQuery);
               queryPipes.add(queryPipe);
               // These mappings replace the dependent-chain mapping, because this stage is now the
               // last one.
               mapping = String.join(",", mappingFields);
            }
            // The rebuilt preceding request replaces the primary's previous one and is run later
            // by createAggregatePipeline.
            preceding.setQueryPipeline(queryPipes
               .toArray(new QueryPipeRequestDto[queryPipes.size()]));
            preceding.setFieldMappings(mapping);
            aggregateDataRequest.getPrimary().setPrecedingQueries(preceding);
         }
      }

   }

}
