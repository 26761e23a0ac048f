/*
 * Tests CustomModule as JavaScript would reach it: the app is launched under Robolectric, and the
 * module is looked up by name on its ReactNativeHost. Callbacks gather each result into a success
 * list or an error list. Responses are fixed-width strings in which field i is the letter 'A' + i
 * repeated to that field's width. The JSON the module returns is checked field by field, so each
 * cut offset and each name is verified.
 */
package sg.edu.nus.nusmartdining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Callback;
import com.nets.nofsdk.model.PublicKeySet;
import com.nets.nofsdk.request.NofService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each call reached as JavaScript reaches it: the launched app's host hands out "CustomModule". */
@RunWith(RobolectricTestRunner.class)
public class CustomModuleTest {
    private static final String[] REGISTER_FIELDS = {"subid1", "subdata1", "processingCode", "orgTxnTerminalId",
            "orgTxnRrn", "orgTxnDate", "orgTxnTime", "orgTxnAmt", "orgTxnAuthCode", "rfu1", "subid2", "subdata2",
            "cardholderPresence", "cardholderAuthenticationMethod", "merchantAppUuidAndCardholderDeviceInfo",
            "cardholderDeviceGpsCoordsLatitude", "cardholderDeviceGpsCoordsLongitude", "cardholderDeviceIpAddress",
            "rfu2"};
    /**
     * These widths pair by index with REGISTER_FIELDS and sum to 250. The 18 fields before rfu2
     * end at offset 203, the cut that the truncation test uses.
     */
    private static final int[] REGISTER_WIDTHS = {2, 3, 6, 16, 12, 4, 6, 12, 6, 28, 2, 3, 1, 1, 64, 11, 11, 15, 47};
    private static final String[] DEBIT_FIELDS = {"subid1", "sublength1", "subdata1", "subid2", "sublength2", "subdata2"};
    /**
     * The six debit fields add up to 260 characters. Unlike registration, every field, subid1
     * included, must appear in the JSON.
     */
    private static final int[] DEBIT_WIDTHS = {2, 3, 150, 2, 3, 100};

    private final List<Object> successes = new ArrayList<>();
    private final List<Object> errors = new ArrayList<>();
    /**
     * Each callback keeps only its first argument, so the lists hold results in call order and
     * assertions read them by position.
     */
    private final Callback success = args -> successes.add(args[0]);
    private final Callback error = args -> errors.add(args[0]);
    private CustomModule module;

    @Before
    public void launch() throws Exception {
        // NofService keeps its initialized, registered and pending-response state in static
        // fields; clearing them stops one test's calls from changing the next.
        NofService.reset();
        module = (CustomModule) LaunchApp.nativeModule(LaunchApp.launch(), "CustomModule");
    }

    /** Field i of a response: the letter 'A' + i, repeated to the field's width. */
    private static String field(int i, int width) {
        // For example, field(2, 6) is "CCCCCC", so a field cut at the wrong offset shows up as a
        // wrong letter or a wrong length.
        return String.valueOf((char) ('A' + i)).repeat(width);
    }

    /** A fixed-width response made of field(i, widths[i]) for each i. */
    private static String response(int[] widths) {
        StringBuilder response = new StringBuilder();
        for (int i = 0; i < widths.length; i++) {
            response.append(field(i, widths[i]));
        }
        return response.toString();
    }

    /** Checks the fields of a response(widths) from index first on, and that the JSON has no others. */
    private static void assertFields(String[] names, int[] widths, int first, Object json) throws JSONException {
        JSONObject fields = new JSONObject((String) json);
        // first names the leading fields the JSON must not hold. Registration passes 1, so its
        // JSON must have exactly 18 keys and no subid1.
        assertEquals(names.length - first, fields.length());
        for (int i = first; i < names.length; i++) {
            assertEquals(names[i], field(i, widths[i]), fields.getString(names[i]));
        }
    }

    @Test
    public void onCallNetsclickInitializesOnceWithThePackagedCertificate() {
        module.onCallNetsclick();
        assertTrue(NofService.isInitialized());
        module.onCallNetsclick();
        // The second onCallNetsclick must not initialize again: there is only one nofsdk log, and
        // it is the success message.
        assertEquals(1, ShadowLog.getLogsForTag("nofsdk").size());
        assertTrue(ShadowLog.getLogsForTag("nofsdk").get(0).msg.startsWith("success initializes: "));
    }

