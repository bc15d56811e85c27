/*
 * Creates and reads fault reports. createReport keeps one report per fault id by deleting existing
 * ones before inserting a fresh one stamped with the current time. Both read methods load a report
 * DTO from the mapper and then fill in organisation, phone and responsible-person details from the
 * device the report points to.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.device.DeviceFaultReport;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultReportSaveDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultReportDTO;
import com.valdanix.zhsw.device.mapper.device.DeviceFaultReportMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultReportService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 设备故障报告 服务实现类
 * </p>
 *
 */
@Service
public class DeviceFaultReportServiceImpl extends ServiceImpl<DeviceFaultReportMapper, DeviceFaultReport> implements DeviceFaultReportService {
    private static final Logger log = LoggerFactory.getLogger(DeviceFaultReportServiceImpl.class);

    @Resource
    private DeviceService deviceService;

    @Resource
    private DeviceFaultService deviceFaultService;

    /**
     * The delete runs before the insert, so calling this again for the same fault replaces the
     * earlier report with one carrying the latest generation time. A null request or fault id
     * throws before anything is deleted.
     */
    @Override
    public Boolean createReport(DeviceFaultReportSaveDTO dto) {
        Assert.notNull(dto, "请求对象不可为空");
        Assert.notNull(dto.getFaultId(), "故障id不可为空");
        baseMapper.delete(new LambdaQueryWrapper<DeviceFaultReport>().eq(DeviceFaultReport::getFaultId, dto.getFaultId()));
        DeviceFaultReport deviceFaultReport = new DeviceFaultReport();
        deviceFaultReport.setGenerationTime(LocalDateTime.now());
        deviceFaultReport.setFaultId(dto.getFaultId());
        return save(deviceFaultReport);
    }

    /**
     * A report that is not found returns null before any device lookup. The phone comes from the
     * device's contact field.
     */
    @Override
    public DeviceFaultReportDTO getById(String id) {
        DeviceFaultReportDTO deviceFaultReportDTO = baseMapper.getById(id);
        if (Objects.isNull(deviceFaultReportDTO)) {
            return null;
        }
        DeviceDTO deviceDTO = deviceService.getById(deviceFaultReportDTO.getDeviceId());
        deviceFaultReportDTO.setOrgName(deviceDTO.getManageUnitName());
        deviceFaultReportDTO.setPhone(deviceDTO.getContact());
        deviceFaultReportDTO.setUserName(deviceDTO.getResponsiblePersonName());
        return deviceFaultReportDTO;
    }

    /**
     * Unlike getById, this takes the phone from the device's phone field and also sets the
     * organisation id and responsible-person id.
     */
    @Override
    public DeviceFaultReportDTO getByFaultId(String id) {
        DeviceFaultReportDTO reportDTO = baseMapper.getByFaultId(id);
        if (Objects.isNull(reportDTO)) {
            return null;
        }
        DeviceDTO deviceDTO = deviceService.getById(reportDTO.getDeviceId());
        reportDTO.setOrgName(deviceDTO.getManageUnitName());
        reportDTO.setOrgId(deviceDTO.getManageUnitId());
        reportDTO.setPhone(deviceDTO.getPhone());
        reportDTO.setUserName(deviceDTO.getResponsiblePersonName());
        reportDTO.setUserId(deviceDTO.getResponsiblePersonId());
        return reportDTO;
    }
}
