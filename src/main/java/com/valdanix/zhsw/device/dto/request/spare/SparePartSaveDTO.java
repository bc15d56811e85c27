/*
 * Carries the fields a client submits when saving a spare part: its descriptive data, price and
 * dates, responsible user and organisation, attached pictures and files, and linked device parts.
 * Lombok generates the accessors, toString, equals and hashCode, and the Schema annotations
 * describe each field in the OpenAPI documentation.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import com.valdanix.zhsw.device.dto.respose.device.DevicePartDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDate;
import java.util.List;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "备品备件新增DTO")
public class SparePartSaveDTO extends BaseDTO {

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "设备类型id")
    private String deviceTypeId;

    @Schema(description = "设备类型name")
    private String deviceTypeName;

    @Schema(description = "品牌")
    private String brand;

    @Schema(description = "性能参数")
    private String nature;

    @Schema(description = "型号")
    private String model;

    @Schema(description = "主要材质")
    private String material;

    @Schema(description = "供应商")
    private String provider;

    @Schema(description = "生产厂家")
    private String manufacturer;

    /**
     * Boxed Double, so it stays null when the request omits a price.
     */
    @Schema(description = "价格")
    private Double price;

    @Schema(description = "出厂日期")
    private LocalDate productionDate;

    @Schema(description = "计量单位")
    private String measuringUnit;

    @Schema(description = "负责人id")
    private String dutyUserId;

    @Schema(description = "所属单位id")
    private String orgId;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "用途")
    private String useWay;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "排序")
    private Integer sort;


    @Schema(description = "存货单位")
    private String inventoryUnit;

    /**
     * Pictures and attachments share one element type and are told apart only by which list holds
     * them.
     */
    @Schema(description = "图片集合")
    private List<BusinessFileRelationDTO> picList;

    @Schema(description = "附件集合")
    private List<BusinessFileRelationDTO> fileList;

    /**
     * Boxed Integer with no allowed values declared here, so any number or null passes through.
     */
    @Schema(description = "备件性质")
    private Integer ment;

    @Schema(description = "备件设备信息")
    private List<DevicePartDTO> deviceParts;

    @Schema(description = "")
    private String distance;

}
