package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.response.analysis.NearRiverDataDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.PipeRiverNode;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 排水管网与河流关系数据详情返回对象
 *
 */
@Data
public class DrainageNetworkNearRiverDataDetailDTO {

    /**
     * key
     */
    private String id;

    /**
     * 设施id
     */
    private String facilityId;

    /**
     * 设施名称
     */
    private String facilityName;

    /**
     * 设施标识码
     */
    private String facilityCode;

    /**
     * 设施类型
     */
    private String facilityType;

    /**
     * 道路id
     */
    private String roadId;

    /**
     * 道路名称
     */
    private String roadName;

    /**
     * 区域id
     */
    private String divisionId;

    /**
     * 区域名称
     */
    private String divisionName;

    /**
     * 雨量站id
     */
    private String rainId;

    /**
     * 设备设施id
     */
    private String deviceFacilityId;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 开始时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;

    /**
     * 结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;


    /**
     * 关系现状编码
     */
    private Integer networkStatus;

    /**
     * 关系现状
     */
    private String networkStatusName;

    /**
     * 水位变化相似度
     */
    private Double waterLevelChangeSimilarity;

    /**
     * 处理措施
     */
    private String measures;


    /**
     * 相关河水液位信息
     */
    private List<NearRiverDataDTO> riverInfoList;

    /**
     *  管网节点
     */
    private List<PipeRiverNode> nodes;

}
