/*
 * Holds the detail of one device record, with facility, tag, type, vendor, model, lifecycle,
 * maintenance and monitoring fields, and has no methods of its own. Lombok generates its accessors
 * and equality, and Jackson formats its dates through per-field patterns. Each field except
 * businessTypeCode and the TABLE_NAME constant is either marked @IgnoreCompare or carries
 * @FieldComment metadata: a Chinese label and a type of "value" or "name". Some annotations also
 * carry extra text: enabled maps true to 已启用 and false to 已停用, and expectServiceLifeUnit pairs
 * each code with a label, so "MONTH" goes with 月. Many references come as an ignored id next to a
 * labelled name, such as deviceTypeId and deviceTypeName.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DictDataDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import com.valdanix.zhsw.device.life.circle.dto.FieldComment;
import com.valdanix.zhsw.device.life.circle.dto.IgnoreCompare;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class DeviceEntityLocalDTO extends BaseDTO {

    /**
     * Because it is static, Lombok gives it no accessor and leaves it out of equals, hashCode and
     * toString, and Jackson does not serialize it.
     */
    public static final String TABLE_NAME = "zhsw_device_entity";
    @IgnoreCompare
    private String               id;
    @IgnoreCompare
    @Schema(description = "设施id")
    private String                  facilityId;

    @Schema(description = "设施最高级")
    @IgnoreCompare
    private String rootFacilityId;

    @Schema(description = "设施ids")
    @IgnoreCompare
    private String facilityIds;

    /**
     * The facility display name carries a label, while the facility id fields above do not.
     */
    @Schema(description = "设施名称")
    @FieldComment(value = "设施名称",type = "value")
    private String                  facilityNames;

    @Schema(description = "设施类型")
    @IgnoreCompare
    private String                  facilitySubTypes;

    /**
     * 实时运行状态
     */
    @Schema(description = "实时状态")
    @IgnoreCompare
    private String realStatus;

    /**
     * 到期状态
     */
    @Schema(description = "到期状态")
    @IgnoreCompare
    private String expirationStatus;

    /**
     * This is the only field formatted with a time of day; the LocalDate fields below use the
     * date-only pattern yyyy-MM-dd.
     */
    @Schema(description = "最后上线时间")
    @IgnoreCompare
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime lastDataTime;

    /**
     * The tag id string is ignored while tagNames carries a label, the same id-and-name split used
     * by the type, vendor and model fields.
     */
    @IgnoreCompare
    @Schema(description = "标签id")
    private String tagIdStr;

    @FieldComment(value = "标签名称",type = "value")
    @Schema(description = "标签名称")
    private String tagNames;
    /**
     * 设备code
     */
    @IgnoreCompare
    @Schema(description = "设备code")
    private String code;
    /**
     * 设备名称
     */
    @FieldComment(value = "设备名称",type = "value")
    @Schema(description = "设备name")
    private String                  name;

    @IgnoreCompare
    @Schema(description = "来源")
    private String                  source;

    /**
     * 设备类型ID
     */
    @IgnoreCompare
    @Schema(description = "设备类型ID")
    private String deviceTypeId;
    /**
     * 设备类型名称
     */
    @FieldComment(value = "设备类型名称",type = "value")
    @Schema(description = "设备类型名称")
    private String deviceTypeName;

    /**
     * 设备厂家id
     */
    @Schema(description = "设备厂家ID")
    @IgnoreCompare
    private String deviceFactoryId;
    /**
     * 设备厂家名称
     */
    @FieldComment(value = "设备厂家名称",type = "value")
    @Schema(description = "设备厂家名称")
    private String deviceFactoryName;

    /**
     * 设备型号ID
     */
    @IgnoreCompare
    @Schema(description = "设备型号ID")
    private String modelId;
    /**
     * 设备型号名称
     */
    @FieldComment(value = "设备型号名称",type = "value")
    @Schema(description = "设备型号名称")
    private String modelName;
    /**
     * 设备厂商id
     */
    @IgnoreCompare
    @Schema(description = "设备厂商ID")
    private String  factoryId;

    /**
     * 设备厂商名称
     */
    @FieldComment(value = "设备厂商名称",type = "value")
    @Schema(description = "设备厂商名称")
    private String factoryName;
    /**
     * 设备用途id
     */
    @IgnoreCompare
    @Schema(description = "设备用途ID")
    private String purposeId;


    @IgnoreCompare
    @Schema(description = "数据类型")
    private String                  dataType;

    @IgnoreCompare
    @Schema(description = "数据状态阈值")
    private Integer                 dataThreshold;

    /**
     * 到期时间
     */
    @FieldComment(value = "服务到期日期",type = "value")
    @Schema(description = "服务到期日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate dueDate;
    /**
     * 是否开启到期提醒
     */
    @FieldComment(value = "是否开启到期提醒",type = "value",trueValue = "开启",falseValue = "不开启")
    @Schema(description = "是否开启到期提醒")
    private Boolean expirationReminder;

    /**
     * 提前多少天提醒
     */
    @FieldComment(value = "提前天数",type = "value")
    @Schema(description = "提前天数")
    private Integer remindDay;

    /**
     * 照片id
     */
    @FieldComment(value = "图片",type = "name")
    @Schema(description = "图片")
    private String photoIds;
    /**
     * 附件id
     */
    @FieldComment(value = "附件",type = "name")
    @Schema(description = "附件")
    private String attachment;

    /**
     * 描述
     */
    @FieldComment(value = "描述",type = "value")
    @Schema(description = "描述")
    private String description;
    /**
     * The coordinate is kept as an untyped String, while installLocation below uses
     * GeometryInfoDTO and is labelled with type "name".
     */
    @IgnoreCompare
    @Schema(description = "数字孪生坐标")
    private String                  szlszb;

    /**
     * 网关ID
     */
    @IgnoreCompare
    @Schema(description = "网关ID")
    private String                  gatewayId;

    /**
     * As a boxed Boolean it can be null, and unboxing null throws NullPointerException; Lombok
     * names its accessors getIsIot and setIsIot because the field is a wrapper and not a primitive
     * boolean.
     */
    @FieldComment(value = "是否物联设备",type = "value")
    @Schema(description = "是否物联设备")
    private Boolean                 isIot;

    /**
     * 物联网中对应的设备id
     */
    @FieldComment(value = "物联设备编码",type = "value")
    @Schema(description = "物联设备ID")
    private String                  iotId;
    /**
     * 资产编号
     */
    @FieldComment(value = "资产编号",type = "value")
    @Schema(description = "资产编号")
    private String                  assetNumber;
    /**
     * 设备位号
     */
    @FieldComment(value = "设备位号",type = "value")
    @Schema(description = "设备位号")
    private String                  tagNumber;

    /**
     * 性能参数
     */
    @FieldComment(value = "性能参数",type = "value")
    @Schema(description = "性能参数")
    private String                  performanceParameter;

    /**
     * 主要材质
     */
    @FieldComment(value = "主要材质",type = "value")
    @Schema(description = "主要材质")
    private String                  mainMaterial;
    /**
     * 出厂编号
     */
    @FieldComment(value = "出厂编号",type = "value")
    @Schema(description = "出厂编号")
    private String                  factoryNumber;
    /**
     * 出厂日期
     */
    @FieldComment(value = "出厂日期",type = "value")
    @Schema(description = "出厂日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate factoryDate;
    /**
     * 供应商
     */
    @FieldComment(value = "设备供应商",type = "value")
    @Schema(description = "设备供应商")
    private String                  supplier;

    /**
     * 是否启用
     */
    @FieldComment(value = "是否启用",type = "value",trueValue = "已启用",falseValue = "已停用")
    @Schema(description = "是否启用")
    private Boolean enabled;

    /**
     * 启用日期
     */
    @FieldComment(value = "启用日期",type = "value")
    @Schema(description = "启用日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate enableDate;

    /**
     * 停用日期
     */
    @FieldComment(value = "停用日期",type = "value")
    @Schema(description = "停用日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate disableDate;

    /**
     * 预计使用寿命数值
     */
    @FieldComment(value = "预计使用寿命数值",type = "value")
    @Schema(description = "预计使用寿命数值")
    private Integer expectServiceLifeNumber;

    /**
     * 预计使用寿命单位
     */
    @FieldComment(
            value = "预计使用寿命单位",
            type = "value",
            enumMapping = {"YEAR:年", "MONTH:月", "DAY:天"}
    )
    @Schema(description = "预计使用寿命单位(YEAR/MONTH/DAY)")
    private String expectServiceLifeUnit;

    /**
     * 管理单位ID
     */
    @IgnoreCompare
    @Schema(description = "管理单位ID")
    private String manageUnitId;
    /**
     * 管理单位名称
     */
    @IgnoreCompare
    @Schema(description = "管理单位名称")
    private String manageUnitName;

    /**
     * 行政区划ID
     */
    @IgnoreCompare
    @Schema(description = "行政区划ID")
    private String divisionId;
    /**
     * 行政区划名称
     */
    @IgnoreCompare
    @Schema(description = "行政区划名称")
    private String             divisionName;
    /**
     * 设备负责人ID
     */
    @IgnoreCompare
    @Schema(description = "设备负责人ID")
    private String responsiblePersonId;
    /**
     * 设备负责人姓名
     */
    @IgnoreCompare
    @Schema(description = "设备负责人姓名")
    private String responsiblePersonName;
    /**
     * 联系方式
     */
    @FieldComment(value = "联系方式",type = "value")
    @Schema(description = "联系方式")
    private String             phone;

    /**
     * 排序号
     */
    @FieldComment(value = "排序号",type = "value")
    @Schema(description = "排序号")
    private Integer             orderIndex;

    /**
     * 安装位置
     */
    @FieldComment(value = "安装位置",type = "name")
    @Schema(description = "安装位置")
    private GeometryInfoDTO     installLocation;

    /**
     * 安装地址
     */
    @FieldComment(value = "安装地址",type = "value")
    @Schema(description = "安装地址")
    private String installAddress;

    @IgnoreCompare
    @Schema(description = "维保时间")
    private Date maintenanceTime;

    /**
     * The schema describes this String as a bitwise sum of several states; for example, flags 1
     * and 4 would combine to 5, but nothing here parses or checks the value.
     */
    @IgnoreCompare
    @Schema(description = "设备维保状态，多个状态的位运算求和")
    private String maintenanceStatusBinary;

    /**
     * This single Integer status sits beside the combined string above, and nothing in this class
     * keeps the two consistent.
     */
    @IgnoreCompare
    @Schema(description = "设备维保状态")
    private Integer maintenanceStatus;

    @Schema(description = "设备等级")
    @FieldComment(value = "设备等级",type = "value")
    private String deviceLevel;

    @IgnoreCompare
    @Schema(description = "关注人员id")
    private String followUserId;

    /**
     * Monitor item ids, codes and names are held as three separate Strings, and nothing here keeps
     * their entries aligned with each other or with monitorItems.
     */
    @IgnoreCompare
    @Schema(description = "监测项目ID")
    private String monitorItemIdStr;

    @IgnoreCompare
    @Schema(description = "监测项目编码")
    private String monitorItemCodes;

    @IgnoreCompare
    @Schema(description = "监测项目名称")
    private String monitorItemNames;
    @IgnoreCompare
    @Schema(description = "监测项目集合")
    private List<DictDataDTO> monitorItems;

    private String businessTypeCode;

    /**
     * Despite the name, this is a LocalDate with the date-only pattern, so it holds no time of
     * day.
     */
    @IgnoreCompare
    @Schema(description = "预计更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate expectedUpdateTime;
}
