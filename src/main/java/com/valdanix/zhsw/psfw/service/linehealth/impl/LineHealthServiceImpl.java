/*
 * Scores pipeline lines and devices against configurable health models and stores one LineHealth
 * row per object, plus one LineHealthValue row per model. It also serves statistics, rankings,
 * district aggregates and Excel exports built from those rows. Scoring always ends in calculate:
 * assessment, pipelineHealthAssessment and pipelineExplosionAssessment collect objects from the
 * remote line, water-supply, raw-water or device services, run every model through
 * LineHealthScoreCalculator, upsert the rows, delete rows for lines no longer returned and refresh
 * a Redis factor summary. Redis is shared state between writers and readers:
 * districtPipelineHealth and runMonitorNewCache precompute district totals and per-scene score
 * lists, which getLineHealthDataByDistrict and geLineHealthDetail only read, so those readers find
 * nothing until the writers have run. The remaining methods bucket remote line data and report
 * counts or summed lengths divided by 1000.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.kafka.api.dto.DataChangeNotifyDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.RawWaterLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.RawWaterLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.DistrictTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.LineTextureEnum;
import com.valdanix.cloud.zhsw.jcss.enums.district.DistrictLevelEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IRawWaterLineService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IWaterSupplyLineService;
import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.msg.KafkaMsg;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.domain.linehealth.CategoryBindObject;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealth;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValue;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValueItem;
import com.valdanix.zhsw.psfw.domain.linehealth.Scene;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigItemResDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigResDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthCompareDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDistrictDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDistrictTotalDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemRuleDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthRankDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthValueDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;
import com.valdanix.zhsw.psfw.enums.LineTypeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinCodeEnum;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.CategoryBusinessTypeCodeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.manager.DeviceManagerService;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthMapper;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthModelItemMapper;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthValueMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;
import com.valdanix.zhsw.psfw.service.linehealth.CategoryBindObjectService;
import com.valdanix.zhsw.psfw.service.linehealth.LevelConfigService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthCategoryService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthValueService;
import com.valdanix.zhsw.psfw.service.linehealth.SceneService;
import com.valdanix.zhsw.psfw.service.linehealth.impl.op.LineHealthCompareOpEnum;
import com.valdanix.zhsw.psfw.util.DoubleUtils;
import com.valdanix.zhsw.znfx.dto.query.linehealth.LineHealthWarningQueryDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.lineHealth.LineHealthWarningResDTO;
import com.valdanix.zhsw.znfx.enums.linehealth.WarningStateEnum;
import com.valdanix.zhsw.znfx.ui.api.IGisAnalyzeService;
import com.valdanix.zhsw.znfx.ui.api.ILineHealthWarningService;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

/**
 * Extends MyBatis-Plus ServiceImpl, so baseMapper is LineHealthMapper and saveOrUpdate,
 * saveOrUpdateBatch and list come from the base class, while page, list, listValue, getById and
 * scoreList are custom mapper queries.
 */
@Slf4j
@Service
@Validated
public class LineHealthServiceImpl extends ServiceImpl<LineHealthMapper, LineHealth> implements LineHealthService {
    @Resource
    private IRawWaterLineService rawWaterLineFeignClient;
    @Resource
    private IWaterSupplyLineService waterSupplyLineFeignClient;
    @Resource
    private IGisAnalyzeService iGisAnalyzeService;
    @Resource
    private IDistrictService iDistrictFeignClient;
    @Resource
    private CctvFlawThinService cctvFlawThinService;
    @Resource
    private LineHealthValueService lineHealthValueService;
    @Resource
    private LineHealthModelService lineHealthModelService;
    /**
     * Raw template used for three kinds of entries: the hash under LINE_HEALTH_REDIS_KEY plus
     * category code (factor averages per tenant), the hash under DISTRICT_LINE_HEALTH_REDIS_KEY
     * (district totals), and plain values keyed by tenant, line type and scene (score lists
     * written by runMonitorNewCache).
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private LineHealthModelItemMapper lineHealthModelItemMapper;
    /**
     * calculate and pipelineHealthAssessmentByCode call modelItemCalculate on each model before
     * getValue reads getModelScore and each item's getItemTotalScore from those same model
     * objects, so a line's models must be run through it before its values are built.
     */
    @Resource
    private LineHealthScoreCalculator lineHealthScoreCalculator;
    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return the export id before
     * the file is written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ILineService iLineClient;
    @Resource
    private LineHealthValueMapper lineHealthValueMapper;
    @Resource
    private ILineHealthWarningService lineHealthWarningService;
    @Resource
    private LineHealthCategoryService categoryService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    @Resource
    private CategoryBindObjectService categoryBindObjectService;
    @Resource
    private SceneService sceneService;
    @Resource
    private LevelConfigService levelConfigService;
    @Resource
    private DeviceManagerService deviceManagerService;
    @Resource
    private IUmsService umsService;
    @Value("${vortex.kafka.bootstrapServers}")
    private String kafkaUrl;
    @Resource
    @Qualifier("procProducerService")
    private IProducer producer;
    /**
     * When false, msgPushKafka sends nothing; the property defaults to true when absent.
     */
    @Value("${msg.push.kafka:true}")
    private Boolean msgPushKafka;
    /**
     * A line is pushed by msgPushKafka when any of its model values is greater than or equal to
     * this number; defaults to 50.
     */
    @Value("${msg.push.threshold:50}")
    private Double threshold;
    @Value("${spring.application.name}")
    private String applicationName;
    /**
     * 管网缓存key
     */
    private final String LINE_HEALTH_REDIS_KEY = "zhsw-psfw-backboot:lineHealth:";
    /**
     * 区域健康度缓存key
     */
    private final String DISTRICT_LINE_HEALTH_REDIS_KEY = "zhsw-psfw-backboot:districtLineHealth:";
    /**
     * YS类型区域汇总缓存key
     */
    private final String lineHealthYsDistrictTotalKey = "lineHealthYsDistrictTotalKey";
    /**
     * WS类型区域汇总缓存key
     */
    private final String lineHealthWsDistrictTotalKey = "lineHealthWsDistrictTotalKey";

    @Override
    public DataStoreDTO<LineHealthDTO> page(Pageable pageable, LineHealthReqDTO dto) {
        // The page query returns the health rows only; their per-model values are fetched
        // afterwards in a single batch for all ids on the page.
        IPage<LineHealthDTO> page = this.baseMapper.page(PageUtils.transferPage(pageable), dto);
        if (CollUtil.isNotEmpty(page.getRecords())) {
            List<NameValueDTO> valueByLineHealthId = lineHealthValueService.getValueByLineHealthId(page.getRecords().stream().map(LineHealthDTO::getId).collect(Collectors.toList()));
            // Each value DTO carries its owning health id in lid, which is what groups the values
            // back onto their record.
            Map<String, List<NameValueDTO>> collect = valueByLineHealthId.stream().collect(Collectors.groupingBy(NameValueDTO::getLid));
            for (LineHealthDTO record : page.getRecords()) {
                // A record with no stored values gets a null valueList, not an empty list.
                record.setValueList(collect.get(record.getId()));
            }
        }
        return new DataStoreDTO<>(page.getTotal(), page.getRecords());
    }

    @Override
    public List<LineHealthDTO> list(Sort sort, LineHealthReqDTO dto) {
        return baseMapper.list(PageUtils.transferSort(sort), dto);
    }

    @Override
    public List<LineHealthValueDTO> listValue(LineHealthReqDTO dto) {
        return baseMapper.listValue(dto);
    }

