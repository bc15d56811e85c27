/*
 * Drives the application-form handlers end to end through signed calls. apply posts a new form and
 * checks that it starts at status 1. inspect reads the form's workflow instance from
 * zhsw_application_form, takes that instance's one open task and posts the checker's consequence.
 * deviceBits reads the device's maintenance bits from stub_sdk_device. inspect only works after
 * apply, because the instance id is written when the form is saved. Each test makes its own device
 * with newDevice, so the bit checks see only that form's changes.
 */
package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * D3: renovation/update applications through the workflow stand-in: the applicant's step is done on
 * saving, the checker passes, returns or rejects.
 */
class ApplicationFormTest extends DeviceTestBase {

    /**
     * Client library of the same handlers, used to count pending steps for a given tenant and
     * user.
     */
    @Resource
    private IApplicationFormService applicationFormService;

    /** Saves an application of the type for the device; its id. */
    private String apply(int type, String deviceId) {
        // The applicant is st-admin and the checker st-zhangsan, so after a return the open step
        // belongs to the signed-in administrator alone.
        JSONObject form = new JSONObject();
        form.put("type", type);
        form.put("applicationFormName", unique("申请"));
        form.put("applyUserId", "st-admin");
        form.put("orgId", "d-plant");
        form.put("approvedUserId", "st-zhangsan");
        form.put("deviceDto", List.of(Map.of("deviceId", deviceId)));
        JSONObject detail = signedPost("/api/applicationForm/save", form).getJSONObject("data");
        // Status 1 means the applicant's step was completed on saving and the form now waits on
        // the checker.
        assertThat(detail.getInteger("status")).isEqualTo(1);
        return detail.getString("id");
    }

    private JSONObject inspect(String id, int consequence) {
        // openTask uses queryForObject, so it fails unless exactly one unended task exists for the
        // instance.
        String instance = jdbc.queryForObject("SELECT instance_id FROM zhsw_application_form WHERE id = ?", String.class, id);
        JSONObject inspect = new JSONObject();
        inspect.put("id", id);
        inspect.put("taskId", openTask(instance));
        // Consequence 1 passes the form (status 3), 3 rejects it (status 4) and 4 returns it to
        // the applicant (status 2), as the tests below check.
        inspect.put("consequence", consequence);
        return signedPost("/api/applicationForm/inspect", inspect).getJSONObject("data");
    }

    private int deviceBits(String deviceId) {
        String bits = jdbc.queryForObject("SELECT maintenance_status_binary FROM stub_sdk_device WHERE id = ?", String.class, deviceId);
        // A null column counts as no bits set. The text is parsed as a decimal int, so a stored 16
        // has bit 4 (1 << 4 = 16) set.
        return bits == null ? 0 : Integer.parseInt(bits);
    }

    @Test
    void anApplicationIsPendingThenPassed() {
        String device = newDevice();
        String id = apply(1, device);
        String code = jdbc.queryForObject("SELECT code FROM zhsw_application_form WHERE id = ?", String.class, id);
        // Type 1 forms get codes starting with JG, and saving sets bit 4 (value 16) of the
        // device's maintenance status.
        assertThat(code).startsWith("JG");
        assertThat(deviceBits(device) & (1 << 4)).isNotZero();

        assertThat(signedGet("/api/applicationForm/countPending?type=1").getLong("data")).isPositive();
        JSONObject page = new JSONObject();
        page.put("type", 1);
        page.put("searchType", 1);
        // With searchType 1 and the form's own code as filter, the page must return this form.
        page.put("applicationFormCode", code);
        assertThat(signedPost("/api/applicationForm/pageByApplicationForm", page).getJSONObject("data").getJSONArray("records"))
                .extracting(r -> ((JSONObject) r).getString("id")).contains(id);

        JSONObject passed = inspect(id, 1);

        assertThat(passed.getInteger("status")).isEqualTo(3);
        assertThat(passed.getString("statusName")).isEqualTo("已通过");
        // The device's link row follows the form to status 3; only the undeleted row is read.
        assertThat(jdbc.queryForObject("SELECT status FROM zhsw_device_application_form WHERE application_form_id = ? AND deleted = 0",
                Integer.class, id)).isEqualTo(3);
        // the flow has ended: the device is no longer under renovation
        assertThat(deviceBits(device) & (1 << 4)).isZero();
    }

