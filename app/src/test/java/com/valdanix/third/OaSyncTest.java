package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;

import org.junit.jupiter.api.Test;

/** T2: full sync of the OA directory into UMS, and the UMS menus pushed to OA. */
class OaSyncTest extends ProgramTest {

    /**
     * Ends in a slash because each job name is appended to it.
     */
    private static final String SYNC = THIRD + "/api/oa/userAndDept/";

    private String one(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    @Test
    void fullSyncMirrorsOaDepartmentsUsersRolesMenusAndBindings() {
        // Each job must report result 0. The binding jobs come last, after the users, roles and
        // menus they join.
        for (String job : new String[] {"fullSyncDept", "fullSyncUser", "fullSyncRole", "fullSyncMenu",
                "fullSyncUserRole", "fullSyncRoleMenu"}) {
            assertThat(post(SYNC + job, null).getInteger("result")).as(job).isZero();
        }

        // top-level OA departments hang under the configured root, the others keep their OA parent
        assertThat(one("select parent_id from stub_ums_org where id = '101'")).isEqualTo("d-root");
        // Department 104 is not top-level, so it keeps its OA parent 102 instead of the root.
        assertThat(one("select parent_id from stub_ums_org where id = '104'")).isEqualTo("102");
        assertThat(one("select s.org_id from stub_ums_user u join stub_ums_staff s on s.id = u.staff_id"
                + " where u.user_name = 'oa_wangwu'")).isEqualTo("104");
        assertThat(one("select name from stub_ums_role where id = '303'")).isEqualTo("巡检员");
        // The menu's system_id is its top OA menu, 1001.
        assertThat(one("select system_id from stub_ums_menu where id = '1002'")).isEqualTo("1001");
        assertThat(jdbc.queryForList("select r.role_id from stub_ums_user_role r join stub_ums_user u on u.id = r.user_id"
                + " where u.user_name = 'oa_zhangsan'", String.class)).containsExactlyInAnyOrder("301", "302");
        assertThat(jdbc.queryForList("select function_id from stub_ums_role_function where role_id = '303'", String.class))
                .contains("1005", "1006");
    }

    @Test
    void saveMenuToOaPushesEveryUmsMenuAndFunction() {
        // Menus above this id are the ones this test pushes; the same bound drives the cleanup.
        // Coalesce gives 0 on an empty table.
        long before = jdbc.queryForObject("select coalesce(max(menu_id), 0) from stub_oa_menu", Long.class);

        try {
            assertThat(post(SYNC + "saveMenuToOa", null).getInteger("result")).isZero();

            // the seeded UMS system s-zhsw: system, menu, sub-menu, its main function (C) and its other function (F)
            assertThat(one("select m.menu_type from stub_oa_menu m join stub_oa_menu p on p.menu_id = m.parent_id"
                    + " where m.menu_id > ? and m.menu_name = 'User Management' and p.menu_name = 'System Management'"
                    + " and p.parent_id in (select menu_id from stub_oa_menu where menu_type = 'A' and menu_name = 'Smart Water Platform'"
                    + " and menu_id > ?) limit 1", before, before)).isEqualTo("M");
            // The other function (F) hangs under the sub-menu's main function, which is pushed as
            // type C.
            assertThat(one("select p.menu_type from stub_oa_menu f join stub_oa_menu p on p.menu_id = f.parent_id"
                    + " where f.menu_id > ? and f.menu_name = 'Add User' and f.menu_type = 'F' and p.menu_name = 'User List' limit 1", before))
                    .isEqualTo("C");
        } finally {
            // the pushed menus leave OA again, so that the next full sync does not bring them back into UMS
            jdbc.update("delete from stub_oa_menu where menu_id > ?", before);
        }
    }
}
