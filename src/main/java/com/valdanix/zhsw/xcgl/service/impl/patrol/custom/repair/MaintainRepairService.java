/*
 * Acts as a single entry point for repair and maintenance plan operations across several business
 * systems. Each method resolves the implementation for its systemCode through
 * MaintainRepairServiceFactory.getService and forwards the remaining arguments. No state is kept
 * here, and the factory lookup repeats on every call. A systemCode the factory cannot resolve ends
 * in IllegalArgumentException from its Spring Assert check before any delegate runs. Several
 * queries first copy systemCode into the caller's search DTO, so the chosen implementation sees
 * the system in its criteria.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairAmountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairStatusStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.RepairRecordDistributionSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskObjectCalendarQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskObjectCalendarDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class MaintainRepairService {


    /**
     * 分页查询
     *
     * @param tenantId
     * @param systemCode
     * @param pageable
     * @param maintainRepairSearchDTO
     * @return
     */
    public DataStoreDTO<? extends MaintainRepairDTO> page(String tenantId, String systemCode, Pageable pageable, MaintainRepairSearchDTO maintainRepairSearchDTO) {
        // systemCode is written onto the caller's search object, which is changed in place. The
        // system filter therefore reaches the delegate even if the request left it empty.
        maintainRepairSearchDTO.setSystemCode(systemCode);
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).page(pageable, maintainRepairSearchDTO);
    }

    /**
     * 列表查询
     *
     * @param tenantId
     * @param systemCode
     * @param sort
     * @param maintainRepairSearchDTO
     * @return
     */
    public List<? extends MaintainRepairDTO> list(String tenantId, String systemCode, Sort sort, MaintainRepairSearchDTO maintainRepairSearchDTO) {
        // The search DTO is passed through as given. Its systemCode is not overwritten here the
        // way page does.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).list(sort, maintainRepairSearchDTO);
    }

    /**
     * 单个查询
     *
     * @param tenantId
     * @param systemCode
     * @param id
     * @return
     */
    public MaintainRepairDTO get(String tenantId, String systemCode, String id) {
        // The concrete subtype of MaintainRepairDTO returned depends on which system's service the
        // factory picks.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).get(id);
    }


    /**
     * 合计查询
     *
     * @param tenantId
     * @param systemCode
     * @param maintainRepairSearchDTO
     * @return
     */
    public BigDecimal amountSummary(String tenantId, String systemCode, MaintainRepairSearchDTO maintainRepairSearchDTO) {
        // systemCode is set on the search object in place, as in page, before the total is
        // requested.
        maintainRepairSearchDTO.setSystemCode(systemCode);
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).amountSummary(maintainRepairSearchDTO);
    }

    /**
     * 添加/修改养护计划
     *
     * @param tenantId
     * @param systemCode
     * @param requestDTO
     * @return
     */
    public String saveOrUpdate(String tenantId, String systemCode, MaintainRepairSaveOrUpdateRequestDTO requestDTO) {
        // The returned string is whatever the chosen delegate yields. The request DTO is forwarded
        // without any systemCode being set on it.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).saveOrUpdate(requestDTO);
    }

    /**
     * 启用计划
     *
     * @param tenantId
     * @param systemCode
     * @param id
     */
    public void start(String tenantId, String systemCode, String id) {
        // Only the id is forwarded. Tenant and system serve solely to choose the delegate.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).start(id);
    }

    /**
     * 取消计划
     *
     * @param tenantId
     * @param systemCode
     * @param requestDTO
     */
    public void cancel(String tenantId,
                       String systemCode, MaintainRepairCancelRequestDTO requestDTO) {
        // The whole request DTO is forwarded unchanged to the system's own cancel logic.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).cancel(requestDTO);
    }

    /**
     * 反馈计划
     *
     * @param tenantId
     * @param systemCode
     * @param requestDTO
     */
    public void feedback(String tenantId,
                         String systemCode, MaintainRepairFeedbackRequestDTO requestDTO) {
        // The feedback request is forwarded unchanged. Its concrete handling is whatever the
        // selected system's service does.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).feedback(requestDTO);
    }

    /**
     * 上传或填报金额
     *
     * @param tenantId
     * @param systemCode
     * @param maintainRepairAmountDTO
     */
    public void uploadAmount(String tenantId, String systemCode, MaintainRepairAmountDTO maintainRepairAmountDTO) {
        // The amount DTO is forwarded as received, with no systemCode added.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).uploadAmount(maintainRepairAmountDTO);
    }

    /**
     * 软删除
     *
     * @param tenantId
     * @param systemCode
     * @param ids
     */
    public void temporaryDelete(String tenantId, String systemCode, Set<String> ids) {
        // The id set, empty or not, is forwarded as is to the selected service.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).temporaryDelete(ids);
    }

    /**
     * 物理删除
     *
     * @param tenantId
     * @param systemCode
     * @param ids
     */
    public void delete(String tenantId, String systemCode, Set<String> ids) {
        // Receives the same kind of id set as temporaryDelete, but calls the delegate's delete
        // instead.
        MaintainRepairServiceFactory.getService(tenantId, systemCode).delete(ids);
    }

    /**
     * 修复类型下拉
     *
     * @param tenantId
     * @param systemCode
     * @return
     */
    public List<CodeValueDTO> repairTypeSelect(String tenantId, String systemCode) {
        // The options depend only on the system. For pipe they are built from
        // MaintainFeedbackTypePipeEnum.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairTypeSelect();
    }

    /**
     * 养护对象下拉
     *
     * @param tenantId
     * @param systemCode
     * @return
     */
    public List<CodeValueDTO> subObjectSelect(String tenantId, String systemCode, String jobObjectId) {
        // tenantId is used twice: once to choose the delegate and again as an argument.
        // jobObjectId is passed as the object to look up.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).subObjectSelect(tenantId, jobObjectId);
    }

    /**
     * 维修类型统计环饼图
     *
     * @param tenantId
     * @param systemCode
     * @return
     */
    public List<CountDTO> repairMaintainTypePie(String tenantId, String systemCode, MaintainRepairSearchDTO query) {
        // The query object is modified in place with systemCode before delegating, as in page.
        query.setSystemCode(systemCode);
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairMaintainTypePie(query);
    }

    /**
     * 维修费用统计柱状图
     *
     * @param tenantId
     * @param systemCode
     * @return
     */
    public BaseChartDTO<String, BigDecimal> repairAmountChart(String tenantId, String systemCode, MaintainRepairSearchDTO query) {
        // The same in-place systemCode setting applies before the chart data is requested.
        query.setSystemCode(systemCode);
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairAmountChart(query);
    }

    /**
     * 维修养护计划状态饼图
     *
     * @param tenantId
     * @param systemCode
     * @return
     */
    public List<CountDTO> repairPlanStatusPie(String tenantId, String systemCode, MaintainRepairStatusStatisticSearchDTO query) {
        // This search DTO type is forwarded without systemCode being set here.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairPlanStatusPie(query);
    }

    /**
     * 维修养护统计
     *
     * @param tenantId
     * @param systemCode
     * @param query
     * @return
     */
    public MaintainRepairRecordStatisticDTO repairRecordStatistic(String tenantId, String systemCode, MaintainRepairRecordStatisticSearchDTO query) {
        // The statistic query is forwarded unchanged to the selected system's service.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairRecordStatistic(query);
    }

    /**
     * 维修养护分布统计
     *
     * @param tenantId
     * @param systemCode
     * @param query
     * @return
     */
    public List<TaskObjectDTO> repairRecordDistribution(String tenantId, String systemCode, RepairRecordDistributionSearchDTO query) {
        // The distribution query is forwarded unchanged. The result is a list of TaskObjectDTO
        // from the delegate.
        return MaintainRepairServiceFactory.getService(tenantId, systemCode).repairRecordDistribution(query);
    }

    /**
     * 维修养护计划日历
     *
     * @param queryDTO
     * @return
     */
    public List<PatrolTaskObjectCalendarDTO> maintainRepairCalendar(PatrolTaskObjectCalendarQueryDTO queryDTO) {
        // Tenant and system are read from the query DTO instead of separate parameters, so they
        // must be set on it before the call.
        return MaintainRepairServiceFactory.getService(queryDTO.getTenantId(), queryDTO.getSystemCode()).maintainRepairCalendar(queryDTO);
    }
}
