/*
 * Defines one inspection-well row that belongs to a report through infoId. The six ExcelColumn
 * annotations give the spreadsheet titles and their column order, 0 to 5. Getters and setters are
 * written by hand, and each setter returns the entity so that calls can be chained.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableName;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;

@TableName(value = CctvMonitorWell.TABLE_NAME)
@Entity(name = CctvMonitorWell.TABLE_NAME)
@ApiModel(value="HzpsCctvMonitorWell对象", description="数据表5")
public class CctvMonitorWell extends AbstractBaseDeleteModel {

    /**
     * Java serialization uses this fixed version number if instances are serialized, so changing
     * it breaks reading older serialized copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both the MyBatis-Plus and the JPA mapping use this constant as the table name.
     */
    public  static  final String TABLE_NAME = "zhsw_cctv_monitor_well";

    /**
     * Has no ExcelColumn, unlike the fields below, and holds the owning report's id as text of up
     * to 50 characters.
     */
    @ApiModelProperty(value = "报告id")
    @Column(columnDefinition = "varchar(50) comment '报告id'")
    private String infoId;

    /**
     * The order values set where each title sits; this field is the first column, with order 0.
     */
    @ExcelColumn(title = "检查井编号", order = 0)
    @Column(columnDefinition = "varchar(50) comment '检查井编号'")
    private String wellCode;

    @ExcelColumn(title = "检查井类型", order = 1)
    @Column(columnDefinition = "varchar(20) comment '检查井类型'")
    private String wellType;

    @ExcelColumn(title = "井体材质", order = 2)
    @Column(columnDefinition = "varchar(20) comment '井体材质'")
    private String wellBodyTexture;

    @ExcelColumn(title = "井盖材质", order = 3)
    @Column(columnDefinition = "varchar(20) comment '井盖材质'")
    private String wellCoverTexture;

    /**
     * The two inspection-result fields allow 100 characters, longer than the 20 allowed for type
     * and material.
     */
    @ExcelColumn(title = "外部检查情况", order = 4)
    @Column(columnDefinition = "varchar(100) comment '外部检查情况'")
    private String outInspect;

    @ExcelColumn(title = "内部检查情况", order = 5)
    @Column(columnDefinition = "varchar(100) comment '内部检查情况'")
    private String inInspect;


    /**
     * No Lombok is used here, so any new field also needs its getter and setter added by hand.
     */
    public String getInfoId() {
        return infoId;
    }

    public String getWellCode() {
        return wellCode;
    }

    public String getWellType() {
        return wellType;
    }

    public String getWellBodyTexture() {
        return wellBodyTexture;
    }

    public String getWellCoverTexture() {
        return wellCoverTexture;
    }

    public String getOutInspect() {
        return outInspect;
    }

    public String getInInspect() {
        return inInspect;
    }

    //set方法
    public CctvMonitorWell setInfoId(String infoId) {
        // Returning this lets setters chain, for example new
        // CctvMonitorWell().setInfoId(id).setWellCode(code).
        this.infoId = infoId;
        return this;
    }

    public CctvMonitorWell setWellCode(String wellCode) {
        this.wellCode = wellCode;
        return this;
    }

    public CctvMonitorWell setWellType(String wellType) {
        this.wellType = wellType;
        return this;
    }

    public CctvMonitorWell setWellBodyTexture(String wellBodyTexture) {
        this.wellBodyTexture = wellBodyTexture;
        return this;
    }

    public CctvMonitorWell setWellCoverTexture(String wellCoverTexture) {
        this.wellCoverTexture = wellCoverTexture;
        return this;
    }

    public CctvMonitorWell setOutInspect(String outInspect) {
        this.outInspect = outInspect;
        return this;
    }

    public CctvMonitorWell setInInspect(String inInspect) {
        this.inInspect = inInspect;
        return this;
    }
}
