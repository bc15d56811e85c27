package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.response.analysis.NearFacilityDataDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.PipeFacilityNode;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 雨污管网识别接近破损快速计算详情DTO
 *
 */
@Data
public class DrainageRainSewageNearDataDetailDTO {

    /**
     * 分析id
     */
    private String id;

    /**
     * 管网id
     */
    private String facilityId;

    /**
     * 管网名称
     */
    private String facilityName;

    /**
     * 管网编码
     */
    private String facilityCode;

    /**
     * 管网类型
     */
    private String facilityType;

    /**
     * 路段id
     */
    private String roadId;

    /**
     * 路段名称
     */
    private String roadName;

    /**
     * 行政区划id
     */
    private String divisionId;

    /**
     * 行政区划
     */
    private String divisionName;

    /**
     * 降雨分析id
     */
    private String rainId;

    /**
     * 设备设施ID
     */
    private String deviceFacilityId;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 降雨量分析开始日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;

    /**
     * 降雨量分析结束日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;

    /**
     * 管网状态
     */
    private Integer networkStatus;
    /**
     * 管网状态名称
     */
    private String networkStatusName;

    /**
     * 水位变幅相似性度
     */
    private Double waterLevelChangeSimilarity;

    /**
     * 采取的措施
     */
    private String measures;
    /**
     * 附近的设施
     */
    private List<NearFacilityDataDTO> nearFacilityInfoList;
    /**
     * 关联点列表
     */
    private List<PipeFacilityNode> nodes;

}
