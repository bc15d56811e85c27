/*
 * Health record for one pipeline line, mapped to table zhsw_line_health by both MyBatis-Plus and
 * JPA annotations, so columns are declared for each framework. It stores where the line lies
 * (road, division, district), its network and drainage type, and its score with the scene, model
 * and grading level behind that score. Two transient fields carry value details beside query
 * results without being written to the table.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(LineHealth.TABLE_NAME)
@Entity(name = LineHealth.TABLE_NAME)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LineHealth extends AbstractBaseDeleteModel {

    // 表名
    public static final String TABLE_NAME = "zhsw_line_health";

    /**
     * JSON renders this time as yyyy-MM-dd HH:mm:ss at GMT+8, whatever the server's default zone.
     */
    @TableField("calculation_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(columnDefinition = "datetime comment '最新改的计算时间'")
    private LocalDateTime calculationTime;

    @Column(columnDefinition = "varchar(50) not null comment '管线 id'")
    private String lineId;

    /**
     * The line code, not lineId, is the JPA primary key, so a second record with the same code
     * maps to the same row.
     */
    @Id
    @Column(columnDefinition = "varchar(100) not null comment '管线编码'")
    private String lineCode;

    @Column(columnDefinition = "varchar(50) comment '管线所在道路 id'")
    private String roadId;

    @Column(columnDefinition = "varchar(50) comment '管线所在道路名称'")
    private String roadName;

    @Column(columnDefinition = "varchar(50) comment '管线行政区划id'")
    private String divisionId;

    @Column(columnDefinition = "varchar(1000) comment '片区id'")
    private String districtId;

    @TableField("network_type")
    @Column(columnDefinition = "tinyint comment '管网类型  1 排水  2 供水'")
    private Integer networkType;

    @Column(columnDefinition = "tinyint comment '排水管网类型 1-雨水管网 2-污水管网 3-雨污合流'")
    private Integer lineType;

    @Schema(description = "健康度分数")
    @Column(columnDefinition = "decimal(10,2) comment '健康度分数'")
    private BigDecimal score;

    @Schema(description = "场景id")
    @TableField("scene_id")
    @Column(columnDefinition = "varchar(50) comment '场景id'")
    private String sceneId;

    @Schema(description = "模型id")
    @TableField("category_id")
    @Column(columnDefinition = "varchar(50) comment '模型id'")
    private String categoryId;

    @Schema(description = "评分等级id")
    @TableField("level_id")
    @Column(columnDefinition = "varchar(50) comment '评分等级id'")
    private String levelId;

    /**
     * Excluded from both the MyBatis-Plus and the JPA mapping, so it holds only what code puts
     * there after loading and is not kept on save.
     */
    @TableField(exist = false)
    @Transient
    private List<LineHealthValue> valueLists;

    @TableField(exist = false)
    @Transient
    private BigDecimal value;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
