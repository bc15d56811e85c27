/*
 * Implements the archive record service. Queries are always filtered by tenant, and entities
 * become response DTOs with the uploader's name taken from a tenant staff map. Each save and
 * update copies the request DTO onto an entity, then builds one merged PDF from the section files.
 * It downloads them into a temporary folder named after the record ID, converts Word and Excel
 * files to PDF, merges them in a fixed section order and uploads the result. The folder is deleted
 * whether or not the merge succeeds. Deletion first checks that every given ID exists.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.file.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.file.ElectronicFileMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.file.ElectronicFile;
import com.valdanix.zhsw.xcgl.dto.request.patrol.file.ElectronicFileQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.file.ElectronicFileSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.file.ElectronicFileDTO;
import com.valdanix.zhsw.xcgl.manager.FileManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.file.ElectronicFileService;
import com.valdanix.zhsw.xcgl.util.FileUtils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.log4j.Log4j2;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 档案归档主表 服务实现类
 * </p>
 */
@Log4j2
@Service
public class ElectronicFileServiceImpl extends ServiceImpl<ElectronicFileMapper, ElectronicFile>
        implements ElectronicFileService {

    /**
     * Read only in exist, to learn whether MyBatis maps underscore columns to camel-case
     * properties.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    /**
     * With the converter flag false, only properties with matching names and types are copied;
     * uploadMan and pdfFileName are set afterwards by hand.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(ElectronicFile.class, ElectronicFileDTO.class,
            false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(ElectronicFileSaveUpdateDTO.class,
            ElectronicFile.class, false);

    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private FileManagerService fileManagerService;
    @Autowired
    private IFileSdkService fileSdkService;

    /**
     * The Spring Pageable is turned into a MyBatis-Plus Page by PageUtils, the inherited paged
     * query fills it, and the total plus converted records are wrapped.
     */
    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<ElectronicFileDTO> page(Pageable page, ElectronicFileQueryDTO queryDTO) {
        QueryWrapper<ElectronicFile> queryWrapper = buildQuery(queryDTO);
        Page<ElectronicFile> page1 = PageUtils.transferPage(page);
        page1 = page(page1, queryWrapper);
        return new DataStoreDTO<>(page1.getTotal(), transferFromEntity(page1.getRecords()));
    }

    /**
     * Uses the same filters as page, but the Spring Sort is applied to the wrapper and all
     * matching rows are returned.
     */
    @Override
    @Transactional(readOnly = true)
    public List<ElectronicFileDTO> list(Sort sort, ElectronicFileQueryDTO queryDTO) {
        QueryWrapper<ElectronicFile> queryWrapper = buildQuery(queryDTO);
        PageUtils.transferSort(queryWrapper, sort);
        return transferFromEntity(list(queryWrapper));
    }

    @Override
    @Transactional(readOnly = true)
    public ElectronicFileDTO get(String id) {
        // getEntityById throws for a blank or missing ID, so the list always holds one converted
        // record here.
        List<ElectronicFileDTO> voList = transferFromEntity(Collections.singletonList(getEntityById(id)));
        return CollUtil.isEmpty(voList) ? null : voList.get(0);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(ElectronicFileSaveUpdateDTO saveUpdateDTO) {
        // A null entity tells transferToEntity to create a new record with a fresh ID.
        save(transferToEntity(null, saveUpdateDTO));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(ElectronicFileSaveUpdateDTO saveUpdateDTO) {
        // The stored entity is loaded first, so an unknown ID fails before any PDF work starts;
        // the DTO is then copied over it and the PDF is rebuilt.
        updateById(transferToEntity(getEntityById(saveUpdateDTO.getId()), saveUpdateDTO));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Set<String> ids) {
        // Validation runs before removal so that a set containing any unknown ID removes nothing.
        delValid(ids);
        removeByIds(ids);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean exist(String tenantId, String keyId, String key, String value) {
        // Returns true when another record of the same tenant already has this value in the named
        // column; keyId excludes the record being edited, and a blank value never counts as a
        // duplicate.
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");
        // 字段名直接拼入SQL，只允许合法标识符
        Assert.isTrue(key.matches("^[A-Za-z_][A-Za-z0-9_]*$"), "字段名不合法");
        if (StringUtils.isBlank(value)) {
            return false;
        }
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        QueryWrapper<ElectronicFile> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(ElectronicFile::getTenantId, tenantId);
        if (StringUtils.isNotBlank(keyId)) {
            queryWrapper.lambda().ne(ElectronicFile::getId, keyId);
        }
        // The key is a property name; with camel-case mapping on, e.g. "uploadManId" becomes the
        // column "upload_man_id", otherwise it is used as is.
        queryWrapper.eq(underCamel ? CharSequenceUtil.toUnderlineCase(key) : key, value);
        // count returns a long, so it is narrowed before the comparison.
        int count = (int) count(queryWrapper);
        return count >= 1;
    }

    /**
     * Tenant equality is always applied; the other filters are added only when supplied, name is a
     * LIKE match, and both upload-time bounds are inclusive.
     */
    private QueryWrapper<ElectronicFile> buildQuery(ElectronicFileQueryDTO queryDTO) {
        QueryWrapper<ElectronicFile> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(ElectronicFile::getTenantId, queryDTO.getTenantId());
        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.lambda().in(ElectronicFile::getId, queryDTO.getIds());
        }
        if (StrUtil.isNotBlank(queryDTO.getName())) {
            queryWrapper.lambda().like(ElectronicFile::getName, queryDTO.getName());
        }
        if (ObjectUtil.isNotNull(queryDTO.getUploadTimeStart())) {
            queryWrapper.lambda().ge(ElectronicFile::getUploadTime, queryDTO.getUploadTimeStart());
        }
        if (ObjectUtil.isNotNull(queryDTO.getUploadTimeEnd())) {
            queryWrapper.lambda().le(ElectronicFile::getUploadTime, queryDTO.getUploadTimeEnd());
        }
        return queryWrapper;
    }

    private List<ElectronicFileDTO> transferFromEntity(List<ElectronicFile> entities) {
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        // One staff map is fetched for the first entity's tenant and reused for every entity,
        // which fits because each query here is filtered by a single tenant.
        Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(
                entities.get(0).getTenantId());
        return entities.stream().map(entity -> transferFromEntity(entity, staffMap))
                .collect(Collectors.toList());
    }

    private ElectronicFileDTO transferFromEntity(ElectronicFile entity, Map<String, String> staffMap) {
        if (ObjectUtil.isNull(entity)) {
            return null;
        }
        ElectronicFileDTO vo = new ElectronicFileDTO();
        ENTITY_TO_VO.copy(entity, vo, null);
        // An upload ID missing from the map leaves uploadMan null.
        vo.setUploadMan(staffMap.get(entity.getUploadManId()));
        // Null parts count as empty, so name "A" gives "A.pdf" and a null name gives ".pdf".
        vo.setPdfFileName(StrUtil.concat(true, entity.getName(), ".pdf"));
        return vo;
    }

    private ElectronicFile transferToEntity(ElectronicFile entity, ElectronicFileSaveUpdateDTO saveUpdateDTO) {
        if (ObjectUtil.isNull(entity)) {
            entity = new ElectronicFile();
            // The ID goes onto the DTO before copying, so the copier carries it into the entity
            // and mergePdf can use it for the folder path.
            saveUpdateDTO.setId(IdWorker.getIdStr());
        }
        DTO_TO_ENTITY.copy(saveUpdateDTO, entity, null);
        // Every save and update resets the upload time to now.
        entity.setUploadTime(LocalDateTime.now());
        entity.setPdfFileId(mergePdf(saveUpdateDTO));
        return entity;
    }

    private ElectronicFile getEntityById(String id) {
        // Spring Assert raises IllegalArgumentException for a blank ID or a missing record.
        Assert.hasText(id, "ID不能为空");
        ElectronicFile entity = getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<ElectronicFile> existList = listByIds(ids);
        // For example, three IDs with one unknown return two rows, 2 ≠ 3, and the call fails.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
    }

    /**
     * 合并pdf
     *
     * @param dto dto
     */
    private String mergePdf(ElectronicFileSaveUpdateDTO dto) {
        // Stays null if any failure other than IllegalArgumentException occurs, so the entity is
        // then stored without a merged PDF.
        String pdfFileId = null;
        List<String> inPaths = Lists.newArrayList();
        // A folder per record ID keeps files of different records apart.
        Path parentPath = Paths.get(FileUtils.defaultRootPath().toFile().getPath(), dto.getId());
        try {
            // The order of these calls sets the page order of the merged PDF; sections with a
            // blank file ID are skipped.
            trans(parentPath, dto.getCoverFileId(), "档案封面", inPaths);
            trans(parentPath, dto.getCatalogueFileId(), "卷内目录", inPaths);
            trans(parentPath, dto.getOverviewFileId(), "公路路产概况", inPaths);
            trans(parentPath, dto.getSummaryFileId(), "路产登记汇总表", inPaths);
            trans(parentPath, dto.getSurveyFileId(), "路产调查登记表", inPaths);
            trans(parentPath, dto.getPreparationFileId(), "备考表", inPaths);
            trans(parentPath, dto.getOtherFileId(), "其他", inPaths);
            String fileName = dto.getName() + ".pdf";
            // A random name keeps the merged file from clashing with downloaded or converted files
            // in the same folder.
            String pdfPath = Paths.get(parentPath.toFile().getPath(), UUID.fastUUID() + ".pdf").toString();
            FileUtils.mergePdf(inPaths, pdfPath);
            // The merged PDF is read fully into memory and uploaded under the record's name.
            String fileId = fileSdkService.uploadFile(fileName, FileUtil.readBytes(pdfPath));
            FileDTO fileDTO = new FileDTO();
            fileDTO.setId(fileId);
            fileDTO.setName(fileName);
            // The stored value is a one-element JSON list holding the uploaded file's ID and name.
            pdfFileId = JSONUtil.toJsonStr(Lists.newArrayList(fileDTO));
        } catch (Exception e) {
            log.error("合并文件失败", e);
            // Format errors from getTypeByFileName are rethrown so the transaction rolls back;
            // other errors are only logged.
            if (e instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) e;
            }
        } finally {
            // Runs on success and on failure, removing downloaded, converted and merged files.
            FileUtil.del(parentPath);
        }
        return pdfFileId;
    }

    private void trans(Path parentPath, String fileId, String msg, List<String> inPaths) {
        if (StrUtil.isNotBlank(fileId)) {
            // Only the first parsed file of a section is used, and only if it has an ID.
            List<FileDTO> fileDto = FileUtils.parseFile(fileId);
            if (CollUtil.isNotEmpty(fileDto) && StrUtil.isNotBlank(fileDto.get(0).getId())) {
                File file = fileManagerService.downloadFileToLocal(fileDto.get(0).getId(), null,
                        parentPath);
                // The type is checked after the download, so an unsupported file is still fetched
                // into the folder before the call fails.
                String type = getTypeByFileName(fileDto.get(0).getName(), msg);
                String outPath = Paths.get(parentPath.toFile().getPath(),
                        UUID.fastUUID() + ".pdf").toString();
                switch (type) {
                    case "word":
                        FileUtils.doc2pdf(file.getAbsolutePath(), outPath);
                        break;
                    case "excel":
                        FileUtils.excel2pdf(file.getAbsolutePath(), outPath);
                        break;
                    case "pdf":
                        // A PDF is merged from its downloaded location without conversion.
                        outPath = file.getAbsolutePath();
                        break;
                    default:
                        break;
                }
                inPaths.add(outPath);
            }
        }
    }

    private String getTypeByFileName(String fileName, String msg) {
        String type = null;
        if (StrUtil.isNotBlank(fileName)) {
            // The suffix is the text after the last dot, compared case-sensitively: "a.b.xlsx"
            // gives ".xlsx" (excel), while "report.DOCX" or "report" (suffix ".") match nothing.
            String suffix = StrUtil.concat(true, ".", StrUtil.subAfter(fileName,
                    ".", true));
            if (StrUtil.equals(".doc", suffix) || StrUtil.equals(".docx", suffix)) {
                type = "word";
            }
            if (StrUtil.equals(".xls", suffix) || StrUtil.equals(".xlsx", suffix)) {
                type = "excel";
            }
            if (StrUtil.equals(".pdf", suffix)) {
                type = "pdf";
            }
        }
        // A blank name or unsupported suffix leaves type null and throws IllegalArgumentException,
        // naming the section in the message.
        Assert.hasText(type, msg + "格式不正确，仅支持【" + "word" + "】【" + "excel" + "】【"
                + "pdf" + "】");
        return type;
    }

}
