/*
 * Holds the settings of one extension field on an infrastructure type as a plain bean, with no
 * checks between fields. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString. The JSONField ordinals make fastjson write the properties in ascending ordinal order,
 * so key comes first and mode last. The Schema and Parameter annotations only describe the
 * properties in the generated OpenAPI documentation.
 */
package com.valdanix.zhsw.gcgl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ComponentDTO;
import com.valdanix.cloud.sdk.api.enums.jcss.FieldTypeEnum;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 基础设施类型扩展字段
 **/
@Schema(description = "基础设施类型扩展字段")
@Data
public class ExtendFieldDTO {
    /**
     * fastjson sorts properties by these ordinals when writing JSON, so changing a number here or
     * below moves that property in the output.
     */
    @JSONField(ordinal = 1)
    @Schema(description = "字段key")
    @Parameter(description = "字段key")
    private String key;

    @JSONField(ordinal = 2)
    @Schema(description = "字段名称")
    @Parameter(description = "字段名称")
    private String name;

    /**
     * As an Integer this can be null, and nothing in this class enforces the length on any value.
     */
    @JSONField(ordinal = 4)
    @Schema(description = "字段长度")
    @Parameter(description = "字段长度")
    private Integer maxLength;

    @JSONField(ordinal = 5)
    @Schema(description = "显示名称")
    @Parameter(description = "显示名称")
    private String showName;

    @JSONField(ordinal = 6)
    @Schema(description = "导入示例数据")
    @Parameter(description = "导入示例数据")
    private String importSampleData;

    @JSONField(ordinal = 7)
    @Schema(description = "展示所用的key")
    @Parameter(description = "展示所用的key")
    private String showKey;

    /**
     * This is one of three separate sort numbers: this general one, tableOrder for the list and
     * queryOrder for the query conditions.
     */
    @JSONField(ordinal = 8)
    @Schema(description = "排序号")
    @Parameter(description = "排序号")
    private Integer orderIndex;

    /**
     * This String and the FieldTypeEnum fieldType below share the same description but are
     * independent properties, so setting one leaves the other unchanged.
     */
    @JSONField(ordinal = 9)
    @Schema(description = "字段类型")
    @Parameter(description = "字段类型")
    private String type;

    @JSONField(ordinal = 10)
    @Schema(description = "组件")
    @Parameter(description = "组件")
    private ComponentDTO component;

    @JSONField(ordinal = 11)
    @Schema(description = "是否必填")
    @Parameter(description = "是否必填")
    private Boolean required;

    /**
     * The flags are Boolean wrappers, so null stays distinct from false for every flag that has no
     * initializer.
     */
    @JSONField(ordinal = 12)
    @Schema(description = "是否列表展示")
    @Parameter(description = "是否列表展示")
    private Boolean tableShow;

    @JSONField(ordinal = 13)
    @Schema(description = "是否查询条件")
    @Parameter(description = "是否查询条件")
    private Boolean queryShow;

    @JSONField(ordinal = 14)
    @Schema(description = "采点APP是否显示")
    @Parameter(description = "采点APP是否显示")
    private Boolean appShow;

    @JSONField(ordinal = 15)
    @Schema(description = "列表排序号")
    @Parameter(description = "列表排序号")
    private Integer tableOrder;

    @JSONField(ordinal = 16)
    @Schema(description = "查询排序号")
    @Parameter(description = "查询排序号")
    private Integer queryOrder;

    @JSONField(ordinal = 17)
    @Schema(description = "字段类型")
    private FieldTypeEnum fieldType;

    /**
     * The default applies when the bean is built through its no-arg constructor, and it stays in
     * place when the incoming JSON omits the key.
     */
    @JSONField(ordinal = 18)
    @Schema(description = "是否启用")
    private Boolean enabled = true;

    @JSONField(ordinal = 19)
    @Schema(description = "字段分组Code")
    @Parameter(description = "字段分组Code")
    private String groupCode;

    @JSONField(ordinal = 20)
    @Schema(description = "字段分组名称")
    private String groupName;

    @JSONField(ordinal = 21)
    @Schema(description = "是否联动展示")
    @Parameter(description = "是否联动展示")
    private Boolean linkedDisplay;

    @JSONField(ordinal = 22)
    @Schema(description = "联动字段key")
    private String linkedKey;

    /**
     * This list is read together with linkedKey and linkedDisplay, and it may be null.
     */
    @JSONField(ordinal = 23)
    @Schema(description = "联动字段key")
    private List<String> linkedValues;

    @JSONField(ordinal = 24)
    @Schema(description = "默认值")
    private String defaultValue;

    /**
     * Like checkRepeat below, this flag starts as false unless it is set explicitly.
     */
    @JSONField(ordinal = 25)
    @Schema(description = "是否脱敏")
    private Boolean desensitization = false;

    @JSONField(ordinal = 26)
    @Schema(description = "是否校验重复")
    private Boolean checkRepeat = false;

    @JSONField(ordinal = 27)
    @Schema(description = "ums参数")
    private String code;

    @JSONField(ordinal = 28)
    @Schema(description = "备注")
    private String remark;

    @JSONField(ordinal = 29)
    @Schema(description = "正则验证")
    private String regexValue;

    /**
     * The described codes are 1 for single select and 2 for multi select, but the Integer also
     * accepts null and any other number.
     */
    @JSONField(ordinal = 30)
    @Schema(description = "下拉方式，1、单选，2、多选")
    private Integer mode;
}