    @Override
    public LineHealthDTO getById(LineHealthReqDTO dto) {
        return baseMapper.getById(dto);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteBatch(String tenantId, Collection<String> ids) {
        LambdaQueryWrapper<LineHealth> wrapper = Wrappers.lambdaQuery();
        // With a null tenantId the tenant condition is left out, and the ids alone select the
        // rows.
        wrapper.eq(Objects.nonNull(tenantId), AbstractBaseModel::getTenantId, tenantId)
                .in(AbstractBaseModel::getId, ids);
        // Value rows are removed before their parent health rows; with rollbackFor =
        // Exception.class, a failure in either step undoes both.
        lineHealthValueService.deleteBatchByLineHealthId(ids);
        return this.baseMapper.delete(wrapper) > 0;
    }

    @Override
    public List<NameValueDTO> lineAgeAnalyze(String tenantId, String divisionId) {
        List<NameValueDTO> res = new ArrayList<>();
        LineQueryDTO queryDTO = new LineQueryDTO();
        queryDTO.setTenantId(tenantId);
        if (StrUtil.isNotBlank(divisionId)) {
            queryDTO.setDivisionId(divisionId);
        }
        List<LineDTO> lineListRet = iLineClient.lineAnalyzeList(queryDTO);
        // A LinkedHashMap keeps the bands in insertion order, so the result always lists all five
        // bands youngest first, including empty bands with value 0.
        Map<String, List<LineDTO>> textMap = new LinkedHashMap<>(0);
        textMap.put("5年以内", new ArrayList<>());
        textMap.put("5-10年", new ArrayList<>());
        textMap.put("10-20年", new ArrayList<>());
        textMap.put("20-30年", new ArrayList<>());
        textMap.put("30年以上", new ArrayList<>());
        for (LineDTO a : lineListRet) {
            // Lines without an age are left out of every band, and so out of every total.
            if (null == a.getLineAge()) {
                continue;
            }
            // Each band includes its lower bound and excludes its upper bound: age 4.9 goes into
            // the first band, age 10 into the third, and anything from 30 up into the last.
            if (a.getLineAge() < 5) {
                textMap.get("5年以内").add(a);
            } else if (a.getLineAge() < 10) {
                textMap.get("5-10年").add(a);
            } else if (a.getLineAge() < 20) {
                textMap.get("10-20年").add(a);
            } else if (a.getLineAge() < 30) {
                textMap.get("20-30年").add(a);
            } else {
                textMap.get("30年以上").add(a);
            }
        }
        return getNameValueList(res, textMap);
    }

    @Override
    public List<NameValueDTO> getDeep(String tenantId, String divisionId) {
        List<NameValueDTO> res = new ArrayList<>();
        LineQueryDTO queryDTO = new LineQueryDTO();
        queryDTO.setTenantId(tenantId);
        if (StrUtil.isNotBlank(divisionId)) {
            queryDTO.setDivisionId(divisionId);
        }
        List<LineDTO> lineListRet = iLineClient.lineAnalyzeList(queryDTO);
        Map<String, List<LineDTO>> textMap = new LinkedHashMap<>(16);
        textMap.put("小于0m", new ArrayList<>());
        textMap.put("0-3m", new ArrayList<>());
        textMap.put("3-6m", new ArrayList<>());
        textMap.put("大于6m", new ArrayList<>());

        for (LineDTO a : lineListRet) {
            // Lines with no start depth are skipped.
            if (null == a.getStartDeep()) {
                continue;
            }
            // Bands include their upper bound: 0 goes into the first band, 3.0 into the second,
            // 6.0 into the third, and only values above 6 into the last.
            if (a.getStartDeep() <= 0d) {
                textMap.get("小于0m").add(a);
            } else if (a.getStartDeep() <= 3d) {
                textMap.get("0-3m").add(a);
            } else if (a.getStartDeep() <= 6d) {
                textMap.get("3-6m").add(a);
            } else if (a.getStartDeep() > 6d) {
                textMap.get("大于6m").add(a);
            }
        }
        return getNameValueList(res, textMap);
    }

    @Override
    public List<NameValueDTO> tubAnalyze(String tenantId, Integer lineType, String divisionId) {
        List<NameValueDTO> res = new ArrayList<>();
        List<LineDTO> data = getData(tenantId, lineType, divisionId);
        // Lines without a texture key are dropped before grouping, because groupingBy does not
        // accept a null key.
        Map<Integer, List<LineDTO>> textMap = data.stream().filter(e -> e.getLineTexture() != null).collect(Collectors.groupingBy(LineDTO::getLineTexture));
        for (Integer a : textMap.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            LineTextureEnum textureEnum = LineTextureEnum.findByKey(a);
            // A texture key that LineTextureEnum.findByKey cannot resolve produces no row, so its
            // length is not reported at all.
            if (textureEnum != null) {
                dto.setName(textureEnum.getValue());
                dto.setValue("0");
                double ll = textMap.get(a).stream().filter(e -> e.getLineLength() != null)
                        .mapToDouble(LineDTO::getLineLength).sum();
                // Length is summed, skipping null lengths, then divided by 1000 and formatted to
                // two decimals by DoubleUtils.fixStringNumber.
                dto.setValue(DoubleUtils.fixStringNumber(ll / 1000, 2));
                res.add(dto);
            }
        }
        return res;
    }

    @Override
    public List<NameValueDTO> getDs(String tenantId, Integer lineType, String divisionId) {
        List<NameValueDTO> res = new ArrayList<>();
        List<LineDTO> data = getData(tenantId, lineType, divisionId);
        Map<String, List<LineDTO>> textMap = new LinkedHashMap<>(16);
        textMap.put("300mm以下", new ArrayList<>());
        textMap.put("300-400mm", new ArrayList<>());
        textMap.put("400-600mm", new ArrayList<>());
        textMap.put("600-800mm", new ArrayList<>());
        textMap.put("800mm以上", new ArrayList<>());
        for (LineDTO a : data) {
            Double ds = a.getDs();
            // Lines with a null getDs value are left out of every bucket.
            if (ds != null) {
                // Bands include their lower bound: 800 goes into the top band, 400 into the
                // 400-600 band, and 299.9 into the lowest band.
                if (ds >= 800) {
                    textMap.get("800mm以上").add(a);
                } else if (ds >= 600) {
                    textMap.get("600-800mm").add(a);
                } else if (ds >= 400) {
                    textMap.get("400-600mm").add(a);
                } else if (ds >= 300) {
                    textMap.get("300-400mm").add(a);
                } else {
                    textMap.get("300mm以下").add(a);
                }
            }
        }
        return getNameValueList(res, textMap);
    }

    /**
     * lineType is compared with == against int literals, so it is unboxed and must not be null.
     */
    private List<LineDTO> getData(String tenantId, Integer lineType, String divisionId) {
        List<LineDTO> data = Lists.newArrayList();
        // lineType 1 reads raw-water lines and 2 reads water-supply lines; any other value reads
        // the generic line analysis list.
        if (lineType == 1) {
            RawWaterLineQueryDTO query = new RawWaterLineQueryDTO();
            query.setTenantId(tenantId);
            if (StrUtil.isNotBlank(divisionId)) {
                query.setDivisionId(divisionId);
            }
            List<RawWaterLineDTO> rawWaterLine = rawWaterLineFeignClient.list(query);
            if (CollUtil.isNotEmpty(rawWaterLine)) {
                for (RawWaterLineDTO r : rawWaterLine) {
                    LineDTO dto = new LineDTO();
                    // Spring's copyProperties copies only properties whose names and types match,
                    // so LineDTO fields absent from the source stay null.
                    BeanUtils.copyProperties(r, dto);
                    data.add(dto);
                }
            }

        } else if (lineType == 2) {
            WaterSupplyLineQueryDTO query = new WaterSupplyLineQueryDTO();
            query.setTenantId(tenantId);
            if (StrUtil.isNotBlank(divisionId)) {
                query.setDivisionId(divisionId);
            }
            List<WaterSupplyLineDTO> waterSupplyLines = waterSupplyLineFeignClient.getList(query);
            if (CollUtil.isNotEmpty(waterSupplyLines)) {
                for (WaterSupplyLineDTO r : waterSupplyLines) {
                    LineDTO dto = new LineDTO();
                    BeanUtils.copyProperties(r, dto);
                    data.add(dto);
                }
            }
        } else {
            LineQueryDTO queryDTO = new LineQueryDTO();
            queryDTO.setTenantId(tenantId);
            if (StrUtil.isNotBlank(divisionId)) {
                queryDTO.setDivisionId(divisionId);
            }
            // The remote result replaces the list outright, so this branch returns whatever the
            // client returns.
            data = iLineClient.lineAnalyzeList(queryDTO);
        }
        return data;
    }

    /**
     * Appends one row per map key to res and returns that same list; each value is the bucket's
     * non-null lengths summed, divided by 1000 and formatted to two decimals.
     */
    private List<NameValueDTO> getNameValueList(List<NameValueDTO> res, Map<String, List<LineDTO>> map) {
        for (String a : map.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            dto.setName(a);
            // The preset "0" is always overwritten below, because an empty bucket sums to 0.0 and
            // is still formatted.
            dto.setValue("0");
            double ll = map.get(a).stream().filter(e -> e.getLineLength() != null)
                    .mapToDouble(LineDTO::getLineLength).sum();
            dto.setValue(DoubleUtils.fixStringNumber(ll / 1000, 2));
            res.add(dto);
        }
        return res;
    }

    @Override
    public List<NameValueDTO> getFlaw(String tenantId, Integer thinType) {
        List<NameValueDTO> res = new ArrayList<>();
        LambdaQueryWrapper<CctvFlawThin> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        List<CctvFlawThin> thins = cctvFlawThinService.list(wrapper);

        Map<String, List<CctvFlawThin>> textMap = new HashMap<>(16);
        // Without a thinType every enum constant becomes a bucket; with one, only the constants
        // returned by getByThinType do.
        CctvFlawThinCodeEnum[] byThinType = CctvFlawThinCodeEnum.values();
        if (Objects.nonNull(thinType)) {
            byThinType = CctvFlawThinCodeEnum.getByThinType(thinType);
        }
        for (CctvFlawThinCodeEnum value : byThinType) {
            textMap.put(value.getName(), new ArrayList<>());
        }

        // A record is counted only when its thinCode equals one of the bucket names, so codes
        // outside the chosen set are ignored.
        for (CctvFlawThin a : thins) {
            if (textMap.containsKey(a.getThinCode())) {
                textMap.get(a.getThinCode()).add(a);
            }
        }
        // textMap is a HashMap, so the order of the returned rows is not defined; each value is
        // the bucket size as a decimal string.
        for (String a : textMap.keySet()) {
            NameValueDTO dto = new NameValueDTO();
            dto.setName(a);
            dto.setValue(textMap.get(a).size() + "");
            res.add(dto);
        }
        return res;
    }

    @Override
    public List<NameValueDTO> getFlawByType(String tenantId) {
        List<NameValueDTO> typeFlaw = new ArrayList<>();
        List<NameValueDTO> flaws = getFlaw(tenantId, null);
        // Rows with a null name are removed before matching against the lists.
        flaws = flaws.stream().filter(a -> a.getName() != null).collect(Collectors.toList());
        List<String> functionNames = Arrays.asList("(CJ)沉积",
                "(CQ)残墙、坝根", "(FZ)浮渣",
                "(JG)结垢", "(SG)树根",
                "(ZW)障碍物");

        List<String> structureNames = Arrays.asList("(AJ)支管暗接", "(BX)变形", "(CK)错口",
                "(CR)异物穿入", "(FS)腐蚀",
                "(PL)破裂", "(QF)起伏",
                "(SL)渗漏", "(TJ)脱节",
                "(TL)接口材料脱落");
        // A name that is in neither list adds to neither total; a name matches only if the whole
        // string is equal.
        List<NameValueDTO> functions = flaws.stream().filter(a -> functionNames.contains(a.getName())).collect(Collectors.toList());
        List<NameValueDTO> structures = flaws.stream().filter(a -> structureNames.contains(a.getName())).collect(Collectors.toList());
        NameValueDTO function = new NameValueDTO();
        function.setName("功能性缺陷");
        // The counts were written as strings by getFlaw and are parsed back to int here; for
        // example counts "3", "0" and "2" give "5".
        function.setValue(String.valueOf(functions.stream().map(s -> Integer.parseInt(s.getValue())).collect(Collectors.toList()).stream().mapToInt(Integer::valueOf).sum()));
        typeFlaw.add(function);
        NameValueDTO structure = new NameValueDTO();
        structure.setName("结构性缺陷");
        structure.setValue(String.valueOf(structures.stream().map(s -> Integer.parseInt(s.getValue())).collect(Collectors.toList()).stream().mapToInt(Integer::valueOf).sum()));
        typeFlaw.add(structure);
        return typeFlaw;
    }

    @Override
    public List<NameValueDTO> diagnose(String tenantId) {
        List<NameValueDTO> diagnose = new ArrayList<>();
        // req is passed to largeTube and abnormalFlow; inverseSlopeAnalyse takes the tenant id
        // directly.
        GisAnalysisReqDTO req = new GisAnalysisReqDTO();
        req.setTenantId(tenantId);
        NameValueDTO inverseSlopeAnalyse = new NameValueDTO();
        inverseSlopeAnalyse.setName("逆坡");
        List<InverseSlopeDTO> inverseSlopeDTOList = iGisAnalyzeService.inverseSlopeAnalyse(tenantId);
        // A null or empty result is reported as "0" rather than left unset.
        if (CollUtil.isEmpty(inverseSlopeDTOList)) {
            inverseSlopeAnalyse.setValue("0");
        } else {
            inverseSlopeAnalyse.setValue(inverseSlopeDTOList.size() + "");
        }
        diagnose.add(inverseSlopeAnalyse);
        NameValueDTO largeTube = new NameValueDTO();
        largeTube.setName("大管套小管");
        List<LargeToSmallDTO> listRestResultDTO = iGisAnalyzeService.largeTube(req);
        if (CollUtil.isEmpty(listRestResultDTO)) {
            largeTube.setValue("0");
        } else {
            largeTube.setValue(listRestResultDTO.size() + "");
        }
        diagnose.add(largeTube);
        NameValueDTO abnormalFlow = new NameValueDTO();
        abnormalFlow.setName("流向异常分析");
        List<AbnormalFlowDTO> abnormalFlowRet = iGisAnalyzeService.abnormalFlow(req);
        if (CollUtil.isEmpty(abnormalFlowRet)) {
            abnormalFlow.setValue("0");
        } else {
            abnormalFlow.setValue(abnormalFlowRet.size() + "");
        }
        diagnose.add(abnormalFlow);
        return diagnose;
    }

    @Override
    public String getColumnJson(String tenantId) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        List<LineHealthModelDTO> lineHealthModels = lineHealthModelService.modelList(tenantId, LineHealthCategoryEnum.LINE_HEALTH.name());
        // Collectors.toMap throws IllegalStateException when two models share a code; the
        // resulting HashMap gives the columns no defined order.
        Map<String, String> map = lineHealthModels.stream().collect(Collectors.toMap(LineHealthModelDTO::getCode, LineHealthModelDTO::getName));
        // districtName is not a model code; exportAsync resolves it from the
        // LineHealthDistrictDTO's own districtName property.
        map.put("districtName", "对象名称");
        map.forEach((a, b) -> excelColumnDTOList.add(new ExcelColumnDTO(b, a)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<LineHealthValueDTO> getPipelineByLineCode(String tenantId, String lineCode) {
        Assert.isTrue(StringUtils.hasText(lineCode), "管线编码不能为空");
        return lineHealthValueMapper.getPipelineByLineCode(tenantId, lineCode);
    }

    /**
     * Builds a district total for one district. At level FOUR it averages that district's own
     * values; at other levels it averages per child district through getLineHealthDistrict.
     * districtLevel is unboxed, so it must not be null.
     */
    public LineHealthDistrictTotalDTO getLineHealthDataByDistrict(String tenantId, String districtId, Integer districtLevel,
                                                                  String districtName, Map<String, LineHealthModelDTO> collectModel,
                                                                  List<LineHealthValueDTO> lineHealthValues) {
        if (districtLevel.intValue() == DistrictLevelEnum.FOUR.getKey()) {
            LineHealthDistrictTotalDTO lineHealthDistrictTotalDTO = new LineHealthDistrictTotalDTO();
            LineHealthDistrictDTO lineHealthDistrictDTO = new LineHealthDistrictDTO();
            lineHealthDistrictDTO.setDistrictId(districtId);
            lineHealthDistrictDTO.setDistrictName(districtName);
            // Matching uses String.contains rather than equality, so any value whose districtId
            // text contains this id is included.
            lineHealthValues = lineHealthValues.stream().filter(t -> Objects.nonNull(t.getDistrictId()) && t.getDistrictId().contains(districtId)).collect(Collectors.toList());
            // Averages each model code over the matching values. For example, code A with values 8
            // and 6 gives 7.0.
            Map<String, Double> collect = lineHealthValues.stream().collect(Collectors.groupingBy(LineHealthValueDTO::getCode,
                    Collectors.averagingDouble(t -> t.getValue().doubleValue())));
            lineHealthDistrictDTO.setValueList(getNameValueDTOList(collectModel, collect));
            // The total is the sum of the unrounded per-code averages, while valueList holds the
            // same averages formatted to two decimals.
            double totalScore = collect.values().stream().mapToDouble(t -> t).sum();
            lineHealthDistrictTotalDTO.setTotalValueList(lineHealthDistrictDTO.getValueList());
            lineHealthDistrictTotalDTO.setLineHealthDistrictDTOList(Lists.newArrayList(lineHealthDistrictDTO));
            lineHealthDistrictTotalDTO.setTotalScore(BigDecimal.valueOf(totalScore).setScale(2, RoundingMode.HALF_UP));
            return lineHealthDistrictTotalDTO;
        } else {
            // Lists the WS-type children of the district; getDistrictList first converts the
            // facility id into the district id used as parentId.
            List<NameValueDTO> districtList = getDistrictList(tenantId, districtId, DistrictTypeEnum.WS.getKey());
            // A district with no WS children is scored on its own: a one-element list is built
            // from its record, with facilityId set because getLineHealthDistrict matches values on
            // that field.
            if (CollUtil.isEmpty(districtList)) {
                DistrictDTO dto = iDistrictFeignClient.getByFacilityId(districtId);
                if (Objects.nonNull(dto)) {
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setId(dto.getId());
                    nameValueDTO.setName(dto.getName());
                    nameValueDTO.setLid(dto.getParentId());
                    nameValueDTO.setFacilityId(dto.getFacilityId());
                    districtList.add(nameValueDTO);
                }
            }
            return getLineHealthDistrict(lineHealthValues, collectModel, districtList);
        }

    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, LineHealthDistrictTotalDTO query) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // Falls back to the enum's title when no file name is given.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.LINE_HEALTH_DISTRICT.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // 获取列定义
        List<ExportExcelColumnDTO> columns = JSON.parseArray(getColumnJson(tenantId), ExportExcelColumnDTO.class);
        // exportLog and columns are captured by the lambda; the query DTO is also used later on
        // the pool thread, so the caller should not modify it after this call.
        threadPoolTaskExecutor.execute(() -> {
            exportAsync(query, extension, columns, exportLog);
        });
        return exportId;
    }

    private void exportAsync(LineHealthDistrictTotalDTO query, String extension, List<ExportExcelColumnDTO> columns, ExportLogDTO exportLog) {
        // Each LineHealthDistrictDTO in the query becomes one data row; the total fields are not
        // exported.
        List<LineHealthDistrictDTO> list = query.getLineHealthDistrictDTOList();
        // Any extension other than xls or xlsx, ignoring case, is treated as xls.
        if (!org.apache.commons.lang3.StringUtils.equalsIgnoreCase(extension, "xls")
                && !org.apache.commons.lang3.StringUtils.equalsIgnoreCase(extension, "xlsx")) {
            extension = "xls";
        }
        // Uses HSSF for xls and XSSF for xlsx; try-with-resources closes the workbook even when
        // writing fails.
        try (Workbook workbook = org.apache.commons.lang3.StringUtils.equalsIgnoreCase(extension, "xls") ? new HSSFWorkbook()
                : new XSSFWorkbook()) {
            // The export log supplies the file to write into and the file id that finishExport
            // marks as done.
            File emptyFile = exportLog.getEmptyFile();
            String fileId = exportLog.getFileId();
            FileOutputStream stream = new FileOutputStream(emptyFile);
            // 创建Excel的工作sheet，对应到一个excel文档的tab
            Sheet sheet = workbook.createSheet();

            // 创建标题行
            CellStyle style = workbook.createCellStyle();
            style.setAlignment(HorizontalAlignment.CENTER);

            CellStyle cellStyle = workbook.createCellStyle();

            Font font = workbook.createFont();
            font.setUnderline(Font.U_SINGLE);
            font.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());

            cellStyle.setFont(font);

            // Row 0 holds the headers: column 0 is the sequence number and model column i sits at
            // column i + 1.
            Row titleRow = sheet.createRow(0);

            // 序号
            Cell seqNoTitleCell = titleRow.createCell(0);
            seqNoTitleCell.setCellValue("序号");
            seqNoTitleCell.setCellStyle(style);

            // 创建表头
            for (int i = 0; i < columns.size(); i++) {
                Cell cell = titleRow.createCell(i + 1);
                cell.setCellValue(columns.get(i).getTitle());
                cell.setCellStyle(style);
            }

            // 导出数据
            for (int index = 0; index < list.size(); index++) {
                // Data rows start at row 1, so row index + 1 matches the 1-based sequence number
                // written into column 0.
                Row contentRow = sheet.createRow(index + 1);

                // 序号
                Cell seqNoContentCell = contentRow.createCell(0);
                seqNoContentCell.setCellValue(index + 1);
                seqNoContentCell.setCellStyle(style);

                LineHealthDistrictDTO lineHealthDistrictDTO = list.get(index);
                // Model values keyed by code form the base map. Collectors.toMap throws on a
                // duplicate code or a null value.
                Map<String, Object> dataJson = lineHealthDistrictDTO.getValueList().stream().collect(Collectors.toMap(NameValueDTO::getCode, NameValueDTO::getValue));
                Map<String, Object> jsonData = new HashMap<>(dataJson);
                // The DTO's own properties, such as districtName, are flattened through JSON and
                // merged after the model values, so a property name equal to a model code
                // overwrites that value.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(lineHealthDistrictDTO));
                jsonObject.remove("valueList");
                jsonData.putAll(jsonObject);
                // 写入数据
                setCellValue(columns, contentRow, jsonData);
            }

            for (int i = 0; i < columns.size(); i++) {
                sheet.autoSizeColumn(i);
            }
            // 把创建的内容写入到输出流中，并使用输出流输出到指定文件
            workbook.write(stream);
            stream.close();
            workbook.close();
            exportLogService.finishExport(fileId);
        } catch (Exception e) {
            // Failures are only logged here, on the pool thread; the caller already has its id and
            // the log is not marked finished.
            log.error("LineHealthServiceImpl#exportExcelNew导出错误:{}", e.getMessage(), e);
        }
    }

    /**
     * 设置数据
     *
     * @param columns
     * @param contentRow
     * @param data
     */
    private void setCellValue(List<ExportExcelColumnDTO> columns, Row contentRow, Map<String, Object> data) {
        for (int i = 0; i < columns.size(); i++) {
            ExportExcelColumnDTO column = columns.get(i);
            String fieldKey = column.getField();
            Object value = data.get(fieldKey);
            if (Objects.isNull(value)) {
                continue;
            }
            Cell cell = contentRow.createCell(i + 1);
            cell.setCellValue(Objects.toString(value, null));
        }
    }

    @Override
    public Boolean districtPipelineHealth(String tenantId) {
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        List<NameValueDTO> districtList = iDistrictFeignClient.getDistrictList(districtQueryDTO);
        if (CollUtil.isEmpty(districtList)) {
            return false;
        }
        // Only PS lines scored under the LINE_HEALTH category feed these totals.
        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setLineType(LineTypeEnum.PS.getType());
        reqDTO.setTenantId(tenantId);
        reqDTO.setCategoryCode(LineHealthCategoryEnum.LINE_HEALTH.name());
        List<LineHealthModelDTO> lineHealthModelList = lineHealthModelService.modelList(tenantId, LineHealthCategoryEnum.LINE_HEALTH.name());
        Map<String, LineHealthModelDTO> collectModel = lineHealthModelList.stream().collect(Collectors.toMap(LineHealthModelDTO::getCode, Function.identity()));
        // fullMark is the sum of the models' maximum scores, skipping null scores; each cached
        // total carries it. For example, models worth 40, 30 and 30 give 100.
        double fullMark = collectModel.values().stream().filter(t -> Objects.nonNull(t.getScore())).mapToDouble(LineHealthModelDTO::getScore).sum();
        List<LineHealthValueDTO> lineHealthValues = listValue(reqDTO);
        List<NameValueDTO> ws = districtList.stream().filter(t -> Objects.nonNull(t.getType()) && t.getType().equals(DistrictTypeEnum.WS.getKey())).collect(Collectors.toList());
        List<NameValueDTO> wsOneLevel = ws.stream().filter(t -> Objects.nonNull(t.getLevel()) && t.getLevel().equals(DistrictLevelEnum.ONE.getKey())).collect(Collectors.toList());
        // The WS aggregate covers only level-one districts, each averaged from its own values.
        LineHealthDistrictTotalDTO lineHealthWsDistrictTotal = getLineHealthDistrict(lineHealthValues, collectModel, wsOneLevel);
        lineHealthWsDistrictTotal.setFullMark(fullMark);
        // Each field is deleted before it is written, so a failed put leaves the field absent
        // rather than stale.
        redisTemplate.opsForHash().delete(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthWsDistrictTotalKey);
        redisTemplate.opsForHash().put(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthWsDistrictTotalKey, lineHealthWsDistrictTotal);
        if (CollUtil.isNotEmpty(ws)) {
            // Every WS district, at any level, gets its own entry under its facilityId; levels
            // other than FOUR aggregate their WS children.
            for (NameValueDTO w : ws) {
                LineHealthDistrictTotalDTO lineHealthDataByDistrict = getLineHealthDataByDistrict(tenantId, w.getFacilityId(),
                        w.getLevel(), w.getName(), collectModel, lineHealthValues);
                lineHealthDataByDistrict.setFullMark(fullMark);
                redisTemplate.opsForHash().delete(DISTRICT_LINE_HEALTH_REDIS_KEY, w.getFacilityId());
                redisTemplate.opsForHash().put(DISTRICT_LINE_HEALTH_REDIS_KEY, w.getFacilityId(), lineHealthDataByDistrict);
            }
        }
        List<NameValueDTO> ys = districtList.stream().
                filter(t -> Objects.nonNull(t.getType()) && t.getType().equals(DistrictTypeEnum.YS.getKey())).collect(Collectors.toList());
        List<NameValueDTO> ysOneLevel = ys.stream().filter(t -> Objects.nonNull(t.getLevel()) && t.getLevel().equals(DistrictLevelEnum.ONE.getKey())).collect(Collectors.toList());
        // Values without a district are dropped before the YS aggregate; getLineHealthDistrict
        // would skip them anyway.
        lineHealthValues = lineHealthValues.stream().filter(a -> a.getDistrictId() != null).collect(Collectors.toList());
        LineHealthDistrictTotalDTO lineHealthYsDistrictTotal = getLineHealthDistrict(lineHealthValues, collectModel, ysOneLevel);
        lineHealthYsDistrictTotal.setFullMark(fullMark);
        redisTemplate.opsForHash().delete(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthYsDistrictTotalKey);
        redisTemplate.opsForHash().put(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthYsDistrictTotalKey, lineHealthYsDistrictTotal);

        if (CollUtil.isNotEmpty(ys)) {
            for (NameValueDTO y : ys) {
                // Each YS district is scored by a fresh value query filtered on its facility id,
                // not from the list loaded above. It shares the hash and the facilityId field
                // space with the WS entries.
                LineHealthDistrictTotalDTO lineHealthDataByDistrictYs = getLineHealthDataByDistrictYs(tenantId,
                        y.getFacilityId(), y.getName(), collectModel);
                lineHealthDataByDistrictYs.setFullMark(fullMark);
                redisTemplate.opsForHash().delete(DISTRICT_LINE_HEALTH_REDIS_KEY, y.getFacilityId());
                redisTemplate.opsForHash().put(DISTRICT_LINE_HEALTH_REDIS_KEY, y.getFacilityId(), lineHealthDataByDistrictYs);
            }
        }
        return true;
    }

    @Override
    public Boolean assessment(String tenantId) {
        // The scene query has no conditions, so every stored scene is visited whatever tenantId is
        // given.
        LambdaQueryWrapper<Scene> sceneLambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<Scene> scenes = sceneService.list(sceneLambdaQueryWrapper);
        if (CollUtil.isEmpty(scenes)) {
            log.error("未配置场景");
            return true;
        }
        for (Scene scene : scenes) {
            LambdaQueryWrapper<LineHealthCategory> lineHealthCategoryLambdaQueryWrapper = new LambdaQueryWrapper<>();

            lineHealthCategoryLambdaQueryWrapper.eq(LineHealthCategory::getSceneId, scene.getId());

            // With a blank tenantId, enabled categories of all tenants are scored.
            if (StringUtils.hasText(tenantId)) {
                lineHealthCategoryLambdaQueryWrapper.eq(LineHealthCategory::getTenantId, tenantId);
            }

            lineHealthCategoryLambdaQueryWrapper.eq(LineHealthCategory::getEnable, true);
            List<LineHealthCategory> categories = categoryService.list(lineHealthCategoryLambdaQueryWrapper);
            if (CollUtil.isEmpty(categories)) {
                continue;
            }
            // Bindings are loaded once per scene, for all its categories together.
            Set<String> categoryIds = categories.stream().map(LineHealthCategory::getId).collect(Collectors.toSet());
            // 非默认模型，关联对象信息
            List<CategoryBindObject> bindObjectList = categoryBindObjectService.list(new LambdaQueryWrapper<CategoryBindObject>()
                    .in(CategoryBindObject::getCategoryId, categoryIds));

            Set<String> bindObjectIds = new HashSet<>(16);
            Map<String, List<String>> categoryBindMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(bindObjectList)) {
                // 根据categoryId分组，对象集合
                categoryBindMap = bindObjectList.stream().collect(Collectors.groupingBy(CategoryBindObject::getCategoryId,
                        Collectors.mapping(CategoryBindObject::getObjectId, Collectors.toList())));
                // bindObjectIds is the set of every object bound to any category of this scene;
                // the default category uses it as its exclusion list.
                bindObjectIds = bindObjectList.stream().map(CategoryBindObject::getObjectId).collect(Collectors.toSet());
            }
            for (LineHealthCategory category : categories) {
                // Models are looked up with the category's own tenant and code; a category with no
                // models is skipped.
                List<LineHealthModelDTO> modelList = lineHealthModelService.modelListDetail(category.getTenantId(), category.getCode());
                if (CollUtil.isEmpty(modelList)) {
                    continue;
                }
                // 是否默认模型
                Boolean isDefault = category.getIsDefault();
                List<String> objectList = Lists.newArrayList();
                if (CollUtil.isNotEmpty(categoryBindMap) && categoryBindMap.containsKey(category.getId())) {
                    objectList = categoryBindMap.get(category.getId());
                }

                // calculate looks models up by tenant, so they are grouped by tenant even though
                // they all come from one category.
                Map<String, List<LineHealthModelDTO>> collect = modelList.stream().collect(Collectors.groupingBy(LineHealthModelDTO::getTenantId));
                // The business type code decides which source below supplies the objects; when it
                // maps to none of them the list stays empty and calculate returns without writing.
                Integer lineType = CategoryBusinessTypeCodeEnum.getLineTypeByCode(category.getBusinessTypeCode());

                List<LineHealthNewDTO> healthNewParam = Lists.newArrayList();
                if (CategoryBusinessTypeCodeEnum.PS.getLineType().equals(lineType)) {
                    healthNewParam = iLineClient.getHealthNewParam(category.getTenantId(), null);
                    if (CollUtil.isEmpty(healthNewParam)) {
                        continue;
                    }

                }
                if (CategoryBusinessTypeCodeEnum.GS.getLineType().equals(lineType)) {
                    healthNewParam = waterSupplyLineFeignClient.getHealthNewParam(category.getTenantId(), null);
                    if (CollUtil.isEmpty(healthNewParam)) {
                        continue;
                    }
                }

                if (CategoryBusinessTypeCodeEnum.YS.getLineType().equals(lineType)) {
                    healthNewParam = rawWaterLineFeignClient.getHealthNewParam(category.getTenantId(), null);
                    if (CollUtil.isEmpty(healthNewParam)) {
                        continue;
                    }
                }

                // Devices are converted into LineHealthNewDTO so that the same model calculation
                // applies; only id, code, tenant, facility and line type are copied.
                if (CategoryBusinessTypeCodeEnum.SB.getLineType().equals(lineType)) {
                    DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                    deviceEntityQueryDTO.setDeviceTypeIds(deviceManagerService.getDeviceIdsExclude(category.getTenantId()));
                    List<DeviceEntityVO> deviceParam = deviceEntityService.getDeviceList(category.getTenantId(), deviceEntityQueryDTO);
                    if (CollUtil.isEmpty(deviceParam)) {
                        continue;
                    }
                    healthNewParam.addAll(deviceParam.stream().map(e -> {
                        LineHealthNewDTO dto = new LineHealthNewDTO();
                        dto.setId(e.getId());
                        dto.setCode(e.getCode());
                        dto.setTenantId(e.getTenantId());
                        dto.setFacilityId(e.getFacilityId());
                        dto.setLineType(CategoryBusinessTypeCodeEnum.SB.getLineType());
                        return dto;
                    }).collect(Collectors.toList()));
                }
                List<String> finalObjectList = objectList;
                // isDefault is unboxed, so a category with a null flag cannot be processed here.
                if (isDefault) {
                    // 默认，直接过滤绑定对象
                    if (CollUtil.isNotEmpty(bindObjectIds)) {
                        Set<String> finalBindObjectIds = bindObjectIds;
                        // The default category scores every object that is not bound to some
                        // category of the scene, matching bindings against either facilityId or
                        // id.
                        healthNewParam = healthNewParam.stream().filter(e -> !finalBindObjectIds.contains(e.getFacilityId()) && !finalBindObjectIds.contains(e.getId())).collect(Collectors.toList());
                    }
                } else {
                    // 非默认，过滤绑定对象中不包含对象
                    if (CollUtil.isNotEmpty(finalObjectList)) {
                        // A non-default category scores only its own bound objects, matched the
                        // same way; one with no bindings is logged and skipped.
                        healthNewParam = healthNewParam.stream().filter(e -> finalObjectList.contains(e.getFacilityId()) || finalObjectList.contains(e.getId())).collect(Collectors.toList());
                    } else {
                        // 非默认且关联对象为空,不计算
                        log.error("该模型不是默认且关联对象为空,模型id:" + category.getId());
                        continue;
                    }
                }
                // Scene, category and business type are passed through, so calculate loads level
                // configs and scopes existing rows to this scene and category.
                calculate(category.getTenantId(), lineType, healthNewParam, collect, category.getCode(), scene.getId(), category.getId(), category.getBusinessTypeCode());
            }
        }
        return true;
    }

