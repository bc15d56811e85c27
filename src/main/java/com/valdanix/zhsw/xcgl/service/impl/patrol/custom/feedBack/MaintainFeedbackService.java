/*
 * Sends maintenance-feedback requests to the per-system service that
 * MaintainFeedbackServiceFactory picks from the system code, and builds two lookups directly from
 * enums. Most methods pass tenantId and systemCode to the factory and forward their other
 * arguments unchanged. An unknown system code is rejected in the factory before any delegation
 * happens. pipeMaintainContentList and gardenSubObjectTree never touch the factory: they filter
 * and group enum constants in declaration order.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.common.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainSubObjectGardenEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainSubObjectGardenTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe.MaintainFeedbackPipeWorkContentEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe.MaintainFeedbackTypePipeEnum;

import java.util.List;
import java.util.Set;

import org.apache.commons.compress.utils.Lists;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class MaintainFeedbackService {
    public DataStoreDTO<? extends MaintainFeedbackDTO> page(String tenantId, String systemCode, Pageable pageable, MaintainFeedbackSearchDTO search) {

        // page is the only method that writes the system code onto the search object before
        // delegating. list does not, so a list caller's search object keeps whatever systemCode it
        // already had.
        search.setSystemCode(systemCode);
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).page(pageable, search);
    }


    /**
     * The element type of the returned list depends on which delegate systemCode selects, so it is
     * left untyped here.
     */
    public List<?> list(String tenantId, String systemCode, Sort sort, MaintainFeedbackSearchDTO search) {

        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).list(sort, search);
    }

    public MaintainFeedbackDTO get(String tenantId, String systemCode, String id) {
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).get(id);
    }

    public String saveOrUpdate(String tenantId, String systemCode, MaintainFeedbackSaveOrUpdateRequestDTO dto) {
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).saveOrUpdateDto(dto);
    }

    public void temporaryDelete(String tenantId, String systemCode, Set<String> ids) {
        MaintainFeedbackServiceFactory.getService(tenantId, systemCode).temporaryDelete(ids);
    }

    public void delete(String tenantId, String systemCode, Set<String> ids) {
        MaintainFeedbackServiceFactory.getService(tenantId, systemCode).delete(ids);
    }

    public List<CodeValueDTO> feedbackTypeSelect(String tenantId, String systemCode, String parameter) {
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).feedbackTypeSelect(parameter);
    }

    public List<CountDTO> feedbackTypePie(String tenantId, String systemCode, MaintainFeedbackSearchDTO query) {
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).feedbackTypePie(query);
    }

    public BaseChartDTO<String, Integer> feedbackTypeChart(String tenantId, String systemCode, MaintainFeedbackSearchDTO query) {
        return MaintainFeedbackServiceFactory.getService(tenantId, systemCode).feedbackTypeChart(query);
    }

    public List<CodeValueDTO> pipeMaintainContentList(String maintainFeedbackTypeCode) {

        // A code that matches no pipe feedback type returns an empty list instead of failing.
        MaintainFeedbackTypePipeEnum feedbackTypePipeEnum = MaintainFeedbackTypePipeEnum.getEnumByKey(maintainFeedbackTypeCode);
        if (null == feedbackTypePipeEnum) {
            // Lists here is the imported commons-compress class, not Guava.
            return Lists.newArrayList();
        }

        // Keeps every work-content constant whose owning feedback type is the resolved one, in
        // enum declaration order. For example, if two contents belong to the type, the list holds
        // exactly those two key/value pairs.
        List<CodeValueDTO> result = Lists.newArrayList();
        for (MaintainFeedbackPipeWorkContentEnum contentEnum : MaintainFeedbackPipeWorkContentEnum.values()) {
            if (contentEnum.getMaintainFeedbackType().equals(feedbackTypePipeEnum)) {
                CodeValueDTO dto = new CodeValueDTO(contentEnum.getKey(), contentEnum.getValue());
                result.add(dto);
            }
        }

        return result;
    }

    public TreeDTO gardenSubObjectTree() {

        // The tree has three levels: a root with id "-1", then one "type" node per garden type
        // enum constant, then "object" leaves.
        TreeDTO root = new TreeDTO("-1", "root", "全部");
        // Written fully qualified because the simple name Lists is already taken by the
        // commons-compress import.
        root.setChildren(com.google.common.collect.Lists.newArrayList());

        for (MaintainSubObjectGardenTypeEnum typeEnum : MaintainSubObjectGardenTypeEnum.values()) {
            TreeDTO dto = new TreeDTO(typeEnum.getKey(), "type", typeEnum.getValue());
            // Each type node gets its own empty list up front, so a type with no matching objects
            // still appears, with no children.
            dto.setChildren(com.google.common.collect.Lists.newArrayList());
            root.getChildren().add(dto);

            // Scans all garden objects once for each type and attaches an object under the type it
            // reports. Leaf nodes are not given a children list here.
            for (MaintainSubObjectGardenEnum gardenEnum : MaintainSubObjectGardenEnum.values()) {
                if (gardenEnum.getType().equals(typeEnum)) {
                    TreeDTO child = new TreeDTO(gardenEnum.getKey(), "object", gardenEnum.getValue());
                    dto.getChildren().add(child);
                }
            }
        }

        return root;
    }

}
