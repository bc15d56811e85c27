/*
 * Walks a reported case through its states on /api/cases/record. It is saved as DSP, distributed
 * to two handlers and urged so that it becomes DCL, and closed by feedback as YWJ. The case id is
 * read from zhsw_case_record by its unique description because the save answer is not used. The
 * second test saves a laws-library entry, finds it through the paged list and deletes it.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/** X14 case reporting: a case reported on patrol is numbered, distributed, urged and fed back; and the laws library. */
class CaseRecordTest extends XcglTestBase {

    private static final String CASES = "/api/cases/record/";

    @Test
    void caseIsDistributedUrgedAndClosed() {
        String description = unique("manhole cover missing ");
        JSONObject report = new JSONObject();
        report.put("caseType", "ROAD");
        report.put("description", description);
        report.put("address", "Gongchen Road 12");
        report.put("jobObjectId", unique("jo-"));
        report.put("pileNumberAddress", "K12+300");
        report.put("photos", "cover.jpg");
        report.put("transToLawAgencies", false);
        report.put("caseStatus", "DSP");
        ok(postJson(CASES + "save", report));
        // The id comes from the table rather than from the save answer, matched on the unique
        // description.
        String id = jdbc.queryForObject("select id from zhsw_case_record where description = ?", String.class, description);

        JSONObject reported = (JSONObject) ok(getJson(CASES + "get?id=" + id));
        // The case number must begin with today's date in yyyyMMdd form, and the reporting patrol
        // user must be the signed-in USER.
        assertTrue(reported.getString("caseNo").startsWith(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertEquals(USER, reported.getString("patrolUserId"));

        // handleUserIds is a comma-separated list, and distributing records the caller as
        // distributeUserId.
        ok(postJson(CASES + "distribute?id=" + id + "&handleUserIds=u-zhangsan,u-lisi", null));
        ok(postJson(CASES + "urge?id=" + id, null));
        JSONObject distributed = (JSONObject) ok(getJson(CASES + "get?id=" + id));
        // After distribution the status moves from DSP to DCL, shown as 待处理 (pending), and the
        // urge call sets whetherUrge.
        assertEquals("DCL", distributed.getString("caseStatus"));
        assertEquals("待处理", distributed.getString("caseStatusName"));
        assertEquals(true, distributed.getBoolean("whetherUrge"));
        assertEquals(USER, distributed.getString("distributeUserId"));

        JSONObject feedback = new JSONObject();
        feedback.put("id", id);
        feedback.put("caseType", "ROAD");
        feedback.put("description", description);
        feedback.put("handleResult", "cover replaced");
        ok(postJson(CASES + "feedback", feedback));
        JSONObject closed = (JSONObject) ok(getJson(CASES + "get?id=" + id));
        assertEquals("YWJ", closed.getString("caseStatus"));
        assertEquals("cover replaced", closed.getString("handleResult"));
        // An unknown id is refused with 记录不存在, meaning the record does not exist.
        assertEquals("记录不存在", refusal(getJson(CASES + "get?id=" + unique("none-"))));
    }

    @Test
    void lawFilesAreFiledAndFound() {
        String name = unique("road protection rules ");
        JSONObject law = new JSONObject();
        law.put("name", name);
        // The files are stored as a JSON string, and the page reports the first file's name in the
        // field fistFileName, spelled as it is.
        law.put("files", "[{\"id\":\"f-1\",\"name\":\"rules.pdf\"},{\"id\":\"f-2\",\"name\":\"annex.pdf\"}]");
        ok(postJson("/api/cases/law/save", law));
        JSONObject page = (JSONObject) ok(getJson("/api/cases/law/page?name=" + name));
        assertEquals(1, page.getIntValue("total"));
        JSONObject saved = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("rules.pdf", saved.getString("fistFileName"));
        assertEquals("Administrator", saved.getString("uploadUserName"));

        ok(postJson("/api/cases/law/delete?ids=" + saved.getString("id"), null));
        // Delete takes comma-separated ids, and afterwards the same name search must report a
        // total of 0.
        assertEquals(0, ((JSONObject) ok(getJson("/api/cases/law/page?name=" + name))).getIntValue("total"));
    }
}
