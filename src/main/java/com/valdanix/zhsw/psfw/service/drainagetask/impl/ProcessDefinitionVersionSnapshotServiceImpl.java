/*
 * Returns the stored snapshot of a process definition's current version and creates one the first
 * time that version is requested. A snapshot is identified by the pair of definition id and
 * versionId. Because add and modify in ProcessDefinitionServiceImpl give every save a new
 * versionId, each saved revision can get its own snapshot.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;
import com.valdanix.zhsw.psfw.mapper.drainagetask.ProcessDefinitionVersionSnapshotMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionVersionSnapshotService;

import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ProcessDefinitionVersionSnapshotServiceImpl extends ServiceImpl<ProcessDefinitionVersionSnapshotMapper, ProcessDefinitionVersionSnapshot> implements ProcessDefinitionVersionSnapshotService {

    @Override
    public ProcessDefinitionVersionSnapshot insertOrSelect(ProcessDefinition definition) {
        // one() expects at most one row for the id and versionId pair. An existing snapshot is
        // returned as stored, even if the definition's other fields have changed since it was
        // saved.
        ProcessDefinitionVersionSnapshot versionSnapshot = lambdaQuery()
                .eq(ProcessDefinitionVersionSnapshot::getProcessDefinitionId, definition.getId())
                .eq(ProcessDefinitionVersionSnapshot::getVersionId, definition.getVersionId())
                .one();
        if (Objects.nonNull(versionSnapshot)) {
            return versionSnapshot;
        }
        // Copies the definition's module, staff, role and processJson fields into the new
        // snapshot. It saves the snapshot in the current transaction, and the returned object
        // holds the saved state.
        versionSnapshot = new ProcessDefinitionVersionSnapshot();
        versionSnapshot.setProcessDefinitionId(definition.getId());
        versionSnapshot.setServiceModuleCode(definition.getServiceModuleCode());
        versionSnapshot.setServiceModule(definition.getServiceModule());
        versionSnapshot.setStaffIds(definition.getStaffIds());
        versionSnapshot.setStaffCodes(definition.getStaffCodes());
        versionSnapshot.setStaffNames(definition.getStaffNames());
        versionSnapshot.setRoleIds(definition.getRoleIds());
        versionSnapshot.setRoleNames(definition.getRoleNames());
        versionSnapshot.setProcessJson(definition.getProcessJson());
        versionSnapshot.setVersionId(definition.getVersionId());
        this.save(versionSnapshot);
        return versionSnapshot;
    }
}
