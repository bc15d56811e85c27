/*
 * Holds four string values for the patrol object types already bound to a job, split into
 * small-type and big-type ids and names, with value-based equals, hashCode and toString over all
 * four. The values are stored as passed; the class does no parsing, trimming or checks. Objects
 * are filled either through the four-argument constructor or through the no-argument constructor
 * followed by the setters.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

/**
 * @description: 巡查对象类型已经绑定的巡查对象类型
 **/
public class PatrolJobObjectBindDTO {

    /**
     * Any of the four fields may be null: equals, hashCode and toString all handle null without
     * throwing.
     */
    private String smallTypeIds;
    private String smallTypeNames;
    private String bigTypeIds;
    private String bigTypeNames;

    public String getSmallTypeIds() {
        return this.smallTypeIds;
    }

    public String getSmallTypeNames() {
        return this.smallTypeNames;
    }

    public String getBigTypeIds() {
        return this.bigTypeIds;
    }

    public String getBigTypeNames() {
        return this.bigTypeNames;
    }

    public void setSmallTypeIds(String smallTypeIds) {
        this.smallTypeIds = smallTypeIds;
    }

    public void setSmallTypeNames(String smallTypeNames) {
        this.smallTypeNames = smallTypeNames;
    }

    public void setBigTypeIds(String bigTypeIds) {
        this.bigTypeIds = bigTypeIds;
    }

    public void setBigTypeNames(String bigTypeNames) {
        this.bigTypeNames = bigTypeNames;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PatrolJobObjectBindDTO)) {
            return false;
        }
        PatrolJobObjectBindDTO other = (PatrolJobObjectBindDTO) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to reject plain instances of this class.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$smallTypeIds = this.getSmallTypeIds();
        Object other$smallTypeIds = other.getSmallTypeIds();
        if (this$smallTypeIds == null ? other$smallTypeIds != null : !this$smallTypeIds.equals(other$smallTypeIds)) {
            return false;
        }
        Object this$smallTypeNames = this.getSmallTypeNames();
        Object other$smallTypeNames = other.getSmallTypeNames();
        if (this$smallTypeNames == null ? other$smallTypeNames != null : !this$smallTypeNames.equals(other$smallTypeNames)) {
            return false;
        }
        Object this$bigTypeIds = this.getBigTypeIds();
        Object other$bigTypeIds = other.getBigTypeIds();
        if (this$bigTypeIds == null ? other$bigTypeIds != null : !this$bigTypeIds.equals(other$bigTypeIds)) {
            return false;
        }
        Object this$bigTypeNames = this.getBigTypeNames();
        Object other$bigTypeNames = other.getBigTypeNames();
        if (this$bigTypeNames == null ? other$bigTypeNames != null : !this$bigTypeNames.equals(other$bigTypeNames)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses that add fields should override this so they never compare equal to a base
     * instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PatrolJobObjectBindDTO;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $smallTypeIds = this.getSmallTypeIds();
        result = result * PRIME + ($smallTypeIds == null ? 43 : $smallTypeIds.hashCode());
        final Object $smallTypeNames = this.getSmallTypeNames();
        result = result * PRIME + ($smallTypeNames == null ? 43 : $smallTypeNames.hashCode());
        final Object $bigTypeIds = this.getBigTypeIds();
        result = result * PRIME + ($bigTypeIds == null ? 43 : $bigTypeIds.hashCode());
        final Object $bigTypeNames = this.getBigTypeNames();
        result = result * PRIME + ($bigTypeNames == null ? 43 : $bigTypeNames.hashCode());
        return result;
    }

    @java.lang.Override
    public String toString() {
        // Concatenation prints null fields as the text "null".
        return "PatrolJobObjectBindDTO(smallTypeIds=" + this.getSmallTypeIds() + ", smallTypeNames=" + this.getSmallTypeNames() + ", bigTypeIds=" + this.getBigTypeIds() + ", bigTypeNames=" + this.getBigTypeNames() + ")";
    }

    public PatrolJobObjectBindDTO(String smallTypeIds, String smallTypeNames, String bigTypeIds, String bigTypeNames) {
        this.smallTypeIds = smallTypeIds;
        this.smallTypeNames = smallTypeNames;
        this.bigTypeIds = bigTypeIds;
        this.bigTypeNames = bigTypeNames;
    }

    public PatrolJobObjectBindDTO() {
    }
}
