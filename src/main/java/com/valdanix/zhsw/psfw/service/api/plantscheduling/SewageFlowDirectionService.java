package com.valdanix.zhsw.psfw.service.api.plantscheduling;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.plantscheduling.SewageFlowDirection;
import com.valdanix.zhsw.psfw.dto.query.plantscheduling.SewageFlowDirectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.SewageFlowDirectionSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionPointDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 污水流向表 服务类
 */
public interface SewageFlowDirectionService extends IService<SewageFlowDirection> {

    /**
     * 新增污水流向信息
     *
     * @param saveDTO
     * @return
     */
    Boolean save(SewageFlowDirectionSaveDTO saveDTO);

    /**
     * 修改污水流向信息
     *
     * @param saveDTO
     * @return
     */
    Boolean update(SewageFlowDirectionSaveDTO saveDTO);

    /**
     * 根据主键删除
     *
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询
     *
     * @param tenantId
     * @param id
     * @return
     */
    SewageFlowDirectionDTO getById(String tenantId, String id);

    /**
     * 分页查询
     *
     * @param pageable
     * @param queryDTO
     * @return
     */
    DataStoreDTO<SewageFlowDirectionDTO> page(Pageable pageable, SewageFlowDirectionQueryDTO queryDTO);

    /**
     * 管段信息 列表
     *
     * @param sort
     * @param queryDTO
     * @return
     */
    List<SewageFlowDirectionDTO> directionList(Sort sort, SewageFlowDirectionQueryDTO queryDTO);

    /**
     * 关键点位信息 -列表
     *
     * @param queryDTO
     * @return
     */
    List<SewageFlowDirectionPointDTO> pointList(SewageFlowDirectionQueryDTO queryDTO);


}
