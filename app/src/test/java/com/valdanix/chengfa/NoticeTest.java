/*
 * Saves notices through the API, then checks pinning through the page and setTop answers and read
 * marks directly in the database through `jdbc`. `newNotice` returns the id by looking up the
 * unique title, since the save answers only a result code.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * C15: notices — published, pinned (at most five pinned a tenant), read once per user.
 */
class NoticeTest extends ChengfaTestBase {

    private String newNotice(String title) {
        JSONObject notice = new JSONObject();
        notice.put("title", title);
        notice.put("isTop", 1);
        notice.put("isHide", 0);
        assertThat(signedPost(CF + "/api/notice/save", notice).getInteger("result")).isZero();
        // The title is unique, so `queryForObject` finds exactly one row.
        return jdbc.queryForObject("SELECT id FROM zhsw_notice WHERE title = ?", String.class, title);
    }

    @Test
    void pinnedNoticeIsListedPinnedAndASixthPinIsRefused() {
        // Sets every notice of the tenant to `is_top` 1, clearing pins left by earlier runs so the
        // pinned count starts at zero. As the page check shows, `top=2` is the pinned state.
        jdbc.update("UPDATE zhsw_notice SET is_top = 1 WHERE tenant_id = 't-zhsw'");
        String first = newNotice(unique("停水通知"));
        assertThat(signedGet(CF + "/api/notice/setTop?id=" + first + "&top=2").getInteger("result")).isZero();
        JSONObject page = signedGet(CF + "/api/notice/page?size=100");
        assertThat(rows(page).stream().map(o -> (JSONObject) o).filter(n -> first.equals(n.getString("id"))))
                .singleElement().satisfies(n -> assertThat(n.getInteger("isTop")).isEqualTo(2));

        // Four more pins bring the count to five, so the sixth below is refused.
        for (int i = 0; i < 4; i++) {
            signedGet(CF + "/api/notice/setTop?id=" + newNotice(unique("通知")) + "&top=2");
        }
        JSONObject refused = signedGet(CF + "/api/notice/setTop?id=" + newNotice(unique("通知")) + "&top=2");
        assertThat(refused.getInteger("result")).isEqualTo(1);
        assertThat(refused.getString("msg")).contains("置顶数量不能超过5个");
    }

    @Test
    void aNoticeIsReadOncePerUser() {
        String id = newNotice(unique("检修通知"));
        signedGet(CF + "/api/notice/setRead?id=" + id);
        // The second `setRead` must not add another reader row, so the count for this user stays
        // at 1.
        signedGet(CF + "/api/notice/setRead?id=" + id);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_notice_reader WHERE notice_id = ? AND user_id = 'u-lisi' AND deleted = 0",
                Long.class, id)).isEqualTo(1);
    }
}
