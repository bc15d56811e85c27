/*
 * Holds one third-party drainage customer record, adding customer, meter, billing, contract and
 * location fields to what BaseDTO supplies. Lombok @Data generates getters, setters, equals,
 * hashCode and toString, keeping the uppercase field names as they stand, so accessors read like
 * getCIID. Because @Data does not call super by default, equals and hashCode ignore BaseDTO's
 * fields.
 */
package com.valdanix.zhsw.psfw.dto.dsf;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;

import lombok.Data;

/**
 *  @Description: 用户信息
 */
@Data
@Schema(description ="三方排水户")
public class DsfDrainWaterUserDto extends BaseDTO {
    @Schema(description = "用户编号")
    private String CIID;
    @Schema(description = "营销公司ID")
    private String CISMFID;
    @Schema(description = "用户地址")
    @Column(columnDefinition = "text default null")
    private String CIADR;
    @Schema(description = "用户状态")
    private String CISTATUS;
    @Schema(description = "状态日期")
    private String CISTATUSDATE;
    @Schema(description = "立户日期")
    private String CINEWDATE;
    @Schema(description = "手机号")
    private String CIMTEL;
    @Schema(description = "用户名")
    private String MINAME;
    @Schema(description = "采样频次")
    private String MICOLUMN10;
    @Schema(description = "价格分类")
    private String MIPFIDWS;
    @Schema(description = "抄表周期")
    private String MIRCYC;
    @Schema(description = "收费周期")
    private String MICCYC;
    @Schema(description = "表身码")
    private String MDNO;
    @Schema(description = "ROW_ID")
    private Integer ROW_ID;
    @Schema(description = "联系电话")
    private String CICONNECTTEL;
    @Schema(description = "本期抄见水量")
    private Integer MIRECSL;
    @Schema(description = "合同有效期")
    private String HETONGYXQ;
    @Schema(description = "相关户")
    private String XIANGGUANHU;
    @Schema(description = "合同号")
    private String HETONGNO;
    /**
     * Coordinates are boxed Doubles, so a record without a location leaves them null instead of
     * zero.
     */
    @Schema(description = "经度")
    private Double lon;
    @Schema(description = "纬度")
    private Double lat;
    @Schema(description = "经纬度跑标志位")
    private Integer lonRunFlag ;
}
