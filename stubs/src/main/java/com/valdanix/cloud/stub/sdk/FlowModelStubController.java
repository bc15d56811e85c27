// Stand-in for the workflow server's model endpoints (model/page, model/get): models and their BPMN built from stub_sdk_flow_node.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.util.XmlUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/flowable/cloud/flowable/model")
public class FlowModelStubController {

    private static final String MODEL_ID_PREFIX = "model-";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Resource
    private FlowableServiceStub flowableService;

    /** A page (from 0) of the process models, one per process definition key. */
    @RequestMapping("/page")
    public Map<String, Object> page(@RequestParam(value = "page", defaultValue = "0") int page,
                                    @RequestParam(value = "size", defaultValue = "10") int size) {
        List<String> keys = jdbc.queryForList("SELECT DISTINCT process_key FROM stub_sdk_flow_node ORDER BY process_key",
                new MapSqlParameterSource(), String.class);
        List<Map<String, Object>> rows = keys.stream().skip((long) Math.max(page, 0) * size).limit(size).map(key -> {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("id", MODEL_ID_PREFIX + key);
            model.put("key", key);
            model.put("name", key);
            return model;
        }).collect(Collectors.toList());
        Map<String, Object> data = new HashMap<>();
        data.put("total", keys.size());
        data.put("rows", rows);
        return result(data);
    }

    /** The model with its BPMN xml: a start event, one user task per node, an end event. */
    @RequestMapping("/get")
    public Map<String, Object> get(@RequestParam("id") String id) {
        String key = id.startsWith(MODEL_ID_PREFIX) ? id.substring(MODEL_ID_PREFIX.length()) : id;
        List<Map<String, Object>> nodes = flowableService.nodes(key);
        if (nodes.isEmpty()) {
            return result(null);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\">")
                .append("<process id=\"").append(XmlUtil.escape(key)).append("\" name=\"").append(XmlUtil.escape(key)).append("\">")
                .append("<startEvent id=\"start\"/>");
        for (Map<String, Object> node : nodes) {
            xml.append("<userTask id=\"").append(XmlUtil.escape(node.get("node_key").toString()))
                    .append("\" name=\"").append(XmlUtil.escape(node.get("node_name").toString())).append("\"/>");
        }
        xml.append("<endEvent id=\"end\"/></process></definitions>");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", MODEL_ID_PREFIX + key);
        data.put("key", key);
        data.put("name", key);
        data.put("xml", xml.toString());
        return result(data);
    }

    private static Map<String, Object> result(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", 0);
        result.put("msg", data == null ? "模型不存在" : "成功");
        result.put("data", data);
        return result;
    }
}
