/*
 * Filter for the repair record distribution. It takes tenant, big and small type ids, a set of
 * unit ids, a grid, a coordinate type with a longitude and latitude box, an operation time range
 * and a system code.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDateTime;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.io.Serializable;

/**
 * RepairRecordDistributionSearchDTO
 */
@Data
public class RepairRecordDistributionSearchDTO implements Serializable {

    private String tenantId;
    private String bigTypeId;
    private String smallTypeId;
    private Set<String> unitIds;
    private String gridId;
    private String coordType;
    /**
     * The four bounds form a box, minLng to maxLng and minLat to maxLat, in the system named by
     * coordType. They are boxed Doubles, so each may be null.
     */
    private Double minLng;
    private Double maxLng;
    private Double minLat;
    private Double maxLat;
    /**
     * The range bounds bind from year-month-day hour:minute:second text, whether sent as request
     * parameters or in JSON.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operationTimeStart;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operationTimeEnd;
    private String systemCode;
}
