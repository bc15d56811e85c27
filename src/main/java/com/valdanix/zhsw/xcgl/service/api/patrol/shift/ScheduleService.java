package com.valdanix.zhsw.xcgl.service.api.patrol.shift;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleQueryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleDeleteDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ScheduleInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ScheduleTeamInfoDTO;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 排班表 服务类
 * </p>
 *
 */
@Validated
public interface ScheduleService extends IService<Schedule> {

    /**
     * 班次管理-展示
     *
     * @param search 入参
     * @return List<ScheduleInfoDTO>
     */
    List<ScheduleInfoDTO> getList(ScheduleQueryInfoDTO search);

    /**
     * 一键巡查-展示
     * @param search search
     * @return List<ScheduleInfoDTO> search
     */
    List<ScheduleInfoDTO> getListToday(ScheduleQueryInfoDTO search);

    List<ScheduleTeamInfoDTO> detail(@NotNull(message = "请先登录") String tenantId, String time, String businessTypeId);

    /**
     * Same signature as detail, for the RPC path. The null tenantId check runs only when the call
     * goes through the validated Spring proxy.
     */
    List<ScheduleTeamInfoDTO> detailRpc(@NotNull(message = "请先登录") String tenantId, String time, String businessTypeId);

    /**
     * 批量保存数据
     *
     * @param scheduleSaveUpdateDTO 入参
     * @return Boolean
     */
    Boolean saveOrUpdateBatchData(ScheduleSaveUpdateDTO scheduleSaveUpdateDTO);

    /**
     * 根据时间删除
     * @param tenantId       tenantId
     * @param deleteDTO deleteDTO
     * @return Boolean
     */
    Boolean deletedByTime(String tenantId, ScheduleDeleteDTO deleteDTO);

    /**
     * Lists the dates on which the user has duty. Both ids must be non-null, or validation fails
     * with the login prompt before the implementation runs.
     */
    List<LocalDate> getDutyUserDutyTimeList(@NotNull(message = "请先登录") String tenantId, @NotNull(message = "请先登录") String userId);
}