    @Test
    void aRejectedApplicationMarksItsDeviceNotPassed() {
        String device = newDevice();
        String id = apply(2, device);
        // Type 2 marks the device with bit 3 (value 8) instead of bit 4.
        assertThat(deviceBits(device) & (1 << 3)).isNotZero();

        JSONObject rejected = inspect(id, 3);

        assertThat(rejected.getInteger("status")).isEqualTo(4);
        assertThat(rejected.getString("statusName")).isEqualTo("不通过");
        // Leaving out status 1 rows, every update record of this form must carry status 3;
        // DISTINCT reduces several such rows to one value.
        assertThat(jdbc.queryForList("SELECT DISTINCT status FROM zhsw_device_update_record WHERE relation_id = ? AND status <> 1",
                Integer.class, id)).containsExactly(3);
        assertThat(deviceBits(device) & (1 << 3)).isZero();
        // A rejection ends the workflow instance, seen as a non-null end_time on the instance
        // joined through the form.
        assertThat(jdbc.queryForObject("SELECT end_time IS NOT NULL FROM stub_sdk_flow_instance i JOIN zhsw_application_form f"
                + " ON f.instance_id = i.id WHERE f.id = ?", Boolean.class, id)).isTrue();
    }

    @Test
    void aReturnedApplicationGoesBackToTheApplicantAndIsResubmitted() {
        String device = newDevice();
        String id = apply(3, device);

        JSONObject returned = inspect(id, 4);
        assertThat(returned.getInteger("status")).isEqualTo(2);
        assertThat(returned.getBoolean("isBackFirst")).isTrue();

        String instance = jdbc.queryForObject("SELECT instance_id FROM zhsw_application_form WHERE id = ?", String.class, id);
        JSONObject update = new JSONObject();
        update.put("id", id);
        // Resubmitting completes the applicant's reopened task, so the open task is read again
        // after the return.
        update.put("taskId", openTask(instance));
        update.put("type", 3);
        update.put("applicationFormName", "重新提交");
        update.put("applyUserId", "st-admin");
        update.put("deviceDto", List.of(Map.of("deviceId", device)));
        JSONObject resubmitted = signedPost("/api/applicationForm/update", update).getJSONObject("data");

        assertThat(resubmitted.getInteger("status")).isEqualTo(1);
        assertThat(resubmitted.getString("applicationFormName")).isEqualTo("重新提交");
        // After resubmission exactly one task is open again, and it is the checker's step.
        assertThat(jdbc.queryForObject("SELECT name FROM stub_sdk_flow_task WHERE instance_id = ? AND end_time IS NULL",
                String.class, instance)).isEqualTo("审核");
    }

    @Test
    void theCheckersToDoPageHoldsAnOpenApplicationAndTheDonePageAPassedOne() {
        String id = apply(4, newDevice());
        JSONObject query = new JSONObject();
        query.put("type", 4);
        query.put("searchType", 2);
        // searchType 2 lists forms waiting on the checker. After the pass the form leaves that
        // list and appears under searchType 3.
        assertThat(signedPost("/api/applicationForm/pageByApplicationForm", query).getJSONObject("data").getJSONArray("records"))
                .extracting(r -> ((JSONObject) r).getString("id")).contains(id);

        inspect(id, 1);

        assertThat(signedPost("/api/applicationForm/pageByApplicationForm", query).getJSONObject("data").getJSONArray("records"))
                .extracting(r -> ((JSONObject) r).getString("id")).doesNotContain(id);
        query.put("searchType", 3);
        assertThat(signedPost("/api/applicationForm/pageByApplicationForm", query).getJSONObject("data").getJSONArray("records"))
                .extracting(r -> ((JSONObject) r).getString("id")).contains(id);
    }

    @Test
    void theClientLibraryCountsThePendingOfTheTenantAndUserItSends() {
        // Counts are taken first because earlier tests leave pending forms behind; the assertions
        // compare the change, not absolute values.
        long admin = applicationFormService.countPendingSdk("t-zhsw", "u-admin", 3);
        long zhangsan = applicationFormService.countPendingSdk("t-zhsw", "u-zhangsan", 3);

        // returned: the applicant's step is open again, for u-admin alone
        inspect(apply(3, newDevice()), 4);

        assertThat(applicationFormService.countPendingSdk("t-zhsw", "u-admin", 3)).isEqualTo(admin + 1);
        assertThat(applicationFormService.countPendingSdk("t-zhsw", "u-zhangsan", 3)).isEqualTo(zhangsan);
        // An unknown tenant sees no pending forms.
        assertThat(applicationFormService.countPendingSdk("t-none", "u-admin", 3)).isZero();
    }
}
