/*
 * Lists engineering kinds with numeric keys and labels; getNameByType turns a key into its label
 * by scanning the constants.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

public enum EngineeringTypeEnum implements IBaseEnum {

    ROAD(1, "道路工程"),PUMP(2, "泵站工程");

    private Integer type;
    private String name;

    EngineeringTypeEnum(Integer type, String name) {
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
        // as 3 also ends as null, while 2 gives "泵站工程".
        if(type == null){
            return null;
        }
        for(EngineeringTypeEnum value: EngineeringTypeEnum.values()){
            if(value.getKey() == type){
                name = value.getValue();
            }
        }
        return name;
    }
}
