/*
 * Holds one extreme-weather plan as exchanged through the API. On top of the inherited tenant and
 * time fields, it adds a weather type, display name, color, unit, plan text and a threshold built
 * from a comparison operator key and up to two numbers. Bean Validation rejects null, empty or
 * whitespace-only values for every string field here, while the two numbers have no constraint and
 * may be null.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantTimeDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
@Schema(description = "极端天气预案管理")
public class EmergencyWeatherPlanDto extends AbstractBaseTenantTimeDTO {

    @Column(columnDefinition = "varchar(50) comment '天气类型，EmergencyWeatherPlanCodeEnum'")
    @Schema(description = "天气类型，EmergencyWeatherPlanCodeEnum")
    @NotBlank(message = "天气类型不能为空")
    private String weatherTypeKey;

    @Column(columnDefinition = "varchar(50) comment '天气类型，EmergencyWeatherPlanCodeEnum'")
    @Schema(description = "天气类型，EmergencyWeatherPlanCodeEnum")
    @NotBlank(message = "天气类型不能为空")
    private String weatherTypeValue;

    @Column(columnDefinition = "varchar(50) comment '名称'")
    @Schema(description = "名称")
    @NotBlank(message = "名称不能为空")
    private String name;

    @Column(columnDefinition = "varchar(20) comment '颜色'")
    @Schema(description = "颜色")
    @NotBlank(message = "颜色不能为空")
    private String color;

    @Column(columnDefinition = "varchar(20) comment '单位'")
    @Schema(description = "单位")
    @NotBlank(message = "单位不能为空")
    private String unit;

    @Column(columnDefinition = "text comment '预案内容'")
    @Schema(description = "预案内容")
    @NotBlank(message = "预案内容不能为空")
    private String planContent;

    @Column(columnDefinition = "varchar(50) comment '比较操作符，EmergencyWeatherPlanCompareOpEnum'")
    @Schema(description = "比较操作符，EmergencyWeatherPlanCompareOpEnum")
    @NotBlank(message = "操作符不能为空")
    private String compareOpKey;

    /**
     * For a between operator numberOne holds the upper bound and numberTwo the lower one, so a 10
     * to 50 range is stored as numberOne 50 and numberTwo 10.
     */
    @Column(columnDefinition = "double comment '数值1，between时表示上限值'")
    @Schema(description = "数值1")
    private Double numberOne;

    @Column(columnDefinition = "double comment '数值2，between时表示下限值'")
    @Schema(description = "数值2")
    private Double numberTwo;

}
