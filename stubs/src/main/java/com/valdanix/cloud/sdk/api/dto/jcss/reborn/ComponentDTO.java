// Stand-in for the facility SDK DTO of the input component of an extend field (its type and parameters, e.g. the options under "data").
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.enums.jcss.ComponentTypeEnum;

import lombok.Data;

@Data
public class ComponentDTO {
    private ComponentTypeEnum type;
    private String dataSource;
    private JSONObject parameter;
}
