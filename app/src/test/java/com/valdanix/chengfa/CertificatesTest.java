/*
 * Tests chengfa's certificate quota and held-certificate handlers as u-lisi. A type-2 quota of org
 * d-plant with number 2 is saved once, and a certificate ending in 30 days is added under it. The
 * quota's page and detail must then count that certificate as in force and as near expiry. The
 * certificate page is filtered by user name and by days to expiry. A quota of an org outside the
 * user's data permission is kept out of the page but still offered by the org list.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/**
 * C2: a certificate quota of an org and the staff certificates held under it; the quota counts the
 * certificates in force and those near expiry against its number (in its page and detail); a user pages the
 * quotas of the orgs they may see, the org list offers every org with a quota; certificates are paged and listed
 * with their quota's org.
 */
class CertificatesTest extends ChengfaTestBase {

    /**
     * Returns the first row whose field equals value as text, or null when there is none; null
     * lets callers assert absence.
     */
    private JSONObject find(JSONArray rows, String field, String value) {
        return rows.stream().map(o -> (JSONObject) o).filter(o -> value.equals(o.getString(field))).findFirst().orElse(null);
    }

    @Test
    void aQuotaCountsItsCertificatesInForce() {
        // Soft-deletes quotas left by earlier runs for this org and type, because a duplicate save
        // is refused and the id lookup below needs exactly one live row.
        jdbc.update("UPDATE zhsw_certificate_management SET deleted = 1 WHERE management_id = 'd-plant' AND certificate_type = 2");
        JSONObject quota = new JSONObject();
        quota.put("type", "部门");
        quota.put("managementId", "d-plant");
        quota.put("certificateType", 2);
        quota.put("number", 2);
        assertThat(signedPost(CF + "/api/certificateManagement/save", quota).getInteger("result")).isZero();
        // Saving the same org and type a second time is refused.
        assertThat(signedPost(CF + "/api/certificateManagement/save", quota).getString("msg")).contains("不可重复");
        String quotaId = jdbc.queryForObject("SELECT id FROM zhsw_certificate_management WHERE deleted = 0 AND management_id = 'd-plant'"
                + " AND certificate_type = 2", String.class);

        String code = unique("HY-");
        JSONObject certificate = new JSONObject();
        certificate.put("userId", "u-lisi");
        certificate.put("position", "2");
        certificate.put("certificateType", 2);
        certificate.put("certificateCode", code);
        certificate.put("managementId", quotaId);
        // Started a year ago and ending in 30 days, so it is in force and near expiry; withNano(0)
        // drops fractions of a second from the ISO text.
        certificate.put("startTime", LocalDateTime.now().minusYears(1).withNano(0).toString());
        certificate.put("endTime", LocalDateTime.now().plusDays(30).withNano(0).toString());
        assertThat(signedPost(CF + "/api/certificateManagementExtend/save", certificate).getInteger("result")).isZero();

        JSONObject counted = find(rows(signedPost(CF + "/api/certificateManagement/page?size=200", null)), "id", quotaId);
        assertThat(counted.getString("managementName")).isEqualTo("Water Plant");
        assertThat(counted.getIntValue("effectiveNumber")).isEqualTo(1);
        assertThat(counted.getIntValue("nearExpiryNumber")).isEqualTo(1);
        // One certificate against a number of 2 gives 1 / 2 = 50.00%.
        assertThat(counted.getString("rate")).isEqualTo("50.00%");
        assertThat(signedGet(CF + "/api/certificateManagement/getById?id=" + quotaId).getJSONObject("data").getIntValue("effectiveNumber")).isEqualTo(1);

        JSONObject held = find(rows(signedPost(CF + "/api/certificateManagementExtend/page?size=200&userName=Li", null)), "certificateCode", code);
        assertThat(held.getString("userName")).isEqualTo("Li Si");
        assertThat(held.getString("certificateName")).isEqualTo("化验员证");
        assertThat(held.getString("managementName")).isEqualTo("Water Plant");
        assertThat(find(signedGet(CF + "/api/certificateManagementExtend/list").getJSONArray("data"), "certificateCode", code)
                .getString("managementName")).isEqualTo("Water Plant");
        // The days filter works on time to expiry: a certificate ending in 30 days falls outside
        // 10 days and within 60.
        assertThat(find(rows(signedPost(CF + "/api/certificateManagementExtend/page?size=200&days=10", null)), "certificateCode", code)).isNull();
        assertThat(find(rows(signedPost(CF + "/api/certificateManagementExtend/page?size=200&days=60", null)), "certificateCode", code)).isNotNull();
    }

    @Test
    void aQuotaOfAnOrgOutsideTheUsersIsNotPaged() {
        // Clears earlier d-pipe type-3 quotas so that this save is not refused as a duplicate.
        jdbc.update("UPDATE zhsw_certificate_management SET deleted = 1 WHERE management_id = 'd-pipe' AND certificate_type = 3");
        JSONObject quota = new JSONObject();
        quota.put("type", "部门");
        quota.put("managementId", "d-pipe");
        quota.put("certificateType", 3);
        quota.put("number", 1);
        assertThat(signedPost(CF + "/api/certificateManagement/save", quota).getInteger("result")).isZero();
        // The save succeeds, yet the page leaves the quota out, because u-lisi's data permission
        // covers d-plant and not d-pipe; getDept still lists d-pipe as a key.
        assertThat(find(rows(signedPost(CF + "/api/certificateManagement/page?size=200", null)), "managementId", "d-pipe")).isNull();
        assertThat(signedGet(CF + "/api/certificateManagement/getDept?type=部门").getJSONArray("data").stream()
                .anyMatch(o -> "d-pipe".equals(((JSONObject) o).getString("key")))).isTrue();
    }
}
