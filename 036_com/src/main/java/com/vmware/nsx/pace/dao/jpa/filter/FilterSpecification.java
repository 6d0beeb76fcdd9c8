/*
 * Turns one FilterCriteria into a JPA Criteria predicate for Spring Data queries. toPredicate
 * picks a builder by the criteria's operation. JSONB goes to a PostgreSQL jsonb lookup and
 * ARRAY_POSITION goes to a flattened-array text search. Every other operation goes to the standard
 * comparisons. The criteria is fixed at construction and read again on each call.
 */
package com.vmware.nsx.pace.dao.jpa.filter;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class FilterSpecification<T> implements Specification<T> {
   private FilterCriteria criteria;

   public FilterSpecification(final FilterCriteria criteria) {
      this.criteria = criteria;
   }

   public FilterCriteria getCriteria() {
      return criteria;
   }

   @Override
   public Predicate toPredicate(final Root<T> root, final CriteriaQuery<?> query, final CriteriaBuilder builder) {

      // JSONB criteria must be JsonFilterCriteria, because jsonPredicate casts it.
      if (criteria.getOperation().equals(FilterCriteria.FilterOperation.JSONB)) {
         return jsonPredicate(root, builder);
      } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.ARRAY_POSITION)) {
		   return arraySearchPredicate(root, builder);
      } else
         return standardPredicate(root, builder);
   }
   
  private Predicate arraySearchPredicate(Root<T> root, CriteriaBuilder builder)
        {
     // Joins the array elements with commas, writing null elements as '*', then does a substring
     // match. A condition of 'ab' matches an element 'cab', and a condition holding ',' can span
     // two elements.
     return builder.like(builder.function("array_to_string", String.class, root.get(criteria.getKey()),
              builder.literal(","), builder.literal("*")), "%" + criteria.getCondition() + "%");
  }
   
   private  Predicate standardPredicate(Root<T> root, CriteriaBuilder builder){
	   
       if (criteria.getOperation().equals(FilterCriteria.FilterOperation.LIKE)) {
          // LIKE does a substring match only on String attributes; for any other Java type it
          // falls back to equality with the condition.
          if (root.get(criteria.getKey()).getJavaType() == String.class) {
             return builder.like(root.<String> get(criteria.getKey()), "%" + criteria.getCondition() + "%");
          } else {
             return builder.equal(root.get(criteria.getKey()), criteria.getCondition());
          }
       } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.EQUAL)) {
          return builder.equal(root.get(criteria.getKey()), criteria.getCondition());
       } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.GREATER_THAN)) {
          // Inclusive, so values equal to the condition match too. Both sides are typed as String
          // and the condition is converted with toString(), and LESS_THAN below works the same
          // way.
          return builder.greaterThanOrEqualTo(root.<String> get(criteria.getKey()), criteria.getCondition()
             .toString());
       } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.LESS_THAN)) {
          return builder.lessThanOrEqualTo(root.<String> get(criteria.getKey()), criteria.getCondition()
             .toString());
       } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.IN)) {
          return root.get(criteria.getKey()).in(criteria.getCondition());
       } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.ILIKE)) {
	   	   // Case-insensitive substring match made by lowering both sides. The condition must be a
	   	   // String or the cast fails.
	   	   return builder.like(builder.lower(root.<String>get(criteria.getKey())), "%" + ((String)criteria.getCondition()).toLowerCase() + "%");
       } else {
	 	   throw new UnsupportedOperationException();
       }
   }
   
   private Predicate jsonPredicate(Root<T> root, CriteriaBuilder builder)
   {
	   // Only jsonb_extract_path_text is handled, and only the first parameter is used as the key
	   // path. Any other function throws UnsupportedOperationException.
	   if(((JsonFilterCriteria)criteria).getJsonPsqlFunction().equals("jsonb_extract_path_text"))
	   {
		   // A String condition gives a substring LIKE on the extracted text; any other value is
		   // compared for equality.
		   if(criteria.getCondition() instanceof String)
		   {
			   return builder.like(
					   builder.<String>function(
							   "jsonb_extract_path_text", 
							   String.class, 
							   root.<String>get(criteria.getKey()),
							   builder.literal(((JsonFilterCriteria)criteria).getParameters()[0])
						),
						"%" + criteria.getCondition() + "%"
					);
		   }
		   else
		   {
			   return builder.equal(
					   builder.<String>function(
							   "jsonb_extract_path_text", 
							   String.class, 
							   root.<String>get(criteria.getKey()),
							   builder.literal(((JsonFilterCriteria)criteria).getParameters()[0])
						), 
					   criteria.getCondition()
					);
		   }
	   }
	   	throw new UnsupportedOperationException();
   }
   
}
