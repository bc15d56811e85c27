// Stand-in for the OA server's own database: departments, users, roles, menus, flows, messages and files (tables stub_oa_*).
package com.valdanix.cloud.stub.oa;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Component;

@Component
public class OaStubStore {

    private final JdbcTemplate jdbc;

    public OaStubStore(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /** One page (pageNum from 1) of a select, with the total count: {list, total, pageNum, pageSize}. */
    public Map<String, Object> page(String select, String from, String orderBy, int pageNum, int pageSize, Object... args) {
        Long total = jdbc.queryForObject("SELECT COUNT(*) " + from, Long.class, args);
        Object[] pageArgs = new Object[args.length + 2];
        System.arraycopy(args, 0, pageArgs, 0, args.length);
        pageArgs[args.length] = pageSize;
        pageArgs[args.length + 1] = (long) (Math.max(pageNum, 1) - 1) * pageSize;
        List<Map<String, Object>> list = jdbc.queryForList(select + " " + from + " " + orderBy + " LIMIT ? OFFSET ?", pageArgs);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", total);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        return data;
    }

    public Map<String, Object> pageDepts(int pageNum, int pageSize) {
        return page("SELECT dept_id AS deptId, parent_id AS parentId, dept_name AS deptName, dept_no AS deptNo",
                "FROM stub_oa_dept", "ORDER BY dept_no, dept_id", pageNum, pageSize);
    }

    public Map<String, Object> pageUsers(int pageNum, int pageSize) {
        return page("SELECT user_id AS userId, user_name AS userName, nick_name AS nickName, dept_id AS deptId, sex",
                "FROM stub_oa_user", "ORDER BY user_id", pageNum, pageSize);
    }

    public Map<String, Object> pageRoles(String clientCode, int pageNum, int pageSize) {
        return page("SELECT role_id AS roleId, role_name AS roleName, role_no AS roleNo, client_code AS clientCode",
                "FROM stub_oa_role WHERE client_code = ?", "ORDER BY role_no, role_id", pageNum, pageSize, clientCode);
    }

    public Map<String, Object> pageMenus(String clientCode, int pageNum, int pageSize) {
        return page("SELECT CAST(menu_id AS CHAR) AS menuId, parent_id AS parentId, top_parent_id AS topParentId, "
                        + "menu_name AS menuName, menu_code AS menuCode, menu_path AS menuPath, menu_type AS menuType, menu_no AS menuNo",
                "FROM stub_oa_menu WHERE client_code = ?", "ORDER BY menu_no, menu_id", pageNum, pageSize, clientCode);
    }

    public Map<String, Object> pageFlowSorts(int pageNum, int pageSize) {
        return page("SELECT sort_id AS sortId, sort_name AS sortName, sort_no AS sortNo",
                "FROM stub_oa_flow_sort", "ORDER BY sort_no, sort_id", pageNum, pageSize);
    }

    public Map<String, Object> pageFlows(int pageNum, int pageSize) {
        return page("SELECT f.flow_id AS flowId, f.flow_name AS flowName, f.sort_id AS sortId, s.sort_name AS sortName, f.flow_no AS flowNo",
                "FROM stub_oa_flow f LEFT JOIN stub_oa_flow_sort s ON s.sort_id = f.sort_id", "ORDER BY f.sort_id, f.flow_no, f.flow_id",
                pageNum, pageSize);
    }

    public Map<String, Object> findFlow(int flowId) {
        List<Map<String, Object>> rows = jdbc.queryForList(
                "SELECT flow_id AS flowId, flow_name AS flowName, sort_id AS sortId FROM stub_oa_flow WHERE flow_id = ?", flowId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Map<String, Object>> flowFields(int flowId) {
        return jdbc.queryForList("SELECT flow_id AS flowId, field_name AS fieldName, field_title AS fieldTitle, "
                + "field_type AS fieldType, field_no AS fieldNo FROM stub_oa_flow_field WHERE flow_id = ? ORDER BY field_no", flowId);
    }

    public long insertRun(int flowId, String runName, String appId, String body) {
        return insert("INSERT INTO stub_oa_flow_run (flow_id, run_name, app_id, body, status) VALUES (?, ?, ?, ?, ?)",
                flowId, runName, appId, body, "1");
    }

    public void insertLog(long runId, int prcsId, String prcsName, String operator, String action, String content) {
        jdbc.update("INSERT INTO stub_oa_flow_log (run_id, prcs_id, prcs_name, operator, action, content) VALUES (?, ?, ?, ?, ?, ?)",
                runId, prcsId, prcsName, operator, action, content);
    }

    public Map<String, Object> findRun(long runId) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT run_id AS runId, flow_id AS flowId, run_name AS runName, "
                + "status, create_time AS createTime FROM stub_oa_flow_run WHERE run_id = ?", runId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Map<String, Object>> flowLog(long runId) {
        return jdbc.queryForList("SELECT l.run_id AS runId, r.flow_id AS flowId, l.prcs_id AS prcsId, l.prcs_name AS prcsName, "
                + "l.operator, l.action, l.content, DATE_FORMAT(l.create_time, '%Y-%m-%d %H:%i:%s') AS createTime "
                + "FROM stub_oa_flow_log l JOIN stub_oa_flow_run r ON r.run_id = l.run_id WHERE l.run_id = ? ORDER BY l.prcs_id, l.log_id", runId);
    }

    public List<String> userRoleIds(String userId) {
        return jdbc.queryForList("SELECT role_id FROM stub_oa_user_role WHERE user_id = ? ORDER BY role_id", String.class, userId);
    }

    public List<Long> roleMenuIds(String roleId) {
        return jdbc.queryForList("SELECT menu_id FROM stub_oa_role_menu WHERE role_id = ? ORDER BY menu_id", Long.class, roleId);
    }

    public Map<String, Object> findMenu(String menuId) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT CAST(menu_id AS CHAR) AS menuId, parent_id AS parentId, "
                + "top_parent_id AS topParentId, menu_type AS menuType, menu_no AS menuNo FROM stub_oa_menu WHERE CAST(menu_id AS CHAR) = ?", menuId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int countChildren(String clientCode, String parentId) {
        Integer n = parentId == null
                ? jdbc.queryForObject("SELECT COUNT(*) FROM stub_oa_menu WHERE client_code = ? AND parent_id IS NULL", Integer.class, clientCode)
                : jdbc.queryForObject("SELECT COUNT(*) FROM stub_oa_menu WHERE client_code = ? AND parent_id = ?", Integer.class, clientCode, parentId);
        return n == null ? 0 : n;
    }

    public long insertMenu(String clientCode, String parentId, String topParentId, String menuName, String menuCode,
                           String menuPath, String menuType, String menuNo) {
        return insert("INSERT INTO stub_oa_menu (client_code, parent_id, top_parent_id, menu_name, menu_code, menu_path, menu_type, menu_no) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", clientCode, parentId, topParentId, menuName, menuCode, menuPath, menuType, menuNo);
    }

    public long insertMessage(String appId, Map<String, Object> m) {
        return insert("INSERT INTO stub_oa_message (app_id, client_code, type_name, client_msg_id, client_send_user_id, "
                        + "client_receive_user_id, title, content, msg_url, send_time, system_app_id, platform) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                appId, str(m.get("clientCode")), str(m.get("typeName")), str(m.get("clientMsgId")), str(m.get("clientSendUserId")),
                str(m.get("clientReceiveUserId")), str(m.get("title")), str(m.get("content")), str(m.get("msgUrl")),
                str(m.get("sendTime")), str(m.get("systemAppId")), str(m.get("platform")));
    }

    public Map<String, Object> findMessage(long msgId) {
        return jdbc.queryForMap("SELECT msg_id AS msgId, client_code AS clientCode, type_name AS typeName, client_msg_id AS clientMsgId, "
                + "client_send_user_id AS clientSendUserId, client_receive_user_id AS clientReceiveUserId, title, content, "
                + "msg_url AS msgUrl, send_time AS sendTime, system_app_id AS systemAppId, platform FROM stub_oa_message WHERE msg_id = ?", msgId);
    }

    public long insertFile(String assocId, String assocType, String extId, String fileName, long fileSize) {
        return insert("INSERT INTO stub_oa_file (assoc_id, assoc_type, ext_id, file_name, file_size, file_path) VALUES (?, ?, ?, ?, ?, ?)",
                assocId, assocType, extId, fileName, fileSize, "");
    }

    public void setFilePath(long fileId, String path) {
        jdbc.update("UPDATE stub_oa_file SET file_path = ? WHERE file_id = ?", path, fileId);
    }

    public Map<String, Object> findUserByName(String userName) {
        List<Map<String, Object>> rows = jdbc.queryForList(
                "SELECT user_id AS userId, user_name AS userName, nick_name AS nickName FROM stub_oa_user WHERE user_name = ?", userName);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private long insert(String sql, Object... args) {
        KeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        return keys.getKey().longValue();
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
