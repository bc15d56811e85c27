/*
 * One object-type entry in resource statistics, with its id, name and object count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

@Data
public class StatisticResourceObjectTypeDTO {

    private String objectTypeId;

    private String objectTypeName;

    private Integer objectNum;

}
