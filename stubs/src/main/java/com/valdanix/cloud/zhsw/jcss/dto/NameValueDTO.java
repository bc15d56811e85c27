// Stand-in for the jcss client library's named value (a figure with its id, code and name, optionally with the values under it).
package com.valdanix.cloud.zhsw.jcss.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NameValueDTO implements Serializable {

    private String id;
    private String code;
    private String name;
    private String value;
    /** the id of the object (line, facility) the value belongs to */
    private String lid;
    private String facilityId;
    private List<NameValueDTO> childs;
    /** a district's type (DistrictTypeEnum) and level */
    private Integer type;
    private Integer level;

    public NameValueDTO(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
