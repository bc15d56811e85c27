/*
 * Lombok-generated accessors carry one pipe facility's rain-sewage mixing analysis result to
 * callers, along with its bound device, timing, counts, confirmation state and work order id. The
 * average conductivity is derived on demand from the stored sum and count rather than being held
 * in a field, and the device object can be set through the IDeviceBeFilled contract.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Lombok skips generating a setter or getter for any member that already has one written here, so
 * setDevice below is used as written.
 */
@Data
public class RainSewageMixedDataDto implements IDeviceBeFilled {

    @Schema(description = "id")
    private String id;
    @Schema(description = "设施")
    private FacilitySimpleDTO facility;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "管线编号")
    private String lineNo;
    @Schema(description = "管线类型名称")
    private String facilityClassName;
    @Schema(description = "行政区划")
    private String divisionName;
    @Schema(description = "道路名称")
    private String roadName;
    @Schema(description = "道路id")
    private String roadId;
    @Schema(description = "管径")
    private Double diameter;
    @Schema(description = "管长")
    private Double length;

    @Schema(description = "设备绑定设施Id")
    private String deviceFacilityId;
    @Schema(description = "设备Id")
    private String deviceId;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "设备")
    private DeviceEntityVO device;

    @Schema(description = "雨污类型")
    private Integer sewageMixedType;
    @Schema(description = "分析结果名称")
    private String sewageMixedTypeName;
    @Schema(description = "最后的ID")
    private String lastMixedId;
    @Schema(description = "计算时间")
    private Date calDate;
    /**
     * The Date and String forms of each time are separate fields; nothing here keeps them in step.
     */
    @Schema(description = "计算时间(更新时间)")
    private String calDateStr;
    @Schema(description = "开始发生时间")
    private Date firstOccDate;
    @Schema(description = "开始发生时间(生成时间)")
    private String firstOccDateStr;
    @Schema(description = "最后结束时间")
    private Date lastEndDate;
    @Schema(description = "持续时长")
    private Integer totalDurationHours;
    @Schema(description = "发生次数")
    private Integer totalOccTimes;
    /**
     * Divisor for getAvgDdl; null or zero makes the average null.
     */
    @Schema(description = "数量")
    private Integer totalCount;
    @Schema(description = "电导率之和")
    private BigDecimal totalSumDdl;


    @Schema(description = "确认状态")
    private Integer confirmStatus;
    @Schema(description = "确认日期")
    private Date confirmDate;
    @Schema(description = "确认状态名称")
    private String confirmStatusName;

    @Schema(description = "工单id")
    private String wordOrderId;

    /**
     * Divides the conductivity sum by the count, rounded half-up to two places: sum 10 with count
     * 3 gives 3.33, and sum 5 with count 2 gives 2.50. A null sum, or a null or zero count,
     * returns null, which avoids an ArithmeticException from dividing by zero.
     */
    public BigDecimal getAvgDdl(){
        if(totalCount == null || totalCount == 0 || totalSumDdl == null){
            return null;
        }
        return this.totalSumDdl.divide(BigDecimal.valueOf(totalCount), 2, RoundingMode.HALF_UP);
    }

    /**
     * Sets only the device object; deviceId and deviceName are left unchanged.
     */
    @Override
    public void setDevice(DeviceEntityVO device) {
        this.device = device;
    }
}
