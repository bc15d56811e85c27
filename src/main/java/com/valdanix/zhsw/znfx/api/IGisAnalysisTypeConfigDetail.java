/*
 * Self-validating config detail: binds this to a DataBinder, runs the given Validator, and returns
 * the binder with its errors.
 */
package com.valdanix.zhsw.znfx.api;

import org.springframework.validation.DataBinder;
import org.springframework.validation.Validator;

public interface IGisAnalysisTypeConfigDetail {

    default DataBinder validate(Validator v) {
        DataBinder binder = new DataBinder(this);
        binder.setValidator(v);
        binder.validate();
        return binder;
    }
}
