package com.valdanix.zhsw.xcgl.vo.inspect;

import cn.hutool.core.date.DatePattern;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;

/**
 * 描述：巡检任务总结工作VO
 */
@Data
public class InspectTaskSummaryVO {

    /**
     * 日期
     */
    @JsonFormat(pattern = DatePattern.NORM_DATE_PATTERN)
    @Schema(description = "日期")
    private LocalDate date;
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
     * 巡检对象类型id
     */
    @Schema(description = "巡检对象类型id")
    private String objectTypeId;
    /**
     * 巡检对象类型名称
     */
    @Schema(description = "巡检对象类型名称")
    private String objectTypeName;
    /**
     * 巡查人员名称
     */
    @Schema(description = "巡查人员名称")
    private String staffNames;
    /**
     * 巡查问题
     */
    @Schema(description = "巡查问题")
    private String problemNames;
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
}
