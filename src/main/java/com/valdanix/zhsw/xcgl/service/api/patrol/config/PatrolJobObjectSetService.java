package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 作业对象组表 服务类
 * </p>
 */
public interface PatrolJobObjectSetService extends IService<PatrolJobObjectSet> {

    /**
     * Paged query of job object sets driven by the Spring Pageable.
     */
    DataStoreDTO<PatrolJobObjectSetInfoDTO> page(Pageable pageable, PatrolJobObjectSetQueryDTO searchDTO);

    /**
     * Unpaged query of sets ordered by the given Sort.
     */
    List<PatrolJobObjectSetInfoDTO> list(Sort sort, PatrolJobObjectSetQueryDTO searchDTO);

    /**
     * Looks up one set by its id.
     */
    PatrolJobObjectSetInfoDTO get(String id);

    /**
     * Creates a set from the combined save/update DTO.
     */
    void save(PatrolJobObjectSetSaveUpdateDTO saveUpdateDTO);

    /**
     * Updates a set using the same DTO type as save.
     */
    void update(PatrolJobObjectSetSaveUpdateDTO saveUpdateDTO);

    /**
     * Deletes by id; a set keeps repeated ids out.
     */
    void delete(Set<String> ids);

    /**
     * Uniqueness check of the value of field key within the tenant; id is passed so an update can
     * skip its own row.
     */
    Boolean exist(String tenantId, String id, String key, String value);
}
