/*
 * Holds one spreadsheet row of CCTV pipe-inspection flaw data for import through MyExcel, with
 * each field bound to a column by its ExcelColumn order from 0 to 21. Lombok's Data annotation
 * generates the accessors the mapper uses. Each header title gives the column name, then "->" and
 * a hint about format or allowed values.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "缺陷")
public class CctvFlawThinTempImportDTO {

    @ExcelColumn(title = "起始井号->文本，40", order = 0)
    private String startWellCode;

    @ExcelColumn(title = "结束井号->文本，40", order = 1)
    private String endWellCode;

    /**
     * Kept as a String although the header asks for a yyyy-MM-dd date, so the cell text is stored
     * as read and any date parsing happens elsewhere.
     */
    @ExcelColumn(title = "敷设年代->日期,yyyy-MM-dd",order = 2)
    private String layTime;

    @ExcelColumn(title = "起点埋深(m)->数值，2位小数",order = 3)
    private String startDeep;

    @ExcelColumn(title = "终点埋深(m)->数值，2位小数",order = 4)
    private String endDeep;

    @ExcelColumn(title = "管段类型->枚举，雨水管道、污水管道、雨污合流",order = 5)
    private String netType;

    @ExcelColumn(title = "管段材质->文本，20",order = 6)
    private String texture;

    @ExcelColumn(title = "管段直径(mm)->数值，2位小数",order = 7)
    private String ds;

    @ExcelColumn(title = "检测方向->枚举，顺流、逆流",order = 8)
    private String direction;

    @ExcelColumn(title = "管段长度(m)->数值，2位小数",order = 9)
    private String lineLength;

    @ExcelColumn(title = "检测长度(m)->数值，2位小数",order = 10)
    private String lineMonitorLength;

    @ExcelColumn(title = "修复指数->数值，2位小数",order = 11)
    private String repairIndex;

    @ExcelColumn(title = "养护指数->数值，2位小数",order = 12)
    private String curingIndex;

    @ExcelColumn(title = "检测人员->文本，10",order = 13)
    private String monitorStaff;

    @ExcelColumn(title = "检测地点->文本，40",order = 14)
    private String monitorLocation;

    /**
     * The only non-String field, so the cell must be converted to LocalDateTime on read even
     * though the header describes a date-only format.
     */
    @ExcelColumn(title = "检测日期->日期,yyyy-MM-dd",order = 15)
    private LocalDateTime monitorTime;

    @ExcelColumn(title = "备注信息->文本，100",order = 16)
    private String remark;

    @ExcelColumn(title = "距离(m)->数值，2位小数",order = 17)
    private String thinDistance;

    /**
     * Stores the defect code, such as PL. The header lists each code in parentheses before its
     * name.
     */
    @ExcelColumn(title = "缺陷名称代码->枚举：(PL)破裂、(BX)变形、(FS)腐蚀、(CK)错口、(QF)起伏、(TL)接口材料脱落、(TJ)脱节、(AJ)支管暗接、(CR)异物穿入、(SL)渗漏、(CJ)沉积、(JG)结垢、(ZW)障碍物、(CQ)残墙、坝根、(SG)树根、(FZ)浮渣",order = 18)
    private String thinCode;

    @ExcelColumn(title = "分值->数值，2位小数",order = 19)
    private String thinScore;

    /**
     * The header states rules that limit some defect codes to certain levels and says the defect
     * type is computed from the defect name. Nothing in this class applies those rules, and the
     * level is stored as plain text.
     */
    @ExcelColumn(title = "等级->1.缺陷类型为”支管暗接、异物穿入、腐蚀、浮渣“只有1.2.3级；接口材料脱落只有1.2：1）先选缺陷名称代码时：选了这几个后等级处只可选对应的几个等级。2）先选了等级后：只可根据所选的等级显示有这个等级的缺陷名称\n" +
            "\n" +
            "2.(CJ)沉积、(JG)结垢、(ZW)障碍物、(CQ)残墙、坝根、(SG)树根、(FZ)浮渣     这6项为功能性缺陷，其他为结垢性缺陷，后端需根据缺点名称来计算缺陷的类型",order = 20)
    private String thinLevel;

    @ExcelColumn(title = "管道内部状况描述->文本，100",order = 21)
    private String description;
}
