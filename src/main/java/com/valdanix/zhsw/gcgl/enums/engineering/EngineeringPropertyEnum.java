/*
 * Lists engineering property kinds with numeric keys and labels; getNameByType turns a key into
 * its label by scanning the constants.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

public enum EngineeringPropertyEnum implements IBaseEnum {

    NEW(1, "新建"),REPAIR(2, "修复"),REMOULD(3, "改造");

    private Integer type;
    private String name;

    EngineeringPropertyEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }

    public static String getNameByType(Integer type) {
        String name = null;
        // Returning early keeps null from being unboxed in the int comparison; an unknown key such
        // as 4 also ends as null, while 2 gives "修复".
        if(type == null){
            return null;
        }
        for(EngineeringPropertyEnum value: EngineeringPropertyEnum.values()){
            if(value.getKey() == type){
                name = value.getValue();
            }
        }
        return name;
    }
}