    @Test
    public void getAppPublicKeySetHoldsBaseAndFiveHppKeys() {
        PublicKeySet keys = module.getAppPublicKeySet();
        Map<String, String> hppIndexes = new HashMap<>();
        keys.getHppPublicKeys().forEach((id, key) -> hppIndexes.put(id, key.getIndex()));

        assertEquals("2", keys.getBasePublicKey().getIndex());
        assertEquals(Map.of("0001", "1", "0002", "2", "0003", "3", "0004", "4", "9999", "9"), hppIndexes);
    }

    @Test
    public void registerCardTestParsesAsRegistrationDoes() {
        String response = response(REGISTER_WIDTHS);
        // registerCardTest runs before initialization and with no response set, so it parses the
        // given string itself. The same string then goes through NofService registration.
        module.registerCardTest(response, success, error);
        module.onCallNetsclick();
        NofService.respondWith(response);
        module.netsclickRegisterCard("device", "card", success, error);

        assertEquals(2, successes.size());
        // Equal JSON from both paths shows that registerCardTest parses exactly as registration
        // does.
        assertEquals(successes.get(1), successes.get(0));
    }

    @Test
    public void netsclickRegisterCardAnswersEachOutcome() throws JSONException {
        module.netsclickRegisterCard("device", "card", success, error);
        assertTrue(((String) errors.get(0)).startsWith("nofsdk card register not initialize: "));

        module.onCallNetsclick();
        // NofService is now initialized but has no response set, so it answers failure and a
        // second error arrives.
        module.netsclickRegisterCard("device", "card", success, error);
        assertEquals(2, errors.size());

        String response = response(REGISTER_WIDTHS);
        NofService.respondWith(response);
        module.netsclickRegisterCard("device", "card", success, error);
        assertFields(REGISTER_FIELDS, REGISTER_WIDTHS, 1, successes.get(0));

        // Cutting at 203 drops exactly the 47-character rfu2. That field must parse as empty and
        // still count as a success, adding no error.
        NofService.respondWith(response.substring(0, 203));
        module.netsclickRegisterCard("device", "card", success, error);
        assertEquals("", new JSONObject((String) successes.get(1)).getString("rfu2"));
        assertEquals(2, errors.size());
    }

    private void assertDebitAnswers(Runnable debit) throws JSONException {
        debit.run();
        assertEquals(1, errors.size());

        module.onCallNetsclick();
        debit.run();
        assertEquals(2, errors.size());

        NofService.respondWith(response(DEBIT_WIDTHS));
        debit.run();
        // Here first is 0: the debit JSON must hold all six fields, and this success adds no
        // error.
        assertFields(DEBIT_FIELDS, DEBIT_WIDTHS, 0, successes.get(0));
        assertEquals(2, errors.size());
    }

    @Test
    public void netsclickDebitAnswersFailureAndSuccess() throws JSONException {
        assertDebitAnswers(() -> module.netsclickDebit("debit", "20261216", success, error));
    }

    @Test
    public void netsclickDebitWithPinAnswersFailureAndSuccess() throws JSONException {
        assertDebitAnswers(() -> module.netsclickDebitWithPin("debit", "20261216", "00", "cryptogram", success, error));
    }

    @Test
    public void netsclickDeregisterCardRemovesARegisteredCardOnly() {
        // Deregistering must fail both before initialization and after it while no card is
        // registered.
        module.netsclickDeregisterCard("card", success, error);
        module.onCallNetsclick();
        module.netsclickDeregisterCard("card", success, error);
        assertTrue(successes.isEmpty());
        assertEquals(2, errors.size());

        NofService.respondWith(response(REGISTER_WIDTHS));
        // This registration succeeds, so successes.get(0) holds its JSON and the deregistration
        // message lands at index 1.
        module.netsclickRegisterCard("device", "card", success, error);
        module.netsclickDeregisterCard("card", success, error);
        assertEquals("card deregistered", successes.get(1));
        assertEquals(2, errors.size());
    }

    @Test
    public void testCallNetsclickLogsItsArguments() {
        module.testCallNetsclick("hello", "42");
        assertEquals("nofsdk test call: hello, 42", ShadowLog.getLogsForTag("CustomModule").get(0).msg);
    }
}
