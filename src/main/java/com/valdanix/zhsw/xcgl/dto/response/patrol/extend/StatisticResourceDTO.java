/*
 * Resource statistics result holding cleaner and car counts plus per-object-type entries.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import java.util.List;

import lombok.Data;

@Data
public class StatisticResourceDTO {

    private Integer cleanerNum;

    private Integer carNum;

    private List<StatisticResourceObjectTypeDTO> objectTypes;

}
