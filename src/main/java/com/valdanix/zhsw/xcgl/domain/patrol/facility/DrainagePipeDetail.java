/*
 * Maps one row of drainage pipe detail: a parent record id plus diameter and material strings for
 * rainwater, sewage, sewage pressure and recycled-water lines and manhole covers. The TABLE_NAME
 * constant feeds the JPA entity name, the Hibernate table comment and the MyBatis-Plus table
 * mapping, so both frameworks read and write the same table. equals, canEqual and hashCode give
 * value semantics that cover the inherited AbstractBaseModel state and all eleven fields, while
 * toString prints only the eleven fields declared here.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.facility;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Table;

/**
 * All three annotations take their name from TABLE_NAME, so changing that constant moves the
 * entity, the Hibernate comment target and the MyBatis-Plus mapping together; appliesTo must match
 * the entity name or the table comment is not applied to this table.
 */
@Entity(name = DrainagePipeDetail.TABLE_NAME)
@Table(appliesTo = DrainagePipeDetail.TABLE_NAME, comment = "排水管渠明细")
@TableName(value = DrainagePipeDetail.TABLE_NAME)
public class DrainagePipeDetail extends AbstractBaseModel {

    /**
     * Must remain a compile-time constant string because the class-level annotations reference it.
     */
    public static final String TABLE_NAME = "zhsw_patrol_drainage_pipe_detail";

    /**
     * Links this detail row to its parent record only by id text; no JPA relationship is declared,
     * so nothing in this mapping loads or checks the parent.
     */
    @Column(columnDefinition = "varchar(50) comment '排水管渠记录ID'")
    private String drainagePipeId;

    /**
     * Each column is declared with a raw columnDefinition, so generated DDL uses varchar(50)
     * verbatim with its column comment; diameters are kept as free text, so values such as "300"
     * and "DN300" are distinct and compare as strings, not numbers.
     */
    @Column(columnDefinition = "varchar(50) comment '雨水管网管径'")
    private String rainwaterPipeDiameter;

    @Column(columnDefinition = "varchar(50) comment '雨水管网管径材质'")
    private String rainwaterPipeDiameterMaterial;

    @Column(columnDefinition = "varchar(50) comment '雨水井盖材质'")
    private String rainwaterManholeCoverMaterial;

    @Column(columnDefinition = "varchar(50) comment '污水管网管径'")
    private String sewagePipeDiameter;

    @Column(columnDefinition = "varchar(50) comment '污水管网管径材质'")
    private String sewagePipeDiameterMaterial;

    @Column(columnDefinition = "varchar(50) comment '污水井盖材质'")
    private String sewageManholeCoverMaterial;

    @Column(columnDefinition = "varchar(50) comment '污水压力管材质'")
    private String sewagePressurePipeMaterial;

    @Column(columnDefinition = "varchar(50) comment '污水压力管径'")
    private String sewagePressurePipeDiameter;

    @Column(columnDefinition = "varchar(50) comment '中水管网管材质'")
    private String recycledWaterPipeMaterial;

    @Column(columnDefinition = "varchar(50) comment '中水管径'")
    private String recycledWaterPipeDiameter;


    /**
     * equals, hashCode and toString read state through these getters rather than the fields, so a
     * subclass overriding a getter also changes those results.
     */
    public String getDrainagePipeId() {
        return drainagePipeId;
    }

    public String getRainwaterPipeDiameter() {
        return rainwaterPipeDiameter;
    }

    public String getRainwaterPipeDiameterMaterial() {
        return rainwaterPipeDiameterMaterial;
    }

    public String getRainwaterManholeCoverMaterial() {
        return rainwaterManholeCoverMaterial;
    }

    public String getSewagePipeDiameter() {
        return sewagePipeDiameter;
    }

    public String getSewagePipeDiameterMaterial() {
        return sewagePipeDiameterMaterial;
    }

    public String getSewageManholeCoverMaterial() {
        return sewageManholeCoverMaterial;
    }

