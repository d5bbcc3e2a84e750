/*
 * Runs one command exchange with a reader attached to the audio path. It builds a command frame,
 * plays it as 8-bit stereo PCM on the music stream, and records the microphone at 44.1 kHz,
 * feeding every sample into a SignalDecoder until a complete response frame appears. run() calls
 * startSession(), which prepares volume, recording and the frame, then hands control to
 * recordAndDecode(). That loop counts fixed-size reads as ticks for all timeouts and retries, and
 * moves through phases such as acknowledgement, card, PIN, EPB and batch entries. Each state is
 * posted to the Handler as message 2 with the state's ordinal, and final states first clear
 * running, release the audio objects and restore the saved volume.
 */
package com.lorrerex.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * run() does the whole session synchronously and returns only after a final state has been posted,
 * whether startup failed or the loop ended.
 */
final class SwipeSession implements Runnable
{
    /**
     * Receives every progress and final state as message 2, with the state ordinal in arg1.
     */
    private Handler handler;
    private Context context;
    private CommandCode command;
    /**
     * The timeout in ticks, with half a second added and the result truncated. Timeout 10.0 at
     * timeScale 100 gives (10.5 * 100) = 1050 ticks. It is the listening limit for swipe and
     * exchange commands.
     */
    private int baseTicks;
    /**
     * Loop condition for flushRecording and recordAndDecode. startSession sets it, and interrupt()
     * and both final-state helpers clear it.
     */
    private boolean running;
    /**
     * The last state set. recordAndDecode reads it to tell which phase it is in, and interrupt()
     * sets INTERRUPTED so that a frame decoded afterwards still ends the session as interrupted.
     */
    private SessionState state;
    /**
     * Mode flags are derived once from command. A command can set several:
     * ENABLE_SWIPE_WITH_PIN_BY_COMMAND is a swipe, working-key and PIN command at once.
     */
    private boolean deviceInfoMode;
    private boolean exchangeMode;
    private boolean ksnMode;
    private boolean swipeMode;
    private boolean workingKeyMode;
    private boolean pinMode;
    private AudioManager audioManager;
    /**
     * Music-stream volume captured at construction; releaseAudio puts it back whenever the current
     * volume differs.
     */
    private int savedVolume;
    /**
     * Volume applied by startSession for the length of the session.
     */
    private int recordVolume;
    private AudioTrack audioTrack;
    private AudioRecord audioRecord;
    // number of recording chunks read per second
    private static final int timeScale = (Build.VERSION.SDK_INT == 7) || (Build.MODEL.equalsIgnoreCase("XT702")) || (Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson")) ? 25 : 100;
    /**
     * Samples per read, so one read is one tick of 1/timeScale seconds: 441 samples (10 ms) at
     * timeScale 100, or 1764 samples (40 ms) at timeScale 25.
     */
    private static final int sampleChunk = 44100 / timeScale;
    /**
     * Fixed durations expressed in ticks. The preamble allowance and the retry gap are 1 s, PIN
     * entry is 120 s and the EPB wait is 5 s. At timeScale 100 these are 100, 12000, 500 and 100
     * ticks.
     */
    private static final int preambleTicks = (int)(1.0D * timeScale);
    private static final int pinEntryTicks = 120 * timeScale;
    private static final int epbWaitTicks = (int)(5.0D * timeScale);
    private static final int retryTicks = (int)(1.0D * timeScale);
    /**
     * Fixed when the class is initialized: 15 s in PRODUCT_ID mode, otherwise 3 s, which is 300
     * ticks at timeScale 100.
     */
    private static final int noResponseTicks = (int)((CardReaderController.isMode(CardReaderController.PRODUCT_ID) ? 15.0D : 3.0D) * timeScale);
    private final int deviceKeyId = AudioConfig.getDeviceKeyId();
    private final KeyConfig keyConfig = AudioConfig.getKeyConfig(false);
    private final ExchangeKeys keyParams = AudioConfig.getExchangeKeys();
    /**
     * Fed one sample at a time. Its packet type, format id and frame state persist across reads
     * for the whole session, and its 44100 matches the recording rate.
     */
    private SignalDecoder signalDecoder = new SignalDecoder(this.keyConfig, 2000, 44100, this.keyParams, null, this.deviceKeyId);
    private boolean encrypted = AudioConfig.isEncrypted();
    /**
     * The frame played to start the session. It is replayed on retries and, in batch mode,
     * replaced by each following entry of commandChunks.
     */
    private byte[] currentCommand = null;
    /**
     * Second frame, played after card data arrives in swipe-with-PIN sessions or by
     * preparePinCommand.
     */
    private byte[] pinCommand = null;
    private String amountText = null;
    private int fieldOffset = 0;
    private int fieldLength = 0;
    private String[] fieldNames = null;
    private String[] fieldValues = null;
    private HashMap<String,String> deviceInfoMap;
    private String batteryVoltageText = "";
    private String ksnValue = "";
    private String encWorkingKey = "";
    private String encData = "";
    /**
     * Filled by both the card and the EPB parsing, so card fields read before PIN entry are still
     * there when the final map is handed to the Handler.
     */
    private HashMap<String,String> decodedFields = new HashMap();
    private DecodeError decodeResult;
    /**
     * Code taken from the last PIN response; recordAndDecode chooses the next step by its value.
     */
    private int pinResult = 0;
    /**
     * Set from the flag in a PIN acknowledgement; preparePinCommand does nothing while it is
     * false.
     */
    private boolean pinEnabled = false;
    private PinEntryConfig pinEntryConfig = null;
    private String apduResponse = "";
    /**
     * Data and index passed unchanged to the exchange and APDU frame builders.
     */
    private String exchangeData = null;
    private int exchangeDataIndex = 0;
    private HashMap<String,Object> exchangeResponse;
    /**
     * Index passed to buildExchangeData.
     */
    private int commandIndex = 0;
    /**
     * Position in the key-set order of batchCommands. Frame building, advancing and result
     * bookkeeping all index keySet().toArray(), so they agree only while the map stays unchanged
     * during the session.
     */
    private int batchIndex = 0;
    private HashMap<Integer,String[]> batchCommands;
    /**
     * Response per batch key. An entry whose response timed out is stored as an empty string.
     */
    private HashMap<Integer,String> batchResults;
    /**
     * One built frame per batch entry, in the same key-set order as batchIndex.
     */
    private ArrayList<byte[]> commandChunks;
    /**
     * Starts false only for working-key commands, which must first receive a CARD_SWIPE_ENABLED or
     * PIN_ENTRY_ENABLED acknowledgement. Once true, the loop waits for card or PIN data.
     */
    private boolean swipeEnabled = false;
    /**
     * Becomes true at the first data packet carrying a format id. From then on the timeout comes
     * from the decoder going idle instead of from the tick limit. It is cleared whenever a new
     * response is awaited.
     */
    private boolean preambleFound = false;
    
    /**
     * Converts the timeout to ticks, derives the mode flags and reads the current and recording
     * volumes. No audio object is created and the volume is not changed here.
     */
    public SwipeSession(final Handler sessionHandler, final Context sessionContext, final CommandCode sessionCommand, final double timeout)
    {
        handler = sessionHandler;
        context = sessionContext;
        command = sessionCommand;
        baseTicks = ((int)((timeout + 0.5D) * timeScale));
        
        running = false;
        state = SessionState.IDLE;
        if ((command != CommandCode.ENABLE_SWIPE) && (command != CommandCode.PIN_ENTRY) && (command != CommandCode.ENABLE_SWIPE_WITH_PIN)) {
            CommandCode defaultCommand = CommandCode.GET_KSN;
        }
        deviceInfoMode = ((command == CommandCode.GET_DEVICE_INFO) || (command == CommandCode.GET_BATTERY_VOLTAGE));
        exchangeMode = ((command == CommandCode.EXCHANGE_DATA) || (command == CommandCode.EXCHANGE_APDU) || (command == CommandCode.SET_KEY) || (command == CommandCode.SET_ALLINPAY_MASTER_KEY) || (command == CommandCode.ENCRYPT_EXTERNAL_DATA));
        ksnMode = (command == CommandCode.GET_KSN) || (command == CommandCode.GET_KSN_BY_COMMAND);
        swipeMode = ((command == CommandCode.ENABLE_SWIPE) || (command == CommandCode.ENABLE_SWIPE_WITH_WK) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) || (command == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) || (command == CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER));
        workingKeyMode = ((command == CommandCode.ENABLE_SWIPE_WITH_WK) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) || (command == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) || (command == CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER) || (command == CommandCode.PIN_ENTRY_BY_COMMAND));
        pinMode = ((command == CommandCode.ENABLE_SWIPE_WITH_PIN) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) || (command == CommandCode.PIN_ENTRY_BY_COMMAND));
        
        // Stream 3 is the music stream the command is played on, so it is both the volume saved
        // for restore and the one raised in startSession.
        audioManager = ((AudioManager)context.getSystemService("audio"));
        savedVolume = audioManager.getStreamVolume(3);
        int maxRecordVolume = audioManager.getStreamMaxVolume(3);
        // The recording volume is whatever AudioConfig derives from the stream's maximum.
        maxRecordVolume = AudioConfig.getRecordVolume(maxRecordVolume);
        recordVolume = maxRecordVolume;
    }
    
    /**
     * For exchange and APDU commands: the data, its index and the command index reach the frame
     * builders in startSession unchanged.
     */
    public SwipeSession(final Handler sessionHandler, final Context sessionContext, final CommandCode sessionCommand, final double timeout, final int index, final String data, final int dataIndex)
    {
        this(sessionHandler, sessionContext, sessionCommand, timeout);
        exchangeData = data;
        exchangeDataIndex = dataIndex;
        commandIndex = index;
    }
    
    /**
     * The config is used by buildPinEntryByCommand for the PIN-entry-by-command frames.
     */
    public SwipeSession(final Handler sessionHandler, final Context sessionContext, final CommandCode sessionCommand, final double timeout, final PinEntryConfig config)
    {
        this(sessionHandler, sessionContext, sessionCommand, timeout);
        pinEntryConfig = config;
    }
    
    /**
     * The amount and field arrays are passed to buildWkCommand for the working-key swipe commands.
     */
    public SwipeSession(final Handler sessionHandler, final Context sessionContext, final CommandCode sessionCommand, final double timeout, final String amount, final int offset, final int length, final String[] names, final String[] values)
    {
        this(sessionHandler, sessionContext, sessionCommand, timeout);
        amountText = amount;
        fieldOffset = offset;
        fieldLength = length;
        fieldNames = names;
        fieldValues = values;
    }
    
    /**
     * The timeout argument is not used; 2.0 is passed instead, giving baseTicks of 2.5 s (250
     * ticks at timeScale 100). Results start empty and the index starts at the first key.
     */
    public SwipeSession(final Handler sessionHandler, final Context sessionContext, final CommandCode sessionCommand, final double timeout, final HashMap<Integer,String[]> commands)
    {
        this(sessionHandler, sessionContext, sessionCommand, 2.0D);
        batchCommands = commands;
        batchResults = new HashMap();
        batchIndex = 0;
    }
    
    /**
     * Final-state helper. It stops the loop and frees the audio before posting, so the Handler
     * sees the session already ended. The posted message always carries -1 as arg2 and the given
     * value as obj.
     */
    private void setStateWithData(final SessionState newState, final int arg, final Object value)
    {
        running = false;
        releaseAudio();
        postStateWithData(newState, -1, value);
    }
    
    /**
     * Final-state helper like setStateWithData, but the message carries the command ordinal and a
     * text.
     */
    private void setStateWithMessage(final SessionState newState, final String text)
    {
        running = false;
        releaseAudio();
        postStateWithMessage(newState, text);
    }
    
    /**
     * Replaces any previous track with a static track sized to the frame: stream 3, 44.1 kHz,
     * stereo (12), 8-bit PCM (3), MODE_STATIC (0). In static mode the data is written before
     * play(). The method returns true only if the track initialized and then reports
     * PLAYSTATE_PLAYING (3); an uninitialized track (state 0) is released and gives false.
     */
    private boolean playAudio(final byte[] data)
    {
        if (audioTrack != null)
        {
            // The old track is stopped and released first, so two tracks never play at once.
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
        this.audioTrack = new AudioTrack(3, 44100, 12, 3, data.length, 0);
        audioTrack.write(data, 0, data.length);
        audioTrack.setStereoVolume(1.0F, 1.0F);
        if (audioTrack != null)
        {
            if (audioTrack.getState() == 0)
            {
                audioTrack.release();
                audioTrack = null;
                return false;
            }
            audioTrack.play();
            if (audioTrack.getPlayState() == 3) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Progress helper. It sets state and sends what 2, arg1 as the state ordinal, arg2 as value
     * and obj as data, without stopping the loop or releasing audio.
     */
    private void postStateWithData(final SessionState newState, final int value, final Object data)
    {
        state = newState;
        final Message message = handler.obtainMessage(2, state.ordinal(), value, data);
        handler.sendMessage(message);
    }
    
    /**
     * Like postStateWithData, but arg2 is the command ordinal and obj is the text.
     */
    private void postStateWithMessage(final SessionState newState, final String text)
    {
        state = newState;
        final Message message = handler.obtainMessage(2, state.ordinal(), command.ordinal(), text);
        handler.sendMessage(message);
    }
    
    /**
     * Builds every batch frame up front, in key-set order. The first-frame flag is set on all
     * entries when markEveryBatchCommand is on, otherwise only on the first entry. An empty map
     * leaves commandChunks empty, and get(batchIndex) then throws IndexOutOfBoundsException.
     */
    private void prepareBatchCommands()
    {
        commandChunks = new ArrayList();
        boolean firstFrame = false;
        int position = 0;
        for (final Object object : batchCommands.keySet().toArray())
        {
            final String[] strings = (String[])batchCommands.get(object);
            if (AudioConfig.markEveryBatchCommand) {
                firstFrame = true;
            } else if (position++ == 0) {
                firstFrame = true;
            } else {
                firstFrame = false;
            }
            // The last argument is half the length of the third string: 10 characters give 5.
            final byte[] array = CommandFrames.buildBatchCommand(command, encrypted, firstFrame, strings[0], strings[1], strings[2], (int)(strings[2].length() / 2));
            commandChunks.add(array);
        }
        // Starts with the entry at batchIndex, which the constructor sets to 0.
        currentCommand = ((byte[])commandChunks.get(batchIndex));
    }
    
    /**
     * Moves to the next entry and loads its frame. It returns false once the index equals the
     * entry count: with 3 entries, the third call returns false and currentCommand keeps the last
     * frame.
     */
    private boolean advanceBatchIndex()
    {
        ++batchIndex;
        if (batchIndex == batchCommands.keySet().toArray().length) {
            return false;
        }
        currentCommand = ((byte[])commandChunks.get(batchIndex));
        return true;
    }
    
    // discards about one second of recorded input before the command is played
    private boolean flushRecording()
    {
        // Reads timeScale chunks, one second, only when flushBeforePlay is set. An interrupt ends
        // the reads early and still returns true. A failed read posts ERROR itself and returns
        // false, and startSession checks for that so it does not post a second state.
        if (AudioConfig.flushBeforePlay)
        {
            short[] audioSamples = new short[sampleChunk];
            int remaining = (int)(1.0D * timeScale);
            while ((running) && (remaining-- > 0))
            {
                if (audioRecord.read(audioSamples, 0, sampleChunk) <= 0)
                {
                    setStateWithMessage(SessionState.ERROR, "Record failed");
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    
    /**
     * Main loop. Each pass reads one chunk, feeds it to the decoder, checks the timeouts and the
     * replay rule, and decodes any complete frame into a SessionState. It then either ends the
     * session or starts the next phase by resetting ticks and preambleFound and continuing.
     */
    private void recordAndDecode()
    {
        short[] audioSamples = new short[sampleChunk];
        // playback is 8-bit stereo at 44.1 kHz, i.e. 88200 bytes per second
        final double cmdDuration = currentCommand.length / 88200.0D;
        // Listening limit for the first response. PIN-by-command gets 120 s, swipe and exchange
        // commands get baseTicks, and all others get their frame's playback time plus the
        // command's expected duration plus 1 s.
        int tickLimit;
        if (command == CommandCode.PIN_ENTRY_BY_COMMAND)
        {
            pinEnabled = false;
            tickLimit = pinEntryTicks;
        }
        else if ((swipeMode) || (exchangeMode))
        {
            tickLimit = baseTicks;
        }
        else
        {
            // A 17640-byte frame plays for 0.2 s. With a FrameSpec duration of 1.0 at timeScale
            // 100, that gives (1.2 * 100) + 100 = 220 ticks.
            tickLimit = (int)((cmdDuration + FrameSpec.getDurationFor(command.getCode())) * timeScale) + preambleTicks;
        }
        // Controller modes override this: PIN-entry mode forces 30 s (3000 ticks at 100), and
        // working-key mode doubles the limit, for example 1050 to 2100.
        if (CardReaderController.isMode(CardReaderController.MODE_PIN_ENTRY)) {
            tickLimit = (int)(30.0D * timeScale);
        } else if (CardReaderController.isMode(CardReaderController.MODE_WK)) {
            tickLimit <<= 1;
        }
        // Announces the first phase. Working-key swipes fall to RECORDING_ACK because they wait
        // for an acknowledgement before any card data.
        if ((deviceInfoMode) || (exchangeMode)) {
            postStateWithMessage(SessionState.RECORDING_INFO, "");
        } else if (ksnMode) {
            postStateWithMessage(SessionState.RECORDING_KSN, "");
        } else if ((swipeMode) && (!workingKeyMode)) {
            postStateWithMessage(SessionState.RECORDING_CARD, "");
        } else if (command == CommandCode.PIN_ENTRY_BY_COMMAND) {
            postStateWithMessage(SessionState.RECORDING_PIN, "");
        } else {
            postStateWithMessage(SessionState.RECORDING_ACK, "");
        }
        swipeEnabled = !workingKeyMode;
        preambleFound = false;
        int ticks = 0;
        int retryCounter = 0;
        while (running)
        {
            // A read returning zero or less ends the session with ERROR, since no tick can be
            // counted.
            if (audioRecord.read(audioSamples, 0, sampleChunk) <= 0)
            {
                setStateWithMessage(SessionState.ERROR, "Record failed");
                return;
            }
            // ticks measures time in the current phase for the timeouts; retryCounter measures
            // time since the last replay.
            ticks++;
            retryCounter++;
            // Stays empty unless the decoder completes a frame within this chunk. After a frame,
            // the rest of the chunk is not fed to the decoder.
            byte[] completeFrame = new byte[0];
            for (final short sample : audioSamples)
            {
                if (signalDecoder.feed(sample))
                {
                    completeFrame = signalDecoder.getFrame();
                    break;
                }
                // Runs once per response, on the first data packet with a format id. Ids from
                // FORMAT_ID_34 to FORMAT_ID_55 inclusive report a card swipe, but only in
                // RECORDING_CARD. The COMMAND_GET_EPB id reports an EPB, but only in RECORDING_EPB
                // of a PIN session.
                if ((!preambleFound) && (signalDecoder.getPacketType() == PacketType.DATA) && (signalDecoder.hasFormatId()))
                {
                    final int formatId = signalDecoder.getFormatId() & 0xFF;
                    if ((formatId < FrameSpec.FORMAT_ID_34.getCode()) || (formatId > FrameSpec.FORMAT_ID_55.getCode()))
                    {
                        if (formatId == FrameSpec.COMMAND_GET_EPB.getCode()) {
                            if ((pinMode) && (swipeEnabled) && (state == SessionState.RECORDING_EPB)) {
                                postStateWithMessage(SessionState.EPB_DETECTED, "");
                            }
                        }
                    }
                    else if ((swipeMode) && (swipeEnabled) && (state == SessionState.RECORDING_CARD)) {
                        postStateWithMessage(SessionState.CARD_SWIPE_DETECTED, "");
                    }
                    // Set for any format id, so even an unrecognized packet switches the timeout
                    // to the idle check.
                    preambleFound = true;
                }
            }
            // Times out when either a started response went idle with no frame in this chunk, or
            // no preamble arrived within tickLimit.
            final boolean idleTimeout = ((preambleFound) && (completeFrame.length == 0) && (signalDecoder.getPacketType() == PacketType.IDLE)) || ((!preambleFound) && (ticks >= tickLimit));
            if (idleTimeout)
            {
                // Picks a command-specific timeout state, falling back to plain TIMEOUT for the
                // swipe and PIN commands.
                SessionState timeoutState = SessionState.TIMEOUT;
                if (command == CommandCode.GET_DEVICE_INFO) {
                    timeoutState = SessionState.NO_DEVICE_INFO_DETECTED;
                } else if (command == CommandCode.GET_BATTERY_VOLTAGE) {
                    timeoutState = SessionState.NO_BATTERY_VOLTAGE_DETECTED;
                } else if ((command == CommandCode.SET_ALLINPAY_MASTER_KEY) || (command == CommandCode.SET_KEY)) {
                    timeoutState = SessionState.NO_ACK_DETECTED;
                } else if (command == CommandCode.ENCRYPT_EXTERNAL_DATA) {
                    timeoutState = SessionState.NO_ENCRYPTED_DATA_DETECTED;
                } else if (command == CommandCode.EXCHANGE_DATA) {
                    timeoutState = SessionState.NO_EXCHANGE_DATA_RESPONSE_DETECTED;
                } else if (command == CommandCode.EXCHANGE_APDU) {
                    timeoutState = SessionState.NO_APDU_RESPONSE_DETECTED;
                } else if (ksnMode) {
                    timeoutState = SessionState.NO_KSN_DETECTED;
                }
                // Only batch mode survives a timeout: the entry gets an empty response and the
                // next frame is played.
                if (command != CommandCode.BATCH_EXCHANGE_APDU)
                {
                    setStateWithMessage(timeoutState, "");
                    return;
                }
                // Key of the current entry, taken by batchIndex from the same key-set order used
                // to build the frames.
                Integer batchKey = Integer.valueOf(((Integer) batchCommands.keySet().toArray()[batchIndex]).intValue());
                batchResults.put(batchKey, "");
                if (!advanceBatchIndex())
                {
                    setStateWithData(SessionState.BATCH_EXCHANGE_APDU, -1, batchResults);
                    return;
                }
                if ((currentCommand == null) || (currentCommand.length == 0))
                {
                    setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
                    return;
                }
                // Restarts the timing and the response state for the next entry.
                ticks = 0;
                preambleFound = false;
                apduResponse = "";
                if (!playAudio(currentCommand))
                {
                    setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
                    return;
                }
            }
            // No-response and replay handling. It applies only while swipeEnabled is still false
            // and no preamble has been seen, which at the start holds only for working-key
            // commands.
            if (((workingKeyMode) || (command == CommandCode.GET_DEVICE_INFO)) && (!swipeEnabled) && (!preambleFound)) {
                // After noResponseTicks with no answer, the session ends with a state that depends
                // on the phase and the command.
                if (ticks >= noResponseTicks)
                {
                    if ((pinMode) && (state == SessionState.RECORDING_PIN))
                    {
                        setStateWithMessage(SessionState.FAIL_TO_ENTER_PIN_ENTRY, "");
                        return;
                    }
                    if (command == CommandCode.ENABLE_SWIPE_WITH_WK)
                    {
                        setStateWithMessage(SessionState.WORKING_KEYS_RECEIVE_FAILED, "");
                        return;
                    }
                    setStateWithMessage(SessionState.FAIL_TO_START_CARD_SWIPE, "");
                    return;
                }
                // Not in RECORDING_PIN. Otherwise the frame is replayed once its playback time
                // plus 1 s has passed since the last play, provided that wait still fits before
                // noResponseTicks.
                if (state != SessionState.RECORDING_PIN)
                {
                    // Example at timeScale 100 with a 17640-byte frame and noResponseTicks 300:
                    // cmdLength is 20, so the replay happens at tick 120 (120 + 120 < 300). At
                    // tick 240, 120 + 240 = 360 is too late, and the session gives up at tick 300.
                    final int cmdLength = (int)(currentCommand.length / 88200.0D * timeScale);
                    if (retryCounter >= cmdLength + retryTicks) {
                        if (cmdLength + retryTicks + ticks < noResponseTicks)
                        {
                            retryCounter = 0;
                            preambleFound = false;
                            if (!playAudio(currentCommand))
                            {
                                setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
                                return;
                            }
                        }
                    }
                }
            }
            // A complete frame is unpacked and mapped to exactly one result. The dispatch below
            // then ends the session or continues.
            if (completeFrame.length > 0)
            {
                byte[] decoded = ResponseDecoder.unpack(completeFrame);
                SessionState result;
                // An unpacking failure. The current phase (PIN or EPB) decides the result first,
                // and only then the command.
                if ((decoded == null) || (decoded.length <= 1))
                {
                    decodeResult = ResponseDecoder.getDecodeError(decoded);
                    if (state == SessionState.RECORDING_PIN) {
                        result = SessionState.DECODE_PIN_FAIL;
                    } else if (state == SessionState.RECORDING_EPB) {
                        result = SessionState.DECODE_EPB_FAIL;
                    } else {
                        // Outside the PIN and EPB phases, a swipe failure is reported as a
                        // communication error. For example, a failed GET_KSN frame becomes
                        // DECODE_KSN_FAIL with DECODE_COMM_ERROR.
                        if (decodeResult == DecodeError.DECODE_SWIPE_FAIL) {
                            decodeResult = DecodeError.DECODE_COMM_ERROR;
                        }
                        if (command == CommandCode.GET_DEVICE_INFO) {
                            result = SessionState.DECODE_DEVICE_INFO_FAIL;
                        } else if (command == CommandCode.GET_BATTERY_VOLTAGE) {
                            result = SessionState.DECODE_BATTERY_VOLTAGE_FAIL;
                        } else if ((command == CommandCode.SET_ALLINPAY_MASTER_KEY) || (command == CommandCode.SET_KEY)) {
                            result = SessionState.DECODE_ACK_FAIL;
                        } else if (command == CommandCode.ENCRYPT_EXTERNAL_DATA) {
                            // Clears all three encrypted-data outputs so the getters expose no
                            // partial result.
                            ksnValue = (this.encWorkingKey = this.encData = "");
                            result = SessionState.DECODE_ENCRYPTED_DATA_FAIL;
                        } else if (command == CommandCode.EXCHANGE_DATA) {
                            exchangeResponse = null;
                            result = SessionState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                        } else if ((command == CommandCode.EXCHANGE_APDU) || (command == CommandCode.BATCH_EXCHANGE_APDU)) {
                            apduResponse = "";
                            result = SessionState.DECODE_APDU_RESPONSE_FAIL;
                        } else if (ksnMode) {
                            result = SessionState.DECODE_KSN_FAIL;
                        } else if ((decoded != null) && (decoded.length > 0) && (ResponseDecoder.isTimeoutResponse(decoded))) {
                            decodeResult = DecodeError.DECODE_SUCCESS;
                            result = SessionState.TIMEOUT;
                        } else {
                            decodeResult = ResponseDecoder.getDecodeError(decoded);
                            result = SessionState.DECODE_CARD_FAIL;
                        }
                    }
                }
                else
                {
                    decodeResult = DecodeError.DECODE_SUCCESS;
                    if (command == CommandCode.GET_DEVICE_INFO)
                    {
                        deviceInfoMap = ResponseDecoder.parseDeviceInfo(decoded);
                        if (deviceInfoMap == null)
                        {
                            decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            result = SessionState.DECODE_DEVICE_INFO_FAIL;
                        }
                        else
                        {
                            result = SessionState.DECODE_DEVICE_INFO_SUCCESS;
                        }
                    }
                    else if (command == CommandCode.GET_BATTERY_VOLTAGE)
                    {
                        double voltage = ResponseDecoder.parseBatteryVoltage(decoded);
                        // -1.0 is the parse-failure value here; any other voltage is kept as text.
                        if (voltage == -1.0D)
                        {
                            decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            result = SessionState.DECODE_BATTERY_VOLTAGE_FAIL;
                        }
                        else
                        {
                            batteryVoltageText = Double.toString(voltage);
                            result = SessionState.DECODE_BATTERY_VOLTAGE_SUCCESS;
                        }
                    }
                    else if (ksnMode)
                    {
                        ksnValue = ResponseDecoder.parseKsn(decoded);
                        if (ksnValue == null)
                        {
                            decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            result = SessionState.DECODE_KSN_FAIL;
                        }
                        else
                        {
                            result = SessionState.DECODE_KSN_SUCCESS;
                        }
                    }
                    else if (command == CommandCode.ENCRYPT_EXTERNAL_DATA)
                    {
                        // All three parts must parse, or the whole result counts as failed.
                        this.ksnValue = ResponseDecoder.parseKsn(decoded);
                        this.encWorkingKey = ResponseDecoder.parseEncWorkingKey(decoded);
                        this.encData = ResponseDecoder.parseEncData(decoded);
                        if ((ksnValue != null) && (encWorkingKey != null) && (encData != null))
                        {
                            result = SessionState.DECODE_ENCRYPTED_DATA_SUCCESS;
                        }
                        else
                        {
                            decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            result = SessionState.DECODE_ENCRYPTED_DATA_FAIL;
                        }
                    }
                    else
                    {
                        // Acknowledgement-type responses, which carry a command result or a PIN
                        // result.
                        boolean hasCmdResult = ResponseDecoder.hasCommandResult(decoded);
                        boolean hasPinResult = ResponseDecoder.hasPinResult(decoded);
                        if ((hasCmdResult) || (hasPinResult))
                        {
                            boolean cmdSuccess = false;
                            if (hasCmdResult) {
                                // Only a command result of exactly 1 counts as success; a response
                                // with only a PIN result leaves cmdSuccess false.
                                cmdSuccess = ResponseDecoder.getCommandResult(decoded) == 1;
                            }
                            if ((command == CommandCode.SET_ALLINPAY_MASTER_KEY) || (command == CommandCode.SET_KEY))
                            {
                                if (cmdSuccess) {
                                    result = SessionState.SET_MASTER_KEY_SUCC;
                                } else {
                                    result = SessionState.SET_MASTER_KEY_FAIL;
                                }
                            }
                            else if (state == SessionState.RECORDING_PIN)
                            {
                                // Stored whether or not the command succeeded, because
                                // preparePinCommand depends on it.
                                pinEnabled = (ResponseDecoder.getPinEnabledFlag(decoded) == 1);
                                if (cmdSuccess) {
                                    result = SessionState.PIN_ENTRY_ENABLED;
                                } else {
                                    result = SessionState.FAIL_TO_ENTER_PIN_ENTRY;
                                }
                            }
                            else if (command == CommandCode.ENCRYPT_EXTERNAL_DATA)
                            {
                                this.ksnValue = (this.encWorkingKey = this.encData = "");
                                result = SessionState.DECODE_ENCRYPTED_DATA_FAIL;
                            }
                            else if ((command == CommandCode.EXCHANGE_APDU) || (command == CommandCode.BATCH_EXCHANGE_APDU))
                            {
                                apduResponse = "";
                                result = SessionState.DECODE_APDU_RESPONSE_FAIL;
                            }
                            else if (command == CommandCode.EXCHANGE_DATA)
                            {
                                exchangeResponse = null;
                                result = SessionState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                            }
                            else if (cmdSuccess)
                            {
                                result = SessionState.CARD_SWIPE_ENABLED;
                            }
                            else
                            {
                                result = SessionState.INVALID_INPUT_DATA;
                            }
                        }
                        else if (ResponseDecoder.isPinResponse(decoded))
                        {
                            pinResult = ResponseDecoder.getPinResult(decoded);
                            result = SessionState.DECODE_PIN_SUCCESS;
                        }
                        else if (ResponseDecoder.isEpbResponse(decoded))
                        {
                            ResponseDecoder.parseEpb(decoded, decodedFields);
                            if (ResponseDecoder.isEpbValid(decodedFields)) {
                                result = SessionState.DECODE_EPB_SUCCESS;
                            } else {
                                decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                                result = SessionState.DECODE_EPB_FAIL;
                            }
                        }
                        else if (ResponseDecoder.isExchangeDataResponse(decoded))
                        {
                            exchangeResponse = ResponseDecoder.parseExchangeData(decoded);
                            if (exchangeResponse != null) {
                                result = SessionState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC;
                            } else {
                                decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                                result = SessionState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                            }
                        }
                        else if (ResponseDecoder.isApduResponse(decoded))
                        {
                            apduResponse = ResponseDecoder.parseApduResponse(decoded);
                            if (apduResponse != null) {
                                result = SessionState.DECODE_APDU_RESPONSE_SUCC;
                            } else {
                                decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                                result = SessionState.DECODE_APDU_RESPONSE_FAIL;
                            }
                        }
                        else
                        {
                            // Anything not recognized as PIN, EPB, exchange or APDU data is parsed
                            // as card data into decodedFields.
                            ResponseDecoder.parseCardData(decoded, decodedFields);
                            boolean isSwipeSuccess = ResponseDecoder.isCardDataValid(decoded, decodedFields);
                            if (!isSwipeSuccess)
                            {
                                decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                                result = SessionState.DECODE_CARD_FAIL;
                            }
                            else if ((command == CommandCode.ENABLE_SWIPE_WITH_PIN) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND))
                            {
                                // In PIN sessions, a card without a PIN-requirement flag is
                                // treated as requiring PIN entry.
                                if (ResponseDecoder.hasPinRequirement(decoded))
                                {
                                    if (ResponseDecoder.isPinRequired(decoded)) {
                                        result = SessionState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED;
                                    } else {
                                        result = SessionState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED;
                                    }
                                }
                                else {
                                    result = SessionState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED;
                                }
                            }
                            else {
                                result = SessionState.DECODE_CARD_SUCCESS;
                            }
                        }
                    }
                }
                // An interrupt() during decoding overrides whatever was decoded.
                if (state == SessionState.INTERRUPTED)
                {
                    setStateWithMessage(SessionState.INTERRUPTED, "");
                    return;
                }
                if (result == SessionState.TIMEOUT)
                {
                    setStateWithMessage(SessionState.TIMEOUT, "");
                    return;
                }
                // Reached only for PIN or EPB phase failures, because the remap above removes this
                // code elsewhere; the error is reported as the result data.
                if (decodeResult == DecodeError.DECODE_SWIPE_FAIL)
                {
                    setStateWithData(result, -1, decodeResult);
                    return;
                }
                // Acknowledgement results. They either end the session or switch it from waiting
                // for an acknowledgement to waiting for card or PIN data.
                if ((result == SessionState.PIN_ENTRY_ENABLED) || (result == SessionState.FAIL_TO_ENTER_PIN_ENTRY) || (result == SessionState.CARD_SWIPE_ENABLED) || (result == SessionState.INVALID_INPUT_DATA) || (result == SessionState.INVALID_WORKING_KEYS))
                {
                    // First acknowledgement of a working-key command: invalid results end the
                    // session, and an enabled result opens the data phase with a fresh tick count.
                    if (!swipeEnabled)
                    {
                        if ((result == SessionState.INVALID_INPUT_DATA) || (result == SessionState.INVALID_WORKING_KEYS))
                        {
                            if (command == CommandCode.ENABLE_SWIPE_WITH_WK) {
                                setStateWithMessage(SessionState.INVALID_WORKING_KEYS, "");
                            } else {
                                setStateWithMessage(SessionState.INVALID_INPUT_DATA, "");
                            }
                            return;
                        }
                        if ((result == SessionState.CARD_SWIPE_ENABLED) || (result == SessionState.PIN_ENTRY_ENABLED))
                        {
                            swipeEnabled = true;
                            ticks = 0;
                        }
                        else if (result == SessionState.FAIL_TO_ENTER_PIN_ENTRY)
                        {
                            setStateWithMessage(SessionState.FAIL_TO_ENTER_PIN_ENTRY, "");
                            return;
                        }
                    }
                    // Still not enabled after an acknowledgement, which happens for
                    // FAIL_TO_ENTER_PIN_ENTRY when swipeEnabled was already true, so the session
                    // ends.
                    if (!swipeEnabled)
                    {
                        if (command == CommandCode.ENABLE_SWIPE_WITH_WK)
                        {
                            setStateWithMessage(SessionState.WORKING_KEYS_RECEIVE_FAILED, "");
                            return;
                        }
                        setStateWithMessage(SessionState.FAIL_TO_START_CARD_SWIPE, "");
                        return;
                    }
                    // Keep recording and wait for the card frame; tickLimit is unchanged.
                    if ((swipeEnabled) &&
                            (result == SessionState.CARD_SWIPE_ENABLED))
                    {
                        postStateWithMessage(SessionState.RECORDING_CARD, "");
                        preambleFound = false;
                        continue;
                    }
                    if ((swipeEnabled) &&
                            (result == SessionState.PIN_ENTRY_ENABLED))
                    {
                        // arg2 of 1 tells the Handler PIN entry is active; recording continues for
                        // the PIN frame.
                        postStateWithData(SessionState.RECORDING_PIN, 1, null);
                        preambleFound = false;
                        continue;
                    }
                }
                else
                {
                    // Single exchange commands always end after one frame. A successful result
                    // carries the response object, and any other result carries decodeResult.
                    if ((command == CommandCode.EXCHANGE_DATA) || (command == CommandCode.EXCHANGE_APDU))
                    {
                        if (result == SessionState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC) {
                            setStateWithData(result, -1, exchangeResponse);
                        } else if (result == SessionState.DECODE_APDU_RESPONSE_SUCC) {
                            setStateWithData(result, -1, apduResponse);
                        } else {
                            setStateWithData(result, -1, decodeResult);
                        }
                        return;
                    }
                    // Batch mode stops only on a real APDU decode error. Each other result stores
                    // apduResponse under the current key and plays the next frame, or finishes
                    // with the full result map.
                    if (command == CommandCode.BATCH_EXCHANGE_APDU)
                    {
                        if ((result == SessionState.DECODE_APDU_RESPONSE_FAIL) && (decodeResult != DecodeError.DECODE_SUCCESS))
                        {
                            setStateWithData(result, -1, decodeResult);
                            return;
                        }
                        // No batch map means nothing to record into, so the collected results are
                        // reported as they stand.
                        if (batchCommands == null)
                        {
                            setStateWithData(SessionState.BATCH_EXCHANGE_APDU, -1, batchResults);
                            return;
                        }
                        Integer batchKey = Integer.valueOf(((Integer) batchCommands.keySet().toArray()[batchIndex]).intValue());
                        batchResults.put(batchKey, apduResponse);
                        if (!advanceBatchIndex())
                        {
                            setStateWithData(SessionState.BATCH_EXCHANGE_APDU, -1, batchResults);
                            return;
                        }
                        if ((currentCommand == null) || (currentCommand.length == 0))
                        {
                            setStateWithMessage(SessionState.ERROR, "Recorder error -753");
                            return;
                        }
                        ticks = 0;
                        preambleFound = false;
                        if (!playAudio(currentCommand))
                        {
                            setStateWithMessage(SessionState.ERROR, "Recorder error -763");
                            return;
                        }
                        continue;
                    }
                    else if ((result == SessionState.DECODE_DEVICE_INFO_SUCCESS) || (result == SessionState.DECODE_BATTERY_VOLTAGE_SUCCESS))
                    {
                        setStateWithMessage(result, "");
                        return;
                    }
                    if ((result == SessionState.DECODE_BATTERY_VOLTAGE_FAIL) || (result == SessionState.DECODE_DEVICE_INFO_FAIL))
                    {
                        setStateWithData(result, -1, decodeResult);
                        return;
                    }
                    if (result == SessionState.DECODE_KSN_SUCCESS)
                    {
                        setStateWithData(result, -1, ksnValue);
                        return;
                    }
                    if (result == SessionState.DECODE_ENCRYPTED_DATA_SUCCESS)
                    {
                        // Result map keys are "ksn", "encWorkingKey" and "encData".
                        HashMap<String,String> encryptedResult = new HashMap<>();
                        encryptedResult.put("ksn", ksnValue);
                        encryptedResult.put("encWorkingKey", encWorkingKey);
                        encryptedResult.put("encData", encData);
                        setStateWithData(result, -1, encryptedResult);
                        return;
                    }
                    if (result == SessionState.DECODE_EPB_SUCCESS)
                    {
                        ResponseDecoder.finalizeFields(decodedFields);
                        setStateWithData(result, -1, decodedFields);
                        return;
                    }
                    if ((result == SessionState.DECODE_CARD_SUCCESS) || (result == SessionState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED) || (result == SessionState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED))
                    {
                        // card read within a swipe-with-PIN session: continue with the PIN entry command
                        if ((result != SessionState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED) && ((command == CommandCode.ENABLE_SWIPE_WITH_PIN) || (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND)))
                        {
                            // Card read in a PIN session. The PIN phase gets 120 s, swipeEnabled
                            // is recomputed, and RECORDING_PIN is posted with arg2 1 for
                            // ENABLE_SWIPE_WITH_PIN or 0 for the by-command variant before the PIN
                            // frame plays.
                            tickLimit = pinEntryTicks;
                            swipeEnabled = !workingKeyMode;
                            preambleFound = false;
                            if (command == CommandCode.ENABLE_SWIPE_WITH_PIN) {
                                postStateWithData(SessionState.RECORDING_PIN, 1, null);
                            } else {
                                postStateWithData(SessionState.RECORDING_PIN, 0, null);
                            }
                            if (!playAudio(pinCommand))
                            {
                                setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start recording.");
                                return;
                            }
                            ticks = 0;
                            continue;
                        }
                        // Card-only outcomes end here with the completed field map.
                        ResponseDecoder.finalizeFields(decodedFields);
                        setStateWithData(result, -1, decodedFields);
                        return;
                    }
                    // The PIN code is always posted first as arg2. Then 16 finishes with the card
                    // fields, 13 opens a 5 s EPB wait, 14 ends in TIMEOUT and 12 ends in
                    // PIN_ENTRY_CANCEL.
                    if (result == SessionState.DECODE_PIN_SUCCESS)
                    {
                        postStateWithData(SessionState.DECODE_PIN_SUCCESS, pinResult, null);
                        if (pinResult == 16)
                        {
                            ResponseDecoder.finalizeFields(decodedFields);
                            setStateWithData(SessionState.PIN_ENTER_WITHOUT_PIN, -1, decodedFields);
                            return;
                        }
                        if (pinResult == 13)
                        {
                            postStateWithMessage(SessionState.RECORDING_EPB, "");
                            tickLimit = epbWaitTicks;
                            preambleFound = false;
                            ticks = 0;
                            continue;
                        }
                        if (pinResult == 14)
                        {
                            setStateWithMessage(SessionState.TIMEOUT, "");
                            return;
                        }
                        if (pinResult == 12)
                        {
                            setStateWithMessage(SessionState.PIN_ENTRY_CANCEL, "");
                            return;
                        }
                        // Any other code keeps recording for another PIN frame; ticks are not
                        // reset, so the PIN time limit keeps running.
                        postStateWithData(SessionState.RECORDING_PIN, -1, null);
                        preambleFound = false;
                    }
                    else
                    {
                        // Every remaining outcome, mostly failures, ends the session with
                        // decodeResult as data.
                        setStateWithData(result, -1, decodeResult);
                        return;
                    }
                }
            }
        }
        // Reached only when running was cleared outside the final-state helpers, which means
        // interrupt().
        setStateWithMessage(SessionState.INTERRUPTED, "Interrupted.");
    }
    
    /**
     * Frees the recorder and the track, stopping each only if it initialized, then puts the
     * music-stream volume back if it was changed. Both final-state helpers call this before
     * posting.
     */
    private void releaseAudio()
    {
        if (audioRecord != null)
        {
            if (audioRecord.getState() != 0) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (audioTrack != null)
        {
            if (audioTrack.getState() != 0)
            {
                audioTrack.pause();
                audioTrack.flush();
            }
            audioTrack.release();
            audioTrack = null;
        }
        if (audioManager.getStreamVolume(3) != savedVolume) {
            audioManager.setStreamVolume(3, savedVolume, 16);
        }
    }
    
    /**
     * Only flags the session. The loop notices on its next pass, or at the post-decode check, and
     * then posts INTERRUPTED itself and frees the audio.
     */
    final void interrupt()
    {
        running = false;
        state = SessionState.INTERRUPTED;
    }
    
    /**
     * Acts only after a PIN acknowledgement set pinEnabled. It plays the key-location frame while
     * the loop keeps recording, and ends the session with FAIL_TO_START if the frame is empty or
     * cannot be played.
     */
    final void preparePinCommand(final CommandCode code, final KeyHolder keys)
    {
        if (pinEnabled)
        {
            pinCommand = CommandFrames.buildPinKeyLocation(code, encrypted, keys);
            if (pinCommand.length == 0)
            {
                setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
            }
            else if (!playAudio(pinCommand))
            {
                setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
            }
        }
    }

    /**
     * Startup sequence: raise the volume, open and start the recorder, build the frame for the
     * command, flush old input, play the frame, then block in recordAndDecode. Each failure posts
     * FAIL_TO_START, or ERROR from the flush, and returns.
     */
    final void startSession()
    {
        running = true;
        
        // -19 is THREAD_PRIORITY_URGENT_AUDIO, applied to the thread running this session so reads
        // keep pace with the recorder.
        android.os.Process.setThreadPriority(-19);
        if (audioManager.getStreamVolume(3) != recordVolume) {
            audioManager.setStreamVolume(3, recordVolume, 16);
        }
        if (audioRecord != null)
        {
            audioRecord.stop();
            audioRecord.release();
        }
        // Microphone (1), 44.1 kHz, 16-bit PCM (2). 220500 bytes hold 2.5 s of single-channel
        // 16-bit samples.
        audioRecord = new AudioRecord(1, 44100, 2, 2, 220500);
        
        boolean isRecordReady = true;
        if (audioRecord == null) {
            isRecordReady = false;
        } else if (audioRecord.getState() == 0) {
            audioRecord.release();
            audioRecord = null;
            isRecordReady = false;
        }
        if (!isRecordReady)
        {
            setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start recording");
            return;
        }
        isRecordReady = true;
        if (audioRecord == null) {
            isRecordReady = false;
        } else if (audioRecord.getState() == 0) {
            isRecordReady = false;
        } else {
            audioRecord.startRecording();
        }
        if (!isRecordReady)
        {
            setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start recording");
            return;
        }
        // Selects the frame builder by command. Swipe-with-PIN commands also build pinCommand here
        // for use once card data arrives.
        if ((command == CommandCode.GET_KSN) || (command == CommandCode.ENABLE_SWIPE) || (command == CommandCode.PIN_ENTRY))
        {
            this.currentCommand = CommandFrames.buildSimpleCommand(command, encrypted);
        }
        else if ((command == CommandCode.ENABLE_SWIPE_WITH_WK) || (command == CommandCode.ENABLE_SWIPE_WITH_WK_AND_AMOUNT))
        {
            this.currentCommand = CommandFrames.buildWkCommand(command, encrypted, amountText, fieldOffset, fieldLength, fieldNames, fieldValues);
        }
        else if (command == CommandCode.EXCHANGE_DATA)
        {
            this.currentCommand = CommandFrames.buildExchangeData(command, encrypted, commandIndex, exchangeData, exchangeDataIndex);
        }
        else if ((command == CommandCode.EXCHANGE_APDU) || (command == CommandCode.SET_KEY) || (command == CommandCode.SET_ALLINPAY_MASTER_KEY) || (command == CommandCode.ENABLE_SWIPE_WITH_RANDOM_NUMBER) || (command == CommandCode.ENCRYPT_EXTERNAL_DATA))
        {
            this.currentCommand = CommandFrames.buildApduCommand(command, encrypted, exchangeData, exchangeDataIndex);
        }
        else if (command == CommandCode.ENABLE_SWIPE_WITH_PIN)
        {
            this.currentCommand = CommandFrames.buildSimpleCommand(CommandCode.ENABLE_SWIPE, encrypted);
            this.pinCommand = CommandFrames.buildSimpleCommand(CommandCode.PIN_ENTRY, encrypted);
        }
        else if (command == CommandCode.ENABLE_SWIPE_WITH_PIN_BY_COMMAND)
        {
            this.currentCommand = CommandFrames.buildWkCommand(command, encrypted, amountText, fieldOffset, fieldLength, fieldNames, fieldValues);
            this.pinCommand = CommandFrames.buildPinEntryByCommand(CommandCode.PIN_ENTRY_BY_COMMAND, encrypted, pinEntryConfig);
        }
        else if (command == CommandCode.PIN_ENTRY_BY_COMMAND)
        {
            this.currentCommand = CommandFrames.buildPinEntryByCommand(command, encrypted, pinEntryConfig);
        }
        else if (command == CommandCode.BATCH_EXCHANGE_APDU)
        {
            prepareBatchCommands();
        }
        else
        {
            // All remaining commands, such as GET_DEVICE_INFO, GET_BATTERY_VOLTAGE and
            // GET_KSN_BY_COMMAND, use the info frame.
            this.currentCommand = CommandFrames.buildInfoCommand(command, encrypted);
        }
        // An empty frame means the builder could not encode the command, so nothing is played.
        if ((currentCommand == null) || (currentCommand.length == 0))
        {
            setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
            return;
        }
        if (!flushRecording())
        {
            if (state != SessionState.ERROR) {
                setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
            }
            return;
        }
        if (!playAudio(currentCommand))
        {
            setStateWithMessage(SessionState.FAIL_TO_START, "Failed to start command");
            return;
        }
        recordAndDecode();
    }
    
    /**
     * Null until a device-info frame parses successfully.
     */
    final HashMap<String,String> getDeviceInfo()
    {
        return deviceInfoMap;
    }
    
    /**
     * Empty until a battery voltage parses.
     */
    final String getBatteryVoltage()
    {
        return batteryVoltageText;
    }
    
    /**
     * Empty at first; it can become null after a failed KSN parse, or empty again after an
     * encrypted-data failure.
     */
    final String getKsn()
    {
        return ksnValue;
    }
    
    /**
     * Runs the whole session on the calling thread.
     */
    @Override
    public final void run()
    {
        startSession();
    }
}
