package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 描述：日巡查主题工作量
 */
@Data
public class InspectReportDetailVO {
    /**
     * 标准Id
     */
    @Schema(description = "标准Id")
    private String themeId;
    /**
     * 标准名称
     */
    @Schema(description = "标准名称")
    private String themeName;
    /**
     * 巡查人员名称
     */
    @Schema(description = "巡查人员名称")
    private String staffNames;
    /**
     * 完成数
     */
    @Schema(description = "完成数")
    private Integer completeNum;
    /**
     * 总数
     */
    @Schema(description = "总数")
    private Integer totalNum;
    /**
     * 日巡查问题
     */
    @Schema(description = "日巡查问题")
    private String problemNames;
}
