/*
 * Handles execution plan detail rows on top of the generic MyBatis-Plus IService CRUD, adding a
 * delete and a list that both take the same query DTO.
 */
package com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetail;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailDTO;

import java.util.List;

public interface IPumpMachineExecutionPlanDetailService extends IService<PumpMachineExecutionPlanDetail> {


    void delete(PumpMachineExecutionPlanDetailQueryDTO queryDTO);
    
    /**
     * Returns response DTOs rather than the stored entity type.
     */
    List<PumpMachineExecutionPlanDetailDTO> list(PumpMachineExecutionPlanDetailQueryDTO queryDTO);
}
