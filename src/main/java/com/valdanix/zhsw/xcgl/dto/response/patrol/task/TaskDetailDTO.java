/*
 * Carries the full detail of one patrol task for API responses: its identity, schedule and
 * validity times, assigned staff, attached files and pictures, target objects, completion counts,
 * coverage and receipt state. Lombok's @Data generates the accessors, and Jackson writes each
 * LocalDateTime field as "yyyy-MM-dd HH:mm:ss". The only hand-written logic is putCoverRate, which
 * sets coverRate and coverRateWithPercent together. Setting coverRate through the generated setter
 * leaves the percent string unchanged.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Data
public class TaskDetailDTO {

    private String id;
    @Schema(description = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    @Schema(description = "失效时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime deadLine;
    @Schema(description = "任务模式 枚举类1,任务 2.计划")
    private Integer taskModel;
    @Schema(description = "任务名称")
    private String name;
    @Schema(description = "任务类型 枚举类 1.循环任务 2.指派任务")
    private Integer type;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型名称")
    private String businessTypeName;
    @Schema(description = "业务类型巡查编号")
    private String patrolCode;
    @Schema(description = "巡检类型 枚举类 1.对象巡检 2.区域巡检")
    private Integer patrolType;
    @Schema(description = "巡查人员id")
    private String userId;
    @Schema(description = "巡查人员名称")
    private String userName;
    @Schema(description = "联系方式")
    private String phone;
    @Schema(description = "巡查人员列表")
    private List<PatrolStaffDTO> staffList;
    @Schema(description = "创建人")
    private String createBy;
    @Schema(description = "创建人名称")
    private String createByName;
    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    @Schema(description = "备注")
    private String remark;
    @Schema(description = "文件")
    private List<UploadFileDTO> files;
    @Schema(description = "图片")
    private List<UploadFileDTO> pics;
    @Schema(description = "频率 枚举类 1.小时 2.日 3.周 4.季 5.月 6.年")
    private Integer rate;
    @Schema(description = "次数")
    private Integer count;
    @Schema(description = "执行状态")
    private String state;
    @Schema(description = "任务状态")
    private String taskState;

    /**
     * Ignores null, so both coverage fields keep their previous values. Otherwise it caps the
     * fraction at one, rounds it to two decimals, and derives the percent string from that rounded
     * value. For example, 0.8567 becomes 0.86 and "86.00%", and 1.3 is capped to 1.00 and gives
     * "100.00%".
     */
    public void putCoverRate(BigDecimal coverRate) {
        if (ObjectUtil.isNull(coverRate)) {
            return;
        }
        // The cap is applied before rounding, so an input such as 1.004 is first replaced by one
        // rather than rounded.
        this.coverRate = NumberUtil.round(coverRate.compareTo(BigDecimal.ONE) > 0 ? BigDecimal.ONE : coverRate, 2);
        // Multiplying a two-decimal value by the integer 100 keeps a scale of two, which is why
        // the string carries two trailing decimals.
        this.coverRateWithPercent = NumberUtil.mul(this.coverRate, 100) + "%";
    }

    @Schema(description = "触发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime triggerTime;

    @Schema(description = "作业对象信息")
    private List<TaskObjectDetailDTO> objectInfos;

    @Schema(description = "作业对象信息-编辑时带入")
    private List<TaskObjectDataDTO> objectData;

    @Schema(description = "编号")
    private String code;
    @Schema(description = "开始有效时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startValidTime;
    @Schema(description = "结束有效时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endValidTime;
    @Schema(description = "表单json")
    private String formJson;
    @Schema(description = "数据json")
    private String dataJson;
    @Schema(description = "限定速度")
    private Double speedLimit;

    /**
     * The code field is paired with a display name field. Nothing in this class derives one from
     * the other, and the same holds for maintenanceTypeStr, minPatrolDurationUnitName and
     * isReceiveName, so each pair has to be filled separately.
     */
    @Schema(description = "任务启用停用 0禁用1启用")
    private Integer configOpenState;
    @Schema(description = "任务启用停用态名称")
    private String configOpenStateName;
    @Schema(description = "执行单位")
    private String orgName;

    /**
     * Stored as given. No code here compares it with count.
     */
    @Schema(description = "完成次数")
    private Integer overCount;
    @Schema(description = "保养类型 1、润滑 2其他")
    private Integer maintenanceType;
    @Schema(description = "保养类型 1、润滑 2其他")
    private String maintenanceTypeStr;
    @Schema(description = "完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime overTime;
    @Schema(description = "组织机构id")
    private String orgId;

    /**
     * This count and finishObject are plain values with no link to objectInfos, so they are not
     * recalculated when the list changes.
     */
    @Schema(description = "总对象数量")
    private Integer totalObject;
    @Schema(description = "巡检完成对象数量")
    private Integer finishObject;

    /**
     * Despite the schema text, the value is a map from a string key to a list of object detail
     * entries of the same type as objectInfos.
     */
    @Schema(description = "人员数量")
    private Map<String, List<TaskObjectDetailDTO>> map;

    @Schema(description = "业务类型")
    private String jobClass;

    @Schema(description = "巡检区域id")
    private String inspectionArea;

    @Schema(description = "巡检区域名称")
    private String inspectionAreaName;

    @Schema(description = "有效期")
    private Integer effectiveDuration;

    @Schema(description = "有效期单位")
    private Integer effectiveDurationUnit;

    @Schema(description = "是否永久")
    private Integer isPermanent;

    @Schema(description = "是否超时")
    private Boolean overState;
    @Schema(description = "行政区划Id")
    private String divisionId;
    @Schema(description = "行政区划Name")
    private String divisionName;
    @Schema(description = "最低巡查时长")
    private Integer minPatrolDuration;
    @Schema(description = "巡查时长单位 枚举：分钟/小时/天")
    private String minPatrolDurationUnit;
    @Schema(description = "巡查时长单位 枚举：分钟/小时/天")
    private String minPatrolDurationUnitName;
    /**
     * Holds the road ids as a set, while roadNames is a single string and roadMap a list of maps.
     * Each is filled independently.
     */
    @Schema(description = "所属道路Ids")
    private Set<String> roadIds;
    @Schema(description = "所属道路")
    private String roadNames;

    @Schema(description = "所属道路")
    private List<Map<Object, Object>> roadMap;

    /**
     * The default means a task built without an explicit binding type reports the plain object
     * binding rather than null.
     */
    @Schema(description = "绑定对象类型：对象、对象集")
    private String bindObjectType = BindObjectTypeEnum.OBJECT.getKey();

    /**
     * Normally written only through putCoverRate, which keeps the value at most one and at two
     * decimals.
     */
    @Schema(description = "覆盖度'")
    private BigDecimal coverRate;

    @Schema(description = "覆盖度带%'")
    private String coverRateWithPercent;

    @Schema(description = "终止原因")
    private String endReason;

    /**
     * The Boolean wrapper allows null, so a task with no receipt recorded is distinct from one
     * explicitly marked as not received.
     */
    @Schema(description = "是否接单")
    private Boolean isReceive;
    @Schema(description = "是否接单")
    private String isReceiveName;

    @Schema(description = "接单时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime receiveTime;

}
