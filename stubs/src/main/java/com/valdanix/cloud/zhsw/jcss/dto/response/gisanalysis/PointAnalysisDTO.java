// Stand-in for the jcss client library: the attributes of a point that the section analyses read.
package com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis;

import lombok.Data;

import java.io.Serializable;

@Data
public class PointAnalysisDTO implements Serializable {
    private String id;
    private String code;
    private Double groundElevation;
    private Double bottomElevation;
}
