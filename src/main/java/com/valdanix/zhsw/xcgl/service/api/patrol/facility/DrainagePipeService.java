package com.valdanix.zhsw.xcgl.service.api.patrol.facility;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipe;
import com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeInfoDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;

/**
 * Service for drainage pipe records, each owning a list of pipe detail rows. Every query is scoped
 * by tenant. exist is the uniqueness check used before saves. It excludes the record's own id, so
 * an update does not collide with itself.
 */
public interface DrainagePipeService extends IService<DrainagePipe> {

    /**
     * 分页列表查询
     *
     * @param pageable 分页信息
     * @param queryDTO 查询条件
     * @return 分页信息
     */
    DataStoreDTO<DrainagePipeDTO> page(Pageable pageable, DrainagePipeQueryDTO queryDTO);

    /**
     * 列表查询
     *
     * @param sort     排序信息
     * @param queryDTO 查询条件
     * @return 列表信息
     */
    List<DrainagePipeDTO> list(Sort sort, DrainagePipeQueryDTO queryDTO);

    /**
     * 通过id获取信息及管道明细
     *
     * @param id id
     * @return 详细信息
     */
    DrainagePipeInfoDTO get(String id);

    /**
     * 保存
     *
     * @param dto dto
     */
    void save(DrainagePipeSaveUpdateDTO dto);

    /**
     * 修改
     *
     * @param dto dto
     */
    void update(DrainagePipeSaveUpdateDTO dto);

    /**
     * 删除
     *
     * @param ids id集合
     */
    void delete(Set<String> ids);

    /**
     * 判断是否存在
     *
     * @param tenantId 租户ID
     * @param id       ID
     * @param key      字段名称
     * @param value    值
     * @return 是否存在
     */
    Boolean exist(String tenantId, String id, String key, String value);

    /**
     * 导出
     *
     * @param sort      排序信息
     * @param queryDTO  查询条件
     * @param fileName  文件名称
     * @param extension 文件后缀
     * @param columnJson  数据列信息
     * @param hasSeqNo   是否有序号
     * @return 响应信息
     */
    ResponseEntity<byte[]> exportExcel(Sort sort, DrainagePipeQueryDTO queryDTO, String fileName, String extension, String columnJson, Boolean hasSeqNo);
}
