/*
 * Holds one computed health value for a pipeline at a given calculation time, with its road,
 * division and district keys and two type codes.
 */
package com.valdanix.zhsw.znfx.dto.request;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class LineHealthDataMsgDTO {

    /**
     * 计算时间
     */
    private LocalDateTime calculationTime;
    /**
     * 管线id
     */
    private String lineId;
    /**
     * 管线编码
     */
    private String lineCode;
    /**
     * 道路Id
     **/
    private String roadId;
    /**
     * 区划id
     **/
    private String divisionId;
    /**
     * 区域id
     */
    private String districtId;

    /**
     * 管线类型
     */
    private Integer networkType;

    /**
     * 实际类型
     */
    private Integer lineType;
    /**
     * 健康值
     **/
    private BigDecimal value;
}
