package com.valdanix.zhsw.device.dto.request.application;

import lombok.Data;

/**
 * What a client sends to save string value item.
 */
@Data
public class StringValueItemDTO {

    /**
     * This is one free key/value pair. Neither string is checked or required here.
     */
    private String key;

    private String value;
}
