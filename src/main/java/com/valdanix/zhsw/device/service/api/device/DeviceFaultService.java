/*
 * Declares fault-record handling over IService. It covers DTO save and update, bulk delete, lookup
 * by id and tenant, paged and unpaged queries from one query DTO, export columns, and finishing a
 * fault by id. saveRelation takes a patrol task configuration from another module and returns a
 * String. faultStatistics, faultTendency and faultRank share one statistics query DTO, and the
 * last two return time-value lists.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.device.domain.device.DeviceFault;
import com.valdanix.zhsw.device.dto.common.CommonTimeValueDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultSaveDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultStatisticsQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultStatisticsDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 故障记录 服务类
 * </p>
 *
 */
public interface DeviceFaultService extends IService<DeviceFault> {

    Boolean save(DeviceFaultSaveDTO saveDTO);

    Boolean update(DeviceFaultSaveDTO saveDTO);

    void deleteById(Collection<String> ids);

    DeviceFaultDTO getById(String id, String tenantId);

    DataStoreDTO<DeviceFaultDTO> page(DeviceFaultQueryDTO queryDTO);

    List<DeviceFaultDTO> faultList(DeviceFaultQueryDTO queryDTO);

    String getExportColumnJson();

    /**
     * Only the id is passed, so whatever state finishing sets comes from the implementation, not
     * the caller.
     */
    Boolean finish(String id);

    String saveRelation(TaskConfigReqDTO taskConfig);


    DeviceFaultStatisticsDTO faultStatistics(DeviceFaultStatisticsQueryDTO queryDTO);

    List<CommonTimeValueDTO> faultTendency(DeviceFaultStatisticsQueryDTO queryDTO);

    List<CommonTimeValueDTO> faultRank(DeviceFaultStatisticsQueryDTO queryDTO);
}
