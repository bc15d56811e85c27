/*
 * Queries pump machine operate records on top of MyBatis-Plus IService CRUD; page and list take
 * the same query DTO, so one filter can back both a paged view and a full list.
 */
package com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineOperateRecord;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineOperateRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineOperateRecordDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface IPumpMachineOperateRecordService extends IService<PumpMachineOperateRecord> {


    /**
     * The Spring Pageable supplies the page number, size and sort for the paged result.
     */
    DataStoreDTO<PumpMachineOperateRecordDTO> page(Pageable pageable, PumpMachineOperateRecordQueryDTO queryDTO);

    List<PumpMachineOperateRecordDTO> list(PumpMachineOperateRecordQueryDTO queryDTO);
}
