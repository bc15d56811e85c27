/*
 * Declares the service for release log records on top of MyBatis-Plus IService, so callers get the
 * generic entity CRUD alongside DTO-based paging, sorted listing, a grouped latest-release view,
 * save, update, batch delete by ids and detail lookup. The String-typed getById overloads
 * IService's getById(Serializable), so a call with a String id resolves to the DTO-returning
 * method.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.ServiceReleaseLog;
import com.valdanix.zhsw.chengfa.dto.query.ServiceReleaseLogQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogGroupDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface ServiceReleaseLogService extends IService<ServiceReleaseLog> {

    /**
     * 分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<ServiceReleaseLogDTO> page(ServiceReleaseLogQueryDTO queryDTO, Pageable pageable);

    /**
     * Unpaged counterpart of page: it takes the same query object but a Sort instead of a
     * Pageable, and returns a plain List of DTOs rather than a DataStoreDTO.
     */
    List<ServiceReleaseLogDTO> list(ServiceReleaseLogQueryDTO queryDTO, Sort sort);

    /**
     * 查询服务发布情况
     * @param queryDTO
     * @param sort
     * @return
     */
    List<ServiceReleaseLogGroupDTO> lastTimeList(ServiceReleaseLogQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     * @param dto
     * @return
     */
    String save(ServiceReleaseLogDTO dto);

    /**
     * 修改
     * @param dto
     * @return
     */
    String update(ServiceReleaseLogDTO dto);

    /**
     * 删除
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id查详情
     * @param id
     * @return
     */
    ServiceReleaseLogDTO getById(String id);
}
