/*
 * Exercises ModuleManager and the use-case classes. The first test loads a module class twice by
 * name and expects its onCreate to run once, registering a Greeter under the interface's simple
 * name. It checks that an empty name or a null service does not replace that Greeter, and that an
 * unknown module name does not throw. The second test runs a use case inline, then through
 * UseCaseRunner, and finally queues 60 blocked use cases to check that every one runs once it is
 * released.
 */
package com.bellenor.clover.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.framework.mvp.UseCaseRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameworkTest {

    interface Greeter {
    }

    public static class Module implements IApplicationLike {
        /**
         * Counts onCreate calls; it is static because loadModule gets only the class name, so the
         * test never holds the instance.
         */
        static int created;

        @Override
        public void onCreate() {
            created++;
            // Registered as "Greeter", the simple name that manager.get(Greeter.class) is expected
            // to look up.
            ModuleManager.getInstance().register(Greeter.class.getSimpleName(), new Greeter() { });
        }

        @Override
        public void onStop() {
        }
    }

    @Test
    public void servicesAreFoundByTheirInterfaceNameAndModulesLoadOnce() {
        ModuleManager manager = ModuleManager.getInstance();
        ModuleManager.loadModule(Module.class.getName());
        ModuleManager.loadModule(Module.class.getName());
        assertEquals(1, Module.created);
        Greeter greeter = manager.get(Greeter.class);
        assertTrue(greeter != null);

        // An empty name and a null service; neither is expected to change what get(Greeter.class)
        // returns, as the assertSame below shows.
        manager.register("", new Object());
        manager.register("Greeter", null);
        assertSame(greeter, manager.get(Greeter.class));
        manager.unregister("Greeter");
        assertNull(manager.get(Greeter.class));
        // A name with no class behind it; the test passes as long as this call does not throw.
        ModuleManager.loadModule("com.bellenor.clover.NoSuchModule");
    }

    /**
     * Appends "!" to the input, so "hi" gives "hi!"; an empty text reports error -1 with "empty"
     * instead.
     */
    static class Echo extends UseCase<Echo.In, Echo.Out> {
        static class In implements UseCase.RequestValue {
            final String text;
            In(String text) { this.text = text; }
        }
        static class Out implements UseCase.ResponseValue {
            final String text;
            Out(String text) { this.text = text; }
        }

        @Override
        protected void executeUseCase(In requestValue) {
            if (requestValue.text.isEmpty()) {
                getCallback().onError(-1, "empty");
            } else {
                getCallback().onSuccess(new Out(requestValue.text + "!"));
            }
        }
    }

    @Test
    public void useCasesAnswerTheirCallbackInlineOrOnThePool() throws Exception {
        final String[] seen = new String[2];
        // Called directly, execute is expected to answer before it returns, so seen[0] is checked
        // without waiting.
        new Echo().execute(new Echo.In("hi"), new UseCase.UseCaseCallback<Echo.Out>() {
            @Override public void onSuccess(Echo.Out response) { seen[0] = response.text; }
            @Override public void onError(int errorCode, String errorMsg) { seen[0] = errorMsg; }
        });
        assertEquals("hi!", seen[0]);

        final CountDownLatch latch = new CountDownLatch(1);
        // Through the runner the callback can come on another thread, so the latch waits up to
        // five seconds; the empty input gives -1 and "empty", joined as "-1empty".
        UseCaseRunner.getInstance().execute(new Echo(), new Echo.In(""), new UseCase.UseCaseCallback<Echo.Out>() {
            @Override public void onSuccess(Echo.Out response) { }
            @Override public void onError(int errorCode, String errorMsg) {
                seen[1] = errorCode + errorMsg;
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("-1empty", seen[1]);

        final CountDownLatch gate = new CountDownLatch(1);
        // All 60 tasks block on gate until it opens, and they pass a null callback; ran reaching
        // zero within five seconds after that shows every one was executed.
        final CountDownLatch ran = new CountDownLatch(60);
        for (int i = 0; i < 60; i++) {
            UseCaseRunner.getInstance().execute(new Echo() {
                @Override
                protected void executeUseCase(In requestValue) {
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    ran.countDown();
                }
            }, new Echo.In("busy"), null);
        }
        gate.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
