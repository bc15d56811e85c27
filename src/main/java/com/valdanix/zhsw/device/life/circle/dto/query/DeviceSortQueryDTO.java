/*
 * Holds the filters, paging and user context for a device query as a mutable bean with
 * Lombok-generated accessors, equals, hashCode and toString; it has no logic or defaults, so every
 * unset field stays null.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import java.util.List;

import lombok.Data;

/**
 * 分页查询设备base参数DTO
 *
 */
@Data
public class DeviceSortQueryDTO {

    /**
     * 设备设施类型
     */
    private String facilityType;

    /**
     * 设备编码
     */
    private String code;
    /**
     * 设备厂商名称
     */
    private String deviceFactoryName;

    /**
     * 设备型号名称
     */
    private String modelName;

    /**
     * List form of the code filter, separate from the single code field above; it starts as null,
     * not as an empty list.
     */
    private List<String> codes;


    /**
     * 管理区域
     */
    private List<String> manageUnitIds;

    /**
     * 所属管线
     */
    private List<String> rootFacilityIds;

    /**
     * 名称或编码或安装地址
     */
    private String name;

    /**
     * 设备IDS
     */
    private List<String> ids;

    /**
     * 设备种类ID
     */
    private String deviceTypeId;

    /**
     * 是否确权
     */
    private Boolean enabled;

    /**
     * 设备厂家Id
     */
    private String deviceFactoryId;

    /**
     * 设备型号Id
     */
    private String modelId;

    /**
     * 雨污性质
     */
    private String businessTypeCode;

    /**
     * 是否智能设备
     */
    private Boolean isIot;

    /**
     * 所属设施Id
     */
    private String facilityId;

    /**
     * 所属设施Id
     */
    private List<String> facilityIds;

    private List<String> facilitySubTypes;


    /**
     * 真实状况
     */
    private String realStatus;

    /**
     * 到期状态
     */
    private String expirationStatus;

    /**
     * 租户ID
     */
    private String tenantId;

    /**
     * 是否关注
     */
    private Boolean followed;
    /**
     * 当前登陆用户ID
     */
    private String userId;

    /**
     * 标签
     */
    private List<String> tagIds;

    /**
     * 最后传输数据开始时间（含）
     */
    private String lastStartDataTime;
    /**
     * 最后传输数据结束时间（含）
     */
    private String lastEndDataTime;


    /**
     * Page number and size are boxed Integers, so an unset value is null rather than 0, and this
     * class enforces no range on them.
     */
    private Integer pageNumber;


    private Integer pageSize;


}
