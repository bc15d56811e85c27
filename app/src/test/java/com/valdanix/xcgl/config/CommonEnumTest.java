/*
 * Loads xcgl enums by simple class name through /api/common/loadEnum. DutyTypeEnum comes back as
 * two objects with code and value fields, the first having code 1 and value 组长.
 * StandardDataSourceEnum comes back as a plain list of constant names in the order checked here.
 */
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
        assertEquals(2, duties.size());
        assertEquals(1, duties.getJSONObject(0).getIntValue("code"));
        assertEquals("组长", duties.getJSONObject(0).getString("value"));
        JSONArray sources = (JSONArray) ok(getJson("/api/common/loadEnum?enumClassName=StandardDataSourceEnum"));
        assertEquals(List.of("VIDEO", "MONITOR", "ALARM", "MANUAL"), sources.toJavaList(String.class));
    }
}
