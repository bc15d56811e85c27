/*
 * MyBatis-Plus service for CategoryBindObject records. Binding and unbinding take the same
 * CategoryBindObjectDTO and return a Boolean, while paging combines a Spring Pageable with a query
 * DTO.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.CategoryBindObject;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryBindObjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategoryBindObjectDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryBindObjectResDTO;

import org.springframework.data.domain.Pageable;

public interface CategoryBindObjectService extends IService<CategoryBindObject> {

    Boolean bind(CategoryBindObjectDTO bindDTO);

    /**
     * The result is wrapped in a DataStoreDTO of response DTOs rather than returned as entities.
     */
    DataStoreDTO<CategoryBindObjectResDTO> page(Pageable pageable, CategoryBindObjectQueryDTO queryDTO);

    Boolean removeBind(CategoryBindObjectDTO bindDTO);
}
