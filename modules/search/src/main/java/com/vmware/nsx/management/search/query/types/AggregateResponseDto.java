/*
 * One aggregate result: the primary object, held as an untyped Object, and its related data sets,
 * each a RelatedDataDto with an alias and paging fields.
 */
package com.vmware.nsx.management.search.query.types;

public class AggregateResponseDto {
    private Object primary;
    private RelatedDataDto[] related;

    public Object getPrimary() {
        return primary;
    }

    public void setPrimary(Object primary) {
        this.primary = primary;
    }

    public RelatedDataDto[] getRelated() {
        return related;
    }

    public void setRelated(RelatedDataDto[] related) {
        this.related = related;
    }

}
