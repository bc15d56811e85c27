/*
 * A tenant-scoped data carrier that flattens one monitoring factor together with its facility,
 * device, monitor type and monitor item details into a single flat record. Lombok generates the
 * accessors, equals, hashCode and toString, and the schema annotations describe each field for the
 * API docs. The only behaviour is a static helper that takes a set of wanted field names and uses
 * reflection to list the remaining field names, so that callers can leave those out of a result.
 */
package com.valdanix.zhsw.psfw.dto.partition.monitor;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ReflectUtil;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 监测因子
 */
@Data
@Schema(description = "监测因子")
@NoArgsConstructor
public class MonitorFactorDTO extends AbstractBaseTenantDTO {

    // 设施相关字段

    @Schema(description = "安装地址")
    private String installAddress;

    @Schema(description = "设施Id")
    private String facilityId;

    @Schema(description = "设施分区id")
    private String areaId;
    
    @Schema(description = "设施编码")
    private String facilityCode;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设施大类")
    private String facilityType;

    @Schema(description = "设施小类")
    private String facilitySubType;

    @Schema(description = "设施小类")
    private String facilitySubTypeName;

    // 设备相关字段

    @Schema(description = "设备ID")
    private String deviceId;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "设备类型Id")
    private String deviceTypeId;

    @Schema(description = "设备类型名称")
    private String deviceTypeName;

    @Schema(description = "物联设备ID")
    private String iotId;

    // 监测类型相关字段

    @Schema(description = "监测类型")
    private String monitorTypeId;

    @Schema(description = "监测类型")
    private String monitorTypeCode;

    @Schema(description = "监测类型")
    private String monitorTypeName;

    // 监测项目相关字段

    @Schema(description = "监测项目Id")
    private String monitorItemId;

    @Schema(description = "监测项目Id")
    private String monitorItemCode;

    @Schema(description = "监测项目Id")
    private String monitorItemName;
    
    /**
     * The three tag collections are independent lists, and nothing in this class checks that their
     * sizes or orders match.
     */
    @Schema(description = "监测项目标签ID集合")
    private List<String> monitorItemTagIds;

    @Schema(description = "监测项目标签编码集合")
    private List<String> monitorItemTagCodes;

    @Schema(description = "监测项目标签名称集合")
    private List<String> monitorItemTagNames;

    // 因子相关字段

    @Schema(description = "编号")
    private String factorCode;

    @Schema(description = "名称")
    private String factorName;

    @Schema(description = "opc编码")
    private String opcCode;

    /**
     * Wrapper types such as Integer, Boolean and Double are used throughout, so any numeric or
     * flag value may be null when it was never set.
     */
    @Schema(description = "排序号")
    private Integer orderIndex;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "报警开关")
    private Boolean alarmOnOff;

    @Schema(description = "是否生成工单")
    private Boolean createMainten;

    @Schema(description = "计量单位")
    private String unit;

    @Schema(description = "数据有效位数")
    private Integer validDigits;

    /**
     * The minValue and maxValue bounds are stored as plain values only, and this class itself
     * never checks that minValue is not greater than maxValue.
     */
    @Schema(description = "最小值")
    private Double minValue;

    @Schema(description = "最大值")
    private Double maxValue;

    /**
     * This is only a stored flag, since no correction against minValue or maxValue is applied
     * anywhere in this class.
     */
    @Schema(description = "是否根据最小值最大值修正")
    private Boolean fixValueWithThreshold;

    @Schema(description = "统计类型")
    private String collectType;

    @Schema(description = "统计类型")
    private String collectTypeName;

    @Schema(description = "统计周期")
    private String collectFrequency;

    @Schema(description = "统计周期")
    private String collectFrequencyName;
    
    @Schema(description = "采集值类型")
    private String collectValueType;
    
    @Schema(description = "采集值类型")
    private String collectValueTypeName;

    @Schema(description = "计算值类型")
    private String factorCalculateValueType;

    @Schema(description = "计算值类型")
    private String factorCalculateValueTypeName;

    @Schema(description = "填报值类型")
    private String fillValueType;

    @Schema(description = "填报值类型名称")
    private String fillValueTypeName;

    /**
     * Although the name ends in Json, the field holds a structured FactorFillValueLimitDTO object,
     * not a raw string.
     */
    @Schema(description = "填报值限制")
    private FactorFillValueLimitDTO fillValueLimitJson;

    @Schema(description = "是否使用其他opc编码计算")
    private Boolean convertFormulaWithOpcCode;

    @Schema(description = "值转换公式类型")
    private String convertFormulaType;

    @Schema(description = "值转换公式")
    private String convertFormula;

    @Schema(description = "格式化公式类型")
    private String formatFormulaType;

    @Schema(description = "格式化公式")
    private String formatFormula;

    @Schema(description = "国标值计算类型")
    private String standardCalculateType;

    @Schema(description = "国标值计算类型")
    private String standardCalculateTypeName;

    @Schema(description = "国标值")
    private Double standardValue;

    @Schema(description = "欧标值计算类型")
    private String europeCalculateType;

    @Schema(description = "欧标值计算类型")
    private String europeCalculateTypeName;

    @Schema(description = "欧标值")
    private Double europeValue;

    /**
     * 返回不在 returnFields 中的字段名；returnFields 为空时返回 null
     */
    public static String[] findIgnoreFieldNames(Set<String> returnFields) {
        // A null or empty set returns null instead of an empty array, so callers must handle null
        // as a separate result.
        if (CollUtil.isEmpty(returnFields)) {
            return null;
        }

        // Reflection matches each field name exactly and case-sensitively against the set. For
        // example, with {"facilityId", "deviceName"} the result holds every other field name, such
        // as "installAddress" and "areaId", and a name in the set that matches no field is simply
        // ignored.
        return Arrays.stream(ReflectUtil.getFields(MonitorFactorDTO.class, field -> !returnFields.contains(field.getName())))
                .map(Field::getName)
                .toArray(String[]::new);
    }
}
