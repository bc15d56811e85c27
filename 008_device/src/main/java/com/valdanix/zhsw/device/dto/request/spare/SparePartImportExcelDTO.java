package com.valdanix.zhsw.device.dto.request.spare;

import lombok.Data;

@Data
public class SparePartImportExcelDTO {

    private String deviceTypeName;

    private String dutyUserName;

    private String name;

    private String orgName;
}
