/*
 * Builds an Excel file from a column description in JSON and a list of beans, and returns it as a
 * download response. exportExcel parses the columns, adds a leading sequence column, turns each
 * bean into a map, and has getExportList fill sequence numbers and rewrite values through
 * setEntryValue (dates, dictionaries, geometry) and setImageValue (attachment thumbnails
 * downloaded to temp files). The maps are streamed into a myexcel workbook, then setRedTitle
 * rewrites the header row and selectList adds drop-down validations. The bytes are taken out of
 * memory, the temp image files are deleted, and encoded download headers are set.
 */
package com.valdanix.zhsw.device.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultStreamExcelBuilder;
import com.github.liaochong.myexcel.core.WorkbookType;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.device.annotation.ImportAttachField;
import com.valdanix.zhsw.device.converter.DictDataWriterConverter;
import com.valdanix.zhsw.device.converter.GeometryWriteConverter;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.zhsw.device.service.ExportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 描述：Excel导出服务实现
 *
 */
@Service
public class ExportServiceImpl implements ExportService {
	private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);
	private final RestTemplateComponent restTemplateComponent;
	/**
	 * Supplies the file service base address used by downloadFile to fetch thumbnails.
	 */
	private final VortexUrlConfig vortexUrlConfig;

	public ExportServiceImpl(RestTemplateComponent restTemplateComponent, VortexUrlConfig vortexUrlConfig) {
		this.restTemplateComponent = restTemplateComponent;
		this.vortexUrlConfig = vortexUrlConfig;
	}

	/**
	 * A thumbnail response whose text contains this marker is treated as a failed download instead
	 * of image bytes.
	 */
	private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records, HashMap<Integer, String[]> downMap) {
		// Converters are registered on the library's shared converter context before any cell is
		// written, so geometry and dictionary values in the maps can be rendered.
		WriteConverterContext.registering(new GeometryWriteConverter());

		// 0.注册字典值转换
		WriteConverterContext.registering(new DictDataWriterConverter());
		try {
			// An empty column list fails the Assert with IllegalArgumentException, which the catch
			// below logs and rethrows wrapped in RuntimeException.
			List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
			Assert.notEmpty(columns, "数据列不能为空");

			// 1.顺序字段
			List<String> titles = Lists.newArrayList();
			List<String> orders = Lists.newArrayList();
			Map<String, String> formatMapByField = Maps.newHashMap();

			// 需要设置一个序号字段，防止title与字段相同后导致数据混乱
			final String seqNumFieldName = "seqNum" + System.currentTimeMillis();

			// 增加序号列
			titles.add("序号");
			// The sequence column's key is "seqNum" followed by the current millisecond count, so
			// it cannot match a real field named like a title.
			orders.add(seqNumFieldName);
			// 记录各列标题、字段顺序及字段格式
			for (ExportExcelColumnDTO column : columns) {
				String title = column.getTitle();
				String field = column.getField();
				String format = column.getFormat();

				Assert.hasText(title, "数据列标题不能为空");
				Assert.hasText(field, "数据列字段不能为空");

				titles.add(title);
				orders.add(field);
				// Formats are keyed by field name; a field listed twice keeps the format of its
				// later entry.
				formatMapByField.put(field, format);
			}

			// 获取附件类型字段
			List<String> attachFieldList = Lists.newArrayList();
			if (CollectionUtils.isNotEmpty(records)) {
				// Attachment fields are found only from the first record's class and only among
				// its own declared fields, so inherited annotated fields are not treated as
				// attachments.
				for (Field field : records.get(0).getClass().getDeclaredFields()) {
					if (field.isAnnotationPresent(ImportAttachField.class)) {
						attachFieldList.add(field.getName());
					}
				}
			}
			// 3.转换为map结构
			List<Map> results = null;

			if (CollectionUtils.isNotEmpty(records)) {
				results = records.stream().map(record -> {
					Map map = Maps.newHashMap();
					// BeanMap reads the bean through its getters; keys are turned into Strings so
					// they match the field names in orders.
					BeanMap beanMap = BeanMap.create(record);
					for (Object key : beanMap.keySet()) {
						Object value = beanMap.get(key);
						map.put(key + "", value);
					}
					return map;
				}).collect(Collectors.toList());

				// Rewrites the maps in place, adding the sequence number and replacing formatted
				// values.
				getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
			}

			// 4.创建excel
			DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder
					.of(Map.class)
					.widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
					.titles(titles)
					.style("title->text-align:center", "cell->text-align:center;")
					.fieldDisplayOrder(orders)
					.workbookType(WorkbookType.valueOf(extension.toUpperCase()))
					.start();

			// 5.追加数据
			streamExcelBuilder.append(results);

			// The workbook type comes from the upper-cased extension, so "xlsx" selects XLSX and
			// an unknown extension throws before this point; results stays null when there are no
			// records.
			Workbook workbook = streamExcelBuilder.build();
			// Must run after build, because it replaces the header row that the builder wrote.
			setRedTitle(columns,workbook);
			//根据map中指定的下拉列表下标数据填充录入框
			if (CollUtil.isNotEmpty(downMap)){
				// downMap keys are zero-based sheet column indexes, and column 0 is the sequence
				// column, so the first described column is index 1.
				selectList(workbook, downMap);


			}
			// The whole workbook is written into memory, so the response body holds the complete
			// file.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			workbook.write(byteArrayOutputStream);
			byte[] bytes = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			workbook.close();
			streamExcelBuilder.close();
			// 删除导出图片时生成的临时文件
			if (results != null) {
				// Values swapped to Pair by setImageValue hold temp files from downloadFile; they
				// are removed only after the workbook bytes have been written.
				for (Map result : results) {
					for (Object v : result.values()) {
						if (v instanceof Pair && ((Pair) v).getValue() instanceof File) {
							((File) ((Pair) v).getValue()).delete();
						}
					}
				}
			}

            // URL-encoding turns any non-ASCII name into ASCII percent escapes, which are then put
            // into the RFC 5987 style filename* parameter.
            fileName = fileName + "." + extension;
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, "application/json;charset=UTF-8");
            httpHeaders.add(HttpHeaders.ACCEPT_CHARSET, StandardCharsets.UTF_8.name());
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename*=utf-8'zh_cn'" + fileName);
            return ResponseEntity.ok().headers(httpHeaders).body(bytes);
        } catch (Exception e) {
            // Any failure, including Assert failures and download errors that escaped, is logged
            // and rethrown unchecked.
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

	/**
	 * 对必填的标题变成红色字体
	 * @param columns
	 * @param workbook
	 */
private void setRedTitle( List<ExportExcelColumnDTO> columns, Workbook workbook) {
	// Row 0 is created anew, so every header cell is written again here: "序号" in column 0 and each
	// title at column i + 1 to leave room for it.
	Sheet sheet = workbook.getSheetAt(0);
	//标题样式居中
	CellStyle style = workbook.createCellStyle();
	style.setAlignment(HorizontalAlignment.CENTER);
	//标题样式居中 字体设置为红色
	CellStyle requiredStyle = workbook.createCellStyle();
	requiredStyle.setAlignment(HorizontalAlignment.CENTER);
	Font font = workbook.createFont();
	font.setColor(Font.COLOR_RED);
	requiredStyle.setFont(font);
	Row titleRow = sheet.createRow(0);
	Cell seqNoTitleCell = titleRow.createCell(0);
	seqNoTitleCell.setCellValue("序号");
	seqNoTitleCell.setCellStyle(style);

	for (int i = 0; i < columns.size(); i++) {
		Cell cell = titleRow.createCell(i + 1);
		cell.setCellValue(columns.get(i).getTitle());
		// A null required flag counts as not required and gets the plain centered style.
		if (null != columns.get(i).getRequired() && columns.get(i).getRequired()) {
			cell.setCellStyle(requiredStyle);
		} else {
			cell.setCellStyle(style);
		}
	}
}

private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results) {
	// 设置序号值
	int seqNum = 1;
	for (Map<String, Object> result : results) {
		result.put(seqNumFieldName, seqNum++);
		for (Map.Entry<String, Object> entry : result.entrySet()) {
			// 获取字段属性
			String field = entry.getKey();
			// 获取字段值
			Object value = entry.getValue();
			//根据字段获取格式
			String format = formatMapByField.get(field);
			// Null values stay null and skip both date formatting and attachment handling.
			if (Objects.isNull(value)) {
				continue;
			}
			// 格式化时间、字典及空间数据
			setEntryValue(entry, value, format);

			// Attachment handling runs after setEntryValue and reads the entry's original value,
			// which setImageValue casts to String, so an attachment field must hold a JSON array
			// of files.
			if (CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)) {
				setImageValue(entry, value);
			}
		}
	}
}

