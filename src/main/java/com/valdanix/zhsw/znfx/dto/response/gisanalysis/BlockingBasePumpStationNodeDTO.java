/*
 * Carries one node of a GIS network analysis result: the tenant, the node's kind and name, the
 * point or device identity, its facility, pipe line, network type, road and managing division,
 * mostly as plain strings for a response body.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and equality compares all
 * fourteen fields with no superclass state.
 */
@Data
@EqualsAndHashCode
@ToString
public class BlockingBasePumpStationNodeDTO {

    /**
     * 租户id
     */
    private String tenantId;
    /**
     * 节点类型：管点点位、设备点位、传输线设施、闸门、管线、其他点位
     */
    private String nodeType;
    /**
     * 节点名称
     */
    private String nodeName;
    /**
     * 点位的id/lCode
     * 如果不是设备-使用lCode
     * 如果是设备-使用deviceId
     */
    private String deviceId;
    /**
     * 点位的名称/lName
     * 如果不是设备-使用lName
     * 如果是设备-使用deviceName
     */
    private String deviceName;
    /**
     * 设施编号
     */
    private String facilityId;
    /**
     * 设施名称
     */
    private String facilityName;
    /**
     * 管线编号
     */
    private String lineNo;

    /**
     * 管线id
     */
    private String lineId;
    /**
     * 管网类型 : 雨水 \雨污合流\污水
     */
    private Integer networkType;

    /**
     * 所属道路
     */
    private String roadName;
    /**
     * 所属道路id
     */
    private String roadId;
    /**
     * 管理单位Id
     */
    private String divisionId;
    /**
     * 管理单位名称
     */
    private String divisionName;
}
