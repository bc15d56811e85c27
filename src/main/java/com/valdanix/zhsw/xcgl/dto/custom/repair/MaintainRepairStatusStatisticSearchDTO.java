/*
 * Filter for repair status statistics by tenant, planned repair date range and grid.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDate;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.io.Serializable;

/**
 * MaintainRepairStatusStatisticSearchDTO
 */
@Data
public class MaintainRepairStatusStatisticSearchDTO implements Serializable {

    private String tenantId;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate planRepairDateStart;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate planRepairDateEnd;
    private String gridId;
}
