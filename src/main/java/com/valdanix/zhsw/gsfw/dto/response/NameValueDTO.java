/*
 * Serializable name and value pair, both strings, with accessors generated by Lombok.
 */
package com.valdanix.zhsw.gsfw.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
public class NameValueDTO implements Serializable {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "值")
    private String value;
}
