/*
 * Mutable point record for pipe-network analysis. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for every field, so those generated getters are what serve the
 * IWaterPoint contract.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.IWaterPoint;
import com.valdanix.tool.waterpipe.WaterType;
import lombok.Data;

@Data
public class WaterPoint implements IWaterPoint {

    private String no;
    private String name;
    private String code;
    private WaterType waterType;
    private Double groundElev;
    private Double bottomElev;
    private Double depth;
    private Double lon;
    private Double lat;
    private String roadName;
    private String relation;
    private Integer append;
    private Integer feature;
    private Double ds;

    private GeometryInfoDTO geometryInfo;

    private String facilityId;

    /**
     * Typed as Object, so any identifier type can be stored here, and the generated equality
     * compares it with equals.
     */
    private Object id;

    private String relationFacilityId;
}
