// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app: the answer of RalraZoPayController.getPaymentList.
package com.synjones.mobilegroup.libofflinecodesdk.listeners;

import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean;

import java.util.List;

public interface GetPayListListener {

    void onGetPayListSuccess(List<CodeBarPayInfoBean.DataBean> payList);

    void onGetPayListFailure(String message);
}
