/*
 * Marks a form as formal (key 1) or draft (key 2), exposing the code and text through the shared
 * key/value interface.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

public enum FormDraftEnum implements IBaseEnum {
    ZS(1,"正式"),CG(2,"草稿");
    private Integer type;
    private String name;
    @Override
    public int getKey() {
        return type;
    }

    @Override
    public String getValue() {
        return name;
    }
    FormDraftEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }
}
