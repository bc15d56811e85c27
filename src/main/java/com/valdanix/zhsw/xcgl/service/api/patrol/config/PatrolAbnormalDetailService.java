/*
 * Manages abnormal-detail records on top of the MyBatis-Plus IService. It adds paged and sorted
 * queries driven by Spring Data Pageable and Sort, and writes that take a DTO.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalDetail;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalDetailDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface PatrolAbnormalDetailService extends IService<PatrolAbnormalDetail> {

    /**
     * Returns one page wrapped in DataStoreDTO; list below takes a Sort but no page bounds.
     */
    DataStoreDTO<PatrolAbnormalDetailDTO> page(Pageable pageable, PatrolAbnormalDetailSearchDTO searchDTO);

    List<PatrolAbnormalDetailDTO> list(Sort sort, PatrolAbnormalDetailSearchDTO searchDTO);

    /**
     * Looks up by id alone, with no tenant argument.
     */
    PatrolAbnormalDetailDTO get(String id);

    void save(PatrolAbnormalDetailSaveUpdateDTO saveUpdateDTO);

    void update(PatrolAbnormalDetailSaveUpdateDTO saveUpdateDTO);

    /**
     * Ids come as a Set, so repeats are collapsed before the call.
     */
    void delete(Set<String> ids);

    /**
     * Uniqueness check of the value of field key within the tenant; id is passed so an update can
     * skip its own row.
     */
    Boolean exist(String tenantId, String id, String key, String value);
}
