package com.valdanix.zhsw.chengfa.dto.common;

import java.io.Serializable;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A key and its label (an enum's key and value, a department's id and name).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonEnumValueItemDTO implements Serializable {

    /**
     * Typed as Object so keys of any type fit; after deserialization the runtime type depends on
     * the JSON.
     */
    @Schema(description = "键")
    private Object key;

    @Schema(description = "值")
    private Object value;
}
