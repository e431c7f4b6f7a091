/*
 * Samples this app's cumulative Wi-Fi and mobile traffic, split into foreground and background,
 * and turns each sample into a delta against the previous one kept in preferences. recordSample is
 * the entry point. On API 26+ the totals come from NetworkStatsManager through
 * collectUsageSummary; on older releases they come from the per-uid rows of the qtaguid stats
 * file. Both paths call ensureUsageId first and end in saveUsageSample. That method uses
 * appUsageId and storedUsageId to decide whether subtraction is valid, then may append mobile
 * deltas to a file and accumulate per-user totals for analytics.
 */
package app.core;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.facebook.litf.datausage.QtaguidReader;
import com.facebook.litf.datausage.TrafficStatsReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DataUsageManager {
    /**
     * Source of the random usage ids written by ensureUsageId; it is static, so every instance
     * shares it.
     */
    public static final Random sharedRandom = new Random();
    /**
     * Window within which a non-periodic delta is merged into the stored per-user total.
     */
    public static final long sixHoursMillis = TimeUnit.HOURS.toMillis(6L);
    /**
     * Used for the five-day rewrite interval and the 90-day retention cutoff of the sample file.
     */
    public static final long dayMillis = TimeUnit.DAYS.toMillis(1L);
    /**
     * Created lazily by getInstance.
     */
    public static DataUsageManager instance;

    /**
     * Set only by the constructor below API 26, so it stays null on newer releases.
     */
    public TrafficStatsReader trafficStatsReader;

    /**
     * Used only to sample error reports, at about 1 in 1000 and 1 in 100.
     */
    public final Random random = new Random();
    /**
     * Interface names counted as mobile in the qtaguid path; the constructor may add names
     * reported by the system on API 18 to 25.
     */
    public final Set mobileInterfaces = new java.util.HashSet<String>(
            java.util.Arrays.asList("rmnet0", "ccmni0", "rmnet_data0"));

    /**
     * Id in effect for the current sample; it differs from storedUsageId only when ensureUsageId
     * has just rolled a new one, which makes saveUsageSample keep full cumulative totals instead
     * of subtracting.
     */
    public long appUsageId;
    /**
     * Id read from preferences before ensureUsageId decides; 0 means none was stored.
     */
    public long storedUsageId;

    /**
     * Reads cumulative totals from time 0 to now through NetworkStatsManager and hands them to
     * saveUsageSample; it saves nothing when the service is unavailable.
     */
    private void collectUsageSummary(Context context, Integer actionType, boolean isPeriodic) {
        ensureUsageId(actionType);

        // Stays null unless a session exists, READ_PHONE_STATE is granted and the call does not
        // throw; a null id is passed on to the mobile query as is.
        String subscriberId = null;
        AppContext appContainer = AppContext.instance;
        Session session = appContainer.getSession();
        if (session != null) {
            session = appContainer.getSession();
            Permissions permissions = session.getPermissions();

            if (permissions.check("android.permission.READ_PHONE_STATE") == ActionType.GRANTED) {
                try {
                    subscriberId = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
                } catch (SecurityException e) {
                    // From Android 10 only privileged apps get the id; the sample goes without it.
                }
            }
        }
        // Recorded as 1 only when an id was actually obtained, so a granted permission whose call
        // still throws counts as 0.
        boolean havePhoneStatePermission = subscriberId != null;

        android.app.usage.NetworkStatsManager statsManager = (android.app.usage.NetworkStatsManager) context
                .getSystemService("netstats");
        if (statsManager == null) {
            Logger.warn("DataUsageManager", "NetworkStatsManager is unexpectedly null");
            return;
        }

        // One end time for both queries keeps the Wi-Fi and mobile totals over the same window,
        // and it also becomes the sample date.
        long endTimestamp = System.currentTimeMillis();
        // Network types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
        UsageTotals wifiUsage = querySummaryTotals(statsManager, 1, subscriberId, endTimestamp);
        UsageTotals mobileUsage = querySummaryTotals(statsManager, 0, subscriberId, endTimestamp);

        saveUsageSample(isPeriodic,
                wifiUsage.foreground, wifiUsage.background,
                mobileUsage.foreground, mobileUsage.background,
                endTimestamp,
                havePhoneStatePermission ? 1 : 0);
    }

    /**
     * Sums rx plus tx bytes of every bucket from time 0 to endTimestamp, putting foreground-state
     * buckets in one total and every other state in the other. Example: a foreground bucket of
     * 100+50 and a background bucket of 20+10 give (150, 30). On any caught exception the totals
     * gathered so far are returned rather than zero.
     */
    public static UsageTotals querySummaryTotals(
            android.app.usage.NetworkStatsManager networkStatsManager,
            int networkType,
            String subscriberId,
            long endTimestamp) {
        long foregroundTotal = 0;
        long backgroundTotal = 0;

        android.app.usage.NetworkStats networkStats = null;
        try {
            networkStats = networkStatsManager.querySummary(networkType, subscriberId, 0L, endTimestamp);

            android.app.usage.NetworkStats.Bucket bucket = new android.app.usage.NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                // Bucket state 2 is foreground
                if (bucket.getState() == 2) {
                    foregroundTotal += bucket.getRxBytes() + bucket.getTxBytes();
                } else {
                    backgroundTotal += bucket.getRxBytes() + bucket.getTxBytes();
                }
            }
        } catch (RemoteException e) {
            // Each of these failures is reported under code 527, and the partial totals are still
            // returned below.
            ErrorReporter.instance.logException((short) 527, null, e);
        } catch (IllegalStateException e) {
            ErrorReporter.instance.logException((short) 527, null, e);
        } catch (IllegalArgumentException e) {
            ErrorReporter.instance.logException((short) 527, null, e);
        } catch (NullPointerException e) {
            // A null pointer is logged only as a short code, without the exception itself.
            ErrorReporter.instance.logCode((short) 2, (short) 527);
            return new UsageTotals(foregroundTotal, backgroundTotal);
        } finally {
            // networkStats is still null if querySummary itself threw, hence the check before
            // closing.
            if (networkStats != null) {
                networkStats.close();
            }
        }
        return new UsageTotals(foregroundTotal, backgroundTotal);
    }

    /**
     * A missing stored id (0) or an action of NONE rolls a new random id and persists it;
     * otherwise the stored id is reused.
     */
    private void ensureUsageId(Integer actionType) {
        storedUsageId = PrefStore.getLong("app_data_usage_id", 0L);
        if (storedUsageId == 0L || actionType.equals(ActionType.NONE)) {
            appUsageId = sharedRandom.nextLong();
            PrefStore.putLong("app_data_usage_id", appUsageId);
        } else {
            appUsageId = storedUsageId;
        }
    }

    /**
     * Persists the raw cumulative totals as the new last sample, then turns the arguments into
     * deltas against the previous sample before feeding the file log and the per-user total.
     */
    private void saveUsageSample(boolean isPeriodic,
            long wifiForegroundBytes,
            long wifiBackgroundBytes,
            long mobileForegroundBytes,
            long mobileBackgroundBytes,
            long now,
            int havePhoneStatePermission) {
        long userId = PrefStore.getUserId();

        byte[] lastSampleBytes = null;
        String lastProfile = PrefStore.getString("app_last_sample_data_usage", null);
        if (lastProfile != null) {
            // Flags 3 combine Base64.NO_PADDING and NO_WRAP; the encoders below use the same
            // flags, so the round trips match.
            lastSampleBytes = Base64.decode(lastProfile, 3);
        }

        UsageSample previous = null;
        if (lastSampleBytes != null) {
            previous = UsageSample.fromBytes(lastSampleBytes);
        }

        UsageSample current = new UsageSample(wifiForegroundBytes, wifiBackgroundBytes,
                mobileForegroundBytes, mobileBackgroundBytes,
                userId, now, -1);
        // The raw totals, not the delta, are stored so the next call can subtract them; -1 leaves
        // this copy's permission state unrecorded.
        String encoded = Base64.encodeToString(current.toBytes(), 3);
        PrefStore.putString("app_last_sample_data_usage", encoded);

        // -1 means no earlier permission state was saved.
        int lastPermissionState = PrefStore.getInt("perf_last_permission_read_phone_state", -1);
        PrefStore.putInt("perf_last_permission_read_phone_state", havePhoneStatePermission);

        if (previous != null) {
            long prevWifiFg = previous.wifiForegroundBytes;
            // Subtract only when the usage id carried over and the counter has not gone backwards;
            // otherwise the full current value is kept. Example: previous 1000 and current 1500
            // give 500, while previous 1000 and current 300 keep 300.
            if (appUsageId == storedUsageId && prevWifiFg <= wifiForegroundBytes) {
                wifiForegroundBytes -= prevWifiFg;
            }

            long prevWifiBg = previous.wifiBackgroundBytes;
            if (appUsageId == storedUsageId && prevWifiBg <= wifiBackgroundBytes) {
                wifiBackgroundBytes -= prevWifiBg;
            }

            // Mobile deltas are compared when the permission state matches the last one, or
            // whenever the current state is not 1.
            boolean lastMobileSampleIsValid = lastPermissionState == havePhoneStatePermission;
            if (havePhoneStatePermission != 1) {
                lastMobileSampleIsValid = true;
            }

            // When state 1 follows a different state, the previous mobile totals are not used and
            // both mobile deltas become 0 for this sample.
            if (lastMobileSampleIsValid) {
                long prevMobileFg = previous.mobileForegroundBytes;
                if (appUsageId == storedUsageId && prevMobileFg <= mobileForegroundBytes) {
                    mobileForegroundBytes -= prevMobileFg;
                }
            } else {
                mobileForegroundBytes = 0L;
            }

            if (lastMobileSampleIsValid) {
                long prevMobileBg = previous.mobileBackgroundBytes;
                if (appUsageId == storedUsageId && prevMobileBg <= mobileBackgroundBytes) {
                    mobileBackgroundBytes -= prevMobileBg;
                }
            } else {
                mobileBackgroundBytes = 0L;
            }
        }

        // Unlike the stored raw copy, the delta carries the current permission state.
        UsageSample delta = new UsageSample(wifiForegroundBytes, wifiBackgroundBytes,
                mobileForegroundBytes, mobileBackgroundBytes,
                userId, now, havePhoneStatePermission);

        // The mobile-only sample file is kept only while flag 1712 is on.
        if (FeatureFlags.isEnabled(1712)) {
            long lastSamplesDeleted = PrefStore.getLong("time_data_usage_samples_deleted", 0L);
            long cutoff = System.currentTimeMillis() - dayMillis * 5L;
            // At most once every five days the file is rewritten with only the samples from the
            // last 90 days.
            if (lastSamplesDeleted < cutoff) {
                // Samples are loaded before the file is deleted so they can be written back into a
                // fresh file.
                List samples = UsageSampleStore.load();
                new File(AppContextHolder.get().getFilesDir(), "fblite.cell.rxtx.90").delete();

                long retentionCutoff = System.currentTimeMillis() - dayMillis * 90L;
                // Scanning stops at the first sample inside the window, so only a leading run of
                // older samples is dropped.
                for (int i = 0; i < samples.size(); i++) {
                    UsageSample sample = (UsageSample) samples.get(i);
                    if (sample.date >= retentionCutoff) {
                        break;
                    }
                    samples.set(i, null);
                }

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(
                            new File(AppContextHolder.get().getFilesDir(), "fblite.cell.rxtx.90"), true);
                    // Each record is three longs (mobile foreground, mobile background, date) of 8
                    // bytes each, so 24 bytes per sample.
                    ByteBuf buffer = new ByteBuf(new byte[samples.size() * 24]);
                    for (Object sampleObj : samples) {
                        UsageSample sample = (UsageSample) sampleObj;
                        if (sample != null) {
                            buffer.putLong(sample.mobileForegroundBytes);
                            buffer.putLong(sample.mobileBackgroundBytes);
                            buffer.putLong(sample.date);
                        }
                    }
                    buffer.flip();
                    fileOutputStream.write(buffer.readAll());
                } catch (IOException ioException) {
                    Logger.error("DataUsageUtil", ioException, "Can't write to file");
                } finally {
                    UsageSampleStore.closeQuietly(fileOutputStream);
                }

                // The time is stamped even when the rewrite failed, so the next attempt waits
                // another five days.
                PrefStore.putLong("time_data_usage_samples_deleted", System.currentTimeMillis());
            }

            // Every call appends this sample's 24-byte mobile delta record.
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(
                        new File(AppContextHolder.get().getFilesDir(), "fblite.cell.rxtx.90"), true);
                ByteBuf deltaBuffer = new ByteBuf(new byte[24]);
                deltaBuffer.putLong(delta.mobileForegroundBytes);
                deltaBuffer.putLong(delta.mobileBackgroundBytes);
                deltaBuffer.putLong(delta.date);
                deltaBuffer.flip();
                fileOutputStream.write(deltaBuffer.readAll());
            } catch (IOException ioException) {
                Logger.error("DataUsageUtil", ioException, "Can't write to file");
            } finally {
                UsageSampleStore.closeQuietly(fileOutputStream);
            }
        }

        // Under flag 1713 a stored sample accumulates deltas and is logged once its running total
        // is closed.
        if (FeatureFlags.isEnabled(1713)) {
            byte[] storedBytes = null;
            String storedPerUser = PrefStore.getString("app_data_usage_per_user", null);
            if (storedPerUser != null) {
                storedBytes = Base64.decode(storedPerUser, 3);
            }

            UsageSample storedSample = null;
            if (storedBytes != null) {
                storedSample = UsageSample.fromBytes(storedBytes);
            }

            if (storedSample != null) {
                // A periodic call closes the running total: the delta is added, the sum is logged
                // and an empty sample replaces it.
                if (isPeriodic) {
                    storedSample.add(delta);
                    logPerClientUsage(storedSample);
                    delta = new UsageSample();
                } else {
                    boolean shouldAdd = false;
                    // A non-periodic delta merges when it lies less than six hours from the stored
                    // sample in either direction and belongs to the same user, or the stored user
                    // is 0. Example: stored at 10:00, a delta at 14:00 merges and one at 17:00
                    // does not.
                    if (Math.abs(storedSample.date - delta.date) < sixHoursMillis) {
                        long storedUserId = storedSample.userId;
                        if (storedUserId == delta.userId) {
                            shouldAdd = true;
                        } else if (storedUserId == 0L) {
                            shouldAdd = true;
                        }
                    }

                    if (shouldAdd) {
                        storedSample.add(delta);
                        // Taking the delta's user id lets a total stored under user 0 carry that
                        // user from now on.
                        storedSample.userId = delta.userId;
                        delta = storedSample;
                    } else {
                        // When not merging, the old total is logged unless all four counters are
                        // zero, and the delta starts a fresh total.
                        boolean skipLog = false;
                        if (storedSample.wifiForegroundBytes == 0L &&
                                storedSample.wifiBackgroundBytes == 0L &&
                                storedSample.mobileForegroundBytes == 0L &&
                                storedSample.mobileBackgroundBytes == 0L) {
                            skipLog = true;
                        }
                        if (!skipLog) {
                            logPerClientUsage(storedSample);
                        }
                    }
                }
            }

            // Whatever delta now holds, whether empty, merged or fresh, becomes the stored running
            // total.
            PrefStore.putString("app_data_usage_per_user", Base64.encodeToString(delta.toBytes(), 3));
        } else if (isPeriodic) {
            // With the flag off, a periodic call still clears the stored total.
            PrefStore.putString("app_data_usage_per_user", Base64.encodeToString(new UsageSample().toBytes(), 3));
        }
    }

    /**
     * Sends one data_usage_per_client event with the sample's four counters, date, user id and
     * permission state.
     */
    public static void logPerClientUsage(UsageSample sample) {
        Analytics2 event = new EventBuilder("data_usage_per_client");
        event.putLong("wifi_foreground_data_bytes", sample.wifiForegroundBytes);
        event.putLong("wifi_background_data_bytes", sample.wifiBackgroundBytes);
        event.putLong("mobile_foreground_data_bytes", sample.mobileForegroundBytes);
        event.putLong("mobile_background_data_bytes", sample.mobileBackgroundBytes);
        event.putLong("date", sample.date);
        event.putLong("user_id", sample.userId);
        event.putLong("have_read_phone_state_permission", sample.havePhoneStatePermission);
        Analytics2.logWithType(event, ActionType.ANALYTICS);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DataUsageManager getInstance() {
        if (instance == null) {
            instance = new DataUsageManager();
        }
        return instance;
    }

    /**
     * From API 26 nothing is set up, because recordSample uses NetworkStatsManager there.
     */
    public DataUsageManager() {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 26) {
            return;
        }
        trafficStatsReader = new TrafficStatsReader();

        if (apiLevel >= 18) {
            // Add the mobile interfaces reported by the hidden stats service
            try {
                // getStatsService and getMobileIfaces are hidden methods reached through
                // reflection; any failure leaves the default interface names.
                Method getStatsService = TrafficStats.class.getDeclaredMethod("getStatsService");
                getStatsService.setAccessible(true);
                Object statsService = getStatsService.invoke(null);
                Method getMobileIfaces = statsService.getClass().getDeclaredMethod("getMobileIfaces");
                for (String iface : (String[]) getMobileIfaces.invoke(statsService)) {
                    if (iface != null) {
                        mobileInterfaces.add(iface);
                    }
                }
            } catch (Exception exception) {
                // A full exception report goes out on about 1 call in 1000, and the rest log a
                // short code 407 entry.
                boolean shouldLog = random.nextInt(1000) == 0;
                if (shouldLog) {
                    ErrorReporter.instance.logException((short) 407, exception.getMessage(), exception);
                } else {
                    ErrorReporter.instance.log((short) 2, (short) 407, exception.getMessage());
                }
            }
        }
    }

    /**
     * Returns without recording when context is null, the feature is off, or neither flag is on
     * and the call is not periodic. Periodic calls go on so the per-user total can still be
     * cleared.
     */
    public final void recordSample(Context context, Integer actionType) {
        if (context == null) {
            return;
        }

        boolean isPeriodic = actionType == ActionType.PERIODIC;
        if (!DataUsageFeature.isEnabled()) {
            return;
        }

        boolean shouldCollect = FeatureFlags.isEnabled(1712);
        if (!shouldCollect && !FeatureFlags.isEnabled(1713) && !isPeriodic) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            collectUsageSummary(context, actionType, isPeriodic);
            return;
        }

        // Only rows whose uid equals this process's uid are counted below.
        int ownUid = android.os.Process.myUid();

        List records;
        if (DataUsageFeature.isEnabled()) {
            List lines = null;
            try {
                // An unreadable file leaves lines null, so zero totals are still saved.
                if (QtaguidReader.STATS_FILE.canRead()) {
                    File statsFile = QtaguidReader.STATS_FILE;
                    DataInputStream input = null;
                    try {
                        input = new DataInputStream(new FileInputStream(statsFile));
                        StringBuilder line = new StringBuilder();
                        byte[] buffer = new byte[4096];
                        ArrayList<String> readLines = new ArrayList<String>();
                        try {
                            // The file is read in 4 KB chunks and split on '\n', with each byte
                            // taken as one char; a last line without a newline is still kept.
                            for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                                for (int index = 0; index < read; index++) {
                                    char current = (char) buffer[index];
                                    if (current == '\n') {
                                        readLines.add(line.toString());
                                        line = new StringBuilder();
                                    } else {
                                        line.append(current);
                                    }
                                }
                            }
                            if (line.length() > 0) {
                                readLines.add(line.toString());
                            }
                            lines = readLines;
                        } catch (IOException ioException) {
                            // A read error mid-file discards every line read so far.
                            lines = Collections.emptyList();
                        }
                    } catch (Throwable throwable) {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException ioException) {
                                android.util.Log.e("com.facebook.litf.datausage.QtaguidReader",
                                        "IOException while trying to close /proc/net/xt_qtaguid/stats "
                                                + ioException.getMessage());
                            }
                        }
                        throw throwable;
                    }

                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ioException) {
                            android.util.Log.e("com.facebook.litf.datausage.QtaguidReader",
                                    "IOException while trying to close /proc/net/xt_qtaguid/stats "
                                            + ioException.getMessage());
                        }
                    }
                }
            } catch (FileNotFoundException ignored) {
                android.util.Log.e("com.facebook.litf.datausage.TrafficStatsReader",
                        "Failed to read traffic stats");
            }

            if (lines == null || lines.isEmpty()) {
                records = Collections.emptyList();
            } else {
                // The first line is the column header, and each later row is wrapped with it so
                // its columns can be looked up by name.
                String header = (String) lines.get(0);
                records = new ArrayList();
                int i = 1;
                while (i < lines.size()) {
                    String line = (String) lines.get(i);
                    records.add(new TrafficRecord(line, header));
                    i++;
                }
            }
        } else {
            records = Collections.emptyList();
        }

        ensureUsageId(actionType);

        long wifiForeground = 0L;
        long wifiBackground = 0L;
        long mobileForeground = 0L;
        long mobileBackground = 0L;

        for (TrafficRecord record : (List<TrafficRecord>) records) {
            int uid;
            // -1 means not yet parsed; an unparseable uid becomes 0 and is cached in the record.
            if (record.uid == -1) {
                uid = 0;
                try {
                    uid = Integer.parseInt(TrafficRecord.getColumn(record, "uid_tag_int"));
                } catch (NumberFormatException ignored) {
                }
                record.uid = uid;
            }

            if (record.uid == ownUid) {
                if (record.countSet == null) {
                    // Counter set "1" counts as foreground and any other value as background.
                    record.countSet = "1".equals(TrafficRecord.getColumn(record, "cnt_set"));
                }
                boolean isForeground = record.countSet.booleanValue();

                if (record.iface.equals("")) {
                    record.iface = TrafficRecord.getColumn(record, "iface");
                }

                // Each matching row (one per interface and counter set) adds to its bucket.
                if (record.iface.startsWith("wlan")) {
                    if (isForeground) {
                        wifiForeground += getTrafficBytes(record);
                    } else {
                        wifiBackground += getTrafficBytes(record);
                    }
                } else {
                    if (record.iface.equals("")) {
                        record.iface = TrafficRecord.getColumn(record, "iface");
                    }
                    // Interfaces that neither start with wlan nor appear in mobileInterfaces are
                    // not counted at all.
                    if (mobileInterfaces.contains(record.iface)) {
                        if (isForeground) {
                            mobileForeground += getTrafficBytes(record);
                        } else {
                            mobileBackground += getTrafficBytes(record);
                        }
                    }
                }
            }
        }

        // Passing -1 as the permission state means saveUsageSample always treats the mobile deltas
        // as comparable on this path.
        saveUsageSample(isPeriodic,
                wifiForeground,
                wifiBackground,
                mobileForeground,
                mobileBackground,
                System.currentTimeMillis(),
                -1);
    }

    /**
     * Returns the row's rx plus tx bytes, parsing each column on first use and caching it in the
     * record (-1 marks unparsed, unparseable text becomes 0). Example: rx 500 and tx 300 give 800.
     * A negative sum returns 0, and on about 1 call in 100 the values are reported when a sender
     * exists.
     */
    private long getTrafficBytes(TrafficRecord record) {
        if (record.rxBytes == -1L) {
            long parsedRx = 0L;
            try {
                parsedRx = Long.parseLong(TrafficRecord.getColumn(record, "rx_bytes"));
            } catch (NumberFormatException ignored) {
            }
            record.rxBytes = parsedRx;
        }

        long total = record.rxBytes;
        if (record.txBytes == -1L) {
            long parsedTx = 0L;
            try {
                parsedTx = Long.parseLong(TrafficRecord.getColumn(record, "tx_bytes"));
            } catch (NumberFormatException ignored) {
            }
            record.txBytes = parsedTx;
        }

        total += record.txBytes;
        if (total < 0L) {
            boolean shouldLog = random.nextInt(100) == 0;
            if (shouldLog) {
                PacketSender sender = AppContext.instance.sender;
                if (sender != null) {
                    ErrorLogger errorLogger = sender.getErrorLogger();
                    StringBuilder message = new StringBuilder("Total traffic: ").append(total)
                            .append(", RxBytes: ");
                    long rxBytes = record.rxBytes;
                    if (rxBytes == -1L) {
                        long parsedRx = 0L;
                        try {
                            parsedRx = Long.parseLong(TrafficRecord.getColumn(record, "rx_bytes"));
                        } catch (NumberFormatException ignored) {
                        }
                        record.rxBytes = parsedRx;
                        rxBytes = parsedRx;
                    }
                    message.append(rxBytes)
                            .append(", TxBytes: ");
                    long txBytes = record.txBytes;
                    if (txBytes == -1L) {
                        long parsedTx = 0L;
                        try {
                            parsedTx = Long.parseLong(TrafficRecord.getColumn(record, "tx_bytes"));
                        } catch (NumberFormatException ignored) {
                        }
                        record.txBytes = parsedTx;
                        txBytes = parsedTx;
                    }
                    message.append(txBytes);
                    errorLogger.log((short) 2, (short) 414, message.toString());
                }
            }
            return 0L;
        }

        return total;
    }

    /**
     * True when either of the two flags that saveUsageSample checks is on.
     */
    public static boolean isDataUsageEnabled() {
        return FeatureFlags.isEnabled(1712) || FeatureFlags.isEnabled(1713);
    }
}
