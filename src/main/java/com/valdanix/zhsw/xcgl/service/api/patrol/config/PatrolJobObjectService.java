package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAreaSelectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolObjectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolObjectSelectPageSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolObjectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolObjectSelectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 作业对象信息配置 服务类
 * </p>
 */
public interface PatrolJobObjectService extends IService<PatrolJobObject> {

    /**
     * Paged query of job objects; paging and filters both come from the search DTO.
     */
    Page<JobObjectInfoDTO> getPage(JobObjectListSearchDTO listSearchDTO);

    /**
     * JobObjectInfoDTO
     *
     * @param tenantId       String
     * @param id             String
     * @param coordType String
     * @return JobObjectInfoDTO
     */
    JobObjectInfoDTO detail(@NotNull(message = "请先登录") String tenantId, String id, String coordType);

    /**
     * 修改
     *
     * @param tenantId String
     * @param infoDTO  JobObjectInfoDTO
     */
    void update(@NotNull(message = "请先登录") String tenantId, JobObjectInfoDTO infoDTO);

    /**
     * JobObjectInfoDTO
     *
     * @param tenantId String
     * @param infoDTO  JobObjectInfoDTO
     */
    void saveOrUpdateData(@NotNull(message = "请先登录") String tenantId, JobObjectInfoDTO infoDTO);

    /**
     * List<String>
     *
     * @param ids List<String>
     */
    void deleteBatchData(List<String> ids);

    /**
     * JobObjectListSearchDTO
     *
     * @param listSearchDTO JobObjectListSearchDTO
     * @return List<JobObjectInfoDTO>
     */
    List<JobObjectInfoDTO> getList(JobObjectListSearchDTO listSearchDTO);

    /**
     * 批量同步
     *
     * @param tenantId String
     */
    void sync(String tenantId);

    /**
     * 作业
     *
     * @param tenantId String 租户id
     * @param fromType Integer 1管网设施，2桩
     * @param fromId   String 对应的id
     * @return List<JobObjectInfoDTO> 结果
     */
    List<JobObjectInfoDTO> getJobObjectInfoByfromTypeAndFromId(String tenantId, Integer fromType, String fromId);

    /**
     * Map<String, JobObjectInfoDTO>
     *
     * @param listSearchDTO JobObjectListSearchDTO
     * @return Map<String, JobObjectInfoDTO>
     */
    Map<String, JobObjectInfoDTO> getMap(JobObjectListSearchDTO listSearchDTO);

    /**
     * JobObjectInfoDTO
     *
     * @param tenantId   String
     * @param fromType Integer
     * @param fromId   String
     * @return JobObjectInfoDTO
     */
    JobObjectInfoDTO getByDeviceId(String tenantId, Integer fromType, String fromId);

    /**
     * String
     *
     * @param id String
     */
    void changeState(String id);

    /**
     * Selection list of job objects filtered by the search DTO.
     */
    List<PatrolObjectDilutionSelectDTO> dilutionSelect(PatrolObjectDilutionSelectSearchDTO searchDTO);

    /**
     * Paged selection list driven by the Spring Pageable rather than by the DTO.
     */
    DataStoreDTO<PatrolObjectSelectPageDTO> selectPage(Pageable pageable, PatrolObjectSelectPageSearchDTO searchDTO);

    /**
     * Area options for one tenant, narrowed by the area select DTO.
     */
    List<PatrolObjectDilutionSelectDTO> inspectionAreaList(String tenantId, PatrolAreaSelectDTO patrolAreaSelectDTO);

    /**
     * Division options for one tenant, narrowed by the same DTO type as the area list.
     */
    List<PatrolObjectDilutionSelectDTO> inspectionDivisionList(String tenantId, PatrolAreaSelectDTO patrolAreaSelectDTO);

    /**
     * Writes QR codes for the given objects straight to the HTTP response instead of returning a
     * value.
     */
    void batchGenerateQrCode(List<JobObjectInfoDTO> list, HttpServletResponse response);

    /**
     * QR code batch for the given objects, for a tenant and user under a unique key and file name;
     * the result comes back as a string rather than being written to a response.
     */
    String batchGenerateQrCodeNew(
            String tenantId,
            String userId,
            String uniqueKey,
            String fileName,
            List<JobObjectInfoDTO> results);

    /**
     * QR code batch selected by id set instead of object list; returns nothing.
     */
    void generateQrCodeBatch(
            String tenantId,
            String bigTypeId,
            String smallTypeId,
            Set<String> ids
    );

    /**
     * Box selection of job objects, taking the same search DTO as dilutionSelect.
     */
    List<PatrolObjectDilutionSelectDTO> boxSelect(PatrolObjectDilutionSelectSearchDTO searchDTO);

    /**
     * Finds one job object by its source id within a tenant, big type and small type.
     */
    JobObjectInfoDTO getByFromId(String tenantId, String bigTypeId, String smallTypeId, String fromId);

    /**
     * Job objects grouped by sub-type for task configuration.
     */
    List<TaskConfigObjectSubTypeDTO> getJobObjectByTypes(JobObjectListSearchDTO jobObjectListSearchDTO);

    /**
     * Generates sync objects for one tenant.
     */
    void generateSyncObject(String tenantId);

    /**
     * Per-type counts of job objects.
     */
    List<PatrolJobObjectCountDTO> getJobObjectCountByTypes(PatrolJobObjectCountQueryDTO patrolJobObjectCountQueryDTO);

    /**
     * Names of the job objects with the given ids, keyed by id.
     */
    Map<String, String> idNameMap(Set<String> ids);
}
