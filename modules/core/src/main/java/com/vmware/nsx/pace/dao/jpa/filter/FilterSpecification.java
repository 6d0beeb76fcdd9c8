/*
 * Turns one FilterCriteria into a JPA Criteria predicate so Spring Data repositories can filter by
 * it. toPredicate dispatches on the operation. JSONB and ARRAY_POSITION call Postgres functions
 * through CriteriaBuilder.function, and the other operations build plain comparisons on the named
 * attribute. An operation or JSON function without a branch throws UnsupportedOperationException.
 */
package com.vmware.nsx.pace.dao.jpa.filter;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class FilterSpecification<T> implements Specification<T> {

    private FilterCriteria criteria;

    public FilterSpecification(FilterCriteria criteria) {
        this.criteria = criteria;
    }

    public FilterCriteria getCriteria() {
        return criteria;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {

        if (criteria.getOperation().equals(FilterCriteria.FilterOperation.JSONB)) {
            return jsonPredicate(root, builder);
        }

        if (criteria.getOperation().equals(FilterCriteria.FilterOperation.ARRAY_POSITION)) {
            return arraySearchPredicate(root, builder);
        }

        return standardPredicate(root, builder);
    }

    private Predicate arraySearchPredicate(Root<T> root, CriteriaBuilder builder) {
        // array_to_string joins the array column with commas, writing "*" for null elements, and
        // the result is matched as a substring; for {web,db}, a condition of "db" or "b,d"
        // matches.
        return builder.like(builder.function("array_to_string", String.class, root.get(criteria.getKey()),
                builder.literal(","), builder.literal("*")),
                "%"+criteria.getCondition()+"%");
    }

    private Predicate standardPredicate(Root<T> root, CriteriaBuilder builder) {
        if (criteria.getOperation().equals(FilterCriteria.FilterOperation.LIKE)) {

            // LIKE uses a substring match only on String attributes; any other attribute type
            // falls back to equality with the condition.
            if (root.get(criteria.getKey()).getJavaType() == String.class) {
                return builder.like(root.<String>get(criteria.getKey()), "%" + criteria.getCondition() + "%");
            }
            else {
                return builder.equal(root.get(criteria.getKey()), criteria.getCondition());
            }
        } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.EQUAL)) {
            return builder.equal(root.get(criteria.getKey()), criteria.getCondition());
        } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.GREATER_THAN)) {
            // Both range operations are inclusive and compare the condition's toString() as a
            // string, so ordering is lexical: "10" sorts before "9".
            return builder
                    .greaterThanOrEqualTo(root.<String>get(criteria.getKey()), criteria.getCondition().toString());
        } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.LESS_THAN)) {
            return builder.lessThanOrEqualTo(root.<String>get(criteria.getKey()), criteria.getCondition().toString());
        } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.IN)) {
            return root.get(criteria.getKey()).in(criteria.getCondition());
        } else if (criteria.getOperation().equals(FilterCriteria.FilterOperation.ILIKE)) {
            // Lowercases both the column and the condition for a case-insensitive substring match;
            // a condition that is not a String throws ClassCastException.
            return builder.like(builder.lower(root.<String>get(criteria.getKey())),
                    "%" + ((String) criteria.getCondition()).toLowerCase() + "%");
        }

        //TODO: Use better exception.
        throw new UnsupportedOperationException();
    }

    private Predicate jsonPredicate(Root<T> root, CriteriaBuilder builder) {
        // criteria must be a JsonFilterCriteria here, and only its first parameter is used as the
        // JSON key: key "name" with condition "web" gives jsonb_extract_path_text(column, 'name')
        // LIKE '%web%'.
        if (((JsonFilterCriteria) criteria).getJsonPsqlFunction().equals("jsonb_extract_path_text")) {
            if (criteria.getCondition() instanceof String) {
                return builder.like(builder.function("jsonb_extract_path_text", String.class,
                        root.get(criteria.getKey()), builder.literal(((JsonFilterCriteria) criteria).getParameters()[0])),
                        "%" + criteria.getCondition() + "%");
            } else {
                // A condition that is not a String, including null, is compared for equality with
                // the extracted text.
                return builder.equal(builder.function("jsonb_extract_path_text", String.class,
                        root.get(criteria.getKey()), builder.literal(((JsonFilterCriteria) criteria).getParameters()[0])),
                        criteria.getCondition());
            }
        }

        //TODO: Use better exception.
        throw new UnsupportedOperationException();
    }
}
