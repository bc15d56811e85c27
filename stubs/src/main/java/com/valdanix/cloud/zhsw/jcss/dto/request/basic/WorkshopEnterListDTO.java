// Stand-in for the jcss client library: an enterprise workshop entry.
package com.valdanix.cloud.zhsw.jcss.dto.request.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class WorkshopEnterListDTO implements Serializable {
    private String id;
    private String name;
    private String facilityId;
}
