/*
 * Serializable Lombok page row for one task object, carrying ids, names, times and status flags as
 * stored values plus display forms. Three put methods derive the display fields from raw numbers.
 * Each one does nothing on null, so the derived field keeps whatever it held before.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import java.math.BigDecimal;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskObjectPageDTO
 */
@Data
public class TaskObjectPageDTO implements Serializable {

    private String orgId;
    private String jobClass;
    private Integer isOver;
    private Boolean isReceive;
    private Boolean overState;
    private LocalDateTime deadline;
    private String realUserId;
    private String userIds;
    private String userNames;
    private BigDecimal coverRate;
    private String coverRateWithPercent;
    private Double distance;
    private BigDecimal distanceStr;
    private Long duration;
    private BigDecimal durationStr;
    private String realUserName;
    private String roadId;
    private List<CustomFormInfoDTO> customForms;
    private String objectName;
    private String businessName;
    private String typeName;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String id;
    private LocalDateTime overTime;
    private String taskRecordId;
    private String jobObjectId;
    private String orgName;
    private String overStateName;
    private String roadName;
    private String isOverName;
    private String isReceiveName;
    private String facilityId;
    private LocalDateTime patrolTime;

    /**
     * Caps the rate at 1 before rounding to two places (hutool rounds half up), so 1.25 stores
     * 1.00. An input of 0.8567 becomes 0.86, and the text form is that value times 100 with a %
     * sign appended.
     */
    public void putCoverRate(BigDecimal coverRate) {
        if (ObjectUtil.isNull(coverRate)) {
            return;
        }
        this.coverRate = NumberUtil.round(coverRate.compareTo(BigDecimal.ONE) > 0 ? BigDecimal.ONE : coverRate, 2);
        this.coverRateWithPercent = NumberUtil.mul(this.coverRate, 100) + "%";
    }

    /**
     * Divides by 1000 to two places, filling distanceStr but leaving distance itself untouched;
     * 2345.0 gives 2.35.
     */
    public void putDistanceStr(Double distance) {
        if (ObjectUtil.isNotNull(distance)) {
            this.distanceStr = NumberUtil.div(NumberUtil.toBigDecimal(distance), NumberUtil.toBigDecimal(1000), 2);
        }
    }

    /**
     * Divides by 3600 to two places into durationStr; 5400 gives 1.50, and duration itself is not
     * set here.
     */
    public void putDurationStr(Long duration) {
        if (ObjectUtil.isNotNull(duration)) {
            this.durationStr = NumberUtil.div(NumberUtil.toBigDecimal(duration), NumberUtil.toBigDecimal(3600), 2);
        }
    }
}
