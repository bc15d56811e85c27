// Stand-in for the inventory (kcgl) server SDK service interface (storehouses, material types, stock-in and stock-out lines).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.List;

public interface IKcglV2Service {

    List<MaterialTypeDTO> materialTypeDTOList(MaterialTypeCriteria criteria);

    /** one page (from 0) of the tenant's storehouses */
    DataStore<StorehouseDTO> storehousePage(StorehouseCriteria criteria);

    /** stock-in lines of the tenant in [startDate, endDate] */
    List<StorehouseInDetailDTO> storehouseInDetailList(StorehouseInDetailCriteria criteria);

    /** stock-out lines of the tenant in [startDate, endDate] */
    List<StorehouseOutDetailDTO> storehouseOutDetailList(StorehouseOutDetailCriteria criteria);
}
