/*
 * Holds the filters, paging and sorting inputs for a task-record list search as one mutable bean.
 * Lombok generates its accessors, equals, hashCode and toString, so callers set only the criteria
 * they need. Most filters use wrapper or collection types, so an unset filter stays null and can
 * be told apart from zero or false. Every time bound is kept as raw text and is not parsed here.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Lombok's generated setters accept null for every field, including the ones given defaults below.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TaskRecordPageSearch extends BaseQuery {
    /**
     * Defaults to 1, so a request that omits the page still carries a non-null number unless a
     * setter clears it.
     */
    @Schema(description = "页数")
    private Integer page = 1;

    @Schema(description = "页面类型:merge-周期任务和临时任务在同一个列表展示")
    private String pageType;

    @Schema(description = "人员id")
    private String staffId;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    /**
     * The integer codes here and in the other typed filters are not range-checked, so an
     * undocumented value such as 3 is stored as given.
     */
    @Schema(description = "派发类型 1.循环任务 2.指派任务")
    private Integer type;
    @Schema(description = "关键字(任务编号、任务名称)")
    private String keyWord;
    @Schema(description = "关键字(App)")
    private String keyWordApp;

    @Schema(description = "巡检类型 1.对象巡检 2.区域巡检")
    private Integer patrolType;

    @Schema(description = "搜索类型 1.待办 2已办")
    private Integer searchType;

    @Schema(description = "查询类型 1.管网 2.河道")
    private Integer menuType;

    @Schema(description = "执行状态")
    private Integer state;

    @Schema(description = "巡检人员")
    private String userId;

    @Schema(description = "巡检人员名称")
    private String userName;

    @Schema(description = "是否维护上报")
    private Boolean isRepaired;

    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "作业小类id")
    private String jobObjectTypeId;

    @Schema(description = "作业对象名称")
    private String jobObjectName;

    @Schema(description = "责任单位")
    private String orgId;

    /**
     * This and the other time-window pairs below are plain strings, so nothing here checks their
     * format or that the start comes before the end.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "截止开始时间")
    private String endStartTime;

    @Schema(description = "截止结束时间")
    private String endEndTime;

    @Schema(description = "配置id")
    private String configId;

    @Schema(description = "记录Id")
    private String recordId;

    @Schema(description = "开始触发时间")
    private String startTriggerTime;

    @Schema(description = "结束触发时间")
    private String endTriggerTime;

    @Schema(description = "执行开始时间")
    private String overStartTime;

    @Schema(description = "执行结束时间")
    private String overEndTime;

    @Schema(description = "任务状态 详见ConfigStateEnum枚举类")
    private Integer configState;

    @Schema(description = "开始任务开始时间")
    private String startTaskStartTime;

    @Schema(description = "结束任务开始时间")
    private String endTaskStartTime;

    /**
     * A List keeps order and duplicates, while the id filters declared as Set, such as
     * divisionIds, drop repeated ids.
     */
    @Schema(description = "任务记录ids")
    private List<String> idList;

    @Schema(description = "开始任务配置有效时间(查询任务记录对应的任务配置的截止时间)")
    private String startValidTime;
    @Schema(description = "结束任务配置有效时间(查询任务记录对应的任务配置的截止时间)")
    private String endValidTime;

    @Schema(description = "开始任务周期内记录截止时间(查询任务记录对应的截止时间)")
    private String startDeadLine;
    @Schema(description = "结束任务周期内记录截止时间(查询任务记录对应的截止时间)")
    private String endDeadLine;

    @Schema(description = "开始下派时间(查询任务记录对应的创建时间)")
    private String startCreateTime;
    @Schema(description = "结束下派时间(查询任务记录对应的创建时间)")
    private String endCreateTime;

    /**
     * The format stated in the schema text is not enforced, so a malformed bound such as
     * "2024/1/1" passes through unchanged.
     */
    @Schema(description = "更新时间左边界-大于等于yyyy-MM-dd HH:mm:ss")
    private String startUpdateTime;
    @Schema(description = "更新时间右边界-小于等于yyyy-MM-dd HH:mm:ss")
    private String endUpdateTime;

    @Schema(description = "创建人名称")
    private String createByName;

    @Schema(description = "保养类型 1、润滑 2其他")
    private Integer maintenanceType;

    @Schema(description = "是否为自动派发")
    private Boolean isAuto;

    @Schema(description = "记录状态列表")
    private List<Integer> recordStateList;

    @Schema(description = "信号修改记录id")
    private String signalChangeId;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "是否超时")
    private Boolean overState;

    @Schema(description = "巡检状态")
    private Integer isOver;

    @Schema(description = "业务类型大类")
    private String jobClass;

    private String columnJson;

    /**
     * Spring Data paging travels separately from the page field, and this class does not reconcile
     * them, so both can be set to different pages.
     */
    private Pageable pageable;

    /**
     * Sort ordering sits beside the free-text sort field, and the two are independent values that
     * may conflict.
     */
    private Sort sortable;

    @Schema(description = "业务类型code")
    private String businessTypeCode;

    @Schema(description = "行政区划ids")
    private Set<String> divisionIds;

    @Schema(description = "任务状态 详见TaskStateEnum枚举类")
    private List<Integer> taskState;

    @Schema(description = "基础设施id列表")
    private List<String> facilityIds;

    @Schema(description = "基础设施类型")
    private String facilityTypeCode;

    @Schema(description = "排序")
    private String sort;

    @Schema(description = "巡检区域")
    private String inspectionArea;

    @Schema(description = "巡检单位ids-不指定养护人员专用")
    private Set<String> orgIds;

    @Schema(description = "责任单位-查询本级及本级以下专用")
    private String orgParentId;

    @Schema(description = "巡检单位ids-查询本级及本级以下专用")
    private Set<String> orgParentIds;

    /**
     * BigDecimal keeps the rate bounds exact for comparison, and no check ensures the start is not
     * above the end.
     */
    @Schema(description = "覆盖率区间-开始")
    private BigDecimal coverRateStart;

    @Schema(description = "覆盖率区间-结束")
    private BigDecimal coverRateEnd;

    @Schema(description = "巡检时间段开始时间-统计专用")
    private String patrolStartTime;

    @Schema(description = "巡检时间段结束时间-统计专用")
    private String patrolEndTime;

    @Schema(description = "茂名统计穿透-巡检人员ID")
    private String patrolStaffId;

    @Schema(description = "茂名统计穿透-任务状态")
    private Set<String> states;

    /**
     * Starts as false rather than null, unlike the other Boolean filters, so an omitted value
     * reads as false.
     */
    @Schema(description = "是否查询道路-窨井/管线")
    private Boolean relationRoad = false;

    @Schema(description = "所属道路Ids")
    private Set<String> roadIds;

    @Schema(description = "对象小类names")
    private String smallTypeNames;

    @Schema(description = "作业对象集id")
    private String jobObjectSetId;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "是否接单")
    private Boolean isReceive;

    @Schema(description = "对象同步编码")
    private String fromCode;
}
