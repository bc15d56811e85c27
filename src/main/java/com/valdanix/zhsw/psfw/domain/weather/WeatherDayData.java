/*
 * Holds one day's weather summary: a date, a clear-sky flag, a rain-intensity label and a rainfall
 * amount. MyBatis-Plus and JPA map it to one table, Swagger schema descriptions document it for
 * the API, and Lombok generates accessors, constructors and a builder.
 */
package com.valdanix.zhsw.psfw.domain.weather;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 和风天气数据-天
 */
@TableName(WeatherDayData.TABLE_NAME)
@Entity(name = WeatherDayData.TABLE_NAME)
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "和风天气数据-天" )
public class WeatherDayData extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_weather_day_data";

    /**
     * The column is declared not null, so a row needs a date before it is saved.
     */
    @Schema(description = "数据时间")
    @Column(columnDefinition = "date not null comment '数据时间'")
    private Date recordDate;

    /**
     * Integer flag where 0 means not clear and 1 means clear.
     */
    @Schema(description = "是否晴天 0否 1是")
    @Column(columnDefinition = "int(11) comment '是否晴天 0否 1是'")
    private Integer clearWeatherStatus;

    /**
     * Stored as a string, with its values described by RainLevelEnum.
     */
    @Schema(description = "降雨强度 RainLevelEnum")
    @Column(columnDefinition = "varchar(255) comment '降雨强度'")
    private String rainLevel;

    /**
     * The column is declared double(16,2), so amounts are stored to two decimal places.
     */
    @Schema(description = "雨量")
    @Column(columnDefinition = "double(16,2) comment '雨量'")
    private Double rainfall;
}
