/*
 * Holds one x/y point for image parsing. Both coordinates are strings, so callers convert them.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @ClassName PhotoWordExtendXYDTO
 **/
@Data
@Schema( description  = "图片解析")
public class PhotoWordExtendXYDTO {
    private String x;
    private String y;
}
