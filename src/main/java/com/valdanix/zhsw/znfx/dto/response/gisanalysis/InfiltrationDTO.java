package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @description 渗入
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InfiltrationDTO {


    /**
     * 时间
     */
    @Schema(description = "整点时间集合")
    private List<NameValueDTO> timeList;

    /**
     * 降雨
     */
    @Schema(description = "降雨量")
    private List<NameValueDTO> rainCapacity;

    /**
     * 液位
     */
    @Schema(description = "液位")
    private List<NameValueDTO> waterLevel;

    /**
     * 流量
     */
    @Schema(description = "流量")
    private List<NameValueDTO> waterFlow;

    /**
     * 电导率
     */
    @Schema(description = "电导率")
    private List<NameValueDTO> ddl;

    /**
     * 旱季流量变化
     */
    @Schema(description = "旱季流量变化规律")
    private List<NameValueDTO> flowChangeLaw;

    /**
     * 旱季液位变化
     */
    @Schema(description = "旱季液位变化规律")
    private List<NameValueDTO> levelChangeLaw;

    /**
     * 旱季电导率变化
     */
    @Schema(description = "旱季电导率变化规律")
    private List<NameValueDTO> ddlChangeLaw;

}
