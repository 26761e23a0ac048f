/*
 * Bridges React Native JavaScript to the nofsdk payment library for card registration, debit,
 * debit with PIN and deregistration. onCallNetsclick has to succeed first: it initializes the SDK
 * in the main process with fixed URLs, identifiers, a public key set and a raw CA resource. Each
 * request method then builds an SDK request, invokes it with a StatusCallback, and forwards the
 * result to the JavaScript success or error Callback. Registration and debit responses are first
 * cut into fixed-width fields and sent as JSON strings. Exceptions the SDK throws before a request
 * starts become error callback strings.
 */
package sg.edu.nus.nusmartdining;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nets.nofsdk.exception.CardNotRegisteredException;
import com.nets.nofsdk.exception.ServiceAlreadyInitializedException;
import com.nets.nofsdk.exception.ServiceNotInitializedException;
import com.nets.nofsdk.model.PublicKeyComponent;
import com.nets.nofsdk.model.PublicKeySet;
import com.nets.nofsdk.request.Debit;
import com.nets.nofsdk.request.Deregistration;
import com.nets.nofsdk.request.NofService;
import com.nets.nofsdk.request.Registration;
import com.nets.nofsdk.request.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomModule extends ReactContextBaseJavaModule {
    private Context ctx; // Context kept from construction time

    // Standard Constructor that is sent to the super (it will map the
    // Context for use later)
    CustomModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ctx = reactContext;
    }

    /**
     * Outside the main process this only logs, and when the SDK already reports itself initialized
     * it does nothing, so calling it again from JavaScript has no further effect. Request methods
     * called before initialization completes end in their ServiceNotInitializedException branches.
     */
    @ReactMethod
    public void onCallNetsclick() {
        if (NofService.isMainProcess(MainApplication.getContext())) {
            Log.d("+_", "onCreate: on Main");
            if (!NofService.isInitialized()) {
                initializeNetsClick();
            }
        } else {
            Log.d("+_", "onCreate: on Else");
        }
    }

    private void initializeNetsClick() {
        try {
            // This callback only logs. The outcome of initialization is never passed back to
            // JavaScript, so the JavaScript side cannot tell from this call whether initialization
            // succeeded.
            StatusCallback statusCallback = new StatusCallback<String, String>() {
                @Override
                public void success(String s) {
                    Log.d("nofsdk", "success initializes: " + s);
                }

                @Override
                public void failure(String s) {
                    Log.d("nofsdk", "failed initializes: " + s);
                }
            };
            // Ties SDK debug output to the build flag, which the release BuildConfig sets to
            // false.
            NofService.setSdkDebuggable(BuildConfig.DEBUG);

            String netsClickUrl = "https://netspay.nets.com.sg";
            String kmsUrl = "https://api.nets.com.sg";
            String merchantId = "YOUR_APP_ID";
            String terminalId = "YOUR_APP_SECRET";
            PublicKeySet publicKeySet = getAppPublicKeySet();
            // getIdentifier returns 0 when no raw resource with that name exists, and that 0 is
            // passed on to initialize unchanged.
            int caResource = getCaResource();

            // Uses the application context from MainApplication rather than the ctx field. If the
            // SDK is already initialized, the exception is caught below and the method simply
            // returns.
            NofService.initialize(
              MainApplication.getContext(), // application context
              netsClickUrl,
              kmsUrl,
              merchantId,
              terminalId,
              publicKeySet,
                caResource,
              statusCallback // status callback
            );
        } catch (ServiceAlreadyInitializedException e) {
            // SDK already initialized
        }
    }

    private int getCaResource() {
        return MainApplication.getContext().getResources().getIdentifier("netspay_nets_com_sg", "raw", MainApplication.getContext().getPackageName());
    }

    /**
     * The three arrays are parallel: entry i of indexes, exponent and modulus together describe
     * one key component. The loop only pre-fills every slot with an empty string, and each slot is
     * then overwritten by an assignment, so a larger size would need matching assignments.
     */
    public PublicKeySet getAppPublicKeySet() {
        int size = 5;
        String[] indexes = new String[size];
        String[] exponent = new String[size];
        String[] modulus = new String[size];
        for (int i = 0; i < size; i++) {
            indexes[i] = new String();
            exponent[i] = new String();
            modulus[i] = new String();
        }

        indexes[0] = "1";
        exponent[0] = "03";
        modulus[0] = "D031A01F005662CCE917C57C8FCC18BB934026DC0D02A0E865896077BBCB2760B05AB979A9253523B11573196465973566760B4F7AE0552349F826AB62A2D2E10B783A99D6668A643090E259ACB30BCD9B9C5A2BFED83A8011DFD79CE0C285E09CF183E31662908B1F5AA8043562DB4056B35876712787B373AED178F55EE860B252CEBD29721B97B84B17429EBE2EB6889F8487FD98EB5DA5477971AF85791B18C8F73CAF1706CC41C22F45F855FE197FCEE10ADB441DD84E92D61C51F23DBEDEFBF153ADA2BFD675FB5BF4ABC6B9E70DED677C8C9A85E189D73B3A287CE4B6B1310B284527A742BE39B47F7FC56022E0419B81113FF739324FCC348AECCED7";

        indexes[1] = "2";
        exponent[1] = "03";
        modulus[1] = "D031A01F005662CCE917C57C8FCC18BB934026DC0D02A0E865896077BBCB2760B05AB979A9253523B11573196465973566760B4F7AE0552349F826AB62A2D2E10B783A99D6668A643090E259ACB30BCD9B9C5A2BFED83A8011DFD79CE0C285E09CF183E31662908B1F5AA8043562DB4056B35876712787B373AED178F55EE860B252CEBD29721B97B84B17429EBE2EB6889F8487FD98EB5DA5477971AF85791B18C8F73CAF1706CC41C22F45F855FE197FCEE10ADB441DD84E92D61C51F23DBEDEFBF153ADA2BFD675FB5BF4ABC6B9E70DED677C8C9A85E189D73B3A287CE4B6B1310B284527A742BE39B47F7FC56022E0419B81113FF739324FCC348AECCED7";

        indexes[2] = "3";
        exponent[2] = "03";
        modulus[2] = "D031A01F005662CCE917C57C8FCC18BB934026DC0D02A0E865896077BBCB2760B05AB979A9253523B11573196465973566760B4F7AE0552349F826AB62A2D2E10B783A99D6668A643090E259ACB30BCD9B9C5A2BFED83A8011DFD79CE0C285E09CF183E31662908B1F5AA8043562DB4056B35876712787B373AED178F55EE860B252CEBD29721B97B84B17429EBE2EB6889F8487FD98EB5DA5477971AF85791B18C8F73CAF1706CC41C22F45F855FE197FCEE10ADB441DD84E92D61C51F23DBEDEFBF153ADA2BFD675FB5BF4ABC6B9E70DED677C8C9A85E189D73B3A287CE4B6B1310B284527A742BE39B47F7FC56022E0419B81113FF739324FCC348AECCED7";

        indexes[3] = "4";
        exponent[3] = "03";
        modulus[3] = "CA83F1C917C072B70757A6D88ED94C8E94AF7F142A2F8A52AC491243BF33F30C3FF18FEBED5D49AB5315057EBA3D3045D1B297F6893F2596CC08E6C5664F324993D553E690C48C9E7342673B3D94F167396E969017B0C80C980C3E8F8F32F28240ADBAA5AD4CA3619110575164738F50504C0CDA43A08B15F7D47A99F91DE2AE6773296C4794B56A989A1BF646FA5F2B3F03FAF20035CD0B0BF701FE977297B946100952BD07D7E73B6AC26B3964CB65831893690C8002B8568FAE0AEDF4DED213FEBCA081F4AEF5BE57B45C1C7EC98CF84D0F1CBCCEF707FDE8CC29821637F6E37653EC989D96AC18253DDC2FB2987616151EE6084653CAB85417A37E06FE1B";

        indexes[4] = "9";
        exponent[4] = "03";
        modulus[4] = "D031A01F005662CCE917C57C8FCC18BB934026DC0D02A0E865896077BBCB2760B05AB979A9253523B11573196465973566760B4F7AE0552349F826AB62A2D2E10B783A99D6668A643090E259ACB30BCD9B9C5A2BFED83A8011DFD79CE0C285E09CF183E31662908B1F5AA8043562DB4056B35876712787B373AED178F55EE860B252CEBD29721B97B84B17429EBE2EB6889F8487FD98EB5DA5477971AF85791B18C8F73CAF1706CC41C22F45F855FE197FCEE10ADB441DD84E92D61C51F23DBEDEFBF153ADA2BFD675FB5BF4ABC6B9E70DED677C8C9A85E189D73B3A287CE4B6B1310B284527A742BE39B47F7FC56022E0419B81113FF739324FCC348AECCED7";

        // base public key of the set
        PublicKeyComponent hppTestCert = new PublicKeyComponent("2", "03", "a8d687ac064ee2ce75a51a6351e1b4906366173bd53bba3dea9b8ee9cb57d8028b496cc860e3205f983afdac338b1f4a76a89ba4e832811cb6b8a581b961af256ba53f64cac3153a78922d5142667d5ca31766deb965f2f178e3e5622377d9fa24602e3e3d50bd82c40a9491065260c0f7bcef8a24425ae07acbde658caecb5d56ed2cd67f07bece6bdcefa733b8ab815c4c0d249f9d0784cd2a2a839ba650ae5359bc83b9c38539681603833ef05eeb6ca9b138b9abf3da592f443e6d90467d4a261864cc5de87d54cafcb4ed227e9c649674dd7bbdfd96c7ea25210216f0e7b484b00d39e019a62c8552b2f7b48f1b41be91e5f9262d6c4f75db39f5ea3f73");
        // The set is built around the base component, and the HPP components are added to it
        // afterwards.
        PublicKeySet publicKeySet = new PublicKeySet(hppTestCert);

        // Add into PublicKeySet the HPP public keys
        PublicKeyComponent hppCertUAT = new PublicKeyComponent(indexes[0], exponent[0], modulus[0]);
        PublicKeyComponent hppCertSTG = new PublicKeyComponent(indexes[1], exponent[1], modulus[1]);
        PublicKeyComponent hppCertUT = new PublicKeyComponent(indexes[2], exponent[2], modulus[2]);
        PublicKeyComponent hppCertPROD = new PublicKeyComponent(indexes[3], exponent[3], modulus[3]);
        PublicKeyComponent hppCertKMSNETS = new PublicKeyComponent(indexes[4], exponent[4], modulus[4]);

        // Array entries 0 to 4 are stored under the ids 0001, 0002, 0003, 0004 and 9999, in that
        // order. These ids are separate from the index strings held inside each component.
        publicKeySet.addHppPublicKey("0001", hppCertUAT);
        publicKeySet.addHppPublicKey("0002", hppCertSTG);
        publicKeySet.addHppPublicKey("0003", hppCertUT);
        publicKeySet.addHppPublicKey("0004", hppCertPROD);
        publicKeySet.addHppPublicKey("9999", hppCertKMSNETS);

        return publicKeySet;
    }

    /**
     * Only logs its two arguments. Nothing is returned to JavaScript.
     */
    @ReactMethod
    public void testCallNetsclick(String stringArgument, String numberArgument) {
        Log.d("CustomModule", "nofsdk test call: "+ stringArgument + ", " + numberArgument);
    }

    /**
     * Runs parseRegisterResponse on the caller's string without calling the SDK and returns the
     * JSON through successCallback. Input shorter than 203 characters makes the parser throw, and
     * in that case neither callback fires.
     */
    @ReactMethod
    public void registerCardTest(String registerCardData, Callback successCallback, Callback errorCallback) {
        successCallback.invoke(parseRegisterResponse(registerCardData).toString());
    }
    /**
     * A React Native Callback may be invoked only once. Each path here invokes one of the two: the
     * success path sends the parsed fixed-width register record as a JSON string, and the failure
     * path sends the SDK's error text unchanged.
     */
    @ReactMethod
    public void netsclickRegisterCard(String deviceID, String registerCardData, Callback successCallback, Callback errorCallback) {
        logDebug("CustomModule", "nofsdk register card: " + registerCardData);
        Registration register = new Registration(deviceID, registerCardData);
        try {
            register.invoke(new StatusCallback<String, String>() {
                @Override
                public void success(String response) {
                    logDebug("CustomModule", "nofsdk card register success: " + response);
                    successCallback.invoke(parseRegisterResponse(response).toString());
                }

                @Override
                public void failure(String error) {
                    logDebug("CustomModule", "nofsdk card register failed: " + error);
                    errorCallback.invoke(error);
                }
            });
        } catch (ServiceNotInitializedException e) {
            Log.d("CustomModule", "nofsdk card register not initialize: " + e);
            errorCallback.invoke("nofsdk card register not initialize: " + e);
        }
    }

    @ReactMethod
    public void netsclickDebit(String debitData, String apYmd, Callback successCallback, Callback errorCallback) {
        // The Debit request is built from debitData alone. Its success response must hold at least
        // 260 characters for parseDebitResponse.
        Debit debit = new Debit(debitData);
        try {
            debit.invoke(new StatusCallback<String, String>() {
                @Override
                public void success(String response) {
                    // debit successful
                    logDebug("nofsdk", "debit success: (" + response + ")");
                    // A success response shorter than 260 characters throws inside
                    // parseDebitResponse, and then neither callback fires.
                    successCallback.invoke(parseDebitResponse(response).toString());
                }

                @Override
                public void failure(String error) {
                    // debit failed
                    logDebug("nofsdk", "debit failed: " + error);
                    errorCallback.invoke(error);
                }
            });
        } catch (ServiceNotInitializedException e) {
            // service not yet initialized, please do initialization
            Log.d("nofsdk", "debit error: " + e.toString());
            errorCallback.invoke("debit error: " + e.toString());
        }
    }

    @ReactMethod
    public void netsclickDebitWithPin(String debitData, String apYmd, String responseCode, String txnCryptogram, Callback successCallback, Callback errorCallback) {
        logDebug("nofsdk", "debit with pin response_code: (" + responseCode + "), txnCryptogram: (" + txnCryptogram + ")");

        // This variant carries responseCode and txnCryptogram into the Debit request. Its success
        // response is parsed the same way as a plain debit.
        Debit debit = new Debit(debitData, responseCode, txnCryptogram);
        try {
            debit.invoke(new StatusCallback<String, String>() {
                @Override
                public void success(String response) {
                    logDebug("nofsdk", "debit with pin success: (" + response + ")");
                    successCallback.invoke(parseDebitResponse(response).toString());
                    // debit with pin successful
                }

                @Override
                public void failure(String error) {
                    logDebug("nofsdk", "debit with pin failed: " + error);
                    errorCallback.invoke(error);
                    // debit with pin failed
                }
            });
        } catch (ServiceNotInitializedException e) {
            // service not yet initialized, please do initialization
            Log.d("nofsdk", "debit with pin error: " + e.toString());
            errorCallback.invoke("debit with pin error: " + e.toString());
        }
    }

    /**
     * Deregistration takes no arguments, and its success response is forwarded raw, without
     * parsing. The two exceptions produce the distinct prefixes "failed 1" (card not registered)
     * and "failed 2" (service not initialized), so JavaScript can tell the causes apart by prefix.
     */
    @ReactMethod
    public void netsclickDeregisterCard(String deregistrationData, Callback successCallback, Callback errorCallback) {
        Deregistration deregister = new Deregistration();
        try {
            deregister.invoke(new StatusCallback<String, String>() {
                @Override
                public void success(String response) {
                    // success deregistration
                    logDebug("nofsdk", "deregister card success: " + response);
                    successCallback.invoke(response);
                }

                @Override
                public void failure(String error) {
                    // failed during deregistration

                    logDebug("nofsdk", "deregister card failed: " + error);
                    errorCallback.invoke(error);
                }
            });
        } catch (CardNotRegisteredException e) {
            // card was not registered
            Log.d("nofsdk", "deregister card failed 1: " + e.toString());
            errorCallback.invoke("deregister card failed 1: " + e.toString());
        } catch (ServiceNotInitializedException e) {
            // service not yet initialized, please do initialization
            Log.d("nofsdk", "deregister card failed 2: " + e.toString());
            errorCallback.invoke("deregister card failed 2: " + e.toString());
        }
    }

    @Override
    public String getName() {
        // Name under which this module is available in JavaScript
        return "CustomModule";
    }

    /**
     * Logs only when BuildConfig.DEBUG is true, so a release build prints nothing through this
     * helper. The direct Log.d calls in the catch blocks and in onCallNetsclick still log in every
     * build.
     */
    private static void logDebug(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }

    /**
     * Reads a fixed-width record by character position. Any input shorter than 203 characters
     * throws StringIndexOutOfBoundsException from substring, and this method does not catch it.
     * subid1 is logged but not put into the returned JSON.
     */
    private JSONObject parseRegisterResponse(String data) {
        logDebug("CustomModule", "nofsdk card register descrpyt: " + data);
        // First block, worked through: subid1 is characters 0–1, subdata1 is 2–4, processingCode
        // 5–10, terminal id 11–26 (16 chars), rrn 27–38 (12), date 39–42 (4), time 43–48 (6),
        // amount 49–60 (12), auth code 61–66 (6) and rfu1 67–94 (28). The block therefore ends at
        // 95, where the second block begins.
        String subid1 = data.substring(0, 2);
        String subdata1 = data.substring(2, 5);
        String processingCode = data.substring(5, 11);
        String orgTxnTerminalId = data.substring(11, 27);
        String orgTxnRrn = data.substring(27, 39);
        String orgTxnDate = data.substring(39, 43);
        String orgTxnTime = data.substring(43, 49);
        String orgTxnAmt = data.substring(49, 61);
        String orgTxnAuthCode = data.substring(61, 67);
        String rfu1 = data.substring(67, 95);

        logDebug("nofsdk", "sudid1:" + subid1 + ",subdata1:" + subdata1 + ",processing:" + processingCode);
        logDebug("nofsdk", "orgTxnTerminalId:" + orgTxnTerminalId + ",orgTxnRrn:" + orgTxnRrn + ",orgTxnDate:" + orgTxnDate);
        logDebug("nofsdk", "orgTxnTime:" + orgTxnTime + ",orgTxnAmt:" + orgTxnAmt + ",orgTxnAuthCode:" + orgTxnAuthCode);
        logDebug("nofsdk", "rfu1:" + rfu1 + "*");

        // Second block: subid2 is 95–96 and subdata2 is 97–99. The two one-character flags are 100
        // and 101, the device info is 102–165 (64 chars), latitude 166–176 and longitude 177–187
        // (11 each), and the IP address 188–202 (15). So 203 characters is the minimum length.
        String subid2 = data.substring(95, 97);
        String subdata2 = data.substring(97, 100);
        String cardholderPresence = data.substring(100, 101);
        String cardholderAuthenticationMethod = data.substring(101, 102);
        String merchantAppUuidAndCardholderDeviceInfo = data.substring(102, 166);
        String cardholderDeviceGpsCoordsLatitude = data.substring(166, 177);
        String cardholderDeviceGpsCoordsLongitude = data.substring(177, 188);
        String cardholderDeviceIpAddress = data.substring(188, 203);
        String rfu2 = "";
        // rfu2 is read only when the input has at least 250 characters. A length from 203 to 249
        // leaves rfu2 empty, and any characters from position 250 onward are ignored.
        if (data.length() >= 250) {
            rfu2 = data.substring(203, 250);
        }
        logDebug("nofsdk", "subid2:" + subid2 + ",subdata2:" + subdata2 + ",cardholderPresence:" + cardholderPresence);
        logDebug("nofsdk", "cardholderAuthenticationMethod:" + cardholderAuthenticationMethod + ",merchantAppUuidAndCardholderDeviceInfo:" + merchantAppUuidAndCardholderDeviceInfo);
        logDebug("nofsdk", "cardholderDeviceGpsCoordsLatitude:" + cardholderDeviceGpsCoordsLatitude + ",cardholderDeviceGpsCoordsLongitude:" + cardholderDeviceGpsCoordsLongitude + ",cardholderDeviceIpAddress:" + cardholderDeviceIpAddress);
        logDebug("nofsdk", "rfu2:" + rfu2 + "*");
        JSONObject registerData = new JSONObject();
        try {
            registerData.put("subdata1", subdata1);
            registerData.put("processingCode", processingCode);
            registerData.put("orgTxnTerminalId", orgTxnTerminalId);
            registerData.put("orgTxnRrn", orgTxnRrn);
            registerData.put("orgTxnDate", orgTxnDate);
            registerData.put("orgTxnTime", orgTxnTime);
            registerData.put("orgTxnAmt", orgTxnAmt);
            registerData.put("orgTxnAuthCode", orgTxnAuthCode);
            registerData.put("rfu1", rfu1);
            registerData.put("subid2", subid2);
            registerData.put("subdata2", subdata2);
            registerData.put("cardholderPresence", cardholderPresence);
            registerData.put("cardholderAuthenticationMethod", cardholderAuthenticationMethod);
            registerData.put("merchantAppUuidAndCardholderDeviceInfo", merchantAppUuidAndCardholderDeviceInfo);
            registerData.put("cardholderDeviceGpsCoordsLatitude", cardholderDeviceGpsCoordsLatitude);
            registerData.put("cardholderDeviceGpsCoordsLongitude", cardholderDeviceGpsCoordsLongitude);
            registerData.put("cardholderDeviceIpAddress", cardholderDeviceIpAddress);
            registerData.put("rfu2", rfu2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerData;
    }

    /**
     * Reads two blocks, each laid out as a 2-character id, a 3-character length and then data. The
     * widths are fixed in code: subdata1 is 150 characters (5–154) and subdata2 is 100 characters
     * (160–259). The sublength fields are copied into the JSON but never used to size the slices.
     * Input shorter than 260 characters throws StringIndexOutOfBoundsException, and anything past
     * position 260 is ignored.
     */
    private JSONObject parseDebitResponse(String data) {
        logDebug("CustomModule", "nofsdk card debit descrpyt: " + data);
        String subid1 = data.substring(0, 2);
        String sublength1 = data.substring(2, 5);
        String subdata1 = data.substring(5, 155);
        logDebug("nofsdk", "sudid1:" + subid1 + ",sublength1:" + sublength1 + ",subdata1:" + subdata1);
        String subid2 = data.substring(155, 157);
        String sublength2 = data.substring(157, 160);
        String subdata2 = data.substring(160, 260);
        logDebug("nofsdk", "sudid2:" + subid2 + ",sublength2:" + sublength2 + ",subdata2:" + subdata2);

        JSONObject debitData = new JSONObject();
        try {
            debitData.put("subid1", subid1);
            debitData.put("sublength1", sublength1);
            debitData.put("subdata1", subdata1);
            debitData.put("subid2", subid2);
            debitData.put("sublength2", sublength2);
            debitData.put("subdata2", subdata2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return debitData;
    }

}
