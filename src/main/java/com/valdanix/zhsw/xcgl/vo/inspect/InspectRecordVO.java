/*
 * Carries one inspection record, with its task, theme, inspected object, facility type, location,
 * state, photos, people and inspection items, as plain fields whose getters, setters, equals and
 * hashCode Lombok generates, with equals and hashCode also covering the fields of AbstractBaseDTO.
 * Jackson writes date as year-month-day and overTime as date plus seconds. The JTS Geometry in
 * locOrigin is left out of JSON by JsonIgnore, so clients see the location only through the
 * GeometryDTO in loc. Most references come as an id plus a display name, and the items exist both
 * as the string itemsStr and as the typed list items; the class itself holds no code that converts
 * one to the other, so callers must fill each one they need.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.locationtech.jts.geom.Geometry;

/**
 * @Description 巡查记录VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InspectRecordVO extends AbstractBaseDTO {

    /**
     * 任务ID
     */
    @Schema(description = "任务ID")
    private String taskId;

    /**
     * 任务时间
     */
    @Schema(description = "任务时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;

    /**
     * 周期
     */
    @Schema(description = "周期")
    private String cycle;


    /**
     * 任务周期
     */
    @Schema(description = "任务周期")
    private String dateStr;

    /**
     * 任务完成时间
     */
    @Schema(description = "任务完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime overTime;

    /**
     * 主题ID
     */
    @Schema(description = "主题ID")
    private String themeId;

    /**
     * 主题名称
     */
    @Schema(description = "主题名称")
    private String themeName;


    /**
     * 巡检对象Id
     */
    @Schema(description = "巡检对象Id")
    private String jobObjectId;

    /**
     * 巡检对象名称
     */
    @Schema(description = "巡检对象名称")
    private String jobObjectName;

    /**
     * 大类
     */
    @Schema(description = "大类")
    private String bigTypeId;


    /**
     * 大类名称
     */
    @Schema(description = "大类名称")
    private String bigTypeName;


    /**
     * 小类
     */
    @Schema(description = "小类")
    private String smallTypeId;

    /**
     * 小类名称
     */
    @Schema(description = "小类名称")
    private String smallTypeName;

    /**
     * 具体设施类型Id
     */
    @Schema(description = "具体设施类型Id")
    private String typeFromId;

    /**
     * 具体设施类型
     */
    @Schema(description = "具体设施类型")
    private String facilityType;

    /**
     * 具体设施类型-名称
     */
    @Schema(description = "具体设施类型-名称")
    private String facilityTypeName;

    /**
     * 具体设施类型-图标
     */
    @Schema(description = "具体设施类型-图标")
    private String facilityTypeIcon;

    /**
     * 地理位置
     */
    @Schema(description = "地理位置db")
    @JsonIgnore
    private Geometry locOrigin;

    /**
     * 地理位置
     */
    @Schema(description = "地理位置")
    private GeometryDTO loc;

    /**
     * 地址
     */
    @Schema(description = "地址")
    private String address;


    /**
     * 对象照片
     */
    @Schema(description = "对象照片")
    private String objectPhotos;


    /**
     * 状态
     */
    @Schema(description = "状态")
    private String state;

    /**
     * 状态
     */
    @Schema(description = "状态")
    private String stateStr;

    /**
     * 是否存在异常
     */
    @Schema(description = "是否存在异常")
    private Boolean hasProblem;

    /**
     * 距当前位置距离
     */
    @Schema(description = "距当前位置距离")
    private Double distance;


    /**
     * 照片
     */
    @Schema(description = "照片")
    private String photos;


    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remarks;

    /**
     * 巡检人员
     */
    @Schema(description = "巡检人员")
    private String inspectUserIds;

    /**
     * 巡检人员名称
     */
    @Schema(description = "巡检人员名称")
    private String inspectUserNames;

    /**
     * 提交人ID
     */
    @Schema(description = "提交人ID")
    private String submitUserId;

    /**
     * 提交人名称
     */
    @Schema(description = "提交人名称")
    private String submitUserName;


    /**
     * 巡检项字符串
     */
    @Schema(description = "巡检项字符串")
    private String itemsStr;

    /**
     * 巡检项
     */
    @Schema(description = "巡检项")
    private List<ItemVO> items;

    /**
     * ItemVO is static, so Jackson can build it without an enclosing InspectRecordVO, and final,
     * so it cannot be subclassed. Lombok generates its accessors, equals and hashCode from its own
     * three fields alone. Its instances make up the items list.
     */
    @Data
    public static final class ItemVO {

        /**
         * 标准Id
         */
        @Schema(description = "标准Id")
        private String standardId;

        /**
         * 标准名称
         */
        @Schema(description = "标准名称")
        private String standardName;

        /**
         * Being a Boolean wrapper rather than a primitive, value can be null, and a null stays
         * distinct from false both in the generated equals and in serialized output.
         */
        @Schema(description = "标准名称")
        private Boolean value;
    }
}
