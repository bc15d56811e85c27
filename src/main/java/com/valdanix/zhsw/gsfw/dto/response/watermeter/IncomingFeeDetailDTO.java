/*
 * Carries one row of an incoming water fee listing: four type labels, a unit, the water price, the
 * sewage treatment fee, their total, a company id, a time and an order index, all held as strings.
 * Lombok generates accessors, toString, equals and hashCode, and by Lombok's default equals and
 * hashCode compare only the fields declared here, not those inherited from BaseDTO.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 进水费管理
 * 列表类
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class IncomingFeeDetailDTO extends BaseDTO {

    /**
     * 类型1
     */
    @Schema(description = "类型1")
    private String typeOne;

    /**
     * 类型2
     */
    @Schema(description = "类型2")
    private String typeTwo;

    /**
     * 类型3
     */
    @Schema(description = "类型3")
    private String typeThree;

    /**
     * 类型4
     */
    @Schema(description = "类型4")
    private String typeFour;

    /**
     * 单位
     */
    @Schema(description = "单位")
    private String unit;

    /**
     * 水价格
     */
    @Schema(description = "水价格")
    private String waterPrice;

    /**
     * 污水处理费
     */
    @Schema(description = "污水处理费")
    private String sewDealFee;


    /**
     * 合计
     */
    @Schema(description = "合计")
    private String feeTotal;

    /**
     * 水司id
     */
    @Schema(description = "水司id")
    private String companyId;

    /**
     * 时间
     */
    @Schema(description = "时间")
    private String time;

    /**
     * Order index is kept as text, like every other field in this class.
     */
    @Schema(description = "排序号")
    private String orderIndex;

    @Schema(description = "示例水司id")
    private String vortexCompanyId;
}
