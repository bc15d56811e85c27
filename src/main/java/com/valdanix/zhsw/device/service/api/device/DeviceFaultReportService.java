/*
 * Declares fault-report creation from a save DTO, plus two reads returning the report DTO, one by
 * report id and one by fault id.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.device.DeviceFaultReport;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultReportSaveDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultReportDTO;

/**
 * <p>
 * 上报记录 服务类
 * </p>
 *
 */
public interface DeviceFaultReportService extends IService<DeviceFaultReport> {

    Boolean createReport(DeviceFaultReportSaveDTO saveDTO);

    /**
     * String is more specific than the inherited getById(Serializable), so a String argument
     * resolves here and yields a DTO, not the entity.
     */
    DeviceFaultReportDTO getById(String id);

    DeviceFaultReportDTO getByFaultId(String faultId);
}
