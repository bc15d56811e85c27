/*
 * Carries one rain level's 12-hour and 24-hour rainfall bounds, its alias and an influence
 * duration in hours. Lombok @Data supplies the accessors, and fromLevel builds an instance from a
 * RainLevelEnum constant.
 */
package com.valdanix.zhsw.znfx.vo.analyse;

import com.valdanix.zhsw.znfx.enums.RainLevelEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 雨污监测相应的雨情影响时长信息
 */
@Data
public class RainInfluenceHourVo {

    /**
     * 级别
     */
    @Schema(description = "级别")
    private String rainLevel;

    /**
     * 别名
     */
    @Schema(description = "别名")
    private String alias;

    /**
     * 12小时 最小值
     */
    @Schema(description = "12小时最小值")
    private Double min12;

    /**
     * 12小时 最大值
     */
    @Schema(description = "12小时最大值")
    private Double max12;


    /**
     * 24小时 最小值
     */
    @Schema(description = "24小时最小值")
    private Double min24;

    /**
     * 24小时 最大值
     */
    @Schema(description = "24小时最大值")
    private Double max24;

    /**
     * 影响时长
     */
    @Schema(description = "影响时长")
    private Integer influenceHour;

    /**
     * Copies the four bounds and the alias from the given constant. influenceHour is not set here
     * and stays null until a caller sets it. A null argument throws NullPointerException at the
     * first getter call.
     */
    public static RainInfluenceHourVo fromLevel(RainLevelEnum rainLevelEnum) {
        RainInfluenceHourVo vo = new RainInfluenceHourVo();
        vo.setMin12(rainLevelEnum.getMin12());
        vo.setMax12(rainLevelEnum.getMax12());
        vo.setMin24(rainLevelEnum.getMin24());
        vo.setMax24(rainLevelEnum.getMax24());
        vo.setAlias(rainLevelEnum.getAlias());
        // Stores name() rather than the alias, so RainLevelEnum.valueOf can recover the constant
        // from this value.
        vo.setRainLevel(rainLevelEnum.name());
        return vo;
    }
}
