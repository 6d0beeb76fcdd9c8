package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.ScanQueryProperties;

/**
 * ScanQueryService.
 */
public interface ScanQueryService {
   /**
    * <p>
    * scanQuerySelectAll.
    * </p>
    *
    * @param scanQueryProperties a {@link com.vmware.nsx.pace.framework.model.ScanQueryProperties} object.
    * @param mappingType a {@link java.lang.Class} object.
    * @param <T> a T class.
    * @return a {@link com.vmware.nsx.pace.framework.model.PagedList} object.
    * @throws java.lang.Exception if any.
    */
   <T> PagedList<T> scanQuerySelectAll(ScanQueryProperties scanQueryProperties,
   Class<T> mappingType) throws Exception;

   /**
    * <p>
    * getCount.
    * </p>
    *
    * @param scanQueryProperties a {@link com.vmware.nsx.pace.framework.model.ScanQueryProperties} object.
    * @param mappingType a {@link java.lang.Class} object.
    * @return a int.
    * @param <T> a T class.
    * @throws java.lang.Exception if any.
    */
   <T> int getCount(ScanQueryProperties scanQueryProperties, Class<T> mappingType)
   throws Exception;
}
