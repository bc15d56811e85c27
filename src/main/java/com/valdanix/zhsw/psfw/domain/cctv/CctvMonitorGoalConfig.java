/*
 * Persistent record of one CCTV monitoring target for a cycle and an area, holding target versus
 * completed quantities, a kilometre goal and a JSON array of detail entries. It is mapped twice:
 * JPA's @Entity and @Column definitions describe the table, and MyBatis-Plus's @TableName uses the
 * same name for reads and writes. Lombok generates accessors, a builder and equals/hashCode, which
 * by default compare only fields declared here.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * cctv监测配置
 *
 */
@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@Entity(name = CctvMonitorGoalConfig.TABLE_NAME)
@TableName(value = CctvMonitorGoalConfig.TABLE_NAME,autoResultMap = true)
@ApiModel(value = "cctv监测目标配置", description = "cctv监测目标配置")
public class CctvMonitorGoalConfig extends AbstractBaseDeleteModel {

    /**
     * Both the JPA and the MyBatis-Plus annotations read this constant, so renaming it moves both
     * mappings together.
     */
    public static final String TABLE_NAME = "zhsw_cctv_monitor_goal_config";

    @Schema(description = "监测目标名称")
    @Column(columnDefinition = "varchar(255) not null comment '监测目标名称'")
    private String goalName;

    /**
     * Stored as a plain string key; the enum is named only in the column comment, so the Java side
     * accepts any string, while the DDL forbids null.
     */
    @Schema(description = "监测周期")
    @Column(columnDefinition = "varchar(50) not null comment '监测周期 CctvCycleTypeEnum'")
    private String monitorCycleKey;

    /**
     * The pattern controls Jackson's form of this nullable date, e.g. 2024-01-01.
     */
    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(columnDefinition = "date comment '期号'")
    private LocalDate cycleStartDate;

    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(columnDefinition = "date comment '期号'")
    private LocalDate cycleEndDate;

    @Schema(description = "期号")
    @Column(columnDefinition = "varchar(50) not null comment '半年度类型 HalfYearTypeEnum'")
    private String halfYearTypeKey;

    @Schema(description = "片区Id")
    @Column(columnDefinition = "varchar(125) comment '片区Id'")
    private String positionId;

    @Schema(description = "片区名称")
    @Column(columnDefinition = "varchar(255) comment '片区名称'")
    private String positionName;

    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    @Column(columnDefinition = "varchar(255) comment '目标状态 CctvMonitorGoalStateEnum'")
    private String state;

    /**
     * The column keeps four decimals, so 12.34567 is stored as 12.3457.
     */
    @Schema(description = "目标公里数")
    @Column(columnDefinition = "double(10,4) comment '目标公里数'")
    private Double targetKilometres;

    @Schema(description = "完成数量")
    @Column(columnDefinition = "int(11) comment '完成数量'")
    private Integer completedQuantity;

    @Schema(description = "目标数量")
    @Column(columnDefinition = "int(11) comment '目标数量'")
    private Integer targetQuantity;

    /**
     * Autoresultmap on the class lets this Jackson handler convert the json column on reads as
     * well as writes.
     */
    @Column(columnDefinition = "json comment '监测明细'")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray goalDetailList;
}
