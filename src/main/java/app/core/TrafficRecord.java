package app.core;

/**
 * One line of /proc/net/xt_qtaguid/stats, read against the header line that names the columns.
 * The parsed fields start unset (uid -1, countSet null, iface "", bytes -1) and are filled by the
 * reader on first use.
 */
public final class TrafficRecord {
    public final String[] columns;
    public final String[] header;
    public int uid = -1;
    public Boolean countSet;
    public String iface = "";
    public long rxBytes = -1L;
    public long txBytes = -1L;

    public TrafficRecord(String line, String header) {
        this.columns = line.trim().split("\\s+");
        this.header = header.trim().split("\\s+");
    }

    /**
     * The value in the named column, or "" when the header has no such column or the line is
     * short.
     */
    public static String getColumn(TrafficRecord record, String name) {
        for (int i = 0; i < record.header.length; i++) {
            if (record.header[i].equals(name)) {
                return i < record.columns.length ? record.columns[i] : "";
            }
        }
        return "";
    }
}
