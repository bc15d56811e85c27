/*
 * Serializable name and value pair, both strings, with getters, setters and equality generated by
 * Lombok.
 */
package com.valdanix.zhsw.gcgl.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "名称值")
public class NameValueDTO implements Serializable {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "值")
    private String value;
}