    public String getSewagePressurePipeMaterial() {
        return sewagePressurePipeMaterial;
    }

    public String getSewagePressurePipeDiameter() {
        return sewagePressurePipeDiameter;
    }

    public String getRecycledWaterPipeMaterial() {
        return recycledWaterPipeMaterial;
    }

    public String getRecycledWaterPipeDiameter() {
        return recycledWaterPipeDiameter;
    }

    /**
     * Setters store the value as given, with no null, blank or length check; any limit comes only
     * from the varchar(50) columns.
     */
    public void setDrainagePipeId(String drainagePipeId) {
        this.drainagePipeId = drainagePipeId;
    }

    public void setRainwaterPipeDiameter(String rainwaterPipeDiameter) {
        this.rainwaterPipeDiameter = rainwaterPipeDiameter;
    }

    public void setRainwaterPipeDiameterMaterial(String rainwaterPipeDiameterMaterial) {
        this.rainwaterPipeDiameterMaterial = rainwaterPipeDiameterMaterial;
    }

    public void setRainwaterManholeCoverMaterial(String rainwaterManholeCoverMaterial) {
        this.rainwaterManholeCoverMaterial = rainwaterManholeCoverMaterial;
    }

    public void setSewagePipeDiameter(String sewagePipeDiameter) {
        this.sewagePipeDiameter = sewagePipeDiameter;
    }

    public void setSewagePipeDiameterMaterial(String sewagePipeDiameterMaterial) {
        this.sewagePipeDiameterMaterial = sewagePipeDiameterMaterial;
    }

    public void setSewageManholeCoverMaterial(String sewageManholeCoverMaterial) {
        this.sewageManholeCoverMaterial = sewageManholeCoverMaterial;
    }

    public void setSewagePressurePipeMaterial(String sewagePressurePipeMaterial) {
        this.sewagePressurePipeMaterial = sewagePressurePipeMaterial;
    }

    public void setSewagePressurePipeDiameter(String sewagePressurePipeDiameter) {
        this.sewagePressurePipeDiameter = sewagePressurePipeDiameter;
    }

    public void setRecycledWaterPipeMaterial(String recycledWaterPipeMaterial) {
        this.recycledWaterPipeMaterial = recycledWaterPipeMaterial;
    }

    public void setRecycledWaterPipeDiameter(String recycledWaterPipeDiameter) {
        this.recycledWaterPipeDiameter = recycledWaterPipeDiameter;
    }

