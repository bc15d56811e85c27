/*
 * Lombok holder for one paged list row, all text: id, name, time, device type and device name,
 * status name and source.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ProductDeviceMaintenancePageDTO {
    private String name;
    private String id;

    private String time;

    private String deviceTypeName;

    private String deviceName;

    private String statusName;

    private String source;

//FIELDS
}
