/*
 * Three constants with no fields, keys or lookup methods.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * gis分析版本
 */
public enum  GisAnalysisVersionEnum {
    V1,V2,V3
}
