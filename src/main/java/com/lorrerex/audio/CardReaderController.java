/*
 * Drives a card reader plugged into the headset jack: it turns requests into SwipeSession commands
 * and passes the results back to a ReaderListener. A request starts only from STATE_IDLE. It moves
 * to STATE_WAITING_FOR_DEVICE and checks for a wired headset with a microphone. runCommand then
 * either answers a query on the caller's thread or starts the session on a worker thread in
 * STATE_RECORDING. The handle* methods report events and, for final results, set state back to
 * idle. Most of them reach the listener by reflective lookup on ReaderListener. Status notices
 * such as waiting, no device and plug changes are posted through the UiHandler as small Runnables.
 */
package com.lorrerex.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

final class CardReaderController {
    /**
     * Read by isMode; it is private and not assigned anywhere in this class, so every mode check
     * compares against 0.
     */
    private static int currentMode = 0;
    private static int DEFAULT_MODE = 0;
    static int PRODUCT_ID = 3;
    static int MODE_SWIPE = 4;
    static int MODE_PIN_ENTRY = 1;
    static int MODE_WK = 2;
    private static int MODE_KSN = 5;
    /**
     * Evaluated once at class initialization, after the fields above are set: with currentMode 0,
     * neither MODE_SWIPE (4) nor PRODUCT_ID (3) matches, so this is 17.
     */
    private static final double timeoutSeconds = isMode(MODE_SWIPE) ? 30
            : isMode(PRODUCT_ID) ? 15 : 17;
    /**
     * Every SwipeSession created here is given this handler, and the status Runnables are posted
     * through it.
     */
    UiHandler handler = new UiHandler(this);
    /**
     * The session most recently handed to runCommand; sendPinKeyLocation and stopWorker act on it.
     */
    SwipeSession currentTask;
    private Context context;
    ReaderListener listener;
    /**
     * Runs currentTask for commands that runCommand does not answer synchronously; stopWorker
     * joins it.
     */
    private Thread workerThread;
    private HeadsetReceiver headsetReceiver;
    /**
     * While true, handleDevicePlugged and handleDeviceUnplugged post their events; setPlugged
     * keeps it current.
     */
    boolean devicePlugged = false;
    /**
     * Refreshed only when setPlugged turns the plug flag on.
     */
    boolean headsetConnected = false;
    /**
     * When true, isHeadsetConnected reports false, so every request ends in onNoDeviceDetected.
     */
    boolean headsetCheckDisabled = false;
    private boolean cancelled = false;
    private boolean paused = false;
    private int pendingCode = -1;
    private boolean debugEnabled = false;
    /**
     * Set by requestKsn; when true, GET_KSN_BY_COMMAND runs synchronously in runCommand and
     * handleKsnResult skips onGetKsnCompleted.
     */
    boolean ksnRequested = false;
    /**
     * Goes from IDLE to WAITING_FOR_DEVICE to RECORDING and back to IDLE; new requests are
     * accepted only in IDLE.
     */
    ReaderState state = ReaderState.STATE_IDLE;

    public CardReaderController(Context paramContext, ReaderListener paramReaderListener) {
        this.context = paramContext;
        this.listener = paramReaderListener;
        this.devicePlugged = false;
        this.headsetConnected = false;
        this.headsetCheckDisabled = false;
        this.ksnRequested = false;
        // Needs a Context that can register broadcast receivers; release removes the receiver
        // again.
        registerHeadsetReceiver();
    }

