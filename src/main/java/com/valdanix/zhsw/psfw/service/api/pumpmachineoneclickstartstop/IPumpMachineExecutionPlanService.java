package com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.TreeDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlan;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecuteDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecutionPlanSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * Service for pump machine execution plans: plan upkeep, running a plan, recovering it and sending
 * notices.
 */
public interface IPumpMachineExecutionPlanService extends IService<PumpMachineExecutionPlan> {


    /**
     * Paged query; the result is wrapped in a DataStoreDTO rather than returned as a list.
     */
    DataStoreDTO<PumpMachineExecutionPlanDTO> page(Pageable pageable, PumpMachineExecutionPlanQueryDTO queryDTO);

    /**
     * Creates a plan from the save DTO; update takes the same DTO type.
     */
    void save(PumpMachineExecutionPlanSaveDTO saveDTO);

    /**
     * Uses the same DTO type as save, so the id it carries is what separates an update from a
     * create.
     */
    void update(PumpMachineExecutionPlanSaveDTO updateDTO);

    /**
     * Deletes several plans in one call by their ids.
     */
    void delete(List<String> ids);

    /**
     * Builds the area tree. The tenant id and user id are passed through as given.
     */
    TreeDTO getAreaTree( String tenantId, String userId);

    /**
     * Returns a String result from running the plan.
     */
    String execute(String tenantId,String userId,PumpMachineExecuteDTO dto);

    /**
     * Takes the same arguments as execute. Both share the PumpMachineExecuteDTO type.
     */
    String recover(String tenantId, String userId, PumpMachineExecuteDTO recover);

    /**
     * Lists the common operate logs tied to recovering the given plan id.
     */
    List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId, String userId, String planId);

    /**
     * Keyed by a tenant id, not a plan id.
     */
    void sendNotice(String tenantId);
}
