/*
 * Describes a page request as a cursor, a page size and an ordered list of sort specs; apart from
 * its own code, only the all-args constructor can create one.
 */
package com.vmware.nsx.pace.framework.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class PagingSpec {

    private String cursor;

    private int pageSize;

    private List<OrderSpec> orderSpecs;

    /**
     * Sort rules whose toString returns a lowercase text instead of the constant name, e.g.
     * ALPHA_NUMERIC prints alphanumeric.
     */
    public enum DimensionOrder {
        LEXICO_GRAPHIC("lexicographic"),
        ALPHA_NUMERIC("alphanumeric"),
        STRLEN("strlen"),
        NUMERIC("numeric");
        private final String value;

        DimensionOrder(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One sort key: the dimension, its direction and its ordering rule. It has getters but no
     * setters, so its values stay fixed once it is built through OrderSpec.builder().
     */
    @Getter
    public static class OrderSpec {
        private String dimension;
        private boolean ascending;
        private DimensionOrder dimensionOrder;

        @Builder
        OrderSpec(final String dimension, final boolean ascending, final DimensionOrder dimensionOrder) {
            this.dimension = dimension;
            this.ascending = ascending;
            this.dimensionOrder = dimensionOrder;
        }
    }
}