/**
 * On success the cell value becomes a Pair of ImageFile and the temp file, which tells myexcel to
 * embed an image; otherwise the original text is kept.
 */
private void setImageValue(Map.Entry<String, Object> entry, Object value) {
	File file = downloadFile((String) value);
	if (Objects.nonNull(file)) {
		entry.setValue(Pair.of(ImageFile.class, file));
	}else{
		entry.setValue(value);
	}
}

private File downloadFile(String fileJson) {
	// Only the first file in the array is exported; a value listing two files shows just the first
	// thumbnail.
	List<FileDTO> fileDTOList = JSON.parseArray(fileJson, FileDTO.class);
	if (CollectionUtils.isEmpty(fileDTOList)) {
		return null;
	}
	FileDTO fileDTO = fileDTOList.get(0);
	String url = vortexUrlConfig.getFileUrl() + "/vortex/rest/cloud/np/file/downloadFileThumbnail";
	// 追加的参数
	Map<String, Object> paramMap = Maps.newHashMap();
	paramMap.put("id", fileDTO.getId());
	// Requests the thumbnail at scale 0.5.
	paramMap.put("scale", 0.5);
	ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
	if (Objects.isNull(responseEntity.getBody())) {
		return null;
	}
	// The body is decoded with the platform charset only to look for the failure marker; the raw
	// bytes are what gets written to disk.
	String msg = new String(responseEntity.getBody());
	if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
		log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
		return null;
	}
	String name = fileDTO.getName();
	// A name "photo.jpg" gives prefix "photo" and suffix "jpg", so the temp file keeps the .jpg
	// extension; a name without a dot gives an empty suffix and a file ending in ".".
	String prefix = StringUtils.substringBeforeLast(name, ".");
	String suffix = StringUtils.substringAfterLast(name, ".");
	File file = null;
	try {
		Path path = Files.createTempFile(prefix, "." + suffix);
		Files.write(path, responseEntity.getBody());
		file = path.toFile();
	} catch (Exception e) {
		// A write failure is only logged, and the null result makes setImageValue keep the
		// original value.
		log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
	}
	return file;
}

