/*
 * Carries a spare part to a client: code, name, device type, make and supply data, price and
 * production date, measuring and inventory units, the org and duty user by id and by name, and its
 * files and pictures. Equality and hash code include the BaseDTO fields.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import java.time.LocalDate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Spare part as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SparePartDTO extends BaseDTO {

    private String code;

    private String name;

    private String dutyUserName;

    private List<BusinessFileRelationDTO> fileList;

    private String orgName;

    private List<BusinessFileRelationDTO> picList;

    private String deviceTypeName;

    private String deviceTypeId;

    private String brand;

    private String nature;

    private String model;

    private String material;

    private String provider;

    private String manufacturer;

    /**
     * A Double, so it may be null and holds a binary floating-point value.
     */
    private Double price;

    private LocalDate productionDate;

    private String measuringUnit;

    private String dutyUserId;

    private String orgId;

    private String phone;

    private String useWay;

    private String remark;

    private Integer sort;

    private String inventoryUnit;
}
