// Stand-in for the OA server: the signed directory, menu, message, workflow and file APIs that the third service calls, plus its app sign-on token and a plain web sign-in.
package com.valdanix.cloud.stub.oa;

import cn.hutool.core.date.DateUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/stub/oa")
public class OaStubController {

    private final OaStubStore store;

    @Value("${oa.app-id}")
    private String appId;
    @Value("${oa.app-secret}")
    private String appSecret;
    @Value("${oa.app-secret-new}")
    private String appSecretNew;
    @Value("${stub.file.dir}")
    private String fileDir;
    @Value("${stub.oa.private-key:}")
    private String privateKey;

    public OaStubController(OaStubStore store) {
        this.store = store;
    }

    // ---------- directory ----------

    @GetMapping("/api/dept/list")
    public ResponseEntity<Map<String, Object>> deptList(HttpServletRequest request, Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageDepts(num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/user/list")
    public ResponseEntity<Map<String, Object>> userList(HttpServletRequest request, Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageUsers(num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/role/list/{clientCode}")
    public ResponseEntity<Map<String, Object>> roleList(HttpServletRequest request, @PathVariable String clientCode,
                                                        Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageRoles(clientCode, num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/menu/list/{clientCode}")
    public ResponseEntity<Map<String, Object>> menuList(HttpServletRequest request, @PathVariable String clientCode,
                                                        Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageMenus(clientCode, num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/user/roles/{userId}")
    public ResponseEntity<Map<String, Object>> userRoles(HttpServletRequest request, @PathVariable String userId) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.userRoleIds(userId));
    }

    @GetMapping("/api/role/menus/{roleId}")
    public ResponseEntity<Map<String, Object>> roleMenus(HttpServletRequest request, @PathVariable String roleId) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.roleMenuIds(roleId));
    }

    /**
     * Saves one menu pushed from UMS (form fields menuName, parentId, menuPath, menuType, menuCode) and answers its new id.
     * Signed over the five form fields with oa.app-secret.
     */
    @PostMapping("/api/menu/save/{clientCode}")
    public ResponseEntity<Map<String, Object>> saveMenu(HttpServletRequest request, @PathVariable String clientCode) {
        List<String> params = new ArrayList<>();
        for (String name : new String[]{"menuName", "menuPath", "menuType", "menuCode", "parentId"}) {
            params.add(name + "=" + request.getParameter(name));
        }
        if (!signed(request, params, appSecret)) {
            return refuse();
        }
        String parentId = request.getParameter("parentId");
        String topParentId = "0";
        String menuNo = "";
        if (parentId != null && !"0".equals(parentId)) {
            Map<String, Object> parent = store.findMenu(parentId);
            if (parent == null) {
                return answer(404, "上级菜单不存在:" + parentId, null);
            }
            topParentId = "A".equals(parent.get("menuType")) ? parentId : (String) parent.get("topParentId");
            menuNo = (String) parent.get("menuNo");
        }
        menuNo = menuNo + String.format("%02d", store.countChildren(clientCode, parentId) + 1);
        long id = store.insertMenu(clientCode, parentId, topParentId, request.getParameter("menuName"),
                request.getParameter("menuCode"), request.getParameter("menuPath"), request.getParameter("menuType"), menuNo);
        return ok(id);
    }

    // ---------- messages ----------

    @PostMapping("/api/message/send")
    public ResponseEntity<Map<String, Object>> sendMessage(HttpServletRequest request, @RequestBody List<Map<String, Object>> messages) {
        if (!signed(request, new ArrayList<>(), appSecretNew)) {
            return refuse();
        }
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            saved.add(store.findMessage(store.insertMessage(request.getHeader("appid"), message)));
        }
        return ok(saved);
    }

    // ---------- workflow ----------

    @GetMapping("/api/flow/sort")
    public ResponseEntity<Map<String, Object>> flowSort(HttpServletRequest request, Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageFlowSorts(num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/flow/list")
    public ResponseEntity<Map<String, Object>> flowList(HttpServletRequest request, Integer pageNum, Integer pageSize) {
        if (!signedGet(request)) {
            return refuse();
        }
        return ok(store.pageFlows(num(pageNum), size(pageSize)));
    }

    @GetMapping("/api/flow/fields/{flowId}")
    public ResponseEntity<Map<String, Object>> flowFields(HttpServletRequest request, @PathVariable Integer flowId) {
        if (!signedGet(request)) {
            return refuse();
        }
        if (store.findFlow(flowId) == null) {
            return answer(404, "流程不存在:" + flowId, null);
        }
        return ok(store.flowFields(flowId));
    }

    @PostMapping("/api/flow/run/{flowId}")
    public ResponseEntity<Map<String, Object>> flowRun(HttpServletRequest request, @PathVariable Integer flowId,
                                                       @RequestBody(required = false) Map<String, Object> body) {
        if (!signed(request, new ArrayList<>(), appSecretNew)) {
            return refuse();
        }
        Map<String, Object> flow = store.findFlow(flowId);
        if (flow == null) {
            return answer(404, "流程不存在:" + flowId, null);
        }
        String runName = flow.get("flowName") + "(" + DateUtil.now() + ")";
        String bodyText = JSON.toJSONString(body);
        long runId = store.insertRun(flowId, runName, request.getHeader("appid"), bodyText);
        store.insertLog(runId, 1, "发起", request.getHeader("appid"), "发起流程", bodyText);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("runId", runId);
        data.put("flowId", flowId);
        data.put("runName", runName);
        return ok(data);
    }

    @GetMapping("/api/flow/log/{runId}")
    public ResponseEntity<Map<String, Object>> flowLog(HttpServletRequest request, @PathVariable Long runId) {
        if (!signedGet(request)) {
            return refuse();
        }
        if (store.findRun(runId) == null) {
            return answer(404, "流水号不存在:" + runId, null);
        }
        return ok(store.flowLog(runId));
    }

    // ---------- files ----------

    /**
     * Stores the uploaded files (multipart: assocId, assocType, extId, files) as rows of stub_oa_file and files under
     * ${stub.file.dir}/oa. Signed over appid, nonce and timestamp only, with oa.app-secret-new.
     */
    @PostMapping("/api/file/upload/{assocId}")
    public ResponseEntity<Map<String, Object>> upload(HttpServletRequest request, @PathVariable String assocId,
                                                      @RequestParam(required = false) String assocType,
                                                      @RequestParam(required = false) String extId,
                                                      @RequestParam("files") MultipartFile[] files) throws IOException {
        if (!signed(request, new ArrayList<>(), appSecretNew)) {
            return refuse();
        }
        File dir = new File(fileDir, "oa");
        dir.mkdirs();
        List<Map<String, Object>> saved = new ArrayList<>();
        for (MultipartFile file : files) {
            String name = new File(String.valueOf(file.getOriginalFilename())).getName();
            long fileId = store.insertFile(assocId, assocType, extId, name, file.getSize());
            File target = new File(dir, fileId + "_" + name);
            file.transferTo(target.getAbsoluteFile());
            store.setFilePath(fileId, target.getAbsolutePath());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fileId", fileId);
            row.put("fileName", name);
            row.put("fileSize", file.getSize());
            row.put("extId", extId);
            saved.add(row);
        }
        return ok(saved);
    }

    // ---------- app sign-on ----------

    /**
     * Issues the token the OA hands to the app when it opens it: Base64 of the JSON {userId, userName} encrypted with
     * the OA private key (stub.oa.private-key); the app decrypts it with the public key (oa.public-key).
     */
    @GetMapping("/api/sso/token")
    public ResponseEntity<Map<String, Object>> ssoToken(@RequestParam String userName) throws Exception {
        Map<String, Object> user = store.findUserByName(userName);
        if (user == null) {
            return answer(404, "用户不存在:" + userName, null);
        }
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("userId", user.get("userId"));
        claims.put("userName", user.get("userName"));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        String token = Base64.getEncoder().encodeToString(cipher.doFinal(JSON.toJSONString(claims).getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> data = new LinkedHashMap<>(claims);
        data.put("token", token);
        return ok(data);
    }

    // ---------- web sign-in ----------

    /**
     * The OA web front end's sign-in, plainly (no password): puts the OA user's name into the session as oaUsername
     * and sends the browser on to the third service's web login.
     */
    @GetMapping("/web/login")
    public ResponseEntity<Map<String, Object>> webLogin(HttpServletRequest request, @RequestParam String userName) {
        if (store.findUserByName(userName) == null) {
            return answer(404, "用户不存在:" + userName, null);
        }
        request.getSession().setAttribute("oaUsername", userName);
        return ResponseEntity.status(HttpStatus.FOUND).location(URI.create("/cloud/zhsw-third/api/oa/login")).build();
    }

    // ---------- signature and answers ----------

    /** A signed GET: the query parameters (pageSize, pageNum when sent) are signed, with oa.app-secret-new. */
    private boolean signedGet(HttpServletRequest request) {
        List<String> params = new ArrayList<>();
        request.getParameterMap().forEach((k, v) -> params.add(k + "=" + v[0]));
        return signed(request, params, appSecretNew);
    }

    /** sha1 over the sorted "key=value" strings of appid, nonce, timestamp (headers) and the given params, plus the secret. */
    private boolean signed(HttpServletRequest request, List<String> params, String secret) {
        String appid = request.getHeader("appid");
        String signature = request.getHeader("signature");
        if (!appId.equals(appid) || signature == null) {
            return false;
        }
        List<String> all = new ArrayList<>(params);
        all.add("appid=" + appid);
        all.add("nonce=" + request.getHeader("nonce"));
        all.add("timestamp=" + request.getHeader("timestamp"));
        String[] sorted = all.toArray(new String[0]);
        Arrays.sort(sorted);
        return SecureUtil.sha1(String.join("", sorted) + secret).equals(signature);
    }

    private static int num(Integer pageNum) {
        return pageNum == null ? 1 : pageNum;
    }

    private static int size(Integer pageSize) {
        return pageSize == null ? 10 : pageSize;
    }

    private static ResponseEntity<Map<String, Object>> ok(Object data) {
        return answer(200, "操作成功", data);
    }

    private static ResponseEntity<Map<String, Object>> refuse() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 401);
        body.put("msg", "签名校验失败");
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(body);
    }

    private static ResponseEntity<Map<String, Object>> answer(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return ResponseEntity.ok(body);
    }
}
