package com.valdanix.zhsw.device.dto.request.application;

import lombok.Data;

@Data
public class StringValueItemDTO {

    private String key;

    private String value;
}
