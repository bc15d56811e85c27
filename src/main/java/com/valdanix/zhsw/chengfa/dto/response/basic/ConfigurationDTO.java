/*
 * Links a configuration entry to a base facility by id and name, with a code, a name and free-form
 * front-end text.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "组态配置dto")
public class ConfigurationDTO extends BaseDTO {


    @Schema(description = "基础设备id")
    private String facilityId;

    @Schema(description = "基础设备name")
    private String facilityName;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    /**
     * Kept as an opaque string; nothing here parses or validates it as JSON.
     */
    @Schema(description = "前端自定义格式")
    private String jsonText;
}
