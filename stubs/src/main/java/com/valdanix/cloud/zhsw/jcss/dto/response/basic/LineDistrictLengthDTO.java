// Stand-in for the jcss client library's drainage-line length of a district.
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import lombok.Data;

@Data
public class LineDistrictLengthDTO {

    private String districtId;
    private Double totalLength;
}
