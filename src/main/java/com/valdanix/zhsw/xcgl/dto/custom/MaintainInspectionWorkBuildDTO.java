package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * MaintainInspectionWorkBuildDTO: one entry of the daily maintenance work, kept with every field the app posts (as the
 * feedback and repair request DTOs are), since no code reads a field of it.
 */
public class MaintainInspectionWorkBuildDTO extends LinkedHashMap<String, Object> implements Serializable {


}
