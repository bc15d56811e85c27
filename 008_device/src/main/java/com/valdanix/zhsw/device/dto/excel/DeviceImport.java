package com.valdanix.zhsw.device.dto.excel;

import java.util.HashSet;
import java.time.LocalDate;
import java.util.HashSet;
import java.time.LocalDate;
import java.util.HashSet;
import java.time.LocalDate;
import java.util.HashSet;
import java.time.LocalDate;
import java.util.HashSet;
import java.time.LocalDate;
import lombok.Data;

@Data
public class DeviceImport {

    private String code;

    private String deviceTypeId;

    private String deviceTypeName;

    private String expectServiceLifeUnit;

    private String facilityName;

    private String facilitySubTypeName;

    private String factoryId;

    private String factoryName;

    private Boolean isIot;

    private String manageUnitName;

    private String modelId;

    private String modelName;

    private String monitorItemNames;

    private String name;

    private String responsiblePersonName;

    private String description;

    private String deviceLevel;

    private LocalDate enableDate;

    private Integer expectServiceLifeNumber;

    private String facilityId;

    private LocalDate factoryDate;

    private String factoryNumber;

    private String mainMaterial;

    private String manageUnitId;

    private HashSet<String> monitorItemIds;

    private Integer orderIndex;

    private String performanceParameter;

    private String phone;

    private String responsiblePersonId;

    private String supplier;

    private String tagNumber;
}
