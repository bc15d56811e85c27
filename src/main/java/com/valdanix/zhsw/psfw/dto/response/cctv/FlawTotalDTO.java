/*
 * Holds per-level counts for sixteen defect name codes, one FlawToDTO for each. init fills each
 * field that is still null with its own zeroed FlawToDTO, so afterwards no code field is null.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 各缺陷名称代码的分等级数量
 */
@Data
public class FlawTotalDTO {

    private FlawToDTO AJ;
    private FlawToDTO BX;
    private FlawToDTO CK;
    private FlawToDTO CR;
    private FlawToDTO FS;
    private FlawToDTO PL;
    private FlawToDTO QF;
    private FlawToDTO SL;
    private FlawToDTO TJ;
    private FlawToDTO TL;
    private FlawToDTO CJ;
    private FlawToDTO CQ;
    private FlawToDTO FZ;
    private FlawToDTO JG;
    private FlawToDTO SG;
    private FlawToDTO ZW;

    /** 没有数量的缺陷代码置为各等级0 */
    public void init() {
        // Fields that are already set keep their counts. For example, with only AJ set and its one
        // equal to 2, AJ stays as it is and the other fifteen become 0, 0, 0, 0. Calling init
        // again changes nothing.
        if (AJ == null) {
            AJ = zero();
        }
        if (BX == null) {
            BX = zero();
        }
        if (CK == null) {
            CK = zero();
        }
        if (CR == null) {
            CR = zero();
        }
        if (FS == null) {
            FS = zero();
        }
        if (PL == null) {
            PL = zero();
        }
        if (QF == null) {
            QF = zero();
        }
        if (SL == null) {
            SL = zero();
        }
        if (TJ == null) {
            TJ = zero();
        }
        if (TL == null) {
            TL = zero();
        }
        if (CJ == null) {
            CJ = zero();
        }
        if (CQ == null) {
            CQ = zero();
        }
        if (FZ == null) {
            FZ = zero();
        }
        if (JG == null) {
            JG = zero();
        }
        if (SG == null) {
            SG = zero();
        }
        // A new code field needs its own check like this one, or init leaves it null.
        if (ZW == null) {
            ZW = zero();
        }
    }

    /**
     * Builds a fresh instance on each call, so no two fields share one FlawToDTO and raising one
     * code's count leaves the others at zero.
     */
    private static FlawToDTO zero() {
        FlawToDTO dto = new FlawToDTO();
        dto.init();
        return dto;
    }
}
