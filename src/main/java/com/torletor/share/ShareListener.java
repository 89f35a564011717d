package com.torletor.share;

import com.torletor.constanst.Constant;

/**
 * Callback for a share result; the code is one of the Constant.RESULT_CODE values.
 */
public interface ShareListener {
    void shareFinish(@Constant.RESULT_CODE int code, String msg);
}
