/*
 * Wraps an IWaterPoint in a MarkedCount while itself acting as an IWaterPoint. The constructor
 * hands the wrapped point to the superclass only. The no, geometryInfo and facilityId fields are
 * filled afterwards through their setters, so their getters return whatever a caller has set, or
 * null before that.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.IWaterPoint;
import com.valdanix.tool.waterpipe.MarkedCount;
import com.valdanix.tool.waterpipe.WaterType;

public class WaterPointInfo extends MarkedCount<IWaterPoint> implements IWaterPoint {


    private String no;
    private WaterType waterType;
    private Double groundElev;
    private Double bottomElev;
    private Double depth;
    private Double lon;
    private Double lat;
    private GeometryInfoDTO geometryInfo;
    private String facilityId;

    /**
     * None of this class's own fields is copied from iWaterPoint here, so a fresh instance reports
     * a null number.
     */
    public WaterPointInfo(IWaterPoint iWaterPoint) {
        super(iWaterPoint);
    }

    @Override
    public String getNo() {
        return no;
    }

    @Override
    public WaterType getWaterType() {
        return null;
    }

    @Override
    public Double getGroundElev() {
        return null;
    }

    @Override
    public Double getBottomElev() {
        return null;
    }

    @Override
    public Double getDepth() {
        return null;

    }

    /**
     * getNo returns exactly the value stored here.
     */
    public void setNo(String no) {
        this.no = no;
    }

    public GeometryInfoDTO getGeometryInfo() {
        return geometryInfo;
    }

    public void setGeometryInfo(GeometryInfoDTO geometryInfo) {
        this.geometryInfo = geometryInfo;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    @Override
    public Double getLon() {
        return null;
    }

    @Override
    public Double getLat() {
        return null;
    }
}
