package com.valdanix.zhsw.xcgl.dto.coordinate;

import lombok.Data;

import java.io.Serializable;

/**
 * LngLatBaseDTO
 */
@Data
public class LngLatBaseDTO implements Serializable {

    private String shapeType;
    private String lngLats;
    private String cordType;
}
