package com.jalnelix.transaction.vap.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Answer of paySuccess: the modules the pay success page shows (moduleList) and where to go
 * instead of it (redirectUrl). paySuccessMap is filled on the device: the modules by type.
 */
public class PaySuccessInfo implements Serializable {
    List<PaySuccessInfoModules> moduleList;
    String redirectUrl;

    @JSONField(serialize = false, deserialize = false)
    public Map<String, PaySuccessInfoModules> paySuccessMap;

    public List<PaySuccessInfoModules> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<PaySuccessInfoModules> moduleList) {
        this.moduleList = moduleList;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