    /**
     * Proceeds only in STATE_WAITING_FOR_DEVICE, which notifyWaiting or execCommandSync set
     * beforehand; in any other state it returns null and leaves the session unused.
     */
    private Object runCommand(CommandCode paramCommandCode, SwipeSession paramSwipeSession) {
        Object localObject;
        if (state != ReaderState.STATE_WAITING_FOR_DEVICE) {
            localObject = null;
        } else {
            if (paramSwipeSession == null) {
                state = ReaderState.STATE_IDLE;
                // A missing session returns to idle and reports error -2 through ErrorRunnable.
                handler.post(new ErrorRunnable(this));
                localObject = null;
            } else {
                // Registers the receiver again if release cleared it; the null check inside makes
                // repeat calls harmless.
                registerHeadsetReceiver();
                currentTask = paramSwipeSession;
                state = ReaderState.STATE_RECORDING;
                // The three query commands run on the caller's thread and return their result.
                // GET_KSN_BY_COMMAND does so only when ksnRequested is set; otherwise it goes to
                // the worker thread like any other command.
                if (paramCommandCode == CommandCode.GET_KSN_BY_COMMAND && ksnRequested) {
                    currentTask.startSession();
                    localObject = currentTask.getKsn();
                } else if (paramCommandCode == CommandCode.GET_DEVICE_INFO) {
                    currentTask.startSession();
                    localObject = currentTask.getDeviceInfo();
                } else if (paramCommandCode == CommandCode.GET_BATTERY_VOLTAGE) {
                    currentTask.startSession();
                    localObject = currentTask.getBatteryVoltage();
                } else {
                    // Asynchronous commands return null here; their outcome arrives later through
                    // the handle* methods, which set state back to idle.
                    workerThread = new Thread(currentTask);
                    workerThread.start();
                    localObject = null;
                }
            }
        }
        return localObject;
    }

