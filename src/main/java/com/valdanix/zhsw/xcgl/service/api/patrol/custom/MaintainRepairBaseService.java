package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepair;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairAmountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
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

/**
 * 维修保养基础业务接口
 */
public interface MaintainRepairBaseService<T extends MaintainRepairDTO, S extends MaintainRepairSaveOrUpdateDTO, C extends MaintainRepairCancelDTO, F extends MaintainRepairFeedbackDTO, K extends MaintainRepair, M extends BaseMapper<K>> extends IService<K> {

    /**
     * 分页查询
     *
     * @param pageable  分页信息
     * @param searchDTO 查询信息
     * @return 分页数据
     */
    DataStoreDTO<T> page(Pageable pageable, MaintainRepairSearchDTO searchDTO);

    /**
     * 列表查询
     *
     * @param sort      排序信息
     * @param searchDTO 查询信息
     * @return 列表数据
     */
    List<T> list(Sort sort, MaintainRepairSearchDTO searchDTO);

    /**
     * 详情查询
     *
     * @param id id
     * @return 详情对象
     */
    T get(String id);

    /**
     * 金额汇总
     * @param searchDTO 查询条件
     * @return 金额
     */
    BigDecimal amountSummary(MaintainRepairSearchDTO searchDTO);

    /**
     * 保存
     *
     * @param saveOrUpdateRequestDTO 保存信息
     * @return 保存结果
     */
    String saveOrUpdate(MaintainRepairSaveOrUpdateRequestDTO saveOrUpdateRequestDTO);

    /**
     * 开始服务
     *
     * @param id id
     */
    void start(String id);

    /**
     * 取消服务
     *
     * @param cancelDTO 取消信息
     */
    void cancel(MaintainRepairCancelRequestDTO cancelDTO);

    /**
     * 反馈服务情况
     *
     * @param feedbackRequestDTO 反馈信息
     */
    void feedback(MaintainRepairFeedbackRequestDTO feedbackRequestDTO);

    /**
     * 上传费用
     *
     * @param amountDTO 费用信息
     */
    void uploadAmount(MaintainRepairAmountDTO amountDTO);

    /**
     * 临时删除
     *
     * @param ids id集合
     */
    void temporaryDelete(Set<String> ids);

    /**
     * 删除
     *
     * @param ids id
     */
    void delete(Set<String> ids);

    /**
     * 查询任务类型
     *
     * @return 任务类型
     */
    List<CodeValueDTO> repairTypeSelect();

    /**
     * 子类型查询
     *
     * @param tenantId 租户ID
     * @param objectId 养护对象ID
     * @return 子类型集合
     */
    List<CodeValueDTO> subObjectSelect(String tenantId, String objectId);

    /**
     * 无计划理由
     *
     * @param taskRecordId 任务记录id
     * @return 无计划理由
     */
    String getRepairPlanResult(String taskRecordId);

    /**
     * 四大类型维修保养饼状图统计
     *
     * @param searchDTO 查询信息
     * @return 统计对象集合
     */
    @SuppressWarnings("DuplicatedCode")
    List<CountDTO> repairMaintainTypePie(MaintainRepairSearchDTO searchDTO);

    /**
     * 四大类型维修保养金额柱状图
     *
     * @param searchDTO 查询信息
     * @return 统计对象
     */
    @SuppressWarnings("DuplicatedCode")
    BaseChartDTO<String, BigDecimal> repairAmountChart(MaintainRepairSearchDTO searchDTO);

    /**
     * 维修保养计划状态饼状图统计
     *
     * @param searchDTO 查询信息
     * @return 统计对象集合
     */
    @SuppressWarnings("DuplicatedCode")
    List<CountDTO> repairPlanStatusPie(MaintainRepairStatusStatisticSearchDTO searchDTO);

    /**
     * 各类型事件统计 情况
     *
     * @param searchDTO 查询信息
     * @return 统计信息
     */
    @SuppressWarnings("DuplicatedCode")
    MaintainRepairRecordStatisticDTO repairRecordStatistic(MaintainRepairRecordStatisticSearchDTO searchDTO);

    /**
     * 基础台账维修、保养、更新改造记录统计
     *
     * @param searchDTO 查询条件
     * @return 数据
     */
    List<TaskObjectDTO> repairRecordDistribution(RepairRecordDistributionSearchDTO searchDTO);

    /**
     * 检修日历
     *
     * @param queryDTO 查询条件
     * @return 统计数据
     */
    List<PatrolTaskObjectCalendarDTO> maintainRepairCalendar(PatrolTaskObjectCalendarQueryDTO queryDTO);

}
