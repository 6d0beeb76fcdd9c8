/*
 * Wraps one page of result records together with its paging result and lets callers iterate
 * directly over the records.
 */
package com.vmware.nsx.pace.framework.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A result list wrapper class.
 * Carries information about the paging and the result records.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@EqualsAndHashCode
@Getter
@Setter
@ToString
@AllArgsConstructor
public class PagedList<T> implements Iterable<T> {

    /**
     * Single instance returned by emptyPagedList for every element type; it is built by the
     * private constructor, so it holds the default empty paging result and an empty record list.
     */
    private static final PagedList EMPTY_PAGED_LIST = new PagedList();
    private PagingResult pagingResult = PagingResult.emptyPagingResult();

    private List<T> records = Collections.emptyList();

    @SuppressWarnings("unchecked")
    public static final <T> PagedList<T> emptyPagedList() {
        return EMPTY_PAGED_LIST;
    }

    /**
     * Delegates to records, so if records has been set to null, iteration throws
     * NullPointerException.
     */
    public Iterator<T> iterator() {
        return records.iterator();
    }
}
