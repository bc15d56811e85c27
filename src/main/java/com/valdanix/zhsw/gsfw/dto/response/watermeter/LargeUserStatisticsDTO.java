/*
 * Holds one row of large-user statistics: a water-usage level name, its household count and its
 * total usage, all as strings, with Lombok @Data supplying accessors, equals and hashCode.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 大用户统计分析
 */
@Data
public class LargeUserStatisticsDTO {

    /**
     * 用水量等级类型（万吨）
     */
    @Schema(description = "用水量等级类型（万吨）")
    private String levelName;
    /**
     * 户数（万户）
     */
    @Schema(description = "户数（万户）")
    private String userCount;

    /**
     * 用水总量(万吨）
     */
    @Schema(description = "用水总量(万吨）")
    private String waterUsage;

    /**
     * All three arguments are strings, so passing them in the wrong order still compiles but
     * mislabels the row.
     */
    public LargeUserStatisticsDTO(String levelName, String userCount, String waterUsage) {
        this.levelName = levelName;
        this.userCount = userCount;
        this.waterUsage = waterUsage;
    }

    public LargeUserStatisticsDTO() {
    }
}
