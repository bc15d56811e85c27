/*
 * Declares one sync operation taking a string and returning a Boolean.
 */
package com.valdanix.zhsw.chengfa.service.api;

public interface OrgService {

    Boolean orgSync(String noticeIds);
}
