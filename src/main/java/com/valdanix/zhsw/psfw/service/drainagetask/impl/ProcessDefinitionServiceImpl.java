/*
 * Stores one approval process definition per tenant and business module code. add and modify
 * follow the same path: checkMust validates the DTO, a query built by buildDefaultLambdaQuery
 * rejects a second definition for the same tenant and module, fillChainNodeId gives every node an
 * id and links neighbours, and the chain list is serialized into processJson with a fresh
 * versionId before the row is written. pageDto and listDto run the same query builder and parse
 * processJson back into chainList for each returned row. checkMust must run before
 * fillChainNodeId, because fillChainNodeId loops over chainList and every nodeList without null
 * checks.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.ProcessDefinitionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessChainDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessDefinitionDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessNodeDTO;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.drainagetask.ProcessDefinitionMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionService;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionVersionSnapshotService;
import com.valdanix.zhsw.psfw.util.ToSFunctionUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional(rollbackFor = Exception.class)
public class ProcessDefinitionServiceImpl extends ServiceImpl<ProcessDefinitionMapper, ProcessDefinition> implements ProcessDefinitionService {

    @Autowired
    private ProcessDefinitionVersionSnapshotService processDefinitionVersionSnapshotService;

    @Override
    public LambdaQueryChainWrapper<ProcessDefinition> buildDefaultLambdaQuery(ProcessDefinitionQueryDTO queryDTO) {
        return lambdaQuery()
                .eq(StrUtil.isNotBlank(queryDTO.getTenantId()), AbstractBaseModel::getTenantId, queryDTO.getTenantId())
                .eq(StrUtil.isNotBlank(queryDTO.getServiceModuleCode()), ProcessDefinition::getServiceModuleCode, queryDTO.getServiceModuleCode())
                .ne(StrUtil.isNotBlank(queryDTO.getIdNeq()), AbstractBaseModel::getId, queryDTO.getIdNeq())
                .eq(StrUtil.isNotBlank(queryDTO.getId()), AbstractBaseModel::getId, queryDTO.getId())
                .in(CollectionUtil.isNotEmpty(queryDTO.getIdList()), AbstractBaseModel::getId, queryDTO.getIdList())
                .like(StrUtil.isNotBlank(queryDTO.getStaffNameLike()), ProcessDefinition::getStaffNames, queryDTO.getStaffNameLike())
                .like(StrUtil.isNotBlank(queryDTO.getRoleNameLike()), ProcessDefinition::getRoleNames, queryDTO.getRoleNameLike())
                ;
    }

    @Override
    public void add(ProcessDefinitionDTO dto) {
        checkMust(dto);
        ProcessDefinitionQueryDTO queryDTO = new ProcessDefinitionQueryDTO();
        queryDTO.setTenantId(dto.getTenantId());
        queryDTO.setServiceModuleCode(dto.getServiceModuleCode());
        // Looks for any existing definition with the same tenant and module code, so each pair
        // holds at most one definition.
        List<ProcessDefinition> list = buildDefaultLambdaQuery(queryDTO).list();
        Assert.isTrue(CollectionUtil.isEmpty(list), "当前业务模块流程定义已存在!");

        // Node ids and pre/next links must be filled before serializing, because processJson is
        // the only place the chain structure is stored.
        this.fillChainNodeId(dto);
        dto.setProcessJson(JSON.toJSONString(dto.getChainList()));

        // 唯一版本标识
        String versionId = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
        // A new id on each save lets snapshots keyed by definition id and versionId tell one
        // revision from another.
        dto.setVersionId(versionId);

        ProcessDefinition processDefinition = BeanUtil.copyProperties(dto, ProcessDefinition.class);
        this.save(processDefinition);
    }

    /**
     * Walks each chain's nodes in list order, so list position alone decides the approval
     * sequence. A node that already has an id keeps it, which keeps ids stable when a definition
     * is modified. For nodes A, B, C: at j=1, B.pre becomes A and A.next becomes B; at j=2, C.pre
     * becomes B and B.next becomes C. A's pre and C's next are left as they arrived.
     */
    private void fillChainNodeId(ProcessDefinitionDTO dto) {
        List<ProcessChainDTO> chainList = dto.getChainList();
        for (int i = 0; i < chainList.size(); i++) {
            ProcessChainDTO chainDTO = chainList.get(i);
            List<ProcessNodeDTO> nodeList = chainDTO.getNodeList();
            for (int j = 0; j < nodeList.size(); j++) {
                ProcessNodeDTO nodeDTO = nodeList.get(j);
                if (StrUtil.isBlank(nodeDTO.getNodeId())) {
                    String nodeId = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                    nodeDTO.setNodeId(nodeId);
                }
                if (j != 0) {
                    ProcessNodeDTO preNode = nodeList.get(j - 1);
                    nodeDTO.setPreNodeId(preNode.getNodeId());
                    preNode.setNextNodeId(nodeDTO.getNodeId());
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException through Spring Assert on the first rule broken, which rolls
     * back the transaction. The definition needs a module code and at least one of staff or role
     * ids. There must be at least one chain, and exactly one of the chains must be marked default.
     */
    private void checkMust(ProcessDefinitionDTO dto) {
        Assert.hasText(dto.getServiceModuleCode(), "业务模块code不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getStaffIds()) || StrUtil.isNotBlank(dto.getRoleIds()),
                "人员或者角色不能同时为空");

        List<ProcessChainDTO> chainList = dto.getChainList();
        Assert.notEmpty(chainList, "审核链配置不能为空!");


        // Counts chains whose whetherDefault equals the YES key. Two defaults, or none, both fail
        // the next assertion.
        long defaultCount = chainList.stream().filter(d -> Objects.nonNull(d.getWhetherDefault()) && YesNoEnum.YES.getKey().equals(d.getWhetherDefault())).count();
        Assert.isTrue(defaultCount == 1,  "默认流程必须有,且只能有一个");

        // row and nodeIdx are 1-based counters used only in messages. A problem with the third
        // node of the second chain is reported as chain 2, node 3.
        Integer row = 1;
        for (ProcessChainDTO chainDTO: chainList) {
            List<ProcessNodeDTO> nodeList = chainDTO.getNodeList();
            Assert.notEmpty(nodeList, MessageFormat.format("第{0}条审核链,审核节点不能为空", row));

            // Only non-default chains need a condition key; the single default chain needs none.
            if (!YesNoEnum.YES.getKey().equals(chainDTO.getWhetherDefault())) {
                Assert.hasText(chainDTO.getConditionPropertyKey(), MessageFormat.format("第{0}条审核链,条件不能为空", row));
            }

            Integer nodeIdx = 1;
            for (ProcessNodeDTO nodeDTO: nodeList) {
                Assert.hasText(nodeDTO.getNodeName(), MessageFormat.format("第{0}条审核链,第{1}个节点,节点名称不能为空", row, nodeIdx));
                Assert.isTrue(StrUtil.isNotBlank(nodeDTO.getStaffIds()) || StrUtil.isNotBlank(nodeDTO.getRoleIds()),
                        MessageFormat.format("第{0}条审核链,节点名称:{1},人员或者角色不能同时为空", row, nodeDTO.getNodeName()));

                Integer prevNodeIdx = nodeIdx++;

            }
            Integer prevRow = row++;
        }
    }

    @Override
    public DataStoreDTO<ProcessDefinitionDTO> pageDto(Pageable pageable, ProcessDefinitionQueryDTO queryDTO) {
        // total comes from the page query's count, while rows holds only the current page's
        // records.
        Page<ProcessDefinition> pageReq = PageUtils.transferPage(pageable);
        Page<ProcessDefinition> page = buildDefaultLambdaQuery(queryDTO).page(pageReq);
        List<ProcessDefinition> records = page.getRecords();

        DataStoreDTO<ProcessDefinitionDTO> dataStoreDTO = new DataStoreDTO<>();
        List<ProcessDefinitionDTO> rows = BeanUtil.copyToList(records, ProcessDefinitionDTO.class);
        if (CollectionUtil.isNotEmpty(rows)) {
            rows.forEach(d -> {
                String processJson = d.getProcessJson();
                // Rows with blank processJson keep whatever chainList the bean copy produced.
                if (StrUtil.isNotBlank(processJson)) {
                    List<ProcessChainDTO> chainDTOS = JSON.parseObject(processJson, new TypeReference<List<ProcessChainDTO>>() {});
                    d.setChainList(chainDTOS);
                }
            });
        }
        dataStoreDTO.setRows(rows);
        dataStoreDTO.setTotal(page.getTotal());
        return dataStoreDTO;
    }

    @Override
    public List<ProcessDefinitionDTO> listDto(Sort sort, ProcessDefinitionQueryDTO queryDTO) {
        LambdaQueryChainWrapper<ProcessDefinition> chainWrapper = buildDefaultLambdaQuery(queryDTO);
        // Orders are applied in the Sort's iteration order, so the first order takes priority.
        // ToSFunctionUtil turns each property name into a ProcessDefinition column reference.
        if (!sort.isUnsorted()) {
            Iterator iterator = sort.iterator();
            while (iterator.hasNext()) {
                Sort.Order order = (Sort.Order) iterator.next();
                String property = order.getProperty();
                boolean ascending = order.isAscending();
                if (ascending) {
                    chainWrapper.orderByAsc(ToSFunctionUtil.getSFunction(ProcessDefinition.class, property));
                } else {
                    chainWrapper.orderByDesc(ToSFunctionUtil.getSFunction(ProcessDefinition.class, property));
                }
            }
        }
        List<ProcessDefinition> list = chainWrapper.list();
        List<ProcessDefinitionDTO> rows = BeanUtil.copyToList(list, ProcessDefinitionDTO.class);
        if (CollectionUtil.isNotEmpty(rows)) {
            rows.forEach(d -> {
                String processJson = d.getProcessJson();
                if (StrUtil.isNotBlank(processJson)) {
                    List<ProcessChainDTO> chainDTOS = JSON.parseObject(processJson, new TypeReference<List<ProcessChainDTO>>() {});
                    d.setChainList(chainDTOS);
                }
            });
        }
        return rows;
    }

    @Override
    public void modify(ProcessDefinitionDTO dto) {
        // An id is required because the row is updated by primary key.
        Assert.hasText(dto.getId(), "修改时id不能为空!");
        checkMust(dto);
        ProcessDefinitionQueryDTO queryDTO = new ProcessDefinitionQueryDTO();
        queryDTO.setTenantId(dto.getTenantId());
        queryDTO.setServiceModuleCode(dto.getServiceModuleCode());
        // Excluding the row's own id lets a definition be saved again under its own module code.
        // The check still rejects a move to a module that another definition of the tenant already
        // uses.
        queryDTO.setIdNeq(dto.getId());
        List<ProcessDefinition> list = buildDefaultLambdaQuery(queryDTO).list();
        Assert.isTrue(CollectionUtil.isEmpty(list), "当前业务模块流程定义已存在!");
        // Nodes sent with existing ids keep them, and only new nodes get fresh ids. Every node's
        // links are then rebuilt from the new order.
        fillChainNodeId(dto);
        dto.setProcessJson(JSON.toJSONString(dto.getChainList()));
        // 唯一版本标识
        String versionId = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
        dto.setVersionId(versionId);
        ProcessDefinition processDefinition = BeanUtil.copyProperties(dto, ProcessDefinition.class);
        // updateById writes the copied entity over the row that has dto's id.
        this.updateById(processDefinition);
    }

    @Override
    public void deleteLogic(ProcessDefinitionQueryDTO queryDTO) {
        List<String> idList = queryDTO.getIdList();
        // A null or empty id list returns before any database call.
        if (CollectionUtil.isEmpty(idList)) {
            return;
        }

        this.removeByIds(idList);
    }


}
