/*
 * Stand-in for the WeChat SDK: the answer to a pay request (errCode 0 = paid). The stand-in
 * never makes one; only a test's own call (activity.onResp(resp)) can hand the app a paid answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
