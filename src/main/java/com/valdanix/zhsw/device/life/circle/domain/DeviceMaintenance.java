/*
 * Maps one device repair or maintenance record onto table zhsw_device_maintenance for two
 * persistence layers at once: the JPA annotations describe the schema, column types and a
 * composite index, while the MyBatis-Plus annotations bind each field to its snake_case column for
 * queries and updates. Lombok generates the accessors, and equality also covers the fields of the
 * inherited base model. The record points to its plan, device, sewage plant, production line and
 * process section by string ids of up to 50 characters. The report, start and end times serialize
 * to JSON as "yyyy-MM-dd HH:mm:ss" in GMT+8. Money amounts are BigDecimal columns with two decimal
 * places.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备维保
 */
@Entity(name = DeviceMaintenance.TABLE_NAME)
@Table(name = DeviceMaintenance.TABLE_NAME, indexes = {@Index(name = "idx_device", columnList = "tenantId,deleted,deviceId,sewagePlantId")})
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(DeviceMaintenance.TABLE_NAME)
public class DeviceMaintenance extends AbstractBaseDeleteModel {
    // One constant names the table in @Entity, @Table and @TableName, so JPA and MyBatis-Plus
    // always address the same table, and changing it renames the table for both. The idx_device
    // index lists tenantId, deleted, deviceId and sewagePlantId in that order, so it serves
    // lookups that filter on tenant and deleted flag first, then on device and plant. The
    // followPersonnel field is the only one marked FieldStrategy.IGNORED. A MyBatis-Plus update by
    // entity therefore writes that column even when the field is null, which clears the stored
    // followers, while the other fields follow the global update strategy. repairHour is a Double
    // stored in a decimal(10,2) column, so the stored value keeps two decimal places.
    // shutdownDuration holds hours as free text in a varchar(50) column.
    public static final String TABLE_NAME = "zhsw_device_maintenance";

    /**
     * 维修 保养
     */
    @TableField(value = "type")
    @Column(columnDefinition = "int comment '维修 保养'")
    private Integer type;
    /**
     * 上报日期
     */
    @TableField(value = "report_time")
    @Column(columnDefinition = "datetime comment '上报日期'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime reportTime;
    /**
     * 计划id
     */
    @TableField(value = "plan_id")
    @Column(columnDefinition = "varchar(50) comment '计划id'")
    private String planId;
    /**
     * 设备id
     */
    @TableField(value = "device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;
    /**
     * 污水厂id
     */
    @TableField(value = "sewage_plant_id")
    @Column(columnDefinition = "varchar(50) comment '污水厂id'")
    private String sewagePlantId;
    /**
     * 产线id
     */
    @TableField(value = "production_line_id")
    @Column(columnDefinition = "varchar(50) comment '产线id'")
    private String productionLineId;
    /**
     * 工艺段id
     */
    @TableField(value = "process_section_id")
    @Column(columnDefinition = "varchar(50) comment '工艺段id'")
    private String processSectionId;

    /**
     * 单号
     */
    @TableField(value = "code")
    @Column(columnDefinition = "varchar(255) comment '单号'")
    private String code;
    /**
     * 类型配置
     */
    @TableField(value = "maintenance_type_id")
    @Column(columnDefinition = "varchar(50) comment '类型配置'")
    private String maintenanceTypeId;
    /**
     * 等级配置
     */
    @TableField(value = "maintenance_level_id")
    @Column(columnDefinition = "varchar(50) comment '等级配置'")
    private String maintenanceLevelId;
    /**
     * 状态 待维修，已完成，已取消
     */
    @TableField(value = "status")
    @Column(columnDefinition = "int comment '状态 待维修，已完成，已取消'")
    private Integer status;
    /**
     * 开始时间
     */
    @TableField(value = "start_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(columnDefinition = "datetime comment '开始时间'")
    private LocalDateTime startTime;
    /**
     * 结束时间
     */
    @TableField(value = "end_time")
    @Column(columnDefinition = "datetime comment '结束时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    /**
     * 是否纳入知识库 1启用 2不启用
     */
    @TableField(value = "is_knowledge_base")
    @Column(columnDefinition = "int comment '是否纳入知识库 1启用 2不启用'")
    private Integer isKnowledgeBase;

    /**
     * 来源
     */
    @TableField(value = "source")
    @Column(columnDefinition = "int comment '来源 1计划内 2计划外'")
    private Integer source;

    /**
     * 现场描述
     */
    @TableField(value = "site_description")
    @Column(columnDefinition = "varchar(255) comment '现场描述'")
    private String siteDescription;

    /**
     * 停机时长
     */
    @TableField(value = "shutdown_duration")
    @Column(columnDefinition = "varchar(50) comment '停机时长(小时)'")
    private String shutdownDuration;

    /**
     * 维修工时
     */
    @TableField(value = "repair_hour")
    @Column(columnDefinition = "decimal(10,2) comment '维修工时'")
    private Double repairHour;

    /**
     * 处理人
     */
    @TableField(value = "deal_user_id")
    @Column(columnDefinition = "varchar(50) comment '处理人'")
    private String dealUserId;

    /**
     * 现场图片
     */
    @TableField(value = "site_photos")
    @Column(columnDefinition = "varchar(255) comment '现场图片'")
    private String sitePhotos;

    /**
     * 维修描述
     */
    @TableField(value = "deal_description")
    @Column(columnDefinition = "varchar(255) comment '维修描述'")
    private String dealDescription;

    /**
     * 维修图片
     */
    @TableField(value = "deal_photos")
    @Column(columnDefinition = "varchar(255) comment '维修图片'")
    private String dealPhotos;

    /**
     * 附件
     */
    @TableField(value = "file")
    @Column(columnDefinition = "varchar(255) comment '附件'")
    private String file;

    /**
     * 备品备件费用
     */
    @TableField(value = "spare_parts_cost")
    @Column(columnDefinition = "decimal(20,2) comment '备品备件费用'")
    private BigDecimal sparePartsCost;

    /**
     * 其他费用
     */
    @TableField(value = "other_cost")
    @Column(columnDefinition = "decimal(20,2) comment '其他费用'")
    private BigDecimal otherCost;

    /**
     * 预估金额
     */
    @TableField(value = "estimate_cost")
    @Column(columnDefinition = "decimal(20,2) comment '预估金额'")
    private BigDecimal estimateCost;

    /**
     * 费用描述
     */
    @TableField(value = "cost_description")
    @Column(columnDefinition = "varchar(255) comment '费用描述'")
    private String costDescription;

    /**
     * 总费用
     */
    @TableField(value = "total_cost")
    @Column(columnDefinition = "decimal(20,2) comment '总费用'")
    private BigDecimal totalCost;

    /**
     * 审核说明
     */
    @TableField(value = "examine_remark")
    @Column(columnDefinition = "varchar(255) comment '审核说明'")
    private String examineRemark;

    /**
     * 关注人员
     */
    @TableField(value = "follow_personnel", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "varchar(2000) comment '关注人员'")
    private String followPersonnel;

    /**
     * 督办内容
     */
    @TableField(value = "supervise_remark")
    @Column(columnDefinition = "varchar(1000) comment '督办内容'")
    private String superviseRemark;
}
