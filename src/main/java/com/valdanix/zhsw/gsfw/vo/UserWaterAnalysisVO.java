/*
 * Holds one company's water-use statistics: user counts in three monthly-usage bands and three
 * zero-usage periods, plus total and per-band water volumes. sum merges two such records field by
 * field into a new record.
 */
package com.valdanix.zhsw.gsfw.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserWaterAnalysisVO {

    /**
     * Not summed: sum keeps only the first argument's value.
     */
    private String companyId;

    @Schema(description = "用户数")
    private Integer userCount;

    @Schema(description = "月度用水量小于1万吨 用户数")
    private Integer less1userCount;

    @Schema(description = "月度用水量1万-5万吨 用户数")
    private Integer between1to5userCount;

    @Schema(description = "月度用水量大于5万吨 用户数")
    private Integer more5userCount;

    @Schema(description = "当月零吨 用户数")
    private Integer thisMonthZeroCount;

    @Schema(description = "近3月零吨 用户数")
    private Integer threeMonthZeroCount;

    @Schema(description = "近半年零吨 用户数")
    private Integer halfYearZeroCount;

    /**
     * Its schema description gives this total in units of ten thousand tonnes.
     */
    @Schema(description = "用水量统计（万吨）")
    private BigDecimal waterYield;

    @Schema(description = "月度用水量小于1万吨 用水量")
    private BigDecimal less1waterYield;

    @Schema(description = "月度用水量1万-5万吨 用水量")
    private BigDecimal between1to5waterYield;

    @Schema(description = "月度用水量大于5万吨 用水量")
    private BigDecimal more5waterYield;

    /**
     * Every field of both arguments must be non-null, or Integer unboxing or BigDecimal.add throws
     * NullPointerException. The counts add as int and can overflow silently. For example,
     * userCount 3 and 4 give 7, while companyId "A" and "B" give "A".
     */
    public static UserWaterAnalysisVO sum(UserWaterAnalysisVO dto1, UserWaterAnalysisVO dto2) {
        return new UserWaterAnalysisVO(dto1.getCompanyId(), dto1.getUserCount() + dto2.getUserCount(), dto1.getLess1userCount() + dto2.getLess1userCount(),
                dto1.getBetween1to5userCount() + dto2.getBetween1to5userCount(), dto1.getMore5userCount() + dto2.getMore5userCount(),
                dto1.getThisMonthZeroCount() + dto2.getThisMonthZeroCount(), dto1.getThreeMonthZeroCount() + dto2.getThreeMonthZeroCount(),
                dto1.getHalfYearZeroCount() + dto2.getHalfYearZeroCount(), dto1.getWaterYield().add(dto2.getWaterYield()),
                dto1.getLess1waterYield().add(dto2.getLess1waterYield()), dto1.getBetween1to5waterYield().add(dto2.getBetween1to5waterYield()),
                dto1.getMore5waterYield().add(dto2.getMore5waterYield()));
    }
}
