// Stand-in for the IoT platform (PTWLW) token server: POST /stub/ptwlw/login issues a token to a known platform user.
package com.valdanix.cloud.stub.ptwlw;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/ptwlw")
public class PtwlwStubController {

    /** A token lives two hours. */
    private static final long TOKEN_MILLIS = 2 * 60 * 60 * 1000L;

    private final JdbcTemplate jdbc;

    public PtwlwStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Body {"username": ...}. A known, enabled user of stub_ptwlw_user gets a new token (stored in stub_ptwlw_token):
     * {"result":0,"data":{"token","expireTime"}}; anyone else gets result 1.
     */
    @PostMapping("/login")
    public RestResultDto<Map<String, Object>> login(@RequestBody Map<String, Object> body) {
        Object username = body.get("username");
        Integer known = jdbc.queryForObject("SELECT COUNT(*) FROM stub_ptwlw_user WHERE username = ? AND enabled = 1",
                Integer.class, username == null ? null : username.toString());
        if (known == null || known == 0) {
            return RestResultDto.newFail("用户不存在或已停用:" + username);
        }
        Date now = new Date();
        Date expire = new Date(now.getTime() + TOKEN_MILLIS);
        String token = IdUtil.simpleUUID();
        jdbc.update("INSERT INTO stub_ptwlw_token (token, username, create_time, expire_time) VALUES (?, ?, ?, ?)",
                token, username.toString(), now, expire);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("expireTime", DateUtil.formatDateTime(expire));
        return RestResultDto.newSuccess(data);
    }
}
