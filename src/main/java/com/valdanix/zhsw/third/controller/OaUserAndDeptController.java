/*
 * Exposes OA integration operations as REST endpoints, each handing straight to one
 * OaUserAndDeptService method and wrapping its result, or nothing, in a success RestResultDTO. The
 * full-sync endpoints take no input, while the flow endpoints pass ids, a flow request or a raw
 * callback body through unchanged. The controller holds no state beyond the injected service and
 * imposes no order between calls.
 */
package com.valdanix.zhsw.third.controller;

import cn.hutool.json.JSONArray;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.third.dto.request.oa.OaFlow;
import com.valdanix.zhsw.third.dto.request.oa.OaMessage;
import com.valdanix.zhsw.third.service.OaUserAndDeptService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * CrossOrigin lets browser pages from other origins call these endpoints.
 */
@RestController
@RequestMapping("/api/oa/userAndDept")
@CrossOrigin
@Tag(name = "oa用户部门")
public class OaUserAndDeptController {

    @Resource
    private OaUserAndDeptService oaUserAndDeptService;

    /**
     * 全量同步oa组织架构
     */
    @Operation(summary = "全量同步oa组织架构")
    @PostMapping("/fullSyncDept")
    public RestResultDTO<Void> fullSyncDept() {

        // Success is returned only once the service call returns; the body carries no sync
        // details.
        oaUserAndDeptService.fullSyncDept();
        return RestResultDTO.newSuccess();
    }

    /**
     * 全量同步oa用户信息
     */
    @Operation(summary = "全量同步oa用户信息")
    @PostMapping("/fullSyncUser")
    public RestResultDTO<Void> fullSyncUser() {

        oaUserAndDeptService.fullSyncUser();
        return RestResultDTO.newSuccess();
    }

    /**
     * 全量同步oa角色信息
     */
    @Operation(summary = "全量同步oa角色信息")
    @PostMapping("/fullSyncRole")
    public RestResultDTO<Void> fullSyncRole() {

        oaUserAndDeptService.fullSyncRole();
        return RestResultDTO.newSuccess();
    }

    /**
     * 全量同步oa菜单信息
     */
    @Operation(summary = "全量同步oa菜单信息")
    @PostMapping("/fullSyncMenu")
    public RestResultDTO<Void> fullSyncMenu() {

        oaUserAndDeptService.fullSyncMenu();
        return RestResultDTO.newSuccess();
    }

    /**
     * 消息推送
     */
    @Operation(summary = "消息推送")
    @PostMapping(value = {"/sendMessage", "/sdk/sendMessage"})
    public RestResultDTO<Object> sendMessage(@RequestBody List<OaMessage> oaMessageList) {
        // Both paths reach this handler, and the service's result is returned untyped as the
        // payload.
        return RestResultDTO.newSuccess(oaUserAndDeptService.sendMessage(oaMessageList));
    }

    /**
     * 获取流程分类
     */
    @Operation(summary = "获取流程分类")
    @PostMapping("/getFlowSort")
    public RestResultDTO<JSONArray> getFlowSort() {

        // The flow sort and flow list endpoints take no input and return the service's JSONArray
        // unchanged.
        return RestResultDTO.newSuccess(oaUserAndDeptService.getFlowSort());
    }

    /**
     * 获取流程列表
     */
    @Operation(summary = "获取流程列表")
    @PostMapping("/getFlowList")
    public RestResultDTO<JSONArray> getFlowList() {

        return RestResultDTO.newSuccess(oaUserAndDeptService.getFlowList());
    }

    /**
     * 获取表单字段
     */
    @Operation(summary = "获取表单字段")
    @GetMapping("/getFlowFields")
    public RestResultDTO<JSONArray> getFlowFields(Integer flowId) {

        // flowId binds from the query string and is null when omitted; the service receives it as
        // is.
        return RestResultDTO.newSuccess(oaUserAndDeptService.getFlowFields(flowId));
    }

    /**
     * 发起流程
     */
    @Operation(summary = "发起流程")
    @PostMapping("/flowRun")
    public RestResultDTO<Void> flowRun(@RequestBody OaFlow oaFlow) {

        // The OaFlow body is passed whole; this method adds no checks of its own.
        oaUserAndDeptService.flowRun(oaFlow);
        return RestResultDTO.newSuccess();
    }

    /**
     * 审批记录查询
     */
    @Operation(summary = "审批记录查询")
    @GetMapping("/flowLog")
    public RestResultDTO<JSONArray> flowLog(Integer runId) {

        // runId binds like flowId: a query parameter, null if absent.
        return RestResultDTO.newSuccess(oaUserAndDeptService.flowLog(runId));
    }

    /**
     * 回调接口
     */
    @Operation(summary = "回调接口")
    @PostMapping("/flowRunBack")
    public RestResultDTO<Void> flowRunBack(@RequestBody Object data) {

        // The callback body is bound as a plain Object, so any JSON shape is accepted and handed
        // on unchanged.
        oaUserAndDeptService.flowRunBack(data);
        return RestResultDTO.newSuccess();
    }

    /**
     * 全量同步oa用户和角色绑定信息
     */
    @Operation(summary = "全量同步oa用户和角色绑定信息")
    @PostMapping("/fullSyncUserRole")
    public RestResultDTO<Void> fullSyncUserRole() {

        oaUserAndDeptService.fullSyncUserRole();
        return RestResultDTO.newSuccess();
    }

    /**
     * 全量同步oa角色和菜单绑定信息
     */
    @Operation(summary = "全量同步oa角色和菜单绑定信息")
    @PostMapping("/fullSyncRoleMenu")
    public RestResultDTO<Void> fullSyncRoleMenu() {

        oaUserAndDeptService.fullSyncRoleMenu();
        return RestResultDTO.newSuccess();
    }

    /**
     * 将ums的菜单同步给oa
     */
    @Operation(summary = "将ums的菜单同步给oa")
    @PostMapping("/saveMenuToOa")
    public RestResultDTO<Void> saveMenuToOa() {

        oaUserAndDeptService.saveMenuToOa();
        return RestResultDTO.newSuccess();
    }

    /**
     * 获得签名
     */
    @Operation(summary = "获得签名")
    @PostMapping("/getSignature")
    public RestResultDTO<String> getSignature(@RequestBody List<String> params) {

        // The JSON array body becomes the params list, and the string returned by the service is
        // the payload.
        return RestResultDTO.newSuccess(oaUserAndDeptService.getSignature(params));
    }
}
