package com.valdanix.zhsw.psfw.service.partition;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.partition.WaterInAndOutRelation;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @Description 分区所属水厂、水源、关系 服务
 */
public interface WaterInAndOutRelationService extends IService<WaterInAndOutRelation> {


    /**
     * @Description 查询分区所属水厂、水源、关系分页数据列表
     * @param pageable
     * @param queryDto
     */
    DataStoreDTO<WaterInAndOutRelationVo> getAllPage(Pageable pageable, WaterInAndOutRelationQueryDto queryDto);

    /**
     * @Description 查询分区所属水厂、水源、关系列表
     * @param queryDto
     */
    List<WaterInAndOutRelationVo> list(WaterInAndOutRelationQueryDto queryDto);

    /**
     * @Description 新增或修改分区所属水厂、水源、关系
     * @param dtoList
     * @param tenantId
     * @param districtId
     */
    void saveList(List<WaterInAndOutRelationDto> dtoList, String tenantId, String districtId);
}
