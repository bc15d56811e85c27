package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 周计划 服务类
 * </p>
 */
public interface MaintainPlanWeekService extends IService<MaintainPlanWeek> {

    /**
     * 周计划分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainPlanWeekDTO> planWeekPage(Pageable pageable, MaintainPlanWeekSearchDTO searchDTO);

    /**
     * 周计划列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainPlanWeekDTO> planWeekList(Sort sort, MaintainPlanWeekSearchDTO searchDTO);

    /**
     * 周计划-查看详情
     * @param systemCode
     * @param id
     * @return
     */
    MaintainPlanWeekFullDTO planWeekGet(String systemCode, String id);


    /**
     * 周计划提交
     * @param submitDTO
     */
    void submit(MaintainPlanWeekSubmitDTO submitDTO);

    /**
     * 周计划审核
     * @param approveDTO
     */
    void approve(MaintainPlanApproveDTO approveDTO);

    /**
     * 有限空间作业计划提交
     * @param submitDTO
     */
    void maintainLimitedSpaceWorkSubmit(MaintainLimitedSpaceWorkSubmitDTO submitDTO);

    /**
     * 日计划保存或创建
     * @param saveOrUpdateDTO
     */
    void saveOrUpdatePlanDay(MaintainPlanDaySaveOrUpdateDTO saveOrUpdateDTO);

    /**
     * 日计划列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainPlanDayDTO> planDayList(Sort sort, MaintainPlanDaySearchDTO searchDTO);

    /**
     * 日计划-查看详情
     * @param systemCode
     * @param id
     * @return
     */
    MaintainPlanDayFullDTO planDayGet(String systemCode, String id);

    /**
     * 日计划删除
     * @param id
     */
    void planDayDelete(String id);

    /**
     * 周计划生成
     * @param tenantId
     * @param date
     */
    void generatePlanWeek(String tenantId, LocalDate date);

    /**
     * 完成/逾期
     * @param tenantId
     * @param date
     */
    void changeStatus(String tenantId, LocalDate date);

    /**
     * 获取日计划绑定表单
     * @param systemCode
     * @param tenantId
     * @param jobObjectTypeId
     * @return
     */
    List<JobObjectTypeFormInfoDTO> getBindForms(String systemCode, String tenantId, String jobObjectTypeId);

    /**
     * 周计划事务下拉项
     * @param tenantId
     * @param planId
     * @param planType
     * @return
     */
    List<SelectDTO> getBindObjectList(String tenantId, String planId, String planType);

    /**
     * 查询周计划列表
     * @param systemCode
     * @param tenantId
     * @return
     */
    List<String> listWeek(String systemCode, String tenantId);
}
