// Stand-in for the jcss client library: the attributes of a line that the section and trace analyses read.
package com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;

@Data
public class LineAnalysisDTO implements Serializable {
    private String id;
    private String code;
    private String startPoint;
    private String endPoint;
    private Double ds;
    private Double startDeep;
    private Double lineLength;
    private Integer flowDirection;
    private Integer lineTexture;
    private Integer networkType;
    private String roadId;
    private String roadName;
    private String orgId;
    private String orgName;
    private LocalDate infoTime;
}