private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {
	// Each time type falls back to its own default pattern when the column has no format, e.g. a
	// LocalDate with no format becomes "2024-01-05" style text; dictionary values become their
	// value text, geometry becomes its lng/lat text, and other types are left untouched.
	if (value instanceof Date) {
		//如果没有设置格式，则设置默认的格式
		if (StringUtils.isBlank(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern(format);
		String dateStr = DateUtil.format((Date) value,dtf );
		entry.setValue(dateStr);
	} else if (value instanceof LocalTime) {
		//如果没有设置格式，则设置默认的格式
		if (StringUtils.isBlank(format)) {
			format = "HH:mm:ss";
		}
		String str = DateTimeFormatter.ofPattern(format).format((LocalTime) value);
		entry.setValue(str);
	} else if (value instanceof LocalDate) {
		//如果没有设置格式，则设置默认的格式
		if (StringUtils.isBlank(format)) {
			format = "yyyy-MM-dd";
		}
		String str = DateTimeFormatter.ofPattern(format).format((LocalDate) value);
		entry.setValue(str);
	} else if (value instanceof LocalDateTime) {
		//如果没有设置格式，则设置默认的格式
		if (StringUtils.isBlank(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		String str = DateTimeFormatter.ofPattern(format).format((LocalDateTime) value);
		entry.setValue(str);
	} else if (value instanceof DictDataDTO) {
		entry.setValue(((DictDataDTO) value).getValue());
	}else if (value instanceof GeometryDTO){
		entry.setValue(((GeometryDTO) value).getLngLats());
	}
}


	/**
	 * 下拉列表
	 * @param workbook
	 * @param downMap  key:下拉列表的column下标 value：数据): 这个是要填的数据,在没设置值前都是String 就这种就可以了
	 */
	public static void selectList(Workbook workbook,HashMap<Integer,String[]>downMap) {
		//得到sheet
		Sheet sheet = workbook.getSheetAt(0);

		//遍历下拉列下标及其对应的选项
		if (downMap!=null && !downMap.isEmpty()){
			// Each entry applies its list to column k from row 1 to row 65535, skipping the header
			// row 0.
			downMap.forEach((k,v)->{
				//数据校验器
				DataValidationHelper helper = sheet.getDataValidationHelper();
				//设置数据的范围：起始行、接宿行、开始列、结束列
				CellRangeAddressList addressList = new CellRangeAddressList(1, 65535, k, k);
				//设置下拉列表的内容
				DataValidationConstraint constraint = helper.createExplicitListConstraint(v);
				//创建数据有效性
				DataValidation validation = helper.createValidation(constraint, addressList);
				//是否应抑制, 弹出小的下拉箭头, 用来设置该单元格是否显示下拉箭头, 内容不就显示
				if(validation instanceof XSSFDataValidation){
					// XSSF workbooks and older ones get opposite values for the drop-down arrow
					// flag, and the error box on invalid input is enabled only for XSSF.
					validation.setSuppressDropDownArrow(true);
					validation.setShowErrorBox(true);
				}else{
					//兼容03
					validation.setSuppressDropDownArrow(false);
				}
				sheet.addValidationData(validation);
			});
		}

	}
}