    /**
     * Nulls print as the text "null"; inherited fields from AbstractBaseModel are not included, so
     * two objects with different base state can print identically.
     */
    @Override
    public String toString() {
        return "DrainagePipeDetail(drainagePipeId=" + this.getDrainagePipeId() + ", rainwaterPipeDiameter=" + this.getRainwaterPipeDiameter() + ", rainwaterPipeDiameterMaterial=" + this.getRainwaterPipeDiameterMaterial() + ", rainwaterManholeCoverMaterial=" + this.getRainwaterManholeCoverMaterial() + ", sewagePipeDiameter=" + this.getSewagePipeDiameter() + ", sewagePipeDiameterMaterial=" + this.getSewagePipeDiameterMaterial() + ", sewageManholeCoverMaterial=" + this.getSewageManholeCoverMaterial() + ", sewagePressurePipeMaterial=" + this.getSewagePressurePipeMaterial() + ", sewagePressurePipeDiameter=" + this.getSewagePressurePipeDiameter() + ", recycledWaterPipeMaterial=" + this.getRecycledWaterPipeMaterial() + ", recycledWaterPipeDiameter=" + this.getRecycledWaterPipeDiameter() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal without comparing any fields.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a null check.
        if (!(o instanceof DrainagePipeDetail)) return false;
        final DrainagePipeDetail other = (DrainagePipeDetail) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass narrows
        // canEqual to its own type.
        if (!other.canEqual(this)) return false;
        // Inherited state must also match, which keeps equals consistent with hashCode being
        // seeded from super.hashCode().
        if (!super.equals(o)) return false;
        final Object this$drainagePipeId = this.getDrainagePipeId();
        final Object other$drainagePipeId = other.getDrainagePipeId();
        // Null-safe comparison used for every field: two nulls count as equal, but null and an
        // empty string do not.
        if (this$drainagePipeId == null ? other$drainagePipeId != null : !this$drainagePipeId.equals(other$drainagePipeId))
            return false;
        final Object this$rainwaterPipeDiameter = this.getRainwaterPipeDiameter();
        final Object other$rainwaterPipeDiameter = other.getRainwaterPipeDiameter();
        if (this$rainwaterPipeDiameter == null ? other$rainwaterPipeDiameter != null : !this$rainwaterPipeDiameter.equals(other$rainwaterPipeDiameter))
            return false;
        final Object this$rainwaterPipeDiameterMaterial = this.getRainwaterPipeDiameterMaterial();
        final Object other$rainwaterPipeDiameterMaterial = other.getRainwaterPipeDiameterMaterial();
        if (this$rainwaterPipeDiameterMaterial == null ? other$rainwaterPipeDiameterMaterial != null : !this$rainwaterPipeDiameterMaterial.equals(other$rainwaterPipeDiameterMaterial))
            return false;
        final Object this$rainwaterManholeCoverMaterial = this.getRainwaterManholeCoverMaterial();
        final Object other$rainwaterManholeCoverMaterial = other.getRainwaterManholeCoverMaterial();
        if (this$rainwaterManholeCoverMaterial == null ? other$rainwaterManholeCoverMaterial != null : !this$rainwaterManholeCoverMaterial.equals(other$rainwaterManholeCoverMaterial))
            return false;
        final Object this$sewagePipeDiameter = this.getSewagePipeDiameter();
        final Object other$sewagePipeDiameter = other.getSewagePipeDiameter();
        if (this$sewagePipeDiameter == null ? other$sewagePipeDiameter != null : !this$sewagePipeDiameter.equals(other$sewagePipeDiameter))
            return false;
        final Object this$sewagePipeDiameterMaterial = this.getSewagePipeDiameterMaterial();
        final Object other$sewagePipeDiameterMaterial = other.getSewagePipeDiameterMaterial();
        if (this$sewagePipeDiameterMaterial == null ? other$sewagePipeDiameterMaterial != null : !this$sewagePipeDiameterMaterial.equals(other$sewagePipeDiameterMaterial))
            return false;
        final Object this$sewageManholeCoverMaterial = this.getSewageManholeCoverMaterial();
        final Object other$sewageManholeCoverMaterial = other.getSewageManholeCoverMaterial();
        if (this$sewageManholeCoverMaterial == null ? other$sewageManholeCoverMaterial != null : !this$sewageManholeCoverMaterial.equals(other$sewageManholeCoverMaterial))
            return false;
        final Object this$sewagePressurePipeMaterial = this.getSewagePressurePipeMaterial();
        final Object other$sewagePressurePipeMaterial = other.getSewagePressurePipeMaterial();
        if (this$sewagePressurePipeMaterial == null ? other$sewagePressurePipeMaterial != null : !this$sewagePressurePipeMaterial.equals(other$sewagePressurePipeMaterial))
            return false;
        final Object this$sewagePressurePipeDiameter = this.getSewagePressurePipeDiameter();
        final Object other$sewagePressurePipeDiameter = other.getSewagePressurePipeDiameter();
        if (this$sewagePressurePipeDiameter == null ? other$sewagePressurePipeDiameter != null : !this$sewagePressurePipeDiameter.equals(other$sewagePressurePipeDiameter))
            return false;
        final Object this$recycledWaterPipeMaterial = this.getRecycledWaterPipeMaterial();
        final Object other$recycledWaterPipeMaterial = other.getRecycledWaterPipeMaterial();
        if (this$recycledWaterPipeMaterial == null ? other$recycledWaterPipeMaterial != null : !this$recycledWaterPipeMaterial.equals(other$recycledWaterPipeMaterial))
            return false;
        final Object this$recycledWaterPipeDiameter = this.getRecycledWaterPipeDiameter();
        final Object other$recycledWaterPipeDiameter = other.getRecycledWaterPipeDiameter();
        if (this$recycledWaterPipeDiameter == null ? other$recycledWaterPipeDiameter != null : !this$recycledWaterPipeDiameter.equals(other$recycledWaterPipeDiameter))
            return false;
        // Reached only when every one of the eleven fields and the inherited state match.
        return true;
    }

