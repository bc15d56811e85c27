/*
 * Holds one pipe segment from a GIS analysis response as a mutable bean that implements
 * IWaterPipe, carrying its end nodes, type enums, elevations, depths, size, geometry and location
 * fields. Callers fill it through the setters and read it back through the getters. No field is
 * validated, so every boxed value may be null. The getters and setters are written out by hand,
 * and Lombok @Data adds equals, hashCode and toString. The pipe number is not kept in its own
 * field: getNo returns code.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.LineType;
import com.valdanix.tool.waterpipe.PipeDirection;
import com.valdanix.tool.waterpipe.PipeType;
import com.valdanix.tool.waterpipe.WaterType;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok only generates members that are not already written by hand, so here it mainly supplies
 * equals, hashCode and toString. By default those read values through the getters, so they see
 * code wherever the no field would appear.
 */
@Data
public class WaterPipe implements IWaterPipe {
    /**
     * Written by setNo but never returned by getNo, which reads code instead.
     */
    private String no;
    private String startNo;
    private String endNo;
    private String code;
    private Integer networkType;
    private WaterType waterType;
    private LineType lineType;
    private PipeType pipeType;
    private PipeDirection direction;
    private Double startElev;
    private Double endElev;
    private Double startDepth;
    private Double endDepth;
    private Double diameter;
    private Double length;
    private GeometryInfoDTO geometryInfo;
    private Integer deep;
    private String facilityId;
    /**
     * Typed as Object, so it accepts an identifier of any type; the generated equals compares it
     * using that value's own equals.
     */
    private Object id;
    private String roadId;
    private String roadName;
    private String divisionId;
    private Integer sectionForm;
    private String districtId;
    private String layWayStr;

    /**
     * These three Schema-annotated fields give the texture code, its display name and the pipe
     * age. The code and the name are set independently, and nothing here keeps them in step.
     */
    @Schema(description = "材质")
    private Integer lineTexture;
    @Schema(description = "材质名称")
    private String lineTextureName;
    @Schema(description = "管龄")
    private Integer lineAge;

    /**
     * 获取管道编码（取 code 的值）
     *
     */
    public String getNo() {
        // Returns code rather than no: after setNo("A") and setCode("B"), this yields "B".
        return code;
    }

    /**
     * 获取上游节点编码
     *
     */
    @Override
    public String getStartNo() {
        // One of only two @Override methods here. Together with getEndNo, it supplies the
        // segment's end nodes to IWaterPipe callers, and it returns null until setStartNo has run.
        return startNo;
    }

    /**
     * 获取下游节点编码
     *
     */
    @Override
    public String getEndNo() {
        return endNo;
    }

    /**
     * 获取管道编码
     *
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取所属管网类型
     *
     */
    public Integer getNetworkType() {
        return networkType;
    }

    /**
     * 获取管道内容
     *
     */
    public WaterType getWaterType() {
        return waterType;
    }

    /**
     * 获取管线类型
     *
     */
    public LineType getLineType() {
        return lineType;
    }

    /**
     * 获取管道类型
     *
     */
    public PipeType getPipeType() {
        return pipeType;
    }

    /**
     * 获取方向
     *
     */
    public PipeDirection getDirection() {
        return direction;
    }

    /**
     * 获取上游管底标高
     *
     */
    public Double getStartElev() {
        return startElev;
    }

    /**
     * 获取下游管底标高
     *
     */
    public Double getEndElev() {
        return endElev;
    }

    /**
     * 获取上游埋深
     *
     */
    public Double getStartDepth() {
        return startDepth;
    }

    /**
     * 获取下游埋深
     *
     */
    public Double getEndDepth() {
        return endDepth;
    }

    /**
     * 获取管道直径
     *
     */
    public Double getDiameter() {
        return diameter;
    }

    /**
     * 获取管线长度
     *
     */
    public Double getLength() {
        return length;
    }

    /**
     * 获取几何信息
     *
     */
    public GeometryInfoDTO getGeometryInfo() {
        return geometryInfo;
    }

    /**
     * 获取埋设深度
     *
     */
    public Integer getDeep() {
        return deep;
    }

    /**
     * 获取管道关联设施编码
     *
     */
    public String getFacilityId() {
        return facilityId;
    }

    /**
     * From here on the getters carry no Javadoc; each returns its field unchanged, or null if it
     * was never set.
     */
    public Object getId() {
        return id;
    }

    public String getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public Integer getSectionForm() {
        return sectionForm;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getLayWayStr() {
        return layWayStr;
    }

    public Integer getLineTexture() {
        return lineTexture;
    }

    public String getLineTextureName() {
        return lineTextureName;
    }

    public Integer getLineAge() {
        return lineAge;
    }

    /**
     * Stores into no only, so getNo keeps returning code; the visible pipe number changes through
     * setCode.
     */
    public void setNo(String no) {
        this.no = no;
    }

    public void setStartNo(String startNo) {
        this.startNo = startNo;
    }

    public void setEndNo(String endNo) {
        this.endNo = endNo;
    }

    /**
     * Because getNo also reads code, this setter sets both the code and the number that callers
     * see.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public void setWaterType(WaterType waterType) {
        this.waterType = waterType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public void setPipeType(PipeType pipeType) {
        this.pipeType = pipeType;
    }

    public void setDirection(PipeDirection direction) {
        this.direction = direction;
    }

    public void setStartElev(Double startElev) {
        this.startElev = startElev;
    }

    public void setEndElev(Double endElev) {
        this.endElev = endElev;
    }

    public void setStartDepth(Double startDepth) {
        this.startDepth = startDepth;
    }

    public void setEndDepth(Double endDepth) {
        this.endDepth = endDepth;
    }

    public void setDiameter(Double diameter) {
        this.diameter = diameter;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public void setGeometryInfo(GeometryInfoDTO geometryInfo) {
        this.geometryInfo = geometryInfo;
    }

    /**
     * deep is an Integer while startDepth and endDepth are Doubles; all three are set separately,
     * and nothing here derives one from the others.
     */
    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setSectionForm(Integer sectionForm) {
        this.sectionForm = sectionForm;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setLayWayStr(String layWayStr) {
        this.layWayStr = layWayStr;
    }

    public void setLineTexture(Integer lineTexture) {
        this.lineTexture = lineTexture;
    }

    public void setLineTextureName(String lineTextureName) {
        this.lineTextureName = lineTextureName;
    }

    /**
     * Like every setter here, it stores the value as given with no range check, so a negative or
     * null age passes through unchanged.
     */
    public void setLineAge(Integer lineAge) {
        this.lineAge = lineAge;
    }
}
