// Stand-in for the jcss client library: lookup of lines or points by codes for the GIS analyses.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class AnalysisQueryDTO implements Serializable {
    private String tenantId;
    private List<String> codes;
}
