/*
 * Defines the service contract for tenant-scoped archive records (ElectronicFile). It adds
 * DTO-based paging, listing, lookup by ID, save, update, delete and a per-tenant duplicate-value
 * check to the generic CRUD inherited from MyBatis-Plus IService.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.file;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.file.ElectronicFile;
import com.valdanix.zhsw.xcgl.dto.request.patrol.file.ElectronicFileQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.file.ElectronicFileSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.file.ElectronicFileDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 档案归档主表 服务类
 * </p>
 */
public interface ElectronicFileService extends IService<ElectronicFile> {

    DataStoreDTO<ElectronicFileDTO> page(Pageable page, ElectronicFileQueryDTO queryDTO);

    List<ElectronicFileDTO> list(Sort sort, ElectronicFileQueryDTO queryDTO);

    /**
     * In the implementation, a blank or unknown ID throws IllegalArgumentException instead of
     * returning null.
     */
    ElectronicFileDTO get(String id);

    void save(ElectronicFileSaveUpdateDTO saveUpdateDTO);

    void update(ElectronicFileSaveUpdateDTO saveUpdateDTO);

    /**
     * In the implementation, the whole call is rejected before anything is removed if any ID has
     * no matching record.
     */
    void delete(Set<String> ids);

    /**
     * 校验字段值在租户内是否已存在
     *
     * @param tenantId 租户ID
     * @param keyId    排除的记录ID
     * @param key      字段名
     * @param value    字段值
     * @return boolean
     */
    Boolean exist(String tenantId, String keyId, String key, String value);

}
