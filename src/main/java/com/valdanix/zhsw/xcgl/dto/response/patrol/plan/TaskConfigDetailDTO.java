/*
 * Plain data carrier for the full detail of one task configuration, read back in responses:
 * scheduling times, frequency and counts, staff, files, bound objects, organisation, area and road
 * fields. Lombok generates its accessors, and Jackson formats the date-time fields as text. It
 * holds no logic of its own, so none of the coded integer fields is checked against the values
 * listed in its schema description.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.plan;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@Data
public class TaskConfigDetailDTO {

    private String id;

    private String lastRecordId;

    /**
     * Each date-time field shares this format: a value at hour 9, minute 5, second 0 is written
     * with the time part "09:05:00" after a space, not in the ISO "T" form.
     */
    @Schema(description = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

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

    /**
     * Read next to overCount: this holds the count as configured, and overCount holds the number
     * completed.
     */
    @Schema(description = "次数")
    private Integer count;

    @Schema(description = "状态 枚举类 0禁用1启用")
    private Integer state;

    @Schema(description = "触发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime triggerTime;

    @Schema(description = "作业对象信息")
    private List<TaskConfigObjectDetailDTO> objectInfos;

    @Schema(description = "编号")
    private String code;

    @Schema(description = "作业模式 枚举类 1.持续作业模式 2.单次打卡模式 3.起始打卡模式")
    private Integer jobModel;

    /**
     * Unlike the other coded fields, this code is a String, so values must match as text.
     */
    @Schema(description = "打卡方法 1.定位 2.扫码 3.无")
    private String method;

    @Schema(description = "偏离范围")
    private Double deviationDistance;

    @Schema(description = "循环次数")
    private Integer cycleCount;

    @Schema(description = "下一次触发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime nextTriggerTime;

    @Schema(description = "汇报时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime reportTime;

    @Schema(description = "开启时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime openTime;

    @Schema(description = "任务配置状态 1.未开始的 2.进行中的 3.已结束的")
    private Integer configState;

    @Schema(description = "任务配置状态名称")
    private String configStateName;

    @Schema(description = "生成的任务记录ids")
    private List<String> recordIds;

    @Schema(description = "完成次数")
    private Integer overCount;


    @Schema(description = "是否是复制")
    private Boolean isCopy;

    @Schema(description = "被复制数量")
    private Integer copyCount;

    @Schema(description = "限定速度")
    private Double speedLimit;

    @Schema(description = "保养类型 1、润滑 2其他")
    private Integer maintenanceType;
    /**
     * Carries the text form of maintenanceType, under the same description.
     */
    @Schema(description = "保养类型 1、润滑 2其他")
    private String maintenanceTypeStr;

    @Schema(description = "组织机构id")
    private String orgId;
    @Schema(description = "组织机构")
    private String orgName;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "巡检区域id")
    private String inspectionArea;

    @Schema(description = "巡检区域名称")
    private String inspectionAreaName;

    /**
     * Only meaningful together with effectiveDurationUnit. For example, 3 here is read in whatever
     * unit that code names.
     */
    @Schema(description = "有效期")
    private Integer effectiveDuration;

    @Schema(description = "有效期单位")
    private Integer effectiveDurationUnit;

    /**
     * Held as an Integer code, unlike isCopy, which is a Boolean.
     */
    @Schema(description = "是否永久")
    private Integer isPermanent;

    @Schema(description = "行政区划Id")
    private String divisionId;

    @Schema(description = "行政区划Name")
    private String divisionName;

    @Schema(description = "监督人员Id")
    private String userId;

    @Schema(description = "监督人员")
    private String userName;

    @Schema(description = "最低巡查时长")
    private Integer minPatrolDuration;

    /**
     * Holds the unit code, and the next field holds its display name. The description is shared,
     * so the two are told apart only by name.
     */
    @Schema(description = "巡查时长单位 枚举：分钟/小时/天")
    private String minPatrolDurationUnit;

    @Schema(description = "巡查时长单位 枚举：分钟/小时/天")
    private String minPatrolDurationUnitName;

    /**
     * As a Set, duplicate road ids collapse into one entry. roadNames, by contrast, is a single
     * string.
     */
    @Schema(description = "所属道路Ids")
    private Set<String> roadIds;

    @Schema(description = "所属道路")
    private String roadNames;

    /**
     * The initializer makes the OBJECT key the default. An instance built by the no-argument
     * constructor, such as one Jackson creates when the JSON omits this field, keeps that key.
     */
    @Schema(description = "绑定对象类型：对象、对象集")
    private String bindObjectType = BindObjectTypeEnum.OBJECT.getKey();

    @Schema(description = "智能跳过节假日")
    private Integer isSkipHoliday;

    /**
     * Pairs with overDurationUnit in the same way as effectiveDuration pairs with its unit.
     */
    @Schema(description = "任务完成期限")
    private Integer overDuration;

    @Schema(description = "任务完成期限单位")
    private Integer overDurationUnit;

}
