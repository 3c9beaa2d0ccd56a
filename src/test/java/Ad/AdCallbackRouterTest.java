package Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCallbackRouterTest {
    @Test
    public void callbackBeforeSessionStartIsHeldThenFlushed() throws Exception {
        AdCallbackRouter router = AdCallbackRouter.getInstance();
        Field started = AdCallbackRouter.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(router, false);
        ExportJavaFunction.callbacks.clear();

        router.handleSessionKey("[1]");
        router.logWarning("careful");
        assertTrue(ExportJavaFunction.callbacks.isEmpty());

        router.flushPendingCallbacks();
        router.handleClickUrl("{}");
        assertEquals(Arrays.asList("([1])", "(careful)", "({})"), ExportJavaFunction.callbacks);
    }
}
