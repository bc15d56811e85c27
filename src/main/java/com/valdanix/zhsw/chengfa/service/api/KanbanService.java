package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.zhsw.chengfa.dto.query.KanbanComprehensiveStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanOnDutyQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanAlarmDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanFactorDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanMaintainDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOnDutyStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOrderDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanSewagePlantListDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanStatisticDTO;

import java.util.List;

/**
 * 看板服务
 */
public interface KanbanService {
    /**
     * 看板统计信息
     * @param queryDTO
     * @return
     */
    KanbanStatisticDTO kanbanStatistic(KanbanStatisticQueryDTO queryDTO);

    /**
     * 看板综合统计信息
     * @param queryDTO
     * @return
     */
    KanbanStatisticDTO kanbanComprehensiveStatistic(KanbanComprehensiveStatisticQueryDTO queryDTO);

    /**
     * 统计分析：值班情况
     * @param queryDTO
     * @return
     */
    List<KanbanOnDutyStatisticDTO> getKanbanOnDutyStatistic(KanbanOnDutyQueryDTO queryDTO);

    /**
     * 获取污水厂列表信息
     * @param sewagePlantName
     * @return
     */
    KanbanSewagePlantListDTO getKanbanSewagePlantList(String sewagePlantName);

    /**
     * 获取运维管理信息
     * @param sewagePlantName
     * @param year
     * @param month
     * @return
     */
    KanbanMaintainDTO getKanbanMaintain(String sewagePlantName, Integer year, String month);

    /**
     * 获取工单管理信息
     * @param sewagePlantName
     * @param year
     * @param month
     * @param cycle
     * @return
     */
    KanbanOrderDTO getKanbanOrder(String sewagePlantName, String year, String month, String cycle);

    /**
     * 获取报警监测信息
     * @param waterName
     * @param cycle
     * @return
     */
    KanbanAlarmDTO getKanbanAlarm(String waterName, String cycle);

    /**
     * 获取排水达标因子信息
     * @param waterName
     * @param year
     * @param month
     * @return
     */
    List<KanbanFactorDTO> getKanbanFactor(String waterName, String year, String month);

}
