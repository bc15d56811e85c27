/*
 * MyBatis-Plus service for LineHealthCategory records. Writes take a CategorySaveOrUpdateDTO, and
 * save, update, detail and enable all return a CategoryResDTO.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategorySaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryResDTO;

import java.util.Set;

import org.springframework.data.domain.Pageable;

public interface LineHealthCategoryService extends IService<LineHealthCategory> {

    /**
     * Looks up a category id from a tenant id and a category code.
     */
    String getIdByCode(String tenantId, String code);

    DataStoreDTO<CategoryResDTO> page(Pageable pageable, CategoryQueryDTO categoryQueryDTO);

    CategoryResDTO save(CategorySaveOrUpdateDTO categorySaveOrUpdateDTO);

    CategoryResDTO update(CategorySaveOrUpdateDTO categorySaveOrUpdateDTO);

    /**
     * Looks up by id alone, while getIdByCode also needs a tenant id.
     */
    CategoryResDTO detail(String id);

    /**
     * The ids come as a Set, so duplicates are already collapsed.
     */
    Boolean delete(Set<String> ids);

    /**
     * Takes the same save/update DTO but returns only a Boolean, not the copied category.
     */
    Boolean copy(CategorySaveOrUpdateDTO categorySaveOrUpdateDTO);

    /**
     * Receives the whole save/update DTO rather than a bare id.
     */
    CategoryResDTO enable(CategorySaveOrUpdateDTO categorySaveOrUpdateDTO);
}
