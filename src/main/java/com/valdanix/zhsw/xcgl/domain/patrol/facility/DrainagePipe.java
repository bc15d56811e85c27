package com.valdanix.zhsw.xcgl.domain.patrol.facility;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * @description 排水管渠模型
 */

@Entity(name = "zhsw_patrol_drainage_pipe")
@Table(appliesTo = "zhsw_patrol_drainage_pipe", comment = "排水管渠")
@TableName("zhsw_patrol_drainage_pipe")
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainagePipe extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_patrol_drainage_pipe";

    /**
     * 道路ID
     */
    @Column(columnDefinition = "varchar(50) comment '道路ID'")
    private String roadId;
    /**
     * 雨水管网（含雨污合流）长度（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '雨水管网（含雨污合流）长度（m）'")
    private BigDecimal rainwaterPipeLen;
    /**
     * 雨水检查井个数
     */
    @Column(columnDefinition = "int comment '雨水检查井个数'")
    private Integer rainwaterManholeNum;
    /**
     * 雨水口个数
     */
    @Column(columnDefinition = "int comment '雨水口个数'")
    private Integer rainwaterOutletNum;
    /**
     * 雨水管埋深下限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '雨水管埋深下限（m）'")
    private BigDecimal rainwaterDepthMin;
    /**
     * 雨水管埋深上限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '雨水管埋深上限（m）'")
    private BigDecimal rainwaterDepthMax;
    /**
     * 污水管网长度（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '污水管网长度（m）'")
    private BigDecimal sewagePipeLen;
    /**
     * 污水检查井个数
     */
    @Column(columnDefinition = "int comment '污水检查井个数'")
    private Integer sewageManholeNum;
    /**
     * 污水压力管网长度（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '污水压力管网长度（m）'")
    private BigDecimal sewagePressurePipeLen;
    /**
     * 压力管网排气阀（座）
     */
    @Column(columnDefinition = "int comment '压力管网排气阀（座）'")
    private Integer pressurePipePqf;
    /**
     * 压力管网排泥阀（座）
     */
    @Column(columnDefinition = "int comment '压力管网排泥阀（座）'")
    private Integer pressurePipePnf;
    /**
     * 压力管网检查井盖（个）
     */
    @Column(columnDefinition = "int comment '压力管网检查井盖（个）'")
    private Integer pressurePipeJcjg;
    /**
     * 污水压力管埋深下限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '污水压力管埋深下限（m）'")
    private BigDecimal sewagePressureDepthMin;
    /**
     * 污水压力管埋深上限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '污水压力管埋深上限（m）'")
    private BigDecimal sewagePressureDepthMax;
    /**
     * 中水管网长度（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '中水管网长度（m）'")
    private BigDecimal recycledWaterPipeLen;
    /**
     * 中水管埋深下限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '中水管埋深下限（m）'")
    private BigDecimal recycledWaterDepthMin;
    /**
     * 中水管埋深上限（m）
     */
    @Column(columnDefinition = "decimal(10, 2) comment '中水管埋深上限（m）'")
    private BigDecimal recycledWaterDepthMax;
    /**
     * 中水管网排气阀（座）
     */
    @Column(columnDefinition = "int comment '中水管网排气阀（座）'")
    private Integer recycledWaterPipePqf;
    /**
     * 中水管网排泥阀（座）
     */
    @Column(columnDefinition = "int comment '中水管网排泥阀（座）'")
    private Integer recycledWaterPipePnf;
    /**
     * 中水管网检查井盖（个）
     */
    @Column(columnDefinition = "int comment '中水管网检查井盖（个）'")
    private Integer recycledWaterPipeJcjg;
    /**
     * 竣工时间
     */
    @Column(columnDefinition = "date comment '竣工时间'")
    private LocalDate completeTime;
    /**
     * 雨水管网CCTV检测时间
     */
    @Column(columnDefinition = "date comment '雨水管网CCTV检测时间'")
    private LocalDate rainwaterPipeCctvCheckTime;
    /**
     * 污水管网CCTV检测时间
     */
    @Column(columnDefinition = "date comment '污水管网CCTV检测时间'")
    private LocalDate sewagePipeCctvCheckTime;
    /**
     * 移交时间
     */
    @Column(columnDefinition = "date comment '移交时间'")
    private LocalDate transferTime;
    /**
     * memo
     */
    @Column(columnDefinition = "varchar(150) comment '备注'")
    private String memo;

}
