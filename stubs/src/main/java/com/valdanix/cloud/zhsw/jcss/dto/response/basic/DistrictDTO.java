// Stand-in for the jcss client library: a district (partition) with its children.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DistrictDTO extends BaseDTO {

    private String name;

    private String code;

    private String parentId;

    private Integer type;

    private Integer level;

    private String facilityId;

    private List<DistrictDTO> children = new ArrayList<>();
}
