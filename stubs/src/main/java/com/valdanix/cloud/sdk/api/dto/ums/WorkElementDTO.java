// Stand-in for the UMS work element (a grid, point or line drawn on the map).
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class WorkElementDTO {
    private String id;
    private String name;
    private String code;
    private String workElementTypeId;
    private String divisionId;
    private String shape;
    private String params;
    private String paramsDone;
    private double radius;
    private String description;
}
