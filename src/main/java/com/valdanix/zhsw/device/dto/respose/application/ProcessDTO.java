/*
 * Describes one node of a process diagram for display: its name, and an Integer flag telling
 * whether the flow has reached it (1 yes, 0 no). The class is Serializable and is compared by
 * value on both fields.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 *  流程-节点返回
 *
 */

@Schema(description = "流程图返回")
public class ProcessDTO implements Serializable {

    /**
     * 节点名称
     */
    @Schema(description = "节点名称")
    private String linkName;

    /**
     *  是否走到该节点  1：是 0：否
     */
    @Schema(description = "是否走到该节点  1：是 0：否")
    private Integer isArrive;

    public String getLinkName() {
        return this.linkName;
    }

    public Integer getIsArrive() {
        return this.isArrive;
    }

    public void setLinkName(final String linkName) {
        this.linkName = linkName;
    }

    public void setIsArrive(final Integer isArrive) {
        this.isArrive = isArrive;
    }

    /**
     * Both fields take part, and null matches only null. So an isArrive of null is not equal to 0,
     * even though both may read as "not reached".
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProcessDTO)) {
            return false;
        }
        final ProcessDTO other = (ProcessDTO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$isArrive = this.getIsArrive();
        final Object other$isArrive = other.getIsArrive();
        if (this$isArrive == null ? other$isArrive != null : !this$isArrive.equals(other$isArrive)) {
            return false;
        }
        final Object this$linkName = this.getLinkName();
        final Object other$linkName = other.getLinkName();
        if (this$linkName == null ? other$linkName != null : !this$linkName.equals(other$linkName)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass can override this to refuse equality with a plain ProcessDTO, because equals
     * calls it on the other object.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ProcessDTO;
    }

    /**
     * Folds isArrive and then linkName with multiplier 59, using 43 for null. For example,
     * isArrive 1 with no name gives (1*59+1)*59+43 = 3583.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $isArrive = this.getIsArrive();
        result = result * PRIME + ($isArrive == null ? 43 : $isArrive.hashCode());
        final Object $linkName = this.getLinkName();
        result = result * PRIME + ($linkName == null ? 43 : $linkName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProcessDTO(linkName=" + this.getLinkName() + ", isArrive=" + this.getIsArrive() + ")";
    }
}
