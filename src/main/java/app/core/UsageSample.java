package app.core;

import java.nio.ByteBuffer;

/**
 * This app's traffic in bytes, split into Wi-Fi and mobile and into foreground and background,
 * with the user, the time it was taken and whether READ_PHONE_STATE was held (1, 0, or -1 when
 * not asked). Stored as 52 bytes: six longs and an int.
 */
public final class UsageSample {
    public static final int SIZE = 6 * 8 + 4;

    public long wifiForegroundBytes;
    public long wifiBackgroundBytes;
    public long mobileForegroundBytes;
    public long mobileBackgroundBytes;
    public long userId;
    public long date;
    public int havePhoneStatePermission;

    /**
     * An empty sample taken now, for no user.
     */
    public UsageSample() {
        this(0L, 0L, 0L, 0L, 0L, System.currentTimeMillis(), -1);
    }

    public UsageSample(long wifiForegroundBytes, long wifiBackgroundBytes, long mobileForegroundBytes,
            long mobileBackgroundBytes, long userId, long date, int havePhoneStatePermission) {
        this.wifiForegroundBytes = wifiForegroundBytes;
        this.wifiBackgroundBytes = wifiBackgroundBytes;
        this.mobileForegroundBytes = mobileForegroundBytes;
        this.mobileBackgroundBytes = mobileBackgroundBytes;
        this.userId = userId;
        this.date = date;
        this.havePhoneStatePermission = havePhoneStatePermission;
    }

    /**
     * Adds the other sample's four counters to this one's.
     */
    public final void add(UsageSample other) {
        wifiForegroundBytes += other.wifiForegroundBytes;
        wifiBackgroundBytes += other.wifiBackgroundBytes;
        mobileForegroundBytes += other.mobileForegroundBytes;
        mobileBackgroundBytes += other.mobileBackgroundBytes;
    }

    public final byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.putLong(wifiForegroundBytes);
        buffer.putLong(wifiBackgroundBytes);
        buffer.putLong(mobileForegroundBytes);
        buffer.putLong(mobileBackgroundBytes);
        buffer.putLong(userId);
        buffer.putLong(date);
        buffer.putInt(havePhoneStatePermission);
        return buffer.array();
    }

    /**
     * Returns null for bytes of the wrong length, such as a sample stored in another format.
     */
    public static UsageSample fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length != SIZE) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UsageSample(buffer.getLong(), buffer.getLong(), buffer.getLong(), buffer.getLong(),
                buffer.getLong(), buffer.getLong(), buffer.getInt());
    }
}