    @Override
    public List<LineHealthDTO> scoreList(Sort sort, LineHealthReqDTO query) {
        return this.baseMapper.scoreList(PageUtils.transferSort(sort), query);
    }

    /**
     * Scores one YS district with a value query filtered on that district and wraps it as a
     * single-district total whose totalValueList equals the district's own values.
     */
    public LineHealthDistrictTotalDTO getLineHealthDataByDistrictYs(String tenantId, String districtId, String districtName,
                                                                    Map<String, LineHealthModelDTO> collectModel) {
        LineHealthDistrictTotalDTO lineHealthDistrictTotalDTO = new LineHealthDistrictTotalDTO();
        LineHealthDistrictDTO lineHealthDistrictDTO = new LineHealthDistrictDTO();
        lineHealthDistrictDTO.setDistrictId(districtId);
        lineHealthDistrictDTO.setDistrictName(districtName);
        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setLineType(LineTypeEnum.PS.getType());
        reqDTO.setTenantId(tenantId);
        reqDTO.setDistrictId(districtId);
        reqDTO.setCategoryCode(LineHealthCategoryEnum.LINE_HEALTH.name());
        List<LineHealthValueDTO> lineHealthValues = listValue(reqDTO);
        // Averages each model code over the district's values; getValue must not be null here.
        Map<String, Double> collect = lineHealthValues.stream().collect(Collectors.groupingBy(LineHealthValueDTO::getCode,
                Collectors.averagingDouble(t -> t.getValue().doubleValue())));
        lineHealthDistrictDTO.setValueList(getNameValueDTOList(collectModel, collect));
        double totalScore = collect.values().stream().mapToDouble(t -> t).sum();
        lineHealthDistrictTotalDTO.setTotalValueList(lineHealthDistrictDTO.getValueList());
        lineHealthDistrictTotalDTO.setLineHealthDistrictDTOList(Lists.newArrayList(lineHealthDistrictDTO));
        lineHealthDistrictTotalDTO.setTotalScore(BigDecimal.valueOf(totalScore).setScale(2, RoundingMode.HALF_UP));
        return lineHealthDistrictTotalDTO;
    }

