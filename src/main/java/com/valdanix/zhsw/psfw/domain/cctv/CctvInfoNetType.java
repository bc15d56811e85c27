/*
 * Records one network type for a CCTV monitoring record, mapped to table zhsw_cctv_info_net_type,
 * with chained setters and plain getters.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * cctv(类型)对象
 */
@TableName(value = "zhsw_cctv_info_net_type")
@Entity(name = "zhsw_cctv_info_net_type")
@ApiModel(value = "HzpsCctvInfoNetType对象", description = "数据表9")
public class CctvInfoNetType extends AbstractBaseDeleteModel {
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "zhsw_cctv_info_net_type";

    @Column(columnDefinition = "varchar(50) comment '监测信息id'")
    private String infoId;

    /**
     * Stored as a nullable Integer in a tinyint column. The description names rainwater, sewage
     * and combined pipes, so writers and readers must agree on which number stands for which.
     */
    @ApiModelProperty("雨水管道、污水管道、雨污合流")
    @Column(columnDefinition = "tinyint comment '雨水管道、污水管道、雨污合流'")
    private Integer netType;

    public String getInfoId() {
        return infoId;
    }

    public Integer getNetType() {
        return netType;
    }

    public CctvInfoNetType setInfoId(String infoId) {
        this.infoId = infoId;
        return this;
    }

    public CctvInfoNetType setNetType(Integer netType) {
        this.netType = netType;
        return this;
    }
}
