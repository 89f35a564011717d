package com.bellenor.clover.social;

import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.social.IIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Test
    public void appStarts() {
        assertNotNull(ModuleManager.getInstance().get(IIMService.class));
    }
}
