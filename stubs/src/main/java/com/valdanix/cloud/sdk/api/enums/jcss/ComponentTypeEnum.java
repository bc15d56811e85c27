// Stand-in for the facility SDK enum of the input components of extend fields.
package com.valdanix.cloud.sdk.api.enums.jcss;

public enum ComponentTypeEnum {
    INPUT,
    SELECT,
    /** a choice among facility codes (options under the parameter's "data") */
    FACILITY_CODE
}
