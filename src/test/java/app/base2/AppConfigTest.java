package app.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void eachKindReadsBackAsWritten() {
        AppConfig.putString("t_string", "value");
        AppConfig.putInt("t_int", 42);
        AppConfig.putLong("t_long", 1L << 40);
        AppConfig.putBoolean("t_true", true);
        AppConfig.putBoolean("t_false", false);

        assertEquals("value", AppConfig.getString("t_string"));
        assertEquals(42, AppConfig.getInt("t_int"));
        assertEquals(1L << 40, AppConfig.getLong("t_long"));
        assertTrue(AppConfig.getBoolean("t_true"));
        assertFalse(AppConfig.getBooleanOrDefault("t_false", true));
        // nothing stored: the default
        assertFalse(AppConfig.getBoolean("t_unset"));
        assertEquals("def", AppConfig.getString("t_unset", "def"));
    }
}
