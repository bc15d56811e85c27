package com.valdanix.zhsw.xcgl.dto.custom.repair;

import lombok.Data;

import java.io.Serializable;

/**
 * RepairRecordDistributionSearchDTO
 */
@Data
public class RepairRecordDistributionSearchDTO implements Serializable {

    private String tenantId;
    private String bigTypeId;
    private String smallTypeId;
    private Object unitIds;
    private CharSequence gridId;
    private String coordType;
    private Double minLng;
    private Double maxLng;
    private Double minLat;
    private Double maxLat;
    private Object operationTimeStart;
    private Object operationTimeEnd;
    private String systemCode;
}
