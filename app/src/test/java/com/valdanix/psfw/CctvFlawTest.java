/*
 * Drives the defect endpoints of inspection reports over HTTP through inherited helpers and checks
 * their answers, partly against the stub file table by plain SQL. Defects and their detail rows
 * are set up through flaw and thin. The assertions compare the ids those helpers return with the
 * ids the endpoints give back. In the video steps each videoMate call sees what the call before it
 * linked, so their order matters.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * P1 CCTV defects of a report (paged with the number of their detail rows, videos matched to them by the wells in
 * the file name) and the repair advice of a defect name and level, which a defect's detail shows.
 */
class CctvFlawTest extends CctvTestBase {

    /**
     * Builds one entry of the videoMates list: the cloud file id the defect is linked to and the
     * file name whose well codes pick the defect.
     */
    private static JSONObject video(String cloudFileId, String fileName) {
        JSONObject video = new JSONObject();
        video.put("cloudFileId", cloudFileId);
        video.put("fileName", fileName);
        return video;
    }

    /**
     * Posts a match request for the given report with exactly one video and returns the whole
     * answer, so callers can read either result or the refusal.
     */
    private JSONObject videoMate(String infoId, JSONObject video) {
        JSONObject mate = new JSONObject();
        mate.put("infoId", infoId);
        mate.put("videoMates", List.of(video));
        return call(HttpMethod.POST, "/api/cctv/flaw/videoMate", mate);
    }

    @Test
    void aReportsDefectsArePagedWithTheirDetailCountAreFoundByTheirLineAndAVideoGoesToTheDefectOfItsWells() {
        // A fresh report id keeps the page total at two even when earlier runs left defects
        // behind.
        String info = unique("info");
        // The first defect gets two detail rows and the second none, so the page must report 2 and
        // 0 as flawCount.
        String first = flaw(info, "Y1", "Y2", 1, "2026-11-03");
        thin(first, "Y1_Y2", "(PL)破裂", "3级", "2026-11-03");
        thin(first, "Y1_Y2", "(CJ)沉积", "1级", "2026-11-03");
        String second = flaw(info, "Y2", "Y3", 1, "2026-11-03");

        JSONObject page = call(HttpMethod.GET, "/api/cctv/flaw/getAllPage?infoId=" + info, null).getJSONObject("data");
        assertThat(page.getIntValue("total")).isEqualTo(2);
        assertThat(page.getJSONArray("rows")).extracting(r -> ((JSONObject) r).getString("id") + ":" + ((JSONObject) r).getIntValue("flawCount"))
                .containsExactlyInAnyOrder(first + ":2", second + ":0");

        // The line code is given with the wells reversed, and the first defect is still expected;
        // the level filter keeps only the level-3 rupture row out of its two details.
        JSONObject detail = call(HttpMethod.GET, "/api/cctv/flaw/getDetail?lineCode=Y2_Y1&thinLevel=3级", null).getJSONObject("data");
        assertThat(detail.getString("id")).isEqualTo(first);
        assertThat(detail.getJSONArray("thins")).extracting(t -> ((JSONObject) t).getString("thinCode")).containsExactly("(PL)破裂");

        String videos = "SELECT cloud_file_id FROM stub_jcss_business_file WHERE business_id = ?";
        // Y2_Y3.mp4 names the wells of the second defect, so its file row is expected under that
        // defect's id.
        assertThat(videoMate(info, video("cf-1", "Y2_Y3.mp4")).getInteger("result")).isZero();
        assertThat(jdbc.queryForList(videos, String.class, second)).containsExactly("cf-1");
        // A name with an extra part before the extension still matches Y2_Y3, and the second link
        // replaces cf-1 rather than adding to it, since containsExactly allows one id.
        assertThat(videoMate(info, video("cf-2", "Y2_Y3.part.mp4")).getInteger("result")).isZero();
        assertThat(jdbc.queryForList(videos, String.class, second)).containsExactly("cf-2");
        assertThat(jdbc.queryForList(videos, String.class, first)).isEmpty();
        // Unlike the detail lookup, the reversed name Y3_Y2 is expected to match no defect of this
        // report and be refused.
        assertThat(refusal(videoMate(info, video("cf-3", "Y3_Y2.mp4")))).isEqualTo("视频匹配失败");
    }

    @Test
    void repairAdviceIsKeptOncePerDefectNameAndLevelAndShownWithTheDefectDetail() {
        // the advice is kept for every tenant at once (the duplicate check reads no tenant); its page names the users of
        // the tenant, so it runs for the seeded tenant
        jdbc.update("DELETE FROM zhsw_cctv_defect_advise WHERE code = 'PL' AND defect_level = '3级'");
        JSONObject advice = new JSONObject(new HashMap<>(Map.of("defectType", 2, "defectName", "(PL)破裂", "defectLevel", "3级", "defectAdvise", "局部树脂修复")));
        assertThat(callAs(TENANT, HttpMethod.POST, "/api/cctv/defectAdvise/save", advice).getInteger("result")).isZero();
        // The identical body sent again must be refused for the existing name and level.
        assertThat(refusal(callAs(TENANT, HttpMethod.POST, "/api/cctv/defectAdvise/save", advice))).isEqualTo("该缺陷名称和等级已存在");
        advice.put("defectType", 1);
        // With type 1 the refusal changes to the name-and-type mismatch, so type 2 is the one that
        // fits a rupture.
        assertThat(refusal(callAs(TENANT, HttpMethod.POST, "/api/cctv/defectAdvise/save", advice))).isEqualTo("缺陷名称和类型不匹配");

        // The page filters by the bare code PL rather than the full defect name, and shows type 2
        // as the structural-defect name.
        JSONArray rows = callAs(TENANT, HttpMethod.GET, "/api/cctv/defectAdvise/page?code=PL&thinLevel=3级", null).getJSONObject("data").getJSONArray("rows");
        assertThat(rows).singleElement().satisfies(r -> assertThat((JSONObject) r).containsEntry("defectTypeName", "结构性缺陷")
                .containsEntry("defectAdvise", "局部树脂修复"));

        // A detail row with the same name and level under a named report must pick up the saved
        // advice, its type name and that report name in the hidden-danger detail.
        String thin = thin(flaw(info("检测报告"), "Y5", "Y6", 1, "2026-11-03"), "Y5_Y6", "(PL)破裂", "3级", "2026-11-03");
        JSONObject detail = callAs(TENANT, HttpMethod.GET, "/api/cctv/hiddenDanger/thinDetail?thinId=" + thin, null).getJSONObject("data");
        assertThat(detail).containsEntry("advise", "局部树脂修复").containsEntry("thinTypeName", "结构性缺陷").containsEntry("reportName", "检测报告");
    }

    @Test
    void theDetailOfAnotherTenantsDefectIsNotShown() {
        String flaw = flaw(unique("info"), "Y7", "Y8", 1, "2026-11-03");
        thin(flaw, "Y7_Y8", "(PL)破裂", "3级", "2026-11-03");

        // The owning tenant gets the defect back by its id.
        assertThat(call(HttpMethod.GET, "/api/cctv/flaw/getDetail?flawId=" + flaw, null).getJSONObject("data").getString("id")).isEqualTo(flaw);
        // A fresh tenant still gets a data object, but with no id, rather than a refusal.
        assertThat(callAs(unique("t-cctv-"), HttpMethod.GET, "/api/cctv/flaw/getDetail?flawId=" + flaw, null).getJSONObject("data").getString("id")).isNull();
    }
}