    /**
     * Calls made while not idle are dropped with no callback. From idle, the listener first gets
     * onWaitingForDevice. With no headset it then gets onNoDeviceDetected as state returns to
     * idle.
     */
    private void sendCommand(CommandCode paramCommandCode) {
        if (state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected()) {
                notifyNoDevice();
            } else
                runCommand(paramCommandCode, new SwipeSession(handler, context, paramCommandCode, timeoutSeconds));
        }
    }

    private void sendCommandWithData(CommandCode paramCommandCode, int paramInt1, String paramString, int paramInt2) {
        // Data exchanges default to a two-second timeout.
        double d = 2.0D;
        if (this.state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected()) {
                notifyNoDevice();
            } else {
                // Only in PRODUCT_ID mode does the payload change the timeout: a hex string
                // starting with E102, compared case-insensitively, gets timeoutSeconds and others
                // keep 2.0. This branch needs a non-null paramString.
                if (isMode(PRODUCT_ID))
                    if (paramString.toUpperCase(Locale.US).startsWith("E102"))
                        d = timeoutSeconds;
                    else
                        d = 2.0D;
                runCommand(paramCommandCode, new SwipeSession(handler, context, paramCommandCode, d, paramInt1, paramString, paramInt2));
            }

        }
    }

    private void sendCommandWithString(CommandCode paramCommandCode, String paramString, int paramInt) {
        if (state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected())
                notifyNoDevice();
            else {
                // Only the random-number swipe waits timeoutSeconds; every other string command
                // gets two seconds. The -1 fills the position where sendCommandWithData passes its
                // set ID.
                runCommand(paramCommandCode, new SwipeSession(handler, context, paramCommandCode, paramCommandCode == CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER ? timeoutSeconds
                        : 2.0D, -1, paramString, paramInt));
            }

        }
    }

    /**
     * Swipe requests that carry working keys always get the full timeoutSeconds.
     */
    private void sendCommandWithKeys(CommandCode paramCommandCode, String paramString, int paramInt1, int paramInt2, String[] paramArrayOfString1, String[] paramArrayOfString2) {
        if (state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected())
                notifyNoDevice();
            else
                runCommand(paramCommandCode, new SwipeSession(handler, context, paramCommandCode, timeoutSeconds, paramString, paramInt1, paramInt2, paramArrayOfString1, paramArrayOfString2));
        }
    }

    static void handleWaitingForPinEntry(CardReaderController paramController, int paramInt) {
        // Only a value of 1 notifies the listener; other values are ignored.
        if (paramInt == 1) {
            paramController.notifyListener("onWaitingForPinEntry");
        }
    }

    /**
     * Calls the listener directly rather than by reflection, so a missing listener is simply
     * skipped after the state reset.
     */
    static void handleError(CardReaderController paramController, int paramInt, String paramString) {
        paramController.state = ReaderState.STATE_IDLE;
        if (paramController.listener != null) {
            paramController.listener.onError(paramInt, paramString);
        }
    }

    static void handleDecodeError(CardReaderController paramController, DecodeError paramDecodeError) {
        paramController.state = ReaderState.STATE_IDLE;
        paramController.invokeCallback("onDecodeError", paramDecodeError, new Class[]{DecodeError.class});
    }

    static void handleKsnResult(CardReaderController paramController, String paramString) {
        paramController.state = ReaderState.STATE_IDLE;
        // With ksnRequested set, the KSN goes back through requestKsn's return value instead, so
        // no callback is made here.
        if (!paramController.ksnRequested) {
            paramController.invokeCallback("onGetKsnCompleted", paramString, new Class[]{String.class});
        }
    }

    static void handleDecodeCompleted(CardReaderController paramController, HashMap paramHashMap) {
        paramController.state = ReaderState.STATE_IDLE;
        paramController.invokeCallback("onDecodeCompleted", paramHashMap, new Class[]{HashMap.class});
    }

    /**
     * Looks up paramString on ReaderListener with exactly the given parameter types and invokes it
     * on listener with one argument. A failed lookup, a rejected argument, or an exception thrown
     * by the callback (which is printed first) all end in onError(-1).
     */
    private void invokeCallback(String paramString, Object paramObject, Class<?>[] paramArrayOfClass) {
        Method localMethod = null;
        try {
            localMethod = ReaderListener.class.getMethod(paramString, paramArrayOfClass);
        } catch (SecurityException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        if (localMethod != null)
            try {
                localMethod.invoke(listener, paramObject);
                return;
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException localInvocationTargetException) {
                localInvocationTargetException.getTargetException().printStackTrace();
            }
        if (listener != null)
            listener.onError(-1, "Failed to invoke callback");
    }

    /**
     * Sets WAITING_FOR_DEVICE itself, so runCommand proceeds without onWaitingForDevice being
     * posted. It forces idle afterwards even though runCommand moved to RECORDING, and returns
     * null when busy or when no headset is present. Callers in this class use it only for commands
     * that runCommand answers synchronously.
     */
    private Object execCommandSync(CommandCode paramCommandCode) {
        if ((state == ReaderState.STATE_IDLE) && (isHeadsetConnected())) {
            state = ReaderState.STATE_WAITING_FOR_DEVICE;
            Object localObject = runCommand(paramCommandCode, new SwipeSession(handler, context, paramCommandCode, timeoutSeconds));
            state = ReaderState.STATE_IDLE;
            return localObject;
        }
        return null;
    }

    // Maps a key code reported by the reader to the key passed to onPinEntryDetected; code 14 is not reported.
    static void handlePinKey(CardReaderController paramController, int paramInt) {
        // Codes outside 10 to 16 keep KEY_UNKNOWN and are still reported.
        PinKey localPinKey = PinKey.KEY_UNKNOWN;
        switch (paramInt) {
            case 10:
                localPinKey = PinKey.KEY_PIN;
                break;
            case 11:
                localPinKey = PinKey.KEY_BACK;
                break;
            case 12:
                localPinKey = PinKey.KEY_CANCEL;
                break;
            case 13:
                localPinKey = PinKey.KEY_ENTER;
                break;
            case 14:
                return;
            case 15:
                localPinKey = PinKey.KEY_CLEAR;
                break;
            case 16:
                localPinKey = PinKey.KEY_ENTER_WITHOUT_PIN;
                break;
            default:
                break;
        }
        paramController.invokeCallback("onPinEntryDetected", localPinKey, new Class[]{PinKey.class});
    }

    static boolean isMode(int paramInt) {
        return currentMode == paramInt;
    }

    static void handleDevicePlugged(CardReaderController paramController) {
        // Plug events are forwarded only while devicePlugged is true.
        if (paramController.devicePlugged) {
            paramController.handler.post(new PluggedRunnable(paramController));
        }
    }

    static void handleMasterKeyResult(CardReaderController paramController, boolean paramBoolean) {
        paramController.state = ReaderState.STATE_IDLE;
        // The lookup asks for a primitive boolean parameter, and invoke unboxes the Boolean
        // argument to match it.
        paramController.invokeCallback("onSetMasterKeyCompleted", Boolean.valueOf(paramBoolean), new Class[]{boolean.class});
    }

    static void handleDeviceUnplugged(CardReaderController paramController) {
        // Also depends on devicePlugged, so an unplug is reported only while the controller still
        // counts the device as plugged.
        if (paramController.devicePlugged) {
            paramController.handler.post(new UnpluggedRunnable(paramController));
        }
    }

    static void handleCardSwipeDetected(CardReaderController paramController) {
        paramController.notifyListener("onCardSwipeDetected");
    }

    /**
     * Same reflective dispatch as invokeCallback, but for callbacks with no arguments; any failure
     * becomes onError(-1).
     */
    final void notifyListener(String paramString) {
        Method localMethod = null;
        try {
            localMethod = ReaderListener.class.getMethod(paramString, new Class[0]);
        } catch (SecurityException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        if (localMethod != null)
            try {
                localMethod.invoke(listener);
                return;
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException localInvocationTargetException) {
                localInvocationTargetException.getTargetException().printStackTrace();
            }
        if (listener != null)
            listener.onError(-1, "Failed to invoke callback");
    }

    static void handleEpbDetected(CardReaderController paramController) {
        paramController.notifyListener("onEPBDetected");
    }

    static void handleWaitingForCardSwipe(CardReaderController paramController) {
        paramController.notifyListener("onWaitingForCardSwipe");
    }

    static void resetState(CardReaderController paramController) {
        paramController.state = ReaderState.STATE_IDLE;
    }

    private void registerHeadsetReceiver() {
        // The null check keeps the receiver registered at most once; release nulls the field so a
        // later command can register it again.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver(this, (byte) 0);
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
            localIntentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
            context.registerReceiver(headsetReceiver, localIntentFilter);
        }
    }

    static void clearState(CardReaderController paramController) {
        paramController.state = ReaderState.STATE_IDLE;
    }

    /**
     * Interrupts the session first, then blocks the calling thread until the worker thread ends.
     * An interrupt during the join is swallowed, and state becomes idle either way.
     */
    final void stopWorker() {
        if (currentTask != null)
            currentTask.interrupt();
        try {
            if ((this.workerThread != null) && (this.workerThread.isAlive()))
                this.workerThread.join();
        } catch (InterruptedException ignored) {
        }
        state = ReaderState.STATE_IDLE;
    }

    static void handleTimeout(CardReaderController paramController) {
        paramController.state = ReaderState.STATE_IDLE;
        if (paramController.listener != null) {
            paramController.listener.onTimeout();
        }
    }

    private void notifyWaiting() {
        // Must come before runCommand, which proceeds only from this state.
        state = ReaderState.STATE_WAITING_FOR_DEVICE;
        handler.post(new WaitingRunnable(this));
    }

    static void handleInterrupted(CardReaderController paramController) {
        paramController.state = ReaderState.STATE_IDLE;
        if (paramController.listener != null) {
            paramController.listener.onInterrupted();
        }
    }

    final void notifyNoDevice() {
        // Returning to idle lets the next request be accepted.
        state = ReaderState.STATE_IDLE;
        handler.post(new NoDeviceRunnable(this));
    }

    /**
     * With paramBoolean true, the KSN is fetched synchronously and returned. Otherwise the request
     * runs asynchronously, null is returned, and the KSN arrives through handleKsnResult. The flag
     * stays set for later runCommand and handleKsnResult calls, and with currentMode 0 the
     * asynchronous path sends GET_KSN_BY_COMMAND.
     */
    final String requestKsn(boolean paramBoolean) {
        ksnRequested = paramBoolean;
        String str = null;
        if (paramBoolean) {
            str = (String) execCommandSync(CommandCode.GET_KSN_BY_COMMAND);
        } else
            sendCommand(isMode(MODE_KSN) ? CommandCode.GET_KSN : CommandCode.GET_KSN_BY_COMMAND);
        return str;
    }

    final void enableSwipe() {
        // Outside the WK, SWIPE and KSN modes, including mode 0, the swipe is sent as
        // ENABLE_SWIPE_WITH_WK with a null string, zero counts and no keys.
        if ((!isMode(MODE_WK)) && (!isMode(MODE_SWIPE)) && (!isMode(MODE_KSN)))
            sendCommandWithKeys(CommandCode.ENABLE_SWIPE_WITH_WK, null, 0, 0, null, null);
        else
            sendCommand(CommandCode.ENABLE_SWIPE);
    }

    final void setKey(int paramInt) {
        // Prefixes a zero so that a single-digit key index becomes one hex byte; for example, 5
        // becomes "05" with length 1.
        sendCommandWithString(CommandCode.SET_KEY, new String(new StringBuilder().append("0").append(paramInt).toString()), 1);
    }

    final void enableSwipeWithWk(int paramInt, String[] paramArrayOfString1, String[] paramArrayOfString2) {
        // The second count is fixed at 16.
        sendCommandWithKeys(CommandCode.ENABLE_SWIPE_WITH_WK, null, paramInt, 16, paramArrayOfString1, paramArrayOfString2);
    }

    final void sendPinKeyLocation(KeyHolder paramKeyHolder) {
        CommandCode localCommandCode = CommandCode.SEND_PIN_KEY_LOCATION;
        // Works only while a session is recording: it hands the command to the running session
        // instead of starting a new one, and is ignored in any other state.
        if (state == ReaderState.STATE_RECORDING) {
            currentTask.preparePinCommand(localCommandCode, paramKeyHolder);
        }
    }

    final void pinEntryByCommand(PinEntryConfig paramPinEntryConfig) {
        CommandCode localCommandCode = CommandCode.PIN_ENTRY_BY_COMMAND;
        // Same idle, waiting and headset sequence as sendCommand, using the full timeoutSeconds.
        if (state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected()) {
                notifyNoDevice();
            } else
                runCommand(localCommandCode, new SwipeSession(handler, context, localCommandCode, timeoutSeconds, paramPinEntryConfig));
        }
    }

    final void enableSwipeWithRandomNumber(String paramString) {
        // The length passed is the byte count of the hex string; for example, "1A2B3C4D" gives 4.
        sendCommandWithString(CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER, paramString, paramString.length() / 2);
    }

    final void setAllinpayMasterKey(String paramString, int paramInt) {
        sendCommandWithString(CommandCode.SET_ALLINPAY_MASTER_KEY, paramString, paramInt);
    }

    final void enableSwipeWithWkAndAmount(String paramString, int paramInt1, int paramInt2, String[] paramArrayOfString1, String[] paramArrayOfString2) {
        sendCommandWithKeys(CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT, paramString, paramInt1, paramInt2, paramArrayOfString1, paramArrayOfString2);
    }

    final void exchangeData(String paramString1, String paramString2) {
        // Frame layout: byte 0 is 2, then the bytes of paramString2, one length byte, then the
        // payload, with unused trailing bytes left zero. For example, paramString2 "01020304" and
        // paramString1 "A0B1" give the 12 bytes 02 01 02 03 04 02 A0 B1 00 00 00 00. paramString2
        // must decode to at most eight bytes to fit.
        byte[] arrayOfByte = new byte[5 + paramString1.length() / 2 + 5];
        arrayOfByte[0] = 2;
        byte[] arrayOfByte1 = HexUtil.toBytes(paramString2);
        System.arraycopy(arrayOfByte1, 0, arrayOfByte, 1, arrayOfByte1.length);
        int i = 1 + arrayOfByte1.length;
        // The count is cast to a byte, so only its low eight bits are kept.
        arrayOfByte[i] = ((byte) (paramString1.length() / 2));
        byte[] arrayOfByte2 = HexUtil.toBytes(paramString1);
        System.arraycopy(arrayOfByte2, 0, arrayOfByte, i + 1, arrayOfByte2.length);
        // Uses set ID 1, as sendStatusQuery does, while exchangeHex uses 0.
        sendCommandWithData(CommandCode.EXCHANGE_DATA, 1, HexUtil.toHex(arrayOfByte), arrayOfByte.length);
    }

    final void batchExchangeApdu(HashMap<Integer, String[]> paramHashMap) {
        CommandCode localCommandCode = CommandCode.BATCH_EXCHANGE_APDU;
        if (this.state == ReaderState.STATE_IDLE) {
            notifyWaiting();
            if (!isHeadsetConnected()) {
                notifyNoDevice();
            } else {
                // Batch exchanges use the two-second timeout.
                runCommand(localCommandCode, new SwipeSession(handler, context, localCommandCode, 2.0D, paramHashMap));
            }
        }
    }

    final void exchangeBytes(byte[] paramArrayOfByte) {
        exchangeHex(HexUtil.toHex(paramArrayOfByte));
    }

    final void sendStatusQuery() {
        // A single byte 01, so the hex string has two characters and the length passed is 1.
        String str = HexUtil.toHex(new byte[]{1});
        sendCommandWithData(CommandCode.EXCHANGE_DATA, 1, str, str.length() / 2);
    }

    final void exchangeHex(String paramString) {
        // The byte length is half the hex string length; the set ID is 0.
        sendCommandWithData(CommandCode.EXCHANGE_DATA, 0, paramString, paramString.length() / 2);
    }

    /**
     * Sets state to idle, then routes by cmdSetID. ID 0 delivers the data decoded to bytes, ID 1
     * parses a status frame, and other IDs produce no callback. A null map or missing data reports
     * error -10.
     */
    public final void handleExchangeResult(HashMap<String, Object> paramHashMap) {
        state = ReaderState.STATE_IDLE;
        if (paramHashMap == null) {
            if (listener != null)
                listener.onError(-10, "");
        } else {
            int i = ((Integer) paramHashMap.get("cmdSetID")).intValue();
            String str1 = (String) paramHashMap.get("data");
            if (str1 == null) {
                if (listener != null)
                    listener.onError(-10, "");
            } else if (i == 0) {
                invokeCallback("onExchangeDataReceived", HexUtil.toBytes(str1), new Class[]{byte[].class});
            } else if (i == 1) {
                // The minimum length depends on the leading type byte: 24 hex characters for type
                // 01, 20 for 02 and 4 otherwise. This keeps the substrings below within the
                // string.
                if (str1.length() < (str1.startsWith("01") ? 24 : str1.startsWith("02") ? 20 : 4)) {
                    if (listener != null)
                        listener.onError(-10, "");
                } else {
                    // Characters 2 to 4 are the status, parsed as hex.
                    int j = Integer.parseInt(str1.substring(2, 4), 16);
                    // Only status 01 is accepted.
                    if (j != 1) {
                        if (listener != null)
                            listener.onError(-10, "");
                    } else {
                        // Type 01 yields the 20 characters after the four-character header, and
                        // type 02 the 16 after it; other types with status 01 give no callback.
                        // For example, "0201" followed by 16 hex characters passes those 16 to
                        // onReturnEPBFromViPOS.
                        int k = Integer.parseInt(str1.substring(0, 2), 16);
                        if (k == 1) {
                            invokeCallback("onReturnPinPadMappingFromViPOS", str1.substring(4, 24), new Class[]{String.class});
                        } else if (k == 2) {
                            invokeCallback("onReturnEPBFromViPOS", str1.substring(4, 20), new Class[]{String.class});
                        }
                    }
                }
            }
        }
    }

    final void setPlugged(boolean paramBoolean) {
        // headsetConnected is refreshed only when the flag changes from false to true.
        if (devicePlugged != paramBoolean) {
            if (paramBoolean)
                headsetConnected = isHeadsetConnected();
        }
        devicePlugged = paramBoolean;
    }

    final void cancel() {
        stopWorker();
    }

    final void encryptExternalData(String paramString) {
        sendCommandWithString(CommandCode.ENCRYPT_EXTERNAL_DATA, paramString, paramString.length() / 2);
    }

    public final void handleBatchResponse(HashMap<Integer, String> paramHashMap) {
        state = ReaderState.STATE_IDLE;
        invokeCallback("onBatchApduResponseReceived", paramHashMap, new Class[]{HashMap.class});
    }

    final ReaderState getState() {
        return state;
    }

    final void exchangeApdu(String paramString) {
        sendCommandWithString(CommandCode.EXCHANGE_APDU, paramString, paramString.length() / 2);
    }

    public final void handleEncryptResult(HashMap<String, String> paramHashMap) {
        state = ReaderState.STATE_IDLE;
        String[] arrayOfString = null;
        Method localMethod = null;

        // A missing key becomes a null argument.
        arrayOfString = new String[]{paramHashMap.get("ksn"), paramHashMap.get("encWorkingKey"), paramHashMap.get("encData")};
        Class[] arrayOfClass = new Class[]{String.class, String.class, String.class};


        try {
            localMethod = ReaderListener.class.getMethod("onEncryptDataCompleted", arrayOfClass);
        } catch (SecurityException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        if (localMethod != null)
            try {
                // The String array is passed as invoke's argument array, so its three elements
                // become the three String arguments.
                localMethod.invoke(listener, arrayOfString);
                return;
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException localInvocationTargetException) {
                localInvocationTargetException.getTargetException().printStackTrace();
            }
        if (listener != null)
            listener.onError(-1, "Failed to invoke callback");
    }

    public final void handleApduResponse(String paramString) {
        state = ReaderState.STATE_IDLE;
        invokeCallback("onApduResponseReceived", paramString, new Class[]{String.class});
    }

    /**
     * Reads the last sticky HEADSET_PLUG broadcast by passing a null receiver, which registers
     * nothing; state 1 with microphone 1 counts as connected. No such broadcast, or
     * headsetCheckDisabled being set, gives false.
     */
    final boolean isHeadsetConnected() {
        boolean bool = false;
        if (!headsetCheckDisabled) {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
            Intent localIntent = context.registerReceiver(null, localIntentFilter);
            if (localIntent != null) {
                int i = localIntent.getExtras().getInt("state");
                int j = localIntent.getExtras().getInt("microphone");
                if ((i == 1) && (j == 1))  // Make sure it has mic
                    bool = true;
            }
        }
        return bool;
    }

    final boolean isPlugged() {
        return devicePlugged;
    }

    final void release() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That is ignored, and the field is cleared so registerHeadsetReceiver can add
        // a new receiver.
        if (headsetReceiver != null) {
            try {
                context.unregisterReceiver(headsetReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            headsetReceiver = null;
        }
        stopWorker();
        System.gc();
    }

    /**
     * Expects productID to be 1 in PRODUCT_ID mode and 0 otherwise; for example, with currentMode
     * 0 a reader reporting "0" matches. No reply, no ID, or a non-numeric ID gives false.
     */
    final boolean isProductMatch() {
        HashMap<?, ?> map = (HashMap<?, ?>) execCommandSync(CommandCode.GET_DEVICE_INFO);
        if (map == null) {
            return false;
        } else {
            String productId = (String) map.get("productID");

            boolean flag;
            try {
                flag = (isMode(PRODUCT_ID) ? 1 : 0) == Integer.parseInt(productId);
            } catch (Exception ex) {
                flag = false;
            }
            return flag;
        }
    }

    final String getFirmwareVersion() {
        String version;
        HashMap<?, ?> info = (HashMap<?, ?>) execCommandSync(CommandCode.GET_DEVICE_INFO);
        if (info == null) {
            // No reply gives the four-letter text null, while a reply with no firmwareVersion
            // entry gives an empty string.
            version = "null";
        } else version = (String) info.get("firmwareVersion");
        if (version == null) version = "";
        return version;
    }

    final String getBatteryVoltage() {
        // A busy controller, a missing headset or an empty reply all give an empty string.
        String s = (String) execCommandSync(CommandCode.GET_BATTERY_VOLTAGE);
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }


}
