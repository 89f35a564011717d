/*
 * Generic callback whose onUpdate receives a possibly null message of type T.
 */
package com.bellenor.clover.service.social;

import android.support.annotation.Nullable;

public interface SocialObserver<T> {

    void onUpdate(@Nullable T message);
}
