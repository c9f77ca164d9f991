package de.norlalin.htd.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.norlalin.htd.android.lib.database.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PinEncoder;

/**
 * The PIN check the account rests on: registering stores only the PIN's code, requests carry that
 * code, and the PIN dialog recognises the PIN by hashing what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsUtilsTest {

    @Before
    public void setUp() {
        ContextHolder.set(RuntimeEnvironment.getApplication());
        DBHandler.instance = null;
        DBHandler.getInstance(ContextHolder.get());
    }

    @Test
    public void registeredPinIsStoredAsTheCodeThePinDialogComparesWith() {
        CredentialsUtils.registerForUser("01711234567", "1234");

        String scode = EjcGlobal.getScode();
        assertEquals(32, scode.length());
        assertNotEquals("1234", scode);
        // HtdDialog.Pin saves a typed PIN only when its hash equals the stored code.
        assertEquals(new PinEncoder("1234").hashString(), scode);
        assertNotEquals(new PinEncoder("4321").hashString(), scode);
        assertEquals(scode, CredentialsUtils.getPinOrScode());
        assertEquals("01711234567", EjcGlobal.getSharedPreferences().getString("REG_MOB", ""));
    }

    @Test
    public void serverCodeIsKeptAsItIsAndASavedPinIsSentFirst() {
        String serverCode = "0123456789abcdef0123456789abcdef";
        CredentialsUtils.registerForUser("01711234567", serverCode);
        assertEquals(serverCode, EjcGlobal.getScode());

        // Registering again without a PIN keeps the code but takes the new number.
        CredentialsUtils.registerForUser("01727654321", "");
        assertEquals(serverCode, CredentialsUtils.getPinOrScode());
        assertEquals("01727654321", EjcGlobal.getSharedPreferences().getString("REG_MOB", ""));

        EjcGlobal.savePin("4711");
        assertEquals("4711", CredentialsUtils.getPinOrScode());
    }
}
