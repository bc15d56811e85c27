/*
 * Describes a customer's status, usage type, arrears and balance, plus a series of points, each
 * with a time as a long and as text, a value and an arrears flag.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class CustomerBehaviorDTO {


    @Schema(description = "用户状态")
    private String userStatus;


    @Schema(description = "用水状态")
    private String waterUsageStatus;


    @Schema(description = "用水类别")
    private String waterUsageType;

    @Schema(description = "欠费金额")
    private Double arrearsFees;

    @Schema(description = "欠费期数")
    private Integer arrearsPeriods;

    @Schema(description = "账户余额")
    private Double accountBalance;

    /**
     * Null until set; this class neither creates nor sorts the list.
     */
    private List<TimeValue> dataList;


    @Data
    public static class TimeValue {

        /**
         * Unlike the other fields of TimeValue, it has no schema description.
         */
        private Long timeLong;

        @Schema(description = "时间")
        private String time;

        @Schema(description = "值")
        private String value;

        /**
         * Boxed Boolean, so Lombok names its accessors getIsArrears and setIsArrears, and a point
         * may hold null instead of false.
         */
        @Schema(description = "是否欠费")
        private Boolean isArrears;

    }

}
