/*
 * Contract for laws file records: paged or sorted queries driven by a query DTO, lookup by tenant
 * and id, creation and update on behalf of a user, and removal of several records at once by id.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.cases;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.LawsFileVO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface LawsFileService {

    DataStoreDTO<LawsFileVO> page(Pageable pageable, LawsFileQueryDTO queryDTO);

    List<LawsFileVO> list(Sort sort, LawsFileQueryDTO queryDTO);

    LawsFileVO get(String tenantId, String id);

    void save(String tenantId, String userId, LawsFileDTO dto);

    void update(String tenantId, String userId, LawsFileDTO dto);

    void delete(Set<String> ids);

}
