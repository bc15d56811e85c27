/*
 * Serializable response type for an engineering file; it declares no fields of its own.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "工程文件")
public class EngineeringFileDTO implements Serializable {

}