    /**
     * Looks up the children of a district of the given type. A districtId that resolves as a
     * facility id is first replaced by that district's own id, which is what parentId refers to.
     */
    private List<NameValueDTO> getDistrictList(String tenantId, String districtId, Integer type) {
        if (Objects.nonNull(districtId)) {
            DistrictDTO districtDTO = iDistrictFeignClient.getByFacilityId(districtId);
            if (Objects.nonNull(districtDTO) && StrUtil.isNotEmpty(districtDTO.getId())) {
                districtId = districtDTO.getId();
            }
        }
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setParentId(districtId);
        districtQueryDTO.setTenantId(tenantId);
        districtQueryDTO.setType(type);
        return iDistrictFeignClient.getDistrictList(districtQueryDTO);
    }

    /**
     * Builds one LineHealthDistrictDTO per given district, averaging each model code over the
     * values whose districtId contains that district's facilityId, then combines them into overall
     * averages and a total score.
     */
    private LineHealthDistrictTotalDTO getLineHealthDistrict(List<LineHealthValueDTO> lineHealthValues,
                                                             Map<String, LineHealthModelDTO> collectModel,
                                                             List<NameValueDTO> districtList) {
        LineHealthDistrictTotalDTO lineHealthDistrictTotalDTO = new LineHealthDistrictTotalDTO();
        List<NameValueDTO> all = Lists.newArrayList();
        List<LineHealthDistrictDTO> res = Lists.newArrayList();
        // With no districts the DTO comes back with null lists and null totalScore.
        if (CollUtil.isEmpty(districtList)) {
            return lineHealthDistrictTotalDTO;
        }
        for (NameValueDTO nameValueDTO : districtList) {
            LineHealthDistrictDTO lineHealthDistrictDTO = new LineHealthDistrictDTO();
            lineHealthDistrictDTO.setDistrictId(nameValueDTO.getFacilityId());
            lineHealthDistrictDTO.setDistrictName(nameValueDTO.getName());
            List<LineHealthValueDTO> disList = lineHealthValues.stream().filter(t -> Objects.nonNull(t.getDistrictId()) && t.getDistrictId().contains(nameValueDTO.getFacilityId())).collect(Collectors.toList());
            // A district with no matching values keeps an empty value list, so it contributes
            // nothing to the overall averages.
            lineHealthDistrictDTO.setValueList(new ArrayList<>());
            if (CollUtil.isNotEmpty(disList)) {
                Map<String, Double> collects = disList.stream().collect(Collectors.groupingBy(LineHealthValueDTO::getCode,
                        Collectors.averagingDouble(t -> t.getValue().doubleValue())));
                lineHealthDistrictDTO.setValueList(getNameValueDTOList(collectModel, collects));
            }
            all.addAll(lineHealthDistrictDTO.getValueList());
            res.add(lineHealthDistrictDTO);
        }
        lineHealthDistrictTotalDTO.setLineHealthDistrictDTOList(res);
        // Overall averages are taken over the districts' formatted per-code averages, so each
        // district counts once whatever its line count. For example, district X averages 8.00 and
        // Y 6.00 on one code, giving 7.0.
        Map<String, Double> collect = all.stream().collect(Collectors.groupingBy(NameValueDTO::getCode,
                Collectors.averagingDouble(t -> Double.parseDouble(t.getValue()))));
        lineHealthDistrictTotalDTO.setTotalValueList(getNameValueDTOList(collectModel, collect));
        // totalScore is the sum of the per-code averages, rounded half-up to two decimals.
        double totalScore = collect.values().stream().mapToDouble(t -> t).sum();
        lineHealthDistrictTotalDTO.setTotalScore(BigDecimal.valueOf(totalScore).setScale(2, RoundingMode.HALF_UP));
        return lineHealthDistrictTotalDTO;
    }

