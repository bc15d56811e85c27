// Stand-in for the platform's gateway: a signed-in request (an access token in Authorization, access_token or token)
// reaches the handlers with its user's tenantId and userId headers, as the gateway hands them on; a header the caller
// sent itself stays.
package com.valdanix.cloud.stub.cas;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.stub.ums.UmsTokenStore;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class GatewayHeaderFilter extends OncePerRequestFilter {

    @Resource
    private UmsTokenStore tokenStore;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = null;
        for (String name : new String[]{"Authorization", "access_token", "token"}) {
            token = StrUtil.blankToDefault(token, StrUtil.blankToDefault(request.getHeader(name), request.getParameter(name)));
        }
        token = StrUtil.trim(StrUtil.removePrefixIgnoreCase(StrUtil.trim(token), "Bearer"));
        Map<String, Object> user = StrUtil.isBlank(token) || request.getHeader("tenantId") != null && request.getHeader("userId") != null
                ? null : tokenStore.findUser(token);
        if (user == null) {
            chain.doFilter(request, response);
            return;
        }
        Map<String, String> handedOn = Map.of("tenantid", String.valueOf(user.get("tenant_id")), "userid", String.valueOf(user.get("user_id")));
        chain.doFilter(new HttpServletRequestWrapper(request) {
            @Override
            public String getHeader(String name) {
                String sent = super.getHeader(name);
                return sent != null ? sent : handedOn.get(name.toLowerCase());
            }

            @Override
            public Enumeration<String> getHeaders(String name) {
                String value = getHeader(name);
                return value == null ? super.getHeaders(name) : Collections.enumeration(Collections.singletonList(value));
            }

            @Override
            public Enumeration<String> getHeaderNames() {
                Set<String> names = new LinkedHashSet<>(Collections.list(super.getHeaderNames()));
                names.addAll(Set.of("tenantId", "userId"));
                return Collections.enumeration(names);
            }
        }, response);
    }
}
