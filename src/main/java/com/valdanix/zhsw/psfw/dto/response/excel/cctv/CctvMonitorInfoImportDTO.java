package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * cctv报告导入dto
 *
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "cctv报告导入dto")
public class CctvMonitorInfoImportDTO extends AbstractBaseDTO {
    /**
     * 序号
     */
    @ExcelColumn(title = "序号",order = 0)
    private String id;

    /**
     * 检测日期
     */
    @ExcelColumn(title = "检测日期",order = 0)
    private String monitorTime;

    /**
     * 检测报告名称
     */
    @ExcelColumn(title = "检测报告名称",order = 1)
    private String reportName;



    /**
     * 工程名称
     */
    @ExcelColumn(title = "工程名称",order = 2)
    private String projectName;

    /**
     * 工程地点
     */
    @ExcelColumn(title = "工程地点",order = 3)
    private String projectLocation;

    /**
     * 建设单位
     */
    @ExcelColumn(title = "建设单位",order = 4)
    private String buildUnit;

    /**
     * 设计单位
     */
    @ExcelColumn(title = "设计单位",order = 5)
    private String designUnit;

    /**
     * 监理单位
     */
    @ExcelColumn(title = "监理单位",order = 6)
    private String conControlUnit;

    /**
     * 委托单位
     */
    @ExcelColumn(title = "委托单位",order = 7)
    private String clientUnit;

    /**
     * 施工单位
     */
    @ExcelColumn(title = "施工单位",order = 5)
    private String constructionUnit;

    /**
     * 检测单位
     */
    @ExcelColumn(title = "检测单位",order = 8)
    private String monitorUnit;

    /**
     * 管道材质
     */
    @ExcelColumn(title = "管道材质",order = 9)
    private String texture;

    /**
     * 管道直径
     */
    @ExcelColumn(title = "管道直径",order = 10)
    private String ds;

    /**
     * 管道类型
     */
    @ExcelColumn(title = "管道类型",order = 11)
    private String pipeType;

    /**
     * 管道段数
     */
    @ExcelColumn(title = "管道段数",order = 12)
    private Integer pipeCount;

    /**
     * 管道长度
     */
    @ExcelColumn(title = "管道长度(m)",order = 13)
    private String length;

    /**
     * 检测目的
     */
    @ExcelColumn(title = "检测目的",order = 14)
    private String monitorGoal;

}
