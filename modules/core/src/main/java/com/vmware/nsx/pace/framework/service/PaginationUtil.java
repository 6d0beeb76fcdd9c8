package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.PagingResult;

import java.util.List;

import lombok.NonNull;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/** Utility methods for pagination */
public class PaginationUtil {

   /**
    * Retrieves specific page from the given list
    *
    * @param allEntries all entries, those entries that need to be paginated
    * @param cursor offset field of the page
    * @param limit size of the page
    * @param totalCount all entries before pagination. It may differ from the
    *        size of `allEntries`.
    * @param updateTotalField if true, the whole list is wrapped without slicing
    *
    * @return specific page that is constructed from those entries that were
    *         received from offset to the limit size
    */
   public static <T> PagedList<T> getPage(@NonNull List<T> allEntries, String cursor, Integer limit,
   @NonNull Integer totalCount, boolean updateTotalField) {
      // An empty cursor starts at 0 and a negative one is clamped to 0. A non-numeric cursor makes
      // parseInt throw NumberFormatException.
      int offset = StringUtils.isEmpty(cursor) ? 0 : Math.max(0, Integer.parseInt(cursor));

      // A null or negative limit returns every entry unsliced with no next cursor, and the offset
      // is ignored.
      if (limit == null || limit < 0) {
         return new PagedList<>(new PagingResult("", totalCount, totalCount), allEntries);
      }

      return getPage(allEntries, offset, limit, totalCount, updateTotalField);
   }

   /**
    * Retrieves specific page from the given list
    *
    * @param body the entries to paginate
    * @param offset start index of the page
    * @param limit size of the page
    * @param total total count of entries before pagination
    * @param updateTotalField if true, the whole list is wrapped without slicing
    * @return the requested page
    */
   public static <T> PagedList<T> getPage(List<T> body, int offset, int limit, int total, boolean updateTotalField) {
      offset = Math.max(0, offset);
      limit = Math.max(0, limit);

      if (CollectionUtils.isEmpty(body)) {
         return PagedList.emptyPagedList();
      }

      // Integer.MAX_VALUE means no limit: the whole body is returned with no next cursor. It also
      // keeps addExact below from overflowing.
      if (limit == Integer.MAX_VALUE) {
         return new PagedList<>(new PagingResult("", limit, total), body);
      }

      // addExact throws ArithmeticException on overflow. The next cursor is measured against
      // total, not body.size(). With limit 10 and total 25, offset 0 gives "10" and offset 20
      // gives "". The slice needs offset no greater than body.size(), or subList throws.
      int endIndex = Math.addExact(offset, limit);
      String nextCursor = endIndex < total ? String.valueOf(endIndex) : "";
      endIndex = Math.min(endIndex, body.size());

      if (updateTotalField) {
         return new PagedList<>(new PagingResult(nextCursor, limit, total), body);
      } else {
         return new PagedList<>(new PagingResult(nextCursor, limit, total),
         body.subList(offset, endIndex));
      }
   }
}
