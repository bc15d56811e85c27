/*
 * Returns the version snapshot for a process definition's current version, and when none exists
 * creates one under a Redisson distributed lock keyed by definition id and version id. A lock-free
 * read serves the case where the snapshot already exists, and only a miss takes the lock.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;
import com.valdanix.zhsw.psfw.service.drainagetask.NoTransactionService;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionService;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionVersionSnapshotService;

import java.util.Objects;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NoTransactionServiceImpl implements NoTransactionService {

    @Autowired
    private RedissonClient redissonClient;
    @Autowired
    private ProcessDefinitionService processDefinitionService;
    @Autowired
    private ProcessDefinitionVersionSnapshotService processDefinitionVersionSnapshotService;

    @Override
    public ProcessDefinitionVersionSnapshot findByDefinitionId(String definitionId) {
        // one() returns null when no definition has this id, and the next line then throws
        // NullPointerException.
        ProcessDefinition definition = processDefinitionService.lambdaQuery().eq(ProcessDefinition::getId, definitionId).one();
        String lockKey = definition.getId() + ":" + definition.getVersionId();
        ProcessDefinitionVersionSnapshot versionSnapshot = processDefinitionVersionSnapshotService.lambdaQuery().eq(ProcessDefinitionVersionSnapshot::getProcessDefinitionId, definition.getId()).eq(ProcessDefinitionVersionSnapshot::getVersionId, definition.getVersionId()).one();
        if (Objects.nonNull(versionSnapshot)) {
            return versionSnapshot;
        }
        // The lock is per definition version, so callers for different versions do not block each
        // other; lock() waits with no timeout.
        RLock lock = redissonClient.getLock(lockKey);
        lock.lock();
        try {
            // Queried again under the lock because another holder may have created the snapshot
            // while this thread was waiting.
            versionSnapshot = processDefinitionVersionSnapshotService.lambdaQuery().eq(ProcessDefinitionVersionSnapshot::getProcessDefinitionId, definition.getId()).eq(ProcessDefinitionVersionSnapshot::getVersionId, definition.getVersionId()).one();
            if (Objects.nonNull(versionSnapshot)) {
                return versionSnapshot;
            }
            return processDefinitionVersionSnapshotService.insertOrSelect(definition);
        } finally {
            // Unlocking only a lock this thread still holds avoids the
            // IllegalMonitorStateException that Redisson's unlock throws otherwise.
            if (lock.isLocked() && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }
}