    /**
     * Subclasses that add state should override this to test for their own type; otherwise a base
     * instance could compare equal to a subclass instance that differs only in the added fields.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DrainagePipeDetail;
    }

    @Override
    public int hashCode() {
        // 59 multiplies the running hash before each field is added, and 43 stands in for a null
        // field; the multiply and add wrap silently on int overflow, which is harmless for
        // hashing.
        final int PRIME = 59;
        // Seeding with the inherited hash mirrors the super.equals check above. For example, with
        // a seed of 0 and a null drainagePipeId the result becomes 0*59+43 = 43, and a null
        // rainwaterPipeDiameter then gives 43*59+43 = 2580.
        int result = super.hashCode();
        final Object $drainagePipeId = this.getDrainagePipeId();
        // Field order matters: the same values assigned to different fields usually give a
        // different hash because each earlier contribution is multiplied by 59 once more for every
        // later field.
        result = result * PRIME + ($drainagePipeId == null ? 43 : $drainagePipeId.hashCode());
        final Object $rainwaterPipeDiameter = this.getRainwaterPipeDiameter();
        result = result * PRIME + ($rainwaterPipeDiameter == null ? 43 : $rainwaterPipeDiameter.hashCode());
        final Object $rainwaterPipeDiameterMaterial = this.getRainwaterPipeDiameterMaterial();
        result = result * PRIME + ($rainwaterPipeDiameterMaterial == null ? 43 : $rainwaterPipeDiameterMaterial.hashCode());
        final Object $rainwaterManholeCoverMaterial = this.getRainwaterManholeCoverMaterial();
        result = result * PRIME + ($rainwaterManholeCoverMaterial == null ? 43 : $rainwaterManholeCoverMaterial.hashCode());
        final Object $sewagePipeDiameter = this.getSewagePipeDiameter();
        result = result * PRIME + ($sewagePipeDiameter == null ? 43 : $sewagePipeDiameter.hashCode());
        final Object $sewagePipeDiameterMaterial = this.getSewagePipeDiameterMaterial();
        result = result * PRIME + ($sewagePipeDiameterMaterial == null ? 43 : $sewagePipeDiameterMaterial.hashCode());
        final Object $sewageManholeCoverMaterial = this.getSewageManholeCoverMaterial();
        result = result * PRIME + ($sewageManholeCoverMaterial == null ? 43 : $sewageManholeCoverMaterial.hashCode());
        final Object $sewagePressurePipeMaterial = this.getSewagePressurePipeMaterial();
        result = result * PRIME + ($sewagePressurePipeMaterial == null ? 43 : $sewagePressurePipeMaterial.hashCode());
        final Object $sewagePressurePipeDiameter = this.getSewagePressurePipeDiameter();
        result = result * PRIME + ($sewagePressurePipeDiameter == null ? 43 : $sewagePressurePipeDiameter.hashCode());
        final Object $recycledWaterPipeMaterial = this.getRecycledWaterPipeMaterial();
        result = result * PRIME + ($recycledWaterPipeMaterial == null ? 43 : $recycledWaterPipeMaterial.hashCode());
        final Object $recycledWaterPipeDiameter = this.getRecycledWaterPipeDiameter();
        result = result * PRIME + ($recycledWaterPipeDiameter == null ? 43 : $recycledWaterPipeDiameter.hashCode());
        // Objects that are equal under equals share the inherited state and all eleven field
        // values, so they always produce the same hash; changing any field after insertion into a
        // HashSet or HashMap key changes the hash and strands the entry.
        return result;
    }
}
