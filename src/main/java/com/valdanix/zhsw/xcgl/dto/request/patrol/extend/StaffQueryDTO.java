/*
 * Staff query criteria with four validators built on Spring Assert, each throwing
 * IllegalArgumentException with the message of the first failing check; a caller picks the one
 * matching its query shape.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffQueryDTO
 */
@Data
public class StaffQueryDTO implements Serializable {

    private String tenantId;
    private String userId;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String staffId;
    private String jobClass;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
    private String businessTypeId;

    /** 单人查询：租户与人员必填 */
    public void valid() {
        // hasText rejects null, empty and whitespace-only strings, so a tenantId of three spaces
        // fails here.
        org.springframework.util.Assert.hasText(tenantId, "租户ID不能为空");
        org.springframework.util.Assert.hasText(staffId, "人员ID不能为空");
    }

    /** 时间范围查询：租户与起止日期必填 */
    public void valid1() {
        org.springframework.util.Assert.hasText(tenantId, "租户ID不能为空");
        org.springframework.util.Assert.notNull(startDate, "开始日期不能为空");
        org.springframework.util.Assert.notNull(endDate, "结束日期不能为空");
    }

    /** 时间范围查询：租户、工作分类与起止日期必填 */
    public void valid2() {
        // valid1 runs first, so with both dates and jobClass missing the reported message is the
        // start-date one.
        valid1();
        org.springframework.util.Assert.hasText(jobClass, "工作分类不能为空");
    }

    /** 单人时间范围查询：租户、人员与起止日期必填 */
    public void validate() {
        // tenantId is checked in each call; neither validator compares startDate with endDate.
        valid();
        valid1();
    }
}
