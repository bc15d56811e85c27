package com.valdanix.zhsw.xcgl.dto.coordinate;

import lombok.Data;

import java.io.Serializable;

/**
 * LngLatAllDTO
 */
@Data
public class LngLatAllDTO implements Serializable {

    private String wgs84;
    private String bd09;
    private String gcj02;
}
