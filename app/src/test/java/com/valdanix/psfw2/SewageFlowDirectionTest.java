/*
 * Checks the sewage flow direction service, where a direction is saved from a pump station
 * facility to a plant facility. Each end must be found through a point row whose
 * relation_facility_id names that facility. The tests insert the station, plant and point rows
 * themselves. They then read the direction back through paging, a district list and the list of
 * points along its way.
 */
package com.valdanix.psfw2;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * P9 flow direction: a pump station's sewage flows to a plant; both ends are resolved to their related wells in the
 * jcss stand-in's network, and a station starts one flow direction at most.
 */
class SewageFlowDirectionTest extends Psfw2TestBase {

    @Test
    void aDirectionKeepsItsEndsWellsAndNamesAndAStationStartsOnlyOne() {
        String station = unique("f-ps-");
        String plant = unique("f-sp-");
        String startWell = unique("W");
        String endWell = unique("W");
        // Each end gets one related point, and the saved direction reports their codes as
        // startCode and endCode.
        well(startWell, station);
        well(endWell, plant);
        // startFacilityName comes from this row, matched by facility_id; the plant's name comes
        // from the facility row below.
        jdbc.update("INSERT INTO stub_jcss_pump_station (id, tenant_id, facility_id, name, big_type, small_type) VALUES (?, ?, ?, '东门泵站', 1, 1)",
                unique("ps-"), TENANT, station);
        jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code) VALUES (?, ?, ?, '城东污水厂', 'sewage_plant')",
                plant, TENANT, plant);
        String name = unique("流向");

        JSONObject saved = postAs("/api/sewageFlowDirection/save", new JSONObject().fluentPut("name", name)
                .fluentPut("startFacilityId", station).fluentPut("endFacilityId", plant));
        assertThat(saved.getBoolean("data")).isTrue();

        // A large page and the unique name pick this direction out among any others.
        JSONObject row = getAs("/api/sewageFlowDirection/page?size=100").getJSONObject("data").getJSONArray("rows").stream()
                .map(JSONObject.class::cast).filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow();
        assertThat(row.getString("startCode")).isEqualTo(startWell);
        assertThat(row.getString("endCode")).isEqualTo(endWell);
        assertThat(row.getString("startFacilityName")).isEqualTo("东门泵站");
        assertThat(row.getString("endFacilityName")).isEqualTo("城东污水厂");

        // A second direction from the same station is refused even under a new name, and a station
        // with no related point is refused with its own message.
        assertThat(refusal(postAs("/api/sewageFlowDirection/save", new JSONObject().fluentPut("name", unique("流向"))
                .fluentPut("startFacilityId", station).fluentPut("endFacilityId", plant)))).isEqualTo("起点泵站已存在");
        assertThat(refusal(postAs("/api/sewageFlowDirection/save", new JSONObject().fluentPut("name", unique("流向"))
                .fluentPut("startFacilityId", unique("f-none-")).fluentPut("endFacilityId", plant)))).isEqualTo("起点泵站关联管点不存在");
    }

    @Test
    void theSeededStationsDirectionListsTheWellsOnItsWayToThePlant() {
        // Clears any earlier direction of the seeded station, so the save is not refused as a
        // duplicate and queryForObject finds exactly one row.
        jdbc.update("DELETE FROM zhsw_plant_sheduling_sewage_flow_direction WHERE start_facility_id = 'fac-ps-1'");
        assertThat(postAs("/api/sewageFlowDirection/save", new JSONObject().fluentPut("name", unique("流向"))
                .fluentPut("startFacilityId", "fac-ps-1").fluentPut("endFacilityId", "fac-sp-1")).getBoolean("data")).isTrue();
        String id = jdbc.queryForObject("SELECT id FROM zhsw_plant_sheduling_sewage_flow_direction WHERE start_facility_id = 'fac-ps-1'", String.class);

        // Asks for the lineType 1 points along the direction; W4, W5 and W6 must be among them.
        JSONObject points = postAs("/api/sewageFlowDirection/pointList", new JSONObject().fluentPut("id", id).fluentPut("tenantId", TENANT).fluentPut("lineType", 1));
        assertThat(points.getJSONArray("data").stream().map(p -> ((JSONObject) p).getString("code"))).contains("W4", "W5", "W6");
    }

    @Test
    void theListOfADistrictHoldsTheDirectionsOfItsStations() {
        String district = unique("dis-");
        String inside = unique("f-ps-");
        String outside = unique("f-ps-");
        // One station is in the asked district and one in another; each is placed by districtId in
        // its data_json and gets a direction inserted straight.
        for (String[] station : new String[][] {{inside, district}, {outside, unique("dis-")}}) {
            jdbc.update("INSERT INTO stub_sdk_facility (id, tenant_id, code, name, type_code, data_json) VALUES (?, ?, ?, '泵站', 'pump_station', ?)",
                    station[0], TENANT, station[0], "{\"districtId\":\"" + station[1] + "\"}");
            jdbc.update("INSERT INTO zhsw_plant_sheduling_sewage_flow_direction (id, tenant_id, deleted, name, start_facility_id, end_facility_id)"
                    + " VALUES (?, ?, 0, ?, ?, 'fac-sp-1')", unique("dir-"), TENANT, unique("流向"), station[0]);
        }

        assertThat(getAs("/api/sewageFlowDirection/list?districtId={d}", district).getJSONArray("data").stream()
                .map(d -> ((JSONObject) d).getString("startFacilityId"))).contains(inside).doesNotContain(outside);
        // A district without stations yields an empty list.
        assertThat(getAs("/api/sewageFlowDirection/list?districtId={d}", unique("dis-")).getJSONArray("data")).isEmpty();
    }

    private void well(String code, String relatedFacility) {
        // Inserts a point related to the given facility; its code is what the direction reports,
        // and the other values are fixed.
        jdbc.update("INSERT INTO stub_jcss_point (id, tenant_id, facility_id, code, category, appendant, feature, ground_elevation,"
                + " bottom_elevation, relation_facility_id, lng, lat) VALUES (?, ?, ?, ?, 2, 1, 1, 9.0, 6.0, ?, 120.3, 30.4)",
                unique("p-"), TENANT, unique("f-p-"), code, relatedFacility);
    }
}