    /**
     * Turns code-to-average pairs into rows, with value formatted to two decimals, lid holding the
     * model's maximum score and name the model's name. Each code must have a model entry with a
     * non-null score in collect1.
     */
    private List<NameValueDTO> getNameValueDTOList(Map<String, LineHealthModelDTO> collect1, Map<String, Double> collect) {
        List<NameValueDTO> nameValueDTOList = Lists.newArrayList();

        for (Map.Entry<String, Double> stringDoubleEntry : collect.entrySet()) {
            NameValueDTO nameValue = new NameValueDTO();
            nameValue.setCode(stringDoubleEntry.getKey());
            nameValue.setValue(String.format("%.2f", stringDoubleEntry.getValue()));
            // String.format renders small negative averages such as -0.001 as "-0.00", which is
            // normalised to "0.00".
            if (nameValue.getValue().equals("-0.00")) {
                nameValue.setValue("0.00");
            }
            nameValue.setLid(collect1.get(stringDoubleEntry.getKey()).getScore().toString());
            nameValue.setName(collect1.get(stringDoubleEntry.getKey()).getName());
            nameValueDTOList.add(nameValue);
        }
        return nameValueDTOList;
    }

    @Override
    public List<NameValueDTO> getDrainWaterAnalyze(String tenantId, String divisionId) {
        List<NameValueDTO> res = new ArrayList<>();
        // A HashMap is used here, so the bands come back in no defined order.
        Map<String, List<LineDTO>> textMap = new HashMap<>(16);
        textMap.put("80-100分", new ArrayList<>());
        textMap.put("60-80分", new ArrayList<>());
        textMap.put("40-60分", new ArrayList<>());
        textMap.put("20-40分", new ArrayList<>());
        textMap.put("0-20分", new ArrayList<>());

        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setTenantId(tenantId);
        reqDTO.setDivisionId(divisionId);
        reqDTO.setLineType(LineTypeEnum.PS.getType());
        // Health scores are filtered by divisionId, while the line list below is loaded for the
        // whole tenant and used only to look lengths up by code.
        List<LineHealthDTO> values = list(null, reqDTO);
        LineQueryDTO queryDTO = new LineQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<LineDTO> lineListRet = iLineClient.lineAnalyzeList(queryDTO);
        Map<String, LineDTO> codeMap = lineListRet.stream().
                filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(LineDTO::getCode, Function.identity()));
        for (LineHealthDTO a : values) {
            // Every scored row must have a non-null score, because it is unboxed here.
            double v = a.getScore().doubleValue();
            // 100 falls into the top band and each lower band excludes its upper bound, so 80 goes
            // into 80-100 and 79.99 into 60-80. A score whose line code is unknown is not counted.
            if (v >= 80 && v <= 100) {
                if (codeMap.containsKey(a.getLineCode())) {
                    textMap.get("80-100分").add(codeMap.get(a.getLineCode()));
                }
            } else if (v >= 60 && v < 80) {
                if (codeMap.containsKey(a.getLineCode())) {
                    textMap.get("60-80分").add(codeMap.get(a.getLineCode()));
                }
            } else if (v >= 40 && v < 60) {
                if (codeMap.containsKey(a.getLineCode())) {
                    textMap.get("40-60分").add(codeMap.get(a.getLineCode()));
                }
            } else if (v >= 20 && v < 40) {
                if (codeMap.containsKey(a.getLineCode())) {
                    textMap.get("20-40分").add(codeMap.get(a.getLineCode()));
                }
            } else {
                // Scores below 0 or above 100 fall into no band.
                if (v >= 0 && v < 20) {
                    if (codeMap.containsKey(a.getLineCode())) {
                        textMap.get("0-20分").add(codeMap.get(a.getLineCode()));
                    }
                }
            }
        }
        return getNameValueList(res, textMap);
    }

    @Override
    public List<NameValueDTO> getSynthesisScore(String tenantId, String categoryCode) {
        List<NameValueDTO> list = Lists.newArrayList();
        List<LineHealthValue> lineHealthValues = lineHealthValueService.list(tenantId, categoryCode);
        if (CollUtil.isEmpty(lineHealthValues)) {
            return list;
        }
        HashOperations<String, String, Map<String, List<NameValueDTO>>> hashOps = redisTemplate.opsForHash();
        // The Redis entry is written by itemStatistic at the end of calculate and is null until a
        // calculation has run for this tenant and category.
        Map<String, List<NameValueDTO>> stringListMap = hashOps.get(LINE_HEALTH_REDIS_KEY + categoryCode + ":", tenantId);
        List<LineHealthModelDTO> lineHealthModelList = lineHealthModelService.modelList(tenantId, categoryCode);
        Map<String, LineHealthModelDTO> collect1 = lineHealthModelList.stream().collect(Collectors.toMap(LineHealthModelDTO::getCode, Function.identity()));
        Map<String, List<LineHealthValue>> collect = lineHealthValues.stream().collect(Collectors.groupingBy(LineHealthValue::getCode));
        for (Map.Entry<String, List<LineHealthValue>> stringListEntry : collect.entrySet()) {
            NameValueDTO nameValueDTO = new NameValueDTO();
            nameValueDTO.setCode(stringListEntry.getKey());
            // Every code found in the values must still have a model, because its name is read
            // without a null check.
            nameValueDTO.setName(collect1.get(stringListEntry.getKey()).getName());
            // lid holds the model's maximum score, or "0" when the model has none.
            nameValueDTO.setLid(Objects.nonNull(collect1.get(stringListEntry.getKey()).getScore()) ? collect1.get(stringListEntry.getKey()).getScore().toString() : "0");
            nameValueDTO.setValue(average(stringListEntry.getValue().stream().map(LineHealthValue::getValue).collect(Collectors.toList())).toString());
            if (Objects.nonNull(stringListMap) && stringListMap.containsKey(stringListEntry.getKey())) {
                nameValueDTO.setChilds(stringListMap.get(stringListEntry.getKey()));
            }
            list.add(nameValueDTO);
        }
        // The combined row's lid is the sum of the maximum scores and its value is the sum of the
        // averages. For example, rows at 18.50/20 and 25.00/30 give value 43.50 and lid 50.0.
        NameValueDTO nameValueDTO = new NameValueDTO();
        nameValueDTO.setName("综合得分");
        nameValueDTO.setLid(String.valueOf(list.stream().mapToDouble(t -> Double.parseDouble(t.getLid())).sum()));
        nameValueDTO.setValue(list.stream().map(t -> new BigDecimal(t.getValue())).reduce(BigDecimal.ZERO, BigDecimal::add).toString());
        list.add(nameValueDTO);
        return list;
    }

    /**
     * 平均值
     *
     * @param bigDecimals
     * @return
     */
    public BigDecimal average(List<BigDecimal> bigDecimals) {
        if (bigDecimals.isEmpty()) {
            // An empty list returns BigDecimal.ZERO with scale 0 rather than 0.00.
            return BigDecimal.ZERO;
        }
        BigDecimal sum = bigDecimals.stream()
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        return sum.divide(new BigDecimal(bigDecimals.size()), 2, RoundingMode.HALF_UP);
    }

    @Override
    @Transactional
    public Map<String, LineHealthModelDTO> pipelineHealthAssessmentByCode(String tenantId, String lineCode, Boolean needMatchesItem, Integer lineType, String categoryCode) {
        Map<String, LineHealthModelDTO> res = new HashMap<>();
        List<LineHealthNewDTO> data = Lists.newArrayList();
        if (CategoryBusinessTypeCodeEnum.PS.getLineType().equals(lineType)) {
            data = iLineClient.getHealthNewParam(tenantId, lineCode);
            if (CollUtil.isEmpty(data)) {
                return new HashMap<>(16);
            }
        }
        if (CategoryBusinessTypeCodeEnum.GS.getLineType().equals(lineType)) {
            data = waterSupplyLineFeignClient.getHealthNewParam(tenantId, lineCode);
            if (CollUtil.isEmpty(data)) {
                return new HashMap<>(16);
            }
        }
        // Only the first object returned for the code is scored.
        LineHealthNewDTO lineHealthNewDTO = data.get(0);
        List<LineHealthModelDTO> lineHealthModelList = lineHealthModelService.modelListDetail(tenantId, categoryCode);
        if (CollUtil.isEmpty(lineHealthModelList)) {
            return res;
        }
        for (LineHealthModelDTO lineHealthModelDTO : lineHealthModelList) {
            // The calculator writes its results into the model DTOs, and getMachItemStr then
            // summarises which rules matched.
            lineHealthScoreCalculator.modelItemCalculate(lineHealthNewDTO, lineHealthModelDTO, needMatchesItem);
            getMachItemStr(lineHealthModelDTO);
            res.put(lineHealthModelDTO.getCode(), lineHealthModelDTO);
        }
        if (!needMatchesItem) {
            LineHealthReqDTO reqDTO = new LineHealthReqDTO();
            reqDTO.setTenantId(tenantId);
            reqDTO.setLineCode(lineCode);
            reqDTO.setLineType(lineType);
            // Finds the line's stored health row, if any, by tenant, line code and line type; its
            // id turns the save into an update.
            LineHealthDTO lineHealthDTO = getById(reqDTO);
            LineHealth lineHealth = new LineHealth();

            // As in calculate, the line's own id is kept out of the health row id and stored in
            // lineId. The health row id is set only when a stored row exists.
            BeanUtil.copyProperties(lineHealthNewDTO, lineHealth, "id");
            lineHealth.setLineId(lineHealthNewDTO.getId());
            lineHealth.setLineCode(lineHealthNewDTO.getCode());
            lineHealth.setCalculationTime(LocalDateTime.now());
            if (Objects.nonNull(lineHealthDTO)) {
                lineHealth.setId(lineHealthDTO.getId());
            }
            this.saveOrUpdate(lineHealth);
            // key是分类名称，value的key是模型code，value是valueId
            Map<String, Map<String, String>> collectValue = new HashMap<>();
            if (Objects.nonNull(lineHealthDTO) && CollUtil.isNotEmpty(lineHealthDTO.getValueList())) {
                // Existing value ids are grouped by value name, then by code, so getValue can
                // reuse them and update rather than insert.
                collectValue = lineHealthDTO.getValueList().stream().collect(Collectors.groupingBy(NameValueDTO::getName,
                        Collectors.toMap(NameValueDTO::getCode, NameValueDTO::getId)));
            }
            // getValue runs after saveOrUpdate and reads lineHealth.getId() as it stands after
            // that save. The factor item list is a throwaway, so no Redis summary is refreshed on
            // this path.
            lineHealthValueService.saveOrUpdateBatch(getValue(lineHealthModelList, lineHealth, collectValue, Lists.newArrayList()));
        }
        return res;
    }

    /**
     * Collects the names of every rule flagged checkIn true across the model's items and stores
     * them comma-joined on the model. Names are deduplicated by a HashSet, so their order is not
     * fixed.
     */
    private void getMachItemStr(LineHealthModelDTO lineHealthModelDTO) {
        Set<String> matchItemRulesStr = new HashSet<>(16);
        if (CollUtil.isEmpty(lineHealthModelDTO.getHealthModelItemList())) {
            return;
        }
        List<LineHealthModelItemDTO> healthModelItemList = lineHealthModelDTO.getHealthModelItemList();
        for (LineHealthModelItemDTO healthModelItem : healthModelItemList) {
            if (CollUtil.isEmpty(healthModelItem.getHealthModelItemRuleList())) {
                continue;
            }
            matchItemRulesStr.addAll(healthModelItem.getHealthModelItemRuleList().stream().filter(e -> e.getCheckIn() != null && e.getCheckIn()).map(LineHealthModelItemRuleDTO::getName).collect(Collectors.toSet()));
        }
        // When no rule matched, matchItemStr is left untouched.
        if (CollUtil.isNotEmpty(matchItemRulesStr)) {
            lineHealthModelDTO.setMatchItemStr(String.join(",", matchItemRulesStr));
        }
    }

    @Override
    @Transactional
    public Boolean pipelineHealthAssessment(String tenantId) {
        // 获取管网健康度模型,及对应模型的因子值/规则
        List<LineHealthModelDTO> lineHealthModelList = lineHealthModelService.modelListDetail(tenantId, LineHealthCategoryEnum.LINE_HEALTH.name());
        if (CollUtil.isEmpty(lineHealthModelList)) {
            return false;
        }
        Map<String, List<LineHealthModelDTO>> collect = lineHealthModelList.stream().collect(Collectors.groupingBy(LineHealthModelDTO::getTenantId));
        List<LineHealthNewDTO> healthNewParam = iLineClient.getHealthNewParam(tenantId, null);
        if (CollUtil.isEmpty(healthNewParam)) {
            return false;
        }
        // 循环排水管线，逐一匹配评分模型中的因子项，计算得分
        return calculate(tenantId, LineTypeEnum.PS.getType(), healthNewParam, collect, LineHealthCategoryEnum.LINE_HEALTH.name(),
                null, null, null);
    }

    @Override
    @Transactional
    public Boolean pipelineExplosionAssessment(String tenantId) {
        // 获取给水管网爆管风险模型,及对应模型的因子值/规则
        List<LineHealthModelDTO> lineHealthModelList = lineHealthModelService.modelListDetail(tenantId, LineHealthCategoryEnum.LINE_EXPLOSION.name());
        if (CollUtil.isEmpty(lineHealthModelList)) {
            return false;
        }
        Map<String, List<LineHealthModelDTO>> collect = lineHealthModelList.stream().collect(Collectors.groupingBy(LineHealthModelDTO::getTenantId));
        List<LineHealthNewDTO> healthNewParam = waterSupplyLineFeignClient.getHealthNewParam(tenantId, null);
        if (CollUtil.isEmpty(healthNewParam)) {
            return false;
        }
        // 循环给水管线，逐一匹配评分模型中的因子项，计算得分
        return calculate(tenantId, LineTypeEnum.GS.getType(), healthNewParam, collect, LineHealthCategoryEnum.LINE_EXPLOSION.name(), null, null, null);
    }

    @Transactional(rollbackFor = Exception.class)
    public boolean calculate(String tenantId, Integer lineType, List<LineHealthNewDTO> data, Map<String, List<LineHealthModelDTO>> collect,
                             String categoryCode, String sceneId, String categoryId, String businessTypeCode) {
        // Nothing is deleted when data is empty, so an empty source keeps the previous results.
        if (CollUtil.isEmpty(data)) {
            return true;
        }
        // 等级配置
        List<LevelConfigResDTO> levelConfigs = Lists.newArrayList();
        // Level configs are loaded only when both sceneId and businessTypeCode are given;
        // otherwise transFormLevel leaves levelId unset.
        if (StringUtils.hasText(sceneId) && StringUtils.hasText(businessTypeCode)) {
            LevelConfigQueryDTO levelConfigQueryDTO = new LevelConfigQueryDTO();
            levelConfigQueryDTO.setEnable(true);
            levelConfigQueryDTO.setBusinessTypeCode(businessTypeCode);
            levelConfigQueryDTO.setSceneId(sceneId);
            levelConfigQueryDTO.setTenantId(tenantId);
            levelConfigs = levelConfigService.list(levelConfigQueryDTO);
        }
        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setTenantId(tenantId);
        reqDTO.setLineType(lineType);
        reqDTO.setSceneId(sceneId);
        reqDTO.setCategoryId(categoryId);
        // Existing rows are loaded for the same tenant, line type, scene and category, so only
        // that scope takes part in reuse and deletion.
        List<LineHealthDTO> list = list(null, reqDTO);
        // Maps each stored lineId to its health row id; with duplicate lineIds the first row is
        // kept. Entries still present after the loop below belong to lines that were not seen and
        // are deleted.
        Map<String, String> lineIdMap = list.stream().collect(Collectors.toMap(LineHealthDTO::getLineId, BaseDTO::getId, (a, b) -> a));
        // Stored rows indexed by tenant and then line code, so a recomputed line keeps its row id.
        Map<String, Map<String, LineHealthDTO>> collectHealthMap = list.stream().collect(Collectors.groupingBy(BaseDTO::getTenantId, Collectors.toMap(LineHealthDTO::getLineCode, Function.identity())));
        Map<String, List<LineHealthNewDTO>> collectLineDataMap = data.stream().collect(Collectors.groupingBy(LineHealthNewDTO::getTenantId));
        List<LineHealth> lineHealths = Lists.newArrayList();
        Map<String, LineHealthDTO> stringLineHealthTenantMap = new HashMap<>();
        for (Map.Entry<String, List<LineHealthNewDTO>> stringListEntry : collectLineDataMap.entrySet()) {
            // Factor values are gathered per tenant and summarised by itemStatistic after that
            // tenant's lines are done.
            List<LineHealthValueItem> valueItemList = Lists.newArrayList();
            stringLineHealthTenantMap = new HashMap<>();
            if (CollUtil.isNotEmpty(collectHealthMap) && collectHealthMap.containsKey(stringListEntry.getKey())) {
                // The map is reset for each tenant and replaced only when the tenant has stored
                // rows.
                stringLineHealthTenantMap = collectHealthMap.get(stringListEntry.getKey());
            }
            List<LineHealthModelDTO> lineHealthModelTenant = collect.get(stringListEntry.getKey());
            if (CollUtil.isEmpty(lineHealthModelTenant)) {
                // A tenant without models is skipped before its lines are removed from lineIdMap,
                // so its stored rows in this scope are deleted below.
                continue;
            }
            for (LineHealthNewDTO datum : stringListEntry.getValue()) {
                lineIdMap.remove(datum.getId());
                // key是分类名称，value的key是模型code，value是valueId
                Map<String, Map<String, String>> collectValue = new HashMap<>();
                for (LineHealthModelDTO lineHealthModelDTO : lineHealthModelTenant) {
                    // The same model DTOs are reused for every line, so each line's scores are
                    // recomputed into them just before getValue reads them.
                    lineHealthScoreCalculator.modelItemCalculate(datum, lineHealthModelDTO, false);
                }
                LineHealthDTO lineHealthDTO = stringLineHealthTenantMap.get(datum.getCode());
                LineHealth lineHealth = new LineHealth();
                // The source object's id is a line or device id, not a health row id, so it is
                // excluded from the copy and stored in lineId.
                BeanUtil.copyProperties(datum, lineHealth, "id");
                lineHealth.setLineId(datum.getId());
                lineHealth.setLineCode(datum.getCode());
                lineHealth.setRoadId(datum.getRoadId());
                lineHealth.setRoadName(datum.getRoadName());
                lineHealth.setCalculationTime(LocalDateTime.now());
                lineHealth.setCategoryId(categoryId);
                lineHealth.setSceneId(sceneId);
                if (Objects.nonNull(lineHealthDTO)) {
                    lineHealth.setId(lineHealthDTO.getId());
                    if (CollUtil.isNotEmpty(lineHealthDTO.getValueList())) {
                        collectValue = lineHealthDTO.getValueList().stream().collect(Collectors.groupingBy(NameValueDTO::getName,
                                Collectors.toMap(NameValueDTO::getCode, NameValueDTO::getId)));
                    }
                }
                lineHealth.setValueLists(getValue(lineHealthModelTenant, lineHealth, collectValue, valueItemList));
                // The row score is the sum of the per-model values, rounded half-up. For example,
                // model values 12.35 and 30.10 give 42.45.
                lineHealth.setScore(lineHealth.getValueLists().stream().map(LineHealthValue::getValue).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add).
                        setScale(2, RoundingMode.HALF_UP));
                transFormLevel(lineHealth, levelConfigs);
                lineHealths.add(lineHealth);
            }
            itemStatistic(stringListEntry.getKey(), valueItemList, categoryCode);
        }
        if (CollUtil.isNotEmpty(lineIdMap)) {
            // Stale rows are deleted through deleteBatch, which removes their value rows first and
            // filters by the method's tenantId when it is non-null.
            deleteBatch(tenantId, lineIdMap.values());
        }
        this.saveOrUpdateBatch(lineHealths);
        List<LineHealthValue> valueLists = Lists.newArrayList();
        for (LineHealth lineHealth : lineHealths) {
            if (CollUtil.isNotEmpty(lineHealth.getValueLists())) {
                for (LineHealthValue healthValue : lineHealth.getValueLists()) {
                    // Value rows built for a line without a stored row get their parent id here,
                    // from lineHealth.getId() after the batch save.
                    if (Objects.isNull(healthValue.getLineHealthId())) {
                        healthValue.setLineHealthId(lineHealth.getId());
                    }
                    valueLists.add(healthValue);
                }
            }
        }
        if (CollUtil.isNotEmpty(valueLists)) {
            lineHealthValueService.saveOrUpdateBatch(valueLists);
        }
        // Only GS scoring results are pushed to Kafka.
        if (Objects.equals(lineType, LineTypeEnum.GS.getType())) {
            msgPushKafka(tenantId, lineHealths);
        }
        return true;
    }

    /**
     * Assigns the row the id of the first level item whose comparison accepts the score. Only the
     * first level config is consulted, and levelId stays unset when no item matches.
     */
    private void transFormLevel(LineHealth lineHealth, List<LevelConfigResDTO> levelConfigs) {
        if (CollUtil.isEmpty(levelConfigs)) {
            log.error("等级未配置不转换等级");
            return;
        }
        if (CollUtil.isNotEmpty(levelConfigs.get(0).getItems())) {
            for (LevelConfigItemResDTO item : levelConfigs.get(0).getItems()) {
                LineHealthCompareOpEnum op = getCompareOp(item.getOp());
                if (op == null) continue;
                // The operator receives the score as a one-element list along with the item's
                // params; the first match wins, so item order decides between overlapping ranges.
                if (op.check(Lists.newArrayList(lineHealth.getScore()), item.getParams())) {
                    lineHealth.setLevelId(item.getId());
                    return;
                }
            }
        }
    }

    /**
     * Enum.valueOf throws for an unknown or null name; that case returns null, and transFormLevel
     * skips the item.
     */
    private LineHealthCompareOpEnum getCompareOp(String op) {
        try {
            return LineHealthCompareOpEnum.valueOf(op);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds, for each model code, the average value of each factor name over one tenant's lines.
     * The result replaces the tenant's field in the LINE_HEALTH_REDIS_KEY hash for this category,
     * where getSynthesisScore reads it as childs.
     */
    void itemStatistic(String tenantId, List<LineHealthValueItem> valueItemList, String categoryCode) {
        // Without a tenant or category code nothing is computed or cached.
        if (StrUtil.isEmpty(tenantId) || StrUtil.isEmpty(categoryCode)) {
            return;
        }
        Map<String, List<NameValueDTO>> res = new HashMap<>();
        List<LineHealthModelItem> model = lineHealthModelItemMapper.list(tenantId, categoryCode);
        Map<String, List<LineHealthModelItem>> stringModelListMap = model.stream().collect(Collectors.groupingBy(LineHealthModelItem::getModelCode, Collectors.toList()));
        Map<String, String> itemTypeEnumMap = LineHealthCategoryItemTypeEnum.getItemMap();
        // code为模型编码， name为因子类别
        Map<String, Map<String, List<LineHealthValueItem>>> itemCollect = valueItemList.stream().collect(Collectors.groupingBy(LineHealthValueItem::getCode, Collectors.groupingBy(LineHealthValueItem::getName)));
        for (Map.Entry<String, Map<String, List<LineHealthValueItem>>> stringMapEntry : itemCollect.entrySet()) {
            List<NameValueDTO> childs = Lists.newArrayList();
            List<LineHealthModelItem> lineHealthModelItems = stringModelListMap.get(stringMapEntry.getKey());
            // Model items are indexed by name, so the factor names recorded in valueItemList must
            // be unique within a model for toMap to succeed.
            Map<String, LineHealthModelItem> modelItemMap = lineHealthModelItems.stream().collect(Collectors.toMap(LineHealthModelItem::getName, x -> x));
            for (Map.Entry<String, List<LineHealthValueItem>> itemMap : stringMapEntry.getValue().entrySet()) {
                NameValueDTO n = new NameValueDTO();
                n.setCode(itemMap.getKey());
                // name and lid are filled only when the factor name is still a model item; lid is
                // that item's maximum score.
                if (modelItemMap.containsKey(itemMap.getKey())) {
                    n.setName(itemTypeEnumMap.getOrDefault(itemMap.getKey(), ""));
                    n.setLid(Objects.nonNull(modelItemMap.get(itemMap.getKey())) ? modelItemMap.get(itemMap.getKey()).getScore().toString() : "0");
                }
                // Averages the factor's values across the tenant's lines with average, rounding
                // half-up to two decimals.
                n.setValue(average(itemMap.getValue().stream().map(LineHealthValueItem::getValue).collect(Collectors.toList())).toString());
                childs.add(n);
            }
            res.put(stringMapEntry.getKey(), childs);
        }
        // Delete then put replaces the whole tenant entry, so factors no longer produced disappear
        // from the cache.
        redisTemplate.opsForHash().delete(LINE_HEALTH_REDIS_KEY + categoryCode + ":", tenantId);
        redisTemplate.opsForHash().put(LINE_HEALTH_REDIS_KEY + categoryCode + ":", tenantId, res);
    }

    /**
     * 给水爆管风险推送kafka消息
     *
     * @param tenantId
     * @param lineHealths
     */
    void msgPushKafka(String tenantId, List<LineHealth> lineHealths) {
        // 爆管风险的所有模型数据
        List<LineHealthModelDTO> modelList = lineHealthModelService.modelList(tenantId, LineHealthCategoryEnum.LINE_EXPLOSION.name());
        // 开启推送且存在模型时，推送任一模型分值达到阈值的管线
        if (msgPushKafka && CollUtil.isNotEmpty(lineHealths) && CollUtil.isNotEmpty(modelList)) {
            // Keeps lines where any model value is greater than or equal to threshold; with the
            // default 50, values 49.99 and 50.00 give no push and a push respectively.
            List<LineHealth> filterList = lineHealths.stream().
                    filter(a -> CollUtil.isNotEmpty(a.getValueLists()) && ObjectUtil.isNotNull(a.getValueLists().stream().filter(b -> b.getValue().compareTo(BigDecimal.valueOf(threshold)) >= 0).findFirst().orElse(null)))
                    .collect(Collectors.toList());
            for (LineHealth l : filterList) {
                // The pushed value is the first model value divided by the sum of the models'
                // maximum scores, half-up to two decimals. For example, 60 against a total of 100
                // gives 0.60.
                l.setValue(l.getValueLists().get(0).getValue().
                        divide(BigDecimal.valueOf(modelList.stream().filter(e -> e.getScore() != null).mapToDouble(LineHealthModelDTO::getScore).sum()), 2, RoundingMode.HALF_UP));
                DataChangeNotifyDTO dto = new DataChangeNotifyDTO();
                dto.setSource("CRUD");
                dto.setTenantId(tenantId);
                dto.setDataKey("ZHSW_PSFW_MSG");
                dto.setEvent("C");
                // The LineHealth entity itself is the message content, serialised by the producer.
                dto.setContent(l);

                try {
                    sendKafkaMsg("TOPIC_VORTEX_ZHSW_PSFW_MSG", dto);
                } catch (Exception e) {
                    throw new VortexException(e);
                }
            }
            // 取未解除的报警信息，当前管线code在报警中的也推送
            LineHealthWarningQueryDTO lineHealthWarningQuery = new LineHealthWarningQueryDTO();
            lineHealthWarningQuery.setTenantId(tenantId);
            lineHealthWarningQuery.setState(WarningStateEnum.WJC.getKey());
            List<LineHealthWarningResDTO> lineHealthWarning = lineHealthWarningService.list(null, lineHealthWarningQuery);
            if (CollUtil.isNotEmpty(lineHealthWarning)) {
                // Warning codes come from each warning's facility, which must be present.
                List<String> lineCodes = lineHealthWarning.stream().map(e -> e.getFacility().getCode()).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(lineCodes)) {
                    List<LineHealth> existWarning = lineHealths.stream().
                            filter(a -> CollUtil.isNotEmpty(a.getValueLists())
                                    && StringUtils.hasText(a.getLineCode())
                                    && lineCodes.contains(a.getLineCode())).collect(Collectors.toList());
                    for (LineHealth l : existWarning) {
                        // Unlike the first pass, this message carries the raw first model value,
                        // not one divided by the total maximum score.
                        l.setValue(l.getValueLists().get(0).getValue());
                        DataChangeNotifyDTO dto = new DataChangeNotifyDTO();
                        dto.setSource("CRUD");
                        dto.setTenantId(tenantId);
                        dto.setDataKey("ZHSW_PSFW_MSG");
                        dto.setEvent("C");
                        dto.setContent(l);

                        try {
                            sendKafkaMsg("TOPIC_VORTEX_ZHSW_PSFW_MSG", dto);
                        } catch (Exception e) {
                            throw new VortexException(e);
                        }
                    }
                }


            }


        }

    }

    /**
     * Creates one LineHealthValue per model from its computed score, and one LineHealthValueItem
     * per model item appended to valueItemList. Both take their tenant and parent id from
     * lineHealth.
     */
    private List<LineHealthValue> getValue(List<LineHealthModelDTO> lineHealthModelList, LineHealth lineHealth,
                                           Map<String, Map<String, String>> collectValue, List<LineHealthValueItem> valueItemList) {
        List<LineHealthValue> lineHealthValues = Lists.newArrayList();
        for (LineHealthModelDTO lineHealthModelDTO : lineHealthModelList) {
            LineHealthValue lineHealthValue = new LineHealthValue();
            lineHealthValue.setCode(lineHealthModelDTO.getCode());
            lineHealthValue.setCategoryCode(lineHealthModelDTO.getCategoryCode());
            // Scores are rounded up to two decimals; for example 12.341 becomes 12.35.
            lineHealthValue.setValue(BigDecimal.valueOf(lineHealthModelDTO.getModelScore()).setScale(2, RoundingMode.UP));
            lineHealthValue.setTenantId(lineHealth.getTenantId());
            lineHealthValue.setLineHealthId(lineHealth.getId());
            // collectValue映射 key：分类code  value：模型code到id
            if (collectValue.containsKey(lineHealthValue.getCategoryCode())) {
                lineHealthValue.setId(collectValue.get(lineHealthValue.getCategoryCode()).get(lineHealthValue.getCode()));
            }
            lineHealthValues.add(lineHealthValue);
            // Every model must carry a non-null item list; each item's total score is rounded up
            // the same way.
            for (LineHealthModelItemDTO item : lineHealthModelDTO.getHealthModelItemList()) {
                LineHealthValueItem lineHealthValueItem = new LineHealthValueItem();
                lineHealthValueItem.setCode(lineHealthModelDTO.getCode());
                lineHealthValueItem.setCategoryCode(lineHealthModelDTO.getCategoryCode());
                lineHealthValueItem.setValue(BigDecimal.valueOf(item.getItemTotalScore()).setScale(2, RoundingMode.UP));
                lineHealthValueItem.setTenantId(lineHealth.getTenantId());
                lineHealthValueItem.setLineHealthId(lineHealth.getId());
                lineHealthValueItem.setItemCode(item.getCode());
                lineHealthValueItem.setName(item.getName());
                valueItemList.add(lineHealthValueItem);
            }
        }
        return lineHealthValues;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LineHealthDetailDTO getByHealthId(String tenantId, String healthId, String healthCode) {
        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setTenantId(tenantId);
        reqDTO.setHealthId(healthId);
        reqDTO.setLineCode(healthCode);
        LineHealthDTO lineHealthDTO = getById(reqDTO);
        Assert.notNull(lineHealthDTO, "对象不存在id:" + healthId);
        return geLineHealthDetail(lineHealthDTO);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LineHealthDetailDTO getByLineCode(String tenantId, String lineCode, Integer lineType, String sceneCode) {
        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setTenantId(tenantId);
        reqDTO.setLineCode(lineCode);
        reqDTO.setLineType(lineType);
        reqDTO.setSceneCode(sceneCode);
        LineHealthDTO lineHealthDTO = getById(reqDTO);
        if (Objects.isNull(lineHealthDTO)) {
            return new LineHealthDetailDTO();
        }
        return geLineHealthDetail(lineHealthDTO);
    }

    @Override
    public LineHealthDistrictTotalDTO getLineHealthDataByDistrict(String tenantId, String districtId, Integer type) {
        HashOperations<String, String, LineHealthDistrictTotalDTO> hashOps = redisTemplate.opsForHash();
        if (Objects.isNull(districtId)) {
            if (DistrictTypeEnum.YS.getKey() == type.intValue()) {
                return hashOps.get(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthYsDistrictTotalKey);
            }
            if (DistrictTypeEnum.WS.getKey() == type.intValue()) {
                return hashOps.get(DISTRICT_LINE_HEALTH_REDIS_KEY, lineHealthWsDistrictTotalKey);
            }
        }
        return hashOps.get(DISTRICT_LINE_HEALTH_REDIS_KEY, districtId);
    }

    /**
     * fixedDelay starts the next run one hour after the previous one finishes, so runs never
     * overlap. For every tenant, scene and line type 1, 2 and 3 it caches the full score list that
     * geLineHealthDetail compares against.
     */
    @Scheduled(fixedDelay = 1, timeUnit = TimeUnit.HOURS)
    public void runMonitorNewCache() {
        long start = System.currentTimeMillis();
        log.error("缓存健康度符合项开始");
        // Tenants are deduplicated by id; a tenant without scenes is logged and skipped.
        Set<String> tenantIds = umsService.getAllTenant().stream().map(TenantDTO::getTenantId).collect(Collectors.toSet());
        if (CollUtil.isEmpty(tenantIds)) {
            log.error("未配置租户");
            return;
        }
        for (String tenantId : tenantIds) {
            SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
            sceneQueryDTO.setTenantId(tenantId);
            List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
            if (CollUtil.isEmpty(scenes)) {
                log.error("未配置场景，租户id:{}", tenantId);
                continue;
            }
            List<Integer> lineTypes = Lists.newArrayList(1, 2, 3);
            for (Integer lineType : lineTypes) {
                for (SceneResDTO scene : scenes) {
                    try {
                        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
                        reqDTO.setTenantId(scene.getTenantId());
                        reqDTO.setLineType(lineType);
                        reqDTO.setSceneId(scene.getId());
                        // Key format must match the read in geLineHealthDetail exactly; parts are
                        // joined without separators, for example
                        // "tenantId:T1lineType:2sceneId:S9".
                        redisTemplate.opsForValue().set("tenantId:" + scene.getTenantId() + "lineType:"
                                + lineType + "sceneId:" + scene.getId(), list(null, reqDTO));
                    } catch (Exception e) {
                        log.error("缓存健康度符合项失败", e);
                    }
                }
            }

        }
        long end = System.currentTimeMillis();
        log.error("缓存健康度符合项结束，耗时:{}ms", end - start);
    }

    @Transactional(rollbackFor = Exception.class)
    public LineHealthDetailDTO geLineHealthDetail(LineHealthDTO lineHealthDTO) {
        LineHealthDetailDTO res = new LineHealthDetailDTO();
        List<LineHealthCompareDTO> otherScore = Lists.newArrayList();
        BeanUtil.copyProperties(lineHealthDTO, res);
        // needMatchesItem true makes pipelineHealthAssessmentByCode only compute and annotate the
        // models, without saving anything.
        Map<String, LineHealthModelDTO> collectModel = pipelineHealthAssessmentByCode(lineHealthDTO.getTenantId(),
                lineHealthDTO.getLineCode(), true, lineHealthDTO.getLineType(), lineHealthDTO.getCategoryCode());

        LineHealthReqDTO reqDTO = new LineHealthReqDTO();
        reqDTO.setTenantId(lineHealthDTO.getTenantId());
        reqDTO.setLineType(lineHealthDTO.getLineType());
        reqDTO.setSceneId(lineHealthDTO.getSceneId());
        // A missing cache entry leaves the peer list empty, so averages come out as 0 and ranks as
        // 1 of 0.
        Object redisData = redisTemplate.opsForValue().get("tenantId:" + reqDTO.getTenantId() + "lineType:"
                + reqDTO.getLineType() + "sceneId:" + reqDTO.getSceneId());
        List<LineHealthDTO> list = Lists.newArrayList();
        if (ObjectUtil.isNotNull(redisData)) {
            list =  (List<LineHealthDTO>) redisData;
        }

        for (Map.Entry<String, LineHealthModelDTO> stringLineHealthModelDTOEntry : collectModel.entrySet()) {
            LineHealthCompareDTO compareDTO = new LineHealthCompareDTO();
            compareDTO.setType(stringLineHealthModelDTOEntry.getKey());
            compareDTO.setTypeName(stringLineHealthModelDTOEntry.getValue().getName());
            compareDTO.setScore(stringLineHealthModelDTOEntry.getValue().getScore());
            // Each model's comparison takes the line's stored value as nowScore and averages that
            // model's value over all peers and over peers of the same network type.
            setLineHealthValue(lineHealthDTO, list, compareDTO);
            otherScore.add(compareDTO);
        }
        // The maximum overall score is the sum of the models' maximum scores, skipping nulls.
        double score = collectModel.values().stream().filter(t -> Objects.nonNull(t.getScore())).mapToDouble(LineHealthModelDTO::getScore).sum();
        LineHealthCompareDTO fitnessScore = new LineHealthCompareDTO();
        fitnessScore.setScore(score);
        fitnessScore.setTypeName("管网健康度");
        // A null type makes setLineHealthValue compare total scores instead of one model's value.
        setLineHealthValue(lineHealthDTO, list, fitnessScore);
        // setLineHealthValue sets nowScore to 0 for the null type, so the line's real total is
        // written here after it.
        fitnessScore.setNowScore(lineHealthDTO.getScore());
        res.setFitnessScore(fitnessScore);
        res.setOtherScore(otherScore);
        res.setAllRank(getLineHealthRank(lineHealthDTO.getScore(), list));
        List<LineHealthDTO> sameLineHealths = Lists.newArrayList();
        // Peers with the same network type form the same-kind group; a line without a network type
        // is grouped with peers that have none.
        if (ObjectUtil.isNull(lineHealthDTO.getNetworkType())) {
            sameLineHealths = list.stream().filter(t -> ObjectUtil.isNull(t.getNetworkType())).collect(Collectors.toList());
        } else {
            sameLineHealths = list.stream().filter(t -> t.getNetworkType().equals(lineHealthDTO.getNetworkType())).collect(Collectors.toList());
        }
        res.setSameKindRank(getLineHealthRank(lineHealthDTO.getScore(), sameLineHealths));
        res.setHealthModelList(collectModel.values());
        return res;
    }

    /**
     * Fills nowScore, allScore and classAverage on a comparison. A null type compares row totals;
     * otherwise it compares the values of the model whose code equals the type.
     */
    private void setLineHealthValue(LineHealthDTO lineHealthDTO, List<LineHealthDTO> lineHealths, LineHealthCompareDTO lineHealthCompareDTO) {
        // Collectors.toMap throws on a duplicate code or a null value in the line's own value
        // list.
        Map<String, String> collect = lineHealthDTO.getValueList().stream().collect(Collectors.toMap(NameValueDTO::getCode, NameValueDTO::getValue));
        // A model the line has no value for counts as 0.
        lineHealthCompareDTO.setNowScore(new BigDecimal(collect.getOrDefault(lineHealthCompareDTO.getType(), "0")));
        if (lineHealthCompareDTO.getType() == null) {
            // Peer averages use average, so a peer with a null score counts in the divisor but
            // adds nothing to the sum.
            lineHealthCompareDTO.setAllScore(average(lineHealths.stream().map(LineHealthDTO::getScore).collect(Collectors.toList())));
            if (ObjectUtil.isNull(lineHealthDTO.getNetworkType())) {
                lineHealthCompareDTO.setClassAverage(average(lineHealths.stream().filter(t -> ObjectUtil.isNull(t.getNetworkType())).map(LineHealthDTO::getScore).collect(Collectors.toList())));
            } else {
                // When the line has a network type, every peer is compared with equals on its own
                // network type, so each peer must have one.
                lineHealthCompareDTO.setClassAverage(average(lineHealths.stream().filter(t -> t.getNetworkType().equals(lineHealthDTO.getNetworkType())).map(LineHealthDTO::getScore).collect(Collectors.toList())));
            }
        } else {
            // Flattens all peers' value lists and keeps entries for this model code; peers with no
            // values are skipped.
            List<NameValueDTO> modelList = lineHealths.stream().map(LineHealthDTO::getValueList).filter(CollUtil::isNotEmpty).
                    flatMap(Collection::stream).filter(i -> i.getCode().equals(lineHealthCompareDTO.getType())).collect(Collectors.toList());
            lineHealthCompareDTO.setAllScore(average(modelList.stream().map(t -> new BigDecimal(t.getValue())).collect(Collectors.toList())));
            List<NameValueDTO> modelNetworkTypeList = Lists.newArrayList();
            if (ObjectUtil.isNull(lineHealthDTO.getNetworkType())) {
                modelNetworkTypeList = lineHealths.stream().filter(t -> ObjectUtil.isNull(t.getNetworkType())).map(LineHealthDTO::getValueList).filter(CollUtil::isNotEmpty).
                        flatMap(Collection::stream).filter(i -> i.getCode().equals(lineHealthCompareDTO.getType())).collect(Collectors.toList());
            } else {
                modelNetworkTypeList = lineHealths.stream().filter(t -> t.getNetworkType().equals(lineHealthDTO.getNetworkType())).map(LineHealthDTO::getValueList).filter(CollUtil::isNotEmpty).
                        flatMap(Collection::stream).filter(i -> i.getCode().equals(lineHealthCompareDTO.getType())).collect(Collectors.toList());
            }
            lineHealthCompareDTO.setClassAverage(average(modelNetworkTypeList.stream().map(t -> new BigDecimal(t.getValue())).collect(Collectors.toList())));
        }
    }

    /**
     * Rank is 1 plus the number of peers with a strictly higher score, and moreThan is the share
     * of peers ranked below it. For example, 10 peers with 3 higher gives rank 4 and (10 - 4) *
     * 100 / 10 = 60.00.
     */
    private LineHealthRankDTO getLineHealthRank(BigDecimal value, List<LineHealthDTO> lineHealthValues) {
        long count = lineHealthValues.stream().filter(t -> t.getScore().compareTo(value) > 0).count();
        LineHealthRankDTO allRank = new LineHealthRankDTO();
        // count itself is incremented here, so the moreThan formula below uses the rank rather
        // than the number of higher peers.
        allRank.setRank(count += 1);
        allRank.setAllCount(lineHealthValues.size());
        // 无对比数据时百分比为0
        if (allRank.getAllCount() == 0) {
            // With no peers the percentage is 0.00, which also avoids dividing by zero.
            allRank.setMoreThan(BigDecimal.ZERO.setScale(2, RoundingMode.UP));
            return allRank;
        }
        allRank.setMoreThan(BigDecimal.valueOf((allRank.getAllCount() - count) * 100 / (double) allRank.getAllCount()).setScale(2, RoundingMode.UP));
        return allRank;
    }

    /**
     * Builds and sends one message; any failure is logged with the message fields and not
     * rethrown, so the caller continues with the next message.
     */
    public void sendKafkaMsg(String topic, DataChangeNotifyDTO dto) {
        try {
            producer.send(KafkaMsg.buildMsg(topic, dto));
            log.info("数据推送成功！ topic = {}, source = {}, tenantId = {}, dataKey = {}, event = {}, content = {}",
                    topic, dto.getSource(), dto.getTenantId(), dto.getDataKey(), dto.getEvent(), JSON.toJSONString(dto.getContent()));

        } catch (Exception e) {
            log.error("数据推送失败！ topic = {}, source = {}, tenantId = {}, dataKey = {}, event = {}, content = {}",
                    topic, dto.getSource(), dto.getTenantId(), dto.getDataKey(), dto.getEvent(), JSON.toJSONString(dto.getContent()));
            log.error("Exception : ", e);
        }
    }
}
