package com.valdanix.config;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The patrol-task calls of the jcyj client library (053's IJcyjFeignClient, under the service's old name
 * zhsw-jcyj) are xcgl's own handlers: they go on to the same path under /cloud/zhsw-xcgl, with the tenantId
 * that the client sends as a parameter given as the header that xcgl's handlers read.
 */
@Component
public class JcyjTaskRouteFilter extends OncePerRequestFilter {

    /**
     * Group 1 keeps the path from /api on, so /cloud/zhsw-jcyj/api/taskRecord/page goes on as
     * /cloud/zhsw-xcgl/api/taskRecord/page. A path must go past the resource name and its slash;
     * any other path passes through untouched.
     */
    private static final Pattern TASK_PATH =
            Pattern.compile("^/cloud/zhsw-jcyj(/api/(taskConfig|taskRecord|businessType|customForm|jobObject)/.*)$");

    private static final String TENANT_ID = "tenantId";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        Matcher path = TASK_PATH.matcher(request.getRequestURI());
        if (!path.matches()) {
            chain.doFilter(request, response);
            return;
        }
        String tenantId = request.getParameter(TENANT_ID);
        // A tenantId header that was already sent wins. With neither header nor parameter, the
        // request goes on as it is. Names are compared ignoring case, as HTTP header names are.
        HttpServletRequest forwarded = request.getHeader(TENANT_ID) != null || tenantId == null ? request
                : new HttpServletRequestWrapper(request) {
                    @Override
                    public String getHeader(String name) {
                        return TENANT_ID.equalsIgnoreCase(name) ? tenantId : super.getHeader(name);
                    }

                    @Override
                    public Enumeration<String> getHeaders(String name) {
                        return TENANT_ID.equalsIgnoreCase(name) ? Collections.enumeration(Collections.singletonList(tenantId))
                                : super.getHeaders(name);
                    }
                };
        // The chain is not continued for a matched path; the forwarded request still carries its
        // parameters.
        request.getRequestDispatcher("/cloud/zhsw-xcgl" + path.group(1)).forward(forwarded, response);
    }
}
