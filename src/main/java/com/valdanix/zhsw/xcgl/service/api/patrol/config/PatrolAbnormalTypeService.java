/*
 * Manages abnormal types on top of the MyBatis-Plus IService, with paged and sorted queries,
 * DTO-based writes and a tree of one tenant's types.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalTypeSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalTypeDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface PatrolAbnormalTypeService extends IService<PatrolAbnormalType> {

    /**
     * Returns one page wrapped in DataStoreDTO; list below takes a Sort but no page bounds.
     */
    DataStoreDTO<PatrolAbnormalTypeDTO> page(Pageable pageable, PatrolAbnormalTypeSearchDTO searchDTO);

    List<PatrolAbnormalTypeDTO> list(Sort sort, PatrolAbnormalTypeSearchDTO searchDTO);

    PatrolAbnormalTypeDTO get(String id);

    void save(PatrolAbnormalTypeSaveUpdateDTO saveUpdateDTO);

    void update(PatrolAbnormalTypeSaveUpdateDTO saveUpdateDTO);

    /**
     * Ids come as a Set, so repeats are collapsed before the call.
     */
    void delete(Set<String> ids);

    /**
     * Uniqueness check of the value of field key within the tenant; id is passed so an update can
     * skip its own row.
     */
    Boolean exist(String tenantId, String id, String key, String value);

    /**
     * Builds the tree for a single tenant and returns it as one TreeDTO.
     */
    TreeDTO loadTree(String tenantId);
}
