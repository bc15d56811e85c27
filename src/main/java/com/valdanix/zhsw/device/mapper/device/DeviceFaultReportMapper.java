package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceFaultReport;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultReportDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * DeviceFaultReportMapper 接口
 */
@Mapper
public interface DeviceFaultReportMapper extends BaseMapper<DeviceFaultReport> {

    /**
     * 通过故障id查报修记录
     * @param faultId 故障id
     * @return 记录
     */
    DeviceFaultReportDTO getByFaultId(
            @Param("id") String faultId
    );

    /**
     * 通过id查报修记录
     * @param id id
     * @return 记录
     */
    DeviceFaultReportDTO getById(
            @Param("id") String id
    );

}
