/*
 * Holds one spreadsheet row of a CCTV pipe inspection, pairing a pipe segment's details (wells,
 * depths, material, direction, lengths, indices, inspector, date) with a single flaw's distance,
 * code, score and level. myexcel's ExcelColumn annotations bind fields to titled, ordered columns,
 * and Lombok generates accessors plus equality that also compares the superclass fields.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.util.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "缺陷")
public class CctvFlawThinImportDTO extends AbstractBaseDTO {

    @ExcelColumn(title = "序号", order = 0)
    private String id;

    /**
     * Has no ExcelColumn annotation, so it is bound to no column; picPath is the same.
     */
    private String videoPath;

    /**
     * 井号 相当于 上游、下游
     */
    @ExcelColumn(title = "起始井号", order = 0)
    private String startWellCode;

    /**
     * 井号 相当于 上游、下游
     */
    @ExcelColumn(title = "结束井号", order = 1)
    private String endWellCode;

    @ExcelColumn(title = "敷设年代", order = 2)
    private String layTime;

    @ExcelColumn(title = "起点埋深(m)", order = 3)
    private String startDeep;

    @ExcelColumn(title = "终点埋深(m)", order = 4)
    private String endDeep;

    @ExcelColumn(title = "管段类型", order = 5)
    private String netType;

    @ExcelColumn(title = "管段材质", order = 6)
    private String texture;

    @ExcelColumn(title = "管段直径(mm)", order = 7)
    private String ds;

    /**
     * Pairs are listed both ways, so the words 顺流/逆流 and the codes 1/2 can each be translated into
     * the other form.
     */
    @ExcelColumn(title = "检测方向", order = 8,mapping = "顺流:1,逆流:2,1:顺流,2:逆流")
    private String direction;

    @ExcelColumn(title = "管段长度(m)", order = 9)
    private String lineLength;

    @ExcelColumn(title = "检测长度(m)", order = 10)
    private String lineMonitorLength;

    @ExcelColumn(title = "修复指数", order = 11)
    private String repairIndex;

    @ExcelColumn(title = "养护指数", order = 12)
    private String curingIndex;

    @ExcelColumn(title = "检测人员", order = 13)
    private String monitorStaff;

    @ExcelColumn(title = "检测地点", order = 14)
    private String monitorLocation;

    /**
     * Typed as LocalDate, unlike the text fields around it, so this cell is handled as a date
     * value.
     */
    @ExcelColumn(title = "检测日期", order = 15)
    private LocalDate monitorTime;

    @ExcelColumn(title = "备注信息", order = 16)
    private String remark;

    @ExcelColumn(title = "距离(m)", order = 17)
    private String thinDistance;

    /**
     * The style string colours only this column's title red.
     */
    @ExcelColumn(title = "缺陷名称代码", order = 18, style = "title->color:red")
    private String thinCode;

    @ExcelColumn(title = "分值", order = 19)
    private String thinScore;

    @ExcelColumn(title = "等级", order = 20)
    private String thinLevel;

    @ExcelColumn(title = "管道内部状况描述", order = 21)
    private String description;

    private String picPath;

    /**
     * 管线编号由起始井号和结束井号拼接而成，缺一则为空串
     */
    public String getCctvLineCode() {
		// hasText rejects null, empty and whitespace-only codes, so W1 and W2 give W1_W2, while W1
		// with a blank end code gives an empty string.
		if(StringUtils.hasText(startWellCode) && StringUtils.hasText(endWellCode)) {
			return startWellCode+"_"+endWellCode;
		}
		return "";
	}
}
