/*
 * Maps one row of table zhsw_manual_data_entry_water to a manually entered water-quality test for
 * one facility at one monitor time, with each field bound to its column by @TableField. Visual,
 * odour and metering results are held as Integer codes, while measured values such as turbidity,
 * pH and bacteria counts are Strings, so their content is not checked here. Lombok @Data generates
 * the accessors, and Jackson writes monitorTime as yyyy-MM-dd HH:mm:ss at GMT+8.
 */
package com.valdanix.zhsw.gsfw.domain.manual;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.domain.AbstractBaseModel;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * description: 手工录入-水检测项
 *
 */
@Data
@TableName("zhsw_manual_data_entry_water")
public class ManualDataEntryWater extends AbstractBaseModel {

    // 設備id
    @TableField("facility_id")
    private String facilityId;

    // 設備類型
    @TableField("facility_type")
    private String facilityType;

    // 检测时间
    @TableField("monitor_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime monitorTime;

    // 肉眼可见物
    @TableField("naked_eye")
    private Integer nakedEye;

    // 臭和味
    @TableField("smell_and_taste")
    private Integer smellAndTaste;

    // 色度
    @TableField("chrominance")
    private String chrominance;

    // 浑浊度
    @TableField("turbidity")
    private String turbidity;

    // PH
    @TableField("ph")
    private String ph;

    // 高锰酸盐指数
    @TableField("codMn")
    private String codMn;

    // 氨氮
    @TableField("ammonia_nitrogen")
    private String ammoniaNitrogen;

    // 氯化物
    @TableField("chloride")
    private String chloride;

    // 菌落总数
    @TableField("cfu")
    private String cfu;

    // 总大肠菌群
    @TableField("total_coliforms")
    private String totalColiforms;

    // 耐热大肠菌群
    @TableField("thermotoletant_coliform_bacteria")
    private String thermotoletantColiformBacteria;

    // 量水设备
    @TableField("water_level")
    private Integer waterLevel;

    // 录入人id
    @TableField("create_user_id")
    private String createUserId;

    // 数据来源
    @TableField("data_source")
    private Integer dataSource;

    // 类型
    @TableField("type")
    private Integer type;

    /**
     * Bound to column cloud_file_id, the same column name the report entity uses for its folder
     * id, and kept as an unvalidated String.
     */
    @TableField("cloud_file_id")
    private String cloudFileId;

}
