/*
 * Carries one repair work order between the service and its API clients as a Lombok bean, with
 * getters, setters and an equality that also covers the BaseDTO fields. It holds the device and
 * plant context, classification codes with display names and colours, and the dispatch, repair,
 * acceptance and cost details. Many coded values travel twice, as a raw id or integer and as a
 * display name. Attachments appear both as a string field and as a list of UploadFileDTO.
 * Date-time fields pass through Jackson as text, and three Boolean flags start with defaults.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 描述 报修 Dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class DeviceMaintenanceDTO extends BaseDTO {

    /**
     * The integer code; typeName below carries the same schema text and holds the display form,
     * and nothing here keeps the two consistent.
     */
    @Schema(description = "类型")
    private Integer type;

    @Schema(description = "类型")
    private String typeName;

    /**
     * Jackson writes and reads this as year-month-day then hours:minutes:seconds, and input in any
     * other shape fails deserialization.
     */
    @Schema(description = "上报日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime reportTime;

    /**
     * Shares its schema text with reportTime but holds only a calendar day, written year-month-day
     * with no time part.
     */
    @Schema(description = "上报日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate reportTimeFormat;

    /**
     * The nested DeviceEntityVO sits beside flat copies such as deviceId and deviceName, and this
     * class does not sync them, so whoever fills one must fill the other.
     */
    @Schema(description = "设备信息")
    private DeviceEntityVO deviceEntity;

    @Schema(description = "计划id")
    private String planId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "设备类型id")
    private String deviceTypeId;

    @Schema(description = "设备类型名称")
    private String deviceTypeName;

    /**
     * Tag names and tag ids are single strings, not lists, so any splitting happens outside this
     * class.
     */
    @Schema(description = "标签名称")
    private String tagNames;

    @Schema(description = "标签ids")
    private String tagIdStr;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设施id")
    private String rootFacilityId;

    @Schema(description = "设施ids")
    private String facilityIds;

    @Schema(description = "水厂id")
    private String sewagePlantId;

    @Schema(description = "水厂名称")
    private String sewagePlantName;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水厂类型")
    private String plantType;

    @Schema(description = "产线")
    private String productionLineId;

    @Schema(description = "产线名称")
    private String productionLineName;

    @Schema(description = "工艺段id")
    private String processSectionId;

    @Schema(description = "工艺段名称")
    private String processSectionName;

    @Schema(description = "单号")
    private String code;

    /**
     * Type, level and urgency each come as an id, name and colour triple, letting a client render
     * a coloured label without a second lookup.
     */
    @Schema(description = "维修类型")
    private String maintenanceTypeId;

    @Schema(description = "维修类型")
    private String maintenanceTypeName;

    @Schema(description = "维修颜色")
    private String maintenanceTypeColor;

    @Schema(description = "维修等级")
    private String maintenanceLevelId;

    @Schema(description = "维修等级")
    private String maintenanceLevelName;

    @Schema(description = "等级颜色")
    private String maintenanceLevelColor;

    @Schema(description = "维修紧急程度")
    private String maintenanceUrgentId;

    @Schema(description = "维修紧急程度")
    private String maintenanceUrgentName;

    @Schema(description = "维修紧急程度颜色")
    private String maintenanceUrgentColor;

    /**
     * Integer code paired with statusName further down, and logStatus is a separate field with its
     * own code.
     */
    @Schema(description = "维修状态")
    private Integer status;

    @Schema(description = "1未发送 2已发送")
    private Integer messageStatus;

    @Schema(description = "日志维修状态")
    private Integer logStatus;

    @Schema(description = "维修状态")
    private String statusName;

    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    @Schema(description = "是否纳入知识库")
    private Integer isKnowledgeBase;

    @Schema(description = "是否使用备品备件 1使用 2不使用")
    private Integer isPart;

    @Schema(description = "是否纳入知识库")
    private String isKnowledgeBaseName;

    @Schema(description = "现场描述")
    private String siteDescription;

    /**
     * Stored as a string, unlike the hour fields below, which are Double.
     */
    @Schema(description = "停机时长(小时)")
    private String shutdownDuration;

    @Schema(description = "人均维修工时(小时)")
    private Double repairHourAvg;

    @Schema(description = "维修工时(小时)")
    private Double repairHour;

    @Schema(description = "维修人员")
    private String dealUserId;

    @Schema(description = "维修人员")
    private String dealUserName;

    @Schema(description = "维修描述")
    private String dealDescription;

    /**
     * Money fields use BigDecimal for exact decimal values, and totalCost is a plain field that
     * this class does not compute from the others.
     */
    @Schema(description = "维修费用")
    private BigDecimal sparePartsCost;

    @Schema(description = "其他费用")
    private BigDecimal otherCost;

    @Schema(description = "总费用")
    private BigDecimal totalCost;

    @Schema(description = "预估费用")
    private BigDecimal estimateCost;

    @Schema(description = "费用描述")
    private String costDescription;

    /**
     * Both this string and sitePhotoFiles carry the same schema text, and the same
     * string-plus-list pattern repeats for deal photos, videos and acceptance files.
     */
    @Schema(description = "现场图片")
    private String sitePhotos;

    @Schema(description = "现场图片")
    private List<UploadFileDTO> sitePhotoFiles;

    @Schema(description = "维修图片")
    private String dealPhotos;

    @Schema(description = "维修图片")
    private List<UploadFileDTO> dealPhotoFiles;

    @Schema(description = "附件")
    private String file;

    @Schema(description = "来源")
    private Integer source;

    @Schema(description = "来源")
    private String sourceName;

    /**
     * A numeric Long that sits alongside the string time field, and the two are set independently.
     */
    @Schema(description = "时间秒")
    private Long timeMillis;

    @Schema(description = "时间")
    private String time;

    @Schema(description = "附件")
    private List<UploadFileDTO> files;

    @Schema(description = "审核说明")
    private String examineRemark;

    @Schema(description = "关注人员")
    private String followPersonnel;

    @Schema(description = "关注类型 1关注2取关")
    private Integer followPersonnelType;

    @Schema(description = "督办内容")
    private String superviseRemark;

    @Schema(description = "是否督办")
    private Integer isSupervise;

    /**
     * Starts as true, so a request that omits the field keeps validation on, while an explicit
     * JSON null replaces it with null.
     */
    @Schema(description = "是否校验信息")
    private Boolean isVerify = true;

    @Schema(description = "派单人")
    private String dispatchUserId;

    @Schema(description = "派单人")
    private String dispatchUserName;

    @Schema(description = "派单备注")
    private String dispatchRemark;

    @Schema(description = "验收是否通过  1通过 2不通过")
    private Integer isAcceptance;

    @Schema(description = "试机说明")
    private String acceptanceRemark;

    @Schema(description = "试机文件")
    private String acceptanceFileIds;

    @Schema(description = "试机附件")
    private List<UploadFileDTO> acceptanceFiles;

    /**
     * Holds JSON as raw text, and this class never parses it.
     */
    @Schema(description = "老派单信息")
    private String oldShowJson;

    @Schema(description = "派单处理类型")
    private String dispatchDealType;

    @Schema(description = "派单处理类型名称")
    private String dispatchDealTypeName;

    @Schema(description = "是否部门  0默认属性 1不是 2是")
    private Integer isDept;

    @Schema(description = "部门ids")
    private String departmentIds;

    @Schema(description = "兼职人员ids")
    private String partTimeUserIds;

    /**
     * Uses the same date-time pattern as the other LocalDateTime fields.
     */
    @Schema(description = "期望维修完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime expectationDispatchTime;

    @Schema(description = "故障原因")
    private String faultReason;

    @Schema(description = "使用配件数量")
    private String usePartCount;

    @Schema(description = "1巡检上报 2其他上报")
    private Integer orderSource;

    @Schema(description = "工单来源名称")
    private String orderSourceName;

    /**
     * Defaults to false, so only a caller that sets it gets true, and an omitted field leaves the
     * default in place.
     */
    @Schema(description = "是否来自定时器")
    private Boolean isScheduler = false;

    /**
     * Also defaults to false, with the same rule for omitted and null input as isScheduler.
     */
    @Schema(description = "是否暂存")
    private Boolean isTemporary = false;

    @Schema(description = "视频")
    private String videos;

    @Schema(description = "维修视频")
    private String repairVideos;

    @Schema(description = "视频文件")
    private List<UploadFileDTO> videoFiles;

    @Schema(description = "维修视频文件")
    private List<UploadFileDTO> repairVideoFiles;

    @Schema(description = "老验收信息")
    private String oldAcceptanceJson;

    @Schema(description = "验收时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime acceptanceTime;

    /**
     * A plain string with no JsonFormat pattern, so it is sent exactly as set, unlike
     * acceptanceTime above.
     */
    @Schema(description = "完成时间")
    private String completeTime;

    @Schema(description = "业务id")
    private String businessId;

    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    /**
     * A Double, while estimateCost is BigDecimal, so the two are not directly comparable without
     * conversion.
     */
    @Schema(description = "单次预估金额")
    private Double oneTimeEstimatedAmount;

    @Schema(description = "流转信息")
    private String circulationInformation;

    @Schema(description = "设备标准id")
    private String deviceOperationStandard;

    /**
     * Has no initializer, so it stays null until set, and callers iterating it must handle that.
     */
    @Schema(description = "设备维保出库使用明细")
    private List<DeviceStoreHouseOutUseDTO> deviceStoreHouseOutUseList;

}
