package com.bellenor.clover.service.individual;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Checks whether a user still has to finish their personal profile.
 */
public interface IIndividualService {

    /**
     * Reports the outcome; level may be null, for example when no profile is needed.
     */
    interface INeedPerfectCallback {
        void onResult(boolean isNeedPerfect, @Nullable String level, boolean isMale);
    }

    /**
     * 获取是否需要强制完善个人信息
     */
    boolean needPerfectPersonalInfo(@Nullable INeedPerfectCallback iCallback, @NonNull String userId,
                                    @NonNull String trigger);
}
