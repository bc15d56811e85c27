/*
 * Contract for bulk sync of departments, users, roles and menus and the links between them, plus
 * message sending, flow queries, flow start and callback, and signing. No behaviour is defined
 * here, so what each call does, and in what order the syncs must run, depends on the implementing
 * bean.
 */
package com.valdanix.zhsw.third.service;

import cn.hutool.json.JSONArray;

import com.valdanix.zhsw.third.dto.request.oa.OaFlow;
import com.valdanix.zhsw.third.dto.request.oa.OaMessage;

import java.util.List;

public interface OaUserAndDeptService {
    void fullSyncDept();

    void fullSyncUser();

    void fullSyncRole();

    void fullSyncMenu();

    /**
     * 消息提醒
     *
     * @param msgObj
     * @return
     */
    Object sendMessage(List<OaMessage> msgObj);

    JSONArray getFlowSort();

    JSONArray getFlowList();

    JSONArray getFlowFields(Integer flowId);

    /**
     * 启动流程
     *
     * @param dto
     */
    void flowRun(OaFlow dto);

    /**
     * 获取用户当前待办流程
     *
     * @param oaId
     */
    JSONArray flowLog(Integer oaId);

    void flowRunBack(Object dto);

    void fullSyncUserRole();

    void fullSyncRoleMenu();

    void saveMenuToOa();

    /**
     * 签名接口
     * @param data
     * @return
     */
    String getSignature(List<String> data);
}
