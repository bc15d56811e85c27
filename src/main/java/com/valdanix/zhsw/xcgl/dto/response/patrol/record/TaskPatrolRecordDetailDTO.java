/*
 * Response object describing one patrol record: its times, start and end coordinates and
 * addresses, track points, staff, pause and resume entries, and state. The fields are set from
 * outside, and the three put-methods then derive display values in place. putDurationStr turns
 * seconds into hours, putDistance rescales the distance, and putState copies a code and label from
 * an enum. Each put-method reads only fields already set, so call them after the source fields are
 * filled.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class TaskPatrolRecordDetailDTO {

    private String id;

    /**
     * 巡查时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;


    @Schema(description = "任务id")
    private String taskRecordId;

    /**
     * 开始时间
     */
    @Schema(description = "巡查开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    @Schema(description = "巡查结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    @Schema(description = "巡查暂停时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime pauseTime;

    /**
     * 开始经度
     */
    @Schema(description = "开始经度")
    private Double startLongitude;

    /**
     * 开始纬度
     */
    @Schema(description = "开始纬度")
    private Double startLatitude;

    /**
     * 结束经度
     */
    @Schema(description = "结束经度")
    private Double endLongitude;

    /**
     * 结束纬度
     */
    @Schema(description = "结束纬度")
    private Double endLatitude;

    /**
     * Raw length in seconds; putDurationStr reads it and leaves it unchanged.
     */
    @Schema(description = "持续时长(s)")
    private Long duration;

    /**
     * Hours with two decimal places, set only by putDurationStr; it stays null while duration is
     * null.
     */
    @Schema(description = "持续时长(h)")
    private BigDecimal durationStr;

    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "作业对象名称")
    private String jobObjectName;

    @Schema(description = "打卡类型 1AR 2钉钉巡查")
    private Integer formSrc;

    @Schema(description = "轨迹")
    private List<GpsDataDTO> gpsData;

    /**
     * 开始位置
     */
    @Schema(description = "开始位置")
    private String startAddress;

    /**
     * 结束位置
     */
    @Schema(description = "结束位置")
    private String endAddress;

    @Schema(description = "作业模式 枚举类 1.持续作业模式 2.单次打卡模式 3.起始打卡模式")
    private Integer jobModel;

    @Schema(description = "巡查里程")
    private Double distance;

    @Schema(description = "巡检单位")
    private String orgId;
    @Schema(description = "巡检单位")
    private String orgName;

    @Schema(description = "巡查人员列表")
    private List<PatrolStaffDTO> staffList;
    @Schema(description = "巡查人员名称")
    private String staffNames;

    @Schema(description = "暂停继续时间记录")
    private List<PatrolRecordTimeDTO> timeRecords;

    @Schema(description = "巡查状态 1进行中 2.暂停 3.结束")
    private Integer state;
    @Schema(description = "巡查状态 1进行中 2.暂停 3.结束")
    private String stateStr;

    @Schema(description = "作业对象集id")
    private String jobObjectSetId;

    @Schema(description = "作业对象集Name")
    private String jobObjectSetName;


    @Schema(description = "原巡查开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime oriStartTime;

    @Schema(description = "原巡查结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime oriEndTime;



    /**
     * Divides seconds by 3600 and keeps two decimal places with Hutool's div, so 5400 s gives 1.50
     * h. A null duration leaves durationStr as it was.
     */
    public void putDurationStr() {
        if (ObjectUtil.isNotNull(duration)) {
            durationStr = NumberUtil.div(duration, NumberUtil.toBigDecimal(3600), 2);
        }
    }

    /**
     * Overwrites distance with itself divided by 1000 to two places, so 2340.0 becomes 2.34. A
     * null distance becomes 0.0 instead of staying null. A second call divides the value again.
     */
    public void putDistance(){
        if (ObjectUtil.isNotNull(distance)){
            this.distance = NumberUtil.div(this.distance, Double.valueOf(1000.0), 2);
        } else {
            this.distance = (double)0;
        }
    }

    /**
     * Sets state and stateStr together from one enum constant so that the code and label match. A
     * null argument leaves both fields unchanged.
     */
    public void putState(PatrolRecordStateEnum patrolRecordStateEnum) {
        if (ObjectUtil.isNotNull(patrolRecordStateEnum)){
            this.state = patrolRecordStateEnum.getCode();
            this.stateStr = patrolRecordStateEnum.getValue();
        }
    }
}
