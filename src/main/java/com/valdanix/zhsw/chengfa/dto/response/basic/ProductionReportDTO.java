/*
 * Carries one production report row, with water volumes, their difference, power and sludge
 * figures as strings, two quality exceed flags and four nested ProductionReportDetailDTO entries
 * that each pair a value with its own flag. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Schema(description = "详情dto")
@Data
public class ProductionReportDTO {
    @Schema(description = "名称")
    private String name;

    @Schema(description = "进水量")
    private String inWater;

    @Schema(description = "出水量")
    private String outWater;

    @Schema(description = "差值")
    private String difference;

    @Schema(description = "差额")
    private String differenceRate;

    /**
     * Both quality flags start as false, so a row whose flags are never set serializes as not
     * exceeding rather than null.
     */
    @Schema(description = "进水水质 true超标 false不超标")
    private Boolean inQualityExceed = false;

    @Schema(description = "出水水质 true超标 false不超标")
    private Boolean outQualityExceed = false;

    @Schema(description = "吨水耗电")
    private String dshd;

    @Schema(description = "聚合硫酸铁")
    private ProductionReportDetailDTO jhlst;

    @Schema(description = "次氯酸钠")
    private ProductionReportDetailDTO clsn;

    @Schema(description = "乙酸钠")
    private ProductionReportDetailDTO ysn;

    @Schema(description = "阴离子")
    private ProductionReportDetailDTO ylz;

    @Schema(description = "湿泥量")
    private String snl;

    @Schema(description = "含水率")
    private String hsl;

    @Schema(description = "干泥量")
    private String gnl;

    @Schema(description = "吨干污泥耗药量")
    private String dgwnhyl;

    /**
     * Jackson leaves this field and ylzPam out of the JSON output, so server code can still read
     * them through their getters but the client never receives them.
     */
    @JsonIgnore
    @Schema(description = "总耗电")
    private String zhd;

    @JsonIgnore
    @Schema(description = "ylzPam")
    private String ylzPam;
}
