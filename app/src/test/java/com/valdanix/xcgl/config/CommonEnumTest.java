package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import org.junit.jupiter.api.Test;

/** X24 the enums of xcgl, looked up by simple class name. */
class CommonEnumTest extends XcglTestBase {

    @Test
    void enumConstantsAreListedByName() {
        JSONArray duties = (JSONArray) ok(getJson("/api/common/loadEnum?enumClassName=DutyTypeEnum"));
        assertEquals(List.of("ZZ", "ZY"), duties.toJavaList(String.class));
        JSONArray sources = (JSONArray) ok(getJson("/api/common/loadEnum?enumClassName=StandardDataSourceEnum"));
        assertEquals(List.of("VIDEO", "MONITOR", "ALARM", "MANUAL"), sources.toJavaList(String.class));
    }
}
