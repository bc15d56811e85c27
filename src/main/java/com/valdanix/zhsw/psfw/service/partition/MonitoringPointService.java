package com.valdanix.zhsw.psfw.service.partition;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.partition.MonitoringPoint;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointVo;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @Description 监测点表 服务
 */
public interface MonitoringPointService extends IService<MonitoringPoint> {


    /**
     * @Description 查询监测点表分页数据列表
     * @param pageable
     * @param queryDto
     */
    DataStoreDTO<MonitoringPointVo> getAllPage(Pageable pageable, MonitoringPointQueryDto queryDto);

    /**
     * @Description 查询监测点表列表
     * @param queryDto
     */
    List<MonitoringPointVo> list(MonitoringPointQueryDto queryDto);

    /**
     * @Description 新增或修改监测点表
     * @param dtoList
     * @param tenantId
     * @param districtId
     */
    void saveList(List<MonitoringPointDto> dtoList, String tenantId, String districtId);

    /**
     * 监测点 自动匹配研究区域
     * @param queryDto
     * @return
     */
    List<MonitoringPointDto> autoMatch(MonitoringPointQueryDto queryDto);
}
