package com.bellenor.clover.service.individual;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Checks whether a user still has to finish their personal profile.
 */
public interface IIndividualService {

    /**
     * Reports the outcome; error is null when the check succeeded.
     */
    interface INeedPerfectCallback {
        void onResult(boolean success, @Nullable String error, boolean needPerfect);
    }

    /**
     * 获取是否需要强制完善个人信息
     */
    boolean needPerfectPersonalInfo(@Nullable INeedPerfectCallback iCallback, @NonNull String userId,
                                    @NonNull String trigger);
}
