/*
 * Contract for patrol case records: paged or sorted queries driven by a query DTO, tenant-scoped
 * lookup with a chosen coordinate type, creation and update on behalf of a user, and urging and
 * distribution.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.cases;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.CaseRecordVO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface CaseRecordService {

    DataStoreDTO<CaseRecordVO> page(Pageable pageable, CaseRecordQueryDTO queryDTO);

    List<CaseRecordVO> list(Sort sort, CaseRecordQueryDTO queryDTO);

    CaseRecordVO get(String tenantId, String id, String coorType);

    void save(String tenantId, String userId, CaseRecordDTO dto);

    void update(String tenantId, String userId, CaseRecordDTO dto);

    void urge(String tenantId, String id);

    /**
     * Assigns the case to the given handling users and records userId as the distributor.
     */
    void distribute(String tenantId, String userId, String id, Set<String> handleUserIds);

}
