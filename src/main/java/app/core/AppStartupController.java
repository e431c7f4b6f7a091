/*
 * Copies experiment-gate values into static config holders and reacts to account switches.
 * applyConfig first runs the base logging flags. It then fills ConfigFlags, NetworkConfigSetup,
 * MessagingConfig and Payload from ExperimentGate, persists a few values to Config2, shared
 * preferences and a marker file, and pushes bit-mapped switches into FeatureToggler slots.
 * onUserChanged compares the account store's user id with the id last saved in Config2, then runs
 * either a login path (analytics, push registration, periodic device report) or a logout path
 * (notification and badge cleanup, a broadcast, receiver teardown). Both overrides call the
 * superclass first, and everything they set lives in static fields or persistent stores shared
 * with the rest of the app.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;

import com.facebook.litf.AppController$NetworkStateBroadcastReceiver;
import com.facebook.litf.FBLiteMainActivity;
import com.facebook.rti.push.service.MqttSystemBroadcastReceiver;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Overrides both hooks of BaseStartupConfig without keeping instance state of its own, so every
 * effect lands in static holders, preferences, files or objects reached through AppContext.
 */
public final class AppStartupController extends BaseStartupConfig {
    @Override
    public final void applyConfig() {
        // Runs the base logging flags first, so LoggingFlags are set before any of the assignments
        // below; dropping this call leaves them at whatever they held before.
        super.applyConfig();
        // Stored inverted: the field is true when gate 368 is off, so readers treat it as a
        // disable switch.
        RuntimeFlags.gate368Off = !ExperimentGate.isEnabled(368);
        RuntimeFlags.gate1044 = ExperimentGate.isEnabled(1044);
        // The screen controller is refreshed right after the two RuntimeFlags are set; when
        // AppContext has no main activity the refresh is skipped.
        FBLiteMainActivity fBLiteMainActivity = AppContext.instance.getMainActivity();
        if (fBLiteMainActivity != null) {
            fBLiteMainActivity.getScreenController().refreshConfig();
        }
        // getIntOrNull separates an absent entry from a value, and only a present value is copied
        // into Config2, so when gate 184 has nothing the previously stored setting stays in place.
        Integer ssoSetting = ExperimentGate.store.getIntOrNull(184);
        if (ssoSetting != null) {
            Config2.putInt(Config2.key("consume_sso_from_fb4a_via_account_manager"), ssoSetting.intValue());
        }
        // Read here but consumed only near the end of the method, where it decides
        // NetworkConfigSetup.gate324.
        boolean gate324 = ExperimentGate.isEnabled(324);
        // Reads of the form getInt(id, ConfigFlags.x) pass the field's own current value as the
        // second argument, so if the store falls back to that argument the field keeps its earlier
        // setting across repeated calls.
        int int372 = ExperimentGate.getInt(372, ConfigFlags.int372);
        // Starts true and is cleared only when gate324 is false, so it always ends equal to
        // gate324: true stays true, false becomes false.
        boolean gate324Enabled = true;
        // Another inverted flag: true means gate 1317 is disabled.
        ConfigFlags.gate1317Off = !ExperimentGate.isEnabled(1317);
        ConfigFlags.int372 = int372;
        ConfigFlags.int1548 = ExperimentGate.getInt(1548, ConfigFlags.int1548);
        ConfigFlags.int1549 = ExperimentGate.getInt(1549, ConfigFlags.int1549);
        ConfigFlags.flag2144 = ExperimentGate.getBoolean(2144, ConfigFlags.flag2144);
        ConfigFlags.int2145 = ExperimentGate.getInt(2145, ConfigFlags.int2145);
        // Float settings arrive as strings. A null string leaves the field untouched, and a string
        // Float.parseFloat rejects, such as "abc", throws NumberFormatException, which is
        // swallowed, so the field again keeps its old value; "0.25" would set it to 0.25f. Every
        // float field below follows this same pattern, each parsed on its own, so one bad string
        // affects only its own field.
        String string = ExperimentGate.store.getString(2146);
        if (string != null) {
            try {
                ConfigFlags.float2146 = Float.parseFloat(string);
            } catch (NumberFormatException unused) {
            }
        }
        ConfigFlags.gate1429 = ExperimentGate.isEnabled(1429);
        ConfigFlags.gate1532 = ExperimentGate.isEnabled(1532);
        ConfigFlags.gate1465 = ExperimentGate.isEnabled(1465);
        ConfigFlags.gate1544 = ExperimentGate.isEnabled(1544);
        ConfigFlags.gate1560 = ExperimentGate.isEnabled(1560);
        // getValue takes no fallback argument, so unlike the getInt reads these fields are
        // overwritten on every call with whatever it returns.
        ConfigFlags.value511 = ExperimentGate.getValue(511);
        ConfigFlags.int1389 = ExperimentGate.getInt(1389, ConfigFlags.int1389);
        ConfigFlags.int1390 = ExperimentGate.getInt(1390, ConfigFlags.int1390);
        ConfigFlags.int1391 = ExperimentGate.getInt(1391, ConfigFlags.int1391);
        ConfigFlags.flag1670 = ExperimentGate.getBoolean(1670, ConfigFlags.flag1670);
        // Unlike the neighbouring reads, the fallbacks here are fixed constants rather than the
        // fields' current values; if getInt returns its fallback for a missing entry, each call
        // resets these two fields to those constants.
        int int648 = ExperimentGate.getInt(648, 12323);
        int int649 = ExperimentGate.getInt(649, 14151);
        ConfigFlags.int648 = int648;
        ConfigFlags.int649 = int649;
        ConfigFlags.gate924 = ExperimentGate.isEnabled(924);
        ConfigFlags.value993 = ExperimentGate.getValue(993);
        String string2 = ExperimentGate.store.getString(994);
        if (string2 != null) {
            try {
                ConfigFlags.float994 = Float.parseFloat(string2);
            } catch (NumberFormatException unused2) {
            }
        }
        ConfigFlags.value996 = ExperimentGate.getValue(996);
        ConfigFlags.value995 = ExperimentGate.getValue(995);
        ConfigFlags.value997 = ExperimentGate.getValue(997);
        ConfigFlags.value998 = ExperimentGate.getValue(998);
        ConfigFlags.value999 = ExperimentGate.getValue(999);
        String string3 = ExperimentGate.store.getString(1000);
        if (string3 != null) {
            try {
                ConfigFlags.float1000 = Float.parseFloat(string3);
            } catch (NumberFormatException unused3) {
            }
        }
        ConfigFlags.value1002 = ExperimentGate.getValue(1002);
        ConfigFlags.value1001 = ExperimentGate.getValue(1001);
        // Gate 1987 is read twice: here inverted, and again un-inverted into ConfigFlags.gate1987
        // further down.
        ConfigFlags.gate1987Off = !ExperimentGate.isEnabled(1987);
        ExperimentGate.isEnabled(1038);
        ConfigFlags.value1857 = ExperimentGate.getValue(1857);
        ExperimentGate.isEnabled(1273);
        ConfigFlags.value1274 = ExperimentGate.getValue(1274);
        ConfigFlags.value1275 = ExperimentGate.getValue(1275);
        ConfigFlags.int1328 = ExperimentGate.getInt(1328, ConfigFlags.int1328);
        ConfigFlags.int1329 = ExperimentGate.getInt(1329, ConfigFlags.int1329);
        ConfigFlags.int1327 = ExperimentGate.getInt(1327, ConfigFlags.int1327);
        // The fallback here is the literal false rather than the field's current value, for this
        // group of five flags.
        ConfigFlags.flag1372 = ExperimentGate.getBoolean(1372, false);
        ConfigFlags.flag1374 = ExperimentGate.getBoolean(1374, false);
        ConfigFlags.flag1691 = ExperimentGate.getBoolean(1691, false);
        ConfigFlags.flag1790 = ExperimentGate.getBoolean(1790, false);
        ConfigFlags.flag1375 = ExperimentGate.getBoolean(1375, false);
        ConfigFlags.gate512 = ExperimentGate.isEnabled(512);
        ConfigFlags.gate1620 = ExperimentGate.isEnabled(1620);
        ConfigFlags.gate1734 = ExperimentGate.isEnabled(1734);
        ConfigFlags.value1900 = ExperimentGate.getValue(1900);
        ConfigFlags.gate2015 = ExperimentGate.isEnabled(2015);
        ConfigFlags.gate2016 = ExperimentGate.isEnabled(2016);
        ConfigFlags.gate2017 = ExperimentGate.isEnabled(2017);
        ConfigFlags.gate1759 = ExperimentGate.isEnabled(1759);
        ConfigFlags.gate1760 = ExperimentGate.isEnabled(1760);
        ConfigFlags.value1761 = ExperimentGate.getValue(1761);
        String string4 = ExperimentGate.store.getString(1777);
        if (string4 != null) {
            try {
                ConfigFlags.float1777 = Float.parseFloat(string4);
            } catch (NumberFormatException unused4) {
            }
        }
        ConfigFlags.value1779 = ExperimentGate.getValue(1779);
        ConfigFlags.gate1806 = ExperimentGate.isEnabled(1806);
        ConfigFlags.gate1807 = ExperimentGate.isEnabled(1807);
        ConfigFlags.gate1939 = ExperimentGate.isEnabled(1939);
        ConfigFlags.value1940 = ExperimentGate.getValue(1940);
        ConfigFlags.gate1808 = ExperimentGate.isEnabled(1808);
        ConfigFlags.gate1809 = ExperimentGate.isEnabled(1809);
        ConfigFlags.value1831 = ExperimentGate.getValue(1831);
        ConfigFlags.gate1832 = ExperimentGate.isEnabled(1832);
        ConfigFlags.value1984 = ExperimentGate.getValue(1984);
        ConfigFlags.gate1833 = ExperimentGate.isEnabled(1833);
        ConfigFlags.gate1938 = ExperimentGate.isEnabled(1938);
        ConfigFlags.gate1953 = ExperimentGate.isEnabled(1953);
        ConfigFlags.gate1954 = ExperimentGate.isEnabled(1954);
        ConfigFlags.gate1985 = ExperimentGate.isEnabled(1985);
        ConfigFlags.gate1987 = ExperimentGate.isEnabled(1987);
        ConfigFlags.gate2004 = ExperimentGate.isEnabled(2004);
        ConfigFlags.gate2030 = ExperimentGate.isEnabled(2030);
        ExperimentGate.isEnabled(2176);
        ConfigFlags.gate2065 = ExperimentGate.isEnabled(2065);
        ConfigFlags.gate2067 = ExperimentGate.isEnabled(2067);
        ConfigFlags.gate2084 = ExperimentGate.isEnabled(2084);
        ConfigFlags.gate2171 = ExperimentGate.isEnabled(2171);
        ConfigFlags.int1153 = ExperimentGate.getInt(1153, ConfigFlags.int1153);
        ConfigFlags.int1154 = ExperimentGate.getInt(1154, ConfigFlags.int1154);
        ConfigFlags.flag1172 = ExperimentGate.getBoolean(1172, ConfigFlags.flag1172);
        ConfigFlags.int1168 = ExperimentGate.getInt(1168, ConfigFlags.int1168);
        ConfigFlags.int1169 = ExperimentGate.getInt(1169, ConfigFlags.int1169);
        ConfigFlags.int1170 = ExperimentGate.getInt(1170, ConfigFlags.int1170);
        ConfigFlags.flag1634 = ExperimentGate.getBoolean(1634, ConfigFlags.flag1634);
        ConfigFlags.flag1635 = ExperimentGate.getBoolean(1635, ConfigFlags.flag1635);
        ConfigFlags.int1636 = ExperimentGate.getInt(1636, ConfigFlags.int1636);
        ConfigFlags.int1637 = ExperimentGate.getInt(1637, ConfigFlags.int1637);
        ConfigFlags.int1638 = ExperimentGate.getInt(1638, ConfigFlags.int1638);
        ConfigFlags.int1639 = ExperimentGate.getInt(1639, ConfigFlags.int1639);
        ConfigFlags.int1640 = ExperimentGate.getInt(1640, ConfigFlags.int1640);
        ConfigFlags.int1641 = ExperimentGate.getInt(1641, ConfigFlags.int1641);
        ConfigFlags.int1642 = ExperimentGate.getInt(1642, ConfigFlags.int1642);
        ConfigFlags.int1643 = ExperimentGate.getInt(1643, ConfigFlags.int1643);
        ConfigFlags.int1644 = ExperimentGate.getInt(1644, ConfigFlags.int1644);
        ConfigFlags.int1645 = ExperimentGate.getInt(1645, ConfigFlags.int1645);
        ConfigFlags.int1646 = ExperimentGate.getInt(1646, ConfigFlags.int1646);
        ConfigFlags.int1647 = ExperimentGate.getInt(1647, ConfigFlags.int1647);
        // Seven consecutive float settings, 1648 through 1654, are parsed one after another; a
        // failure in one does not skip the rest.
        String string5 = ExperimentGate.store.getString(1648);
        if (string5 != null) {
            try {
                ConfigFlags.float1648 = Float.parseFloat(string5);
            } catch (NumberFormatException unused5) {
            }
        }
        String string6 = ExperimentGate.store.getString(1649);
        if (string6 != null) {
            try {
                ConfigFlags.float1649 = Float.parseFloat(string6);
            } catch (NumberFormatException unused6) {
            }
        }
        String string7 = ExperimentGate.store.getString(1650);
        if (string7 != null) {
            try {
                ConfigFlags.float1650 = Float.parseFloat(string7);
            } catch (NumberFormatException unused7) {
            }
        }
        String string8 = ExperimentGate.store.getString(1651);
        if (string8 != null) {
            try {
                ConfigFlags.float1651 = Float.parseFloat(string8);
            } catch (NumberFormatException unused8) {
            }
        }
        String string9 = ExperimentGate.store.getString(1652);
        if (string9 != null) {
            try {
                ConfigFlags.float1652 = Float.parseFloat(string9);
            } catch (NumberFormatException unused9) {
            }
        }
        String string10 = ExperimentGate.store.getString(1653);
        if (string10 != null) {
            try {
                ConfigFlags.float1653 = Float.parseFloat(string10);
            } catch (NumberFormatException unused10) {
            }
        }
        String string11 = ExperimentGate.store.getString(1654);
        if (string11 != null) {
            try {
                ConfigFlags.float1654 = Float.parseFloat(string11);
            } catch (NumberFormatException unused11) {
            }
        }
        ConfigFlags.gate1971 = ExperimentGate.isEnabled(1971);
        ConfigFlags.gate2025 = ExperimentGate.isEnabled(2025);
        ConfigFlags.flag1361 = ExperimentGate.getBoolean(1361, ConfigFlags.flag1361);
        ConfigFlags.flag1341 = ExperimentGate.getBoolean(1341, ConfigFlags.flag1341);
        ConfigFlags.flag1342 = ExperimentGate.getBoolean(1342, ConfigFlags.flag1342);
        ConfigFlags.flag1343 = ExperimentGate.getBoolean(1343, ConfigFlags.flag1343);
        ConfigFlags.int1344 = ExperimentGate.getInt(1344, ConfigFlags.int1344);
        ConfigFlags.int1345 = ExperimentGate.getInt(1345, ConfigFlags.int1345);
        ConfigFlags.int1572 = ExperimentGate.getInt(1572, ConfigFlags.int1572);
        ConfigFlags.int1346 = ExperimentGate.getInt(1346, ConfigFlags.int1346);
        ConfigFlags.int1347 = ExperimentGate.getInt(1347, ConfigFlags.int1347);
        String string12 = ExperimentGate.store.getString(1348);
        if (string12 != null) {
            try {
                ConfigFlags.float1348 = Float.parseFloat(string12);
            } catch (NumberFormatException unused12) {
            }
        }
        String string13 = ExperimentGate.store.getString(1349);
        if (string13 != null) {
            try {
                ConfigFlags.float1349 = Float.parseFloat(string13);
            } catch (NumberFormatException unused13) {
            }
        }
        String string14 = ExperimentGate.store.getString(1350);
        if (string14 != null) {
            try {
                ConfigFlags.float1350 = Float.parseFloat(string14);
            } catch (NumberFormatException unused14) {
            }
        }
        String string15 = ExperimentGate.store.getString(1573);
        if (string15 != null) {
            try {
                ConfigFlags.float1573 = Float.parseFloat(string15);
            } catch (NumberFormatException unused15) {
            }
        }
        ConfigFlags.int1351 = ExperimentGate.getInt(1351, ConfigFlags.int1351);
        ConfigFlags.int1352 = ExperimentGate.getInt(1352, ConfigFlags.int1352);
        ConfigFlags.int1353 = ExperimentGate.getInt(1353, ConfigFlags.int1353);
        String string16 = ExperimentGate.store.getString(1355);
        if (string16 != null) {
            try {
                ConfigFlags.float1355 = Float.parseFloat(string16);
            } catch (NumberFormatException unused16) {
            }
        }
        String string17 = ExperimentGate.store.getString(1356);
        if (string17 != null) {
            try {
                ConfigFlags.float1356 = Float.parseFloat(string17);
            } catch (NumberFormatException unused17) {
            }
        }
        ConfigFlags.int1357 = ExperimentGate.getInt(1357, ConfigFlags.int1357);
        String string18 = ExperimentGate.store.getString(1358);
        if (string18 != null) {
            try {
                ConfigFlags.float1358 = Float.parseFloat(string18);
            } catch (NumberFormatException unused18) {
            }
        }
        String string19 = ExperimentGate.store.getString(1359);
        if (string19 != null) {
            try {
                ConfigFlags.float1359 = Float.parseFloat(string19);
            } catch (NumberFormatException unused19) {
            }
        }
        ConfigFlags.value1398 = ExperimentGate.getValue(1398);
        ConfigFlags.value1399 = ExperimentGate.getValue(1399);
        ConfigFlags.int1360 = ExperimentGate.getInt(1360, ConfigFlags.int1360);
        ConfigFlags.flag1376 = ExperimentGate.getBoolean(1376, ConfigFlags.flag1376);
        ConfigFlags.int1377 = ExperimentGate.getInt(1377, ConfigFlags.int1377);
        ConfigFlags.flag1378 = ExperimentGate.getBoolean(1378, ConfigFlags.flag1378);
        ConfigFlags.int1379 = ExperimentGate.getInt(1379, ConfigFlags.int1379);
        ConfigFlags.flag1380 = ExperimentGate.getBoolean(1380, ConfigFlags.flag1380);
        ConfigFlags.int1381 = ExperimentGate.getInt(1381, ConfigFlags.int1381);
        ConfigFlags.flag1443 = ExperimentGate.getBoolean(1443, ConfigFlags.flag1443);
        ConfigFlags.flag1444 = ExperimentGate.getBoolean(1444, ConfigFlags.flag1444);
        ConfigFlags.flag1445 = ExperimentGate.getBoolean(1445, ConfigFlags.flag1445);
        ConfigFlags.flag1446 = ExperimentGate.getBoolean(1446, ConfigFlags.flag1446);
        ConfigFlags.flag1462 = ExperimentGate.getBoolean(1462, ConfigFlags.flag1462);
        ConfigFlags.flag2083 = ExperimentGate.getBoolean(2083, ConfigFlags.flag2083);
        ConfigFlags.int1861 = ExperimentGate.getInt(1861, ConfigFlags.int1861);
        ConfigFlags.int1862 = ExperimentGate.getInt(1862, ConfigFlags.int1862);
        ConfigFlags.int1863 = ExperimentGate.getInt(1863, ConfigFlags.int1863);
        ConfigFlags.int1864 = ExperimentGate.getInt(1864, ConfigFlags.int1864);
        ConfigFlags.int2048 = ExperimentGate.getInt(2048, ConfigFlags.int2048);
        ConfigFlags.int2049 = ExperimentGate.getInt(2049, ConfigFlags.int2049);
        ConfigFlags.int2050 = ExperimentGate.getInt(2050, ConfigFlags.int2050);
        ConfigFlags.int2051 = ExperimentGate.getInt(2051, ConfigFlags.int2051);
        ConfigFlags.flag1865 = ExperimentGate.getBoolean(1865, ConfigFlags.flag1865);
        ConfigFlags.int1884 = ExperimentGate.getInt(1884, ConfigFlags.int1884);
        ConfigFlags.int1885 = ExperimentGate.getInt(1885, ConfigFlags.int1885);
        ConfigFlags.int1886 = ExperimentGate.getInt(1886, ConfigFlags.int1886);
        ConfigFlags.int1887 = ExperimentGate.getInt(1887, ConfigFlags.int1887);
        ConfigFlags.int1888 = ExperimentGate.getInt(1888, ConfigFlags.int1888);
        ConfigFlags.int1889 = ExperimentGate.getInt(1889, ConfigFlags.int1889);
        ConfigFlags.int1890 = ExperimentGate.getInt(1890, ConfigFlags.int1890);
        ConfigFlags.int1891 = ExperimentGate.getInt(1891, ConfigFlags.int1891);
        ConfigFlags.int1892 = ExperimentGate.getInt(1892, ConfigFlags.int1892);
        ConfigFlags.int1893 = ExperimentGate.getInt(1893, ConfigFlags.int1893);
        ConfigFlags.int1894 = ExperimentGate.getInt(1894, ConfigFlags.int1894);
        ConfigFlags.int1895 = ExperimentGate.getInt(1895, ConfigFlags.int1895);
        ConfigFlags.flag1866 = ExperimentGate.getBoolean(1866, ConfigFlags.flag1866);
        ConfigFlags.flag1904 = ExperimentGate.getBoolean(1904, ConfigFlags.flag1904);
        ConfigFlags.int1867 = ExperimentGate.getInt(1867, ConfigFlags.int1867);
        ConfigFlags.int1868 = ExperimentGate.getInt(1868, ConfigFlags.int1868);
        ConfigFlags.int1869 = ExperimentGate.getInt(1869, ConfigFlags.int1869);
        ConfigFlags.int1870 = ExperimentGate.getInt(1870, ConfigFlags.int1870);
        ConfigFlags.int1871 = ExperimentGate.getInt(1871, ConfigFlags.int1871);
        ConfigFlags.int1872 = ExperimentGate.getInt(1872, ConfigFlags.int1872);
        ConfigFlags.int1873 = ExperimentGate.getInt(1873, ConfigFlags.int1873);
        ConfigFlags.int1874 = ExperimentGate.getInt(1874, ConfigFlags.int1874);
        ConfigFlags.int1875 = ExperimentGate.getInt(1875, ConfigFlags.int1875);
        ConfigFlags.int1876 = ExperimentGate.getInt(1876, ConfigFlags.int1876);
        ConfigFlags.int1877 = ExperimentGate.getInt(1877, ConfigFlags.int1877);
        ConfigFlags.int1878 = ExperimentGate.getInt(1878, ConfigFlags.int1878);
        ConfigFlags.int1905 = ExperimentGate.getInt(1905, ConfigFlags.int1905);
        ConfigFlags.int1906 = ExperimentGate.getInt(1906, ConfigFlags.int1906);
        ConfigFlags.int1907 = ExperimentGate.getInt(1907, ConfigFlags.int1907);
        ConfigFlags.int1908 = ExperimentGate.getInt(1908, ConfigFlags.int1908);
        ConfigFlags.int1909 = ExperimentGate.getInt(1909, ConfigFlags.int1909);
        ConfigFlags.int1910 = ExperimentGate.getInt(1910, ConfigFlags.int1910);
        ConfigFlags.int1911 = ExperimentGate.getInt(1911, ConfigFlags.int1911);
        ConfigFlags.int1912 = ExperimentGate.getInt(1912, ConfigFlags.int1912);
        ConfigFlags.int1913 = ExperimentGate.getInt(1913, ConfigFlags.int1913);
        ConfigFlags.int1914 = ExperimentGate.getInt(1914, ConfigFlags.int1914);
        ConfigFlags.int1915 = ExperimentGate.getInt(1915, ConfigFlags.int1915);
        ConfigFlags.int1916 = ExperimentGate.getInt(1916, ConfigFlags.int1916);
        ConfigFlags.gate1917 = ExperimentGate.isEnabled(1917);
        ConfigFlags.value1918 = ExperimentGate.getValue(1918);
        ConfigFlags.value1919 = ExperimentGate.getValue(1919);
        ConfigFlags.value1920 = ExperimentGate.getValue(1920);
        ConfigFlags.value1921 = ExperimentGate.getValue(1921);
        ConfigFlags.value1922 = ExperimentGate.getValue(1922);
        ConfigFlags.value1923 = ExperimentGate.getValue(1923);
        ConfigFlags.gate2045 = ExperimentGate.isEnabled(2045);
        ConfigFlags.value2039 = ExperimentGate.getValue(2039);
        ConfigFlags.value2040 = ExperimentGate.getValue(2040);
        ConfigFlags.value2041 = ExperimentGate.getValue(2041);
        ConfigFlags.value2042 = ExperimentGate.getValue(2042);
        ConfigFlags.value2043 = ExperimentGate.getValue(2043);
        ConfigFlags.value2044 = ExperimentGate.getValue(2044);
        ConfigFlags.gate2046 = ExperimentGate.isEnabled(2046);
        ConfigFlags.gate2047 = ExperimentGate.isEnabled(2047);
        ConfigFlags.gate2172 = ExperimentGate.isEnabled(2172);
        ConfigFlags.gate1902 = ExperimentGate.isEnabled(1902);
        ConfigFlags.gate1903 = ExperimentGate.isEnabled(1903);
        ConfigFlags.gate2008 = ExperimentGate.isEnabled(2008);
        ConfigFlags.gate2018 = ExperimentGate.isEnabled(2018);
        ConfigFlags.value2026 = ExperimentGate.getValue(2026);
        ConfigFlags.value2027 = ExperimentGate.getValue(2027);
        ConfigFlags.value2028 = ExperimentGate.getValue(2028);
        ConfigFlags.gate2029 = ExperimentGate.isEnabled(2029);
        ConfigFlags.gate2087 = ExperimentGate.isEnabled(2087);
        ConfigFlags.gate2170 = ExperimentGate.isEnabled(2170);
        // Context fetched once here and handed to NetworkConfigSetup.apply below.
        Context context = AppContextProvider.getContext();
        if (!gate324) {
            gate324Enabled = false;
        }
        // The non-short-circuit OR makes this flag sticky: once NetworkConfigSetup.gate690 is true
        // it stays true on later calls even if gate 690 turns off (true | false stays true), while
        // false | true becomes true.
        NetworkConfigSetup.gate690 = ExperimentGate.isEnabled(690) | NetworkConfigSetup.gate690;
        // Both NetworkConfigSetup fields are assigned before apply runs, so apply sees this call's
        // values rather than the previous ones.
        NetworkConfigSetup.gate324 = gate324Enabled;
        NetworkConfigSetup.apply(context);
        MessagingConfig.gate416 = ExperimentGate.isEnabled(416);
        MessagingConfig.gate741 = ExperimentGate.isEnabled(741);
        MessagingConfig.gate465 = ExperimentGate.isEnabled(465);
        MessagingConfig.gate1330 = ExperimentGate.isEnabled(1330);
        // Value 584 is stored as a Double only when the store has a string for it; an absent entry
        // leaves MessagingConfig.value584 as it was.
        String string20 = ExperimentGate.store.getString(584);
        if (string20 != null) {
            MessagingConfig.value584 = Double.valueOf(string20);
        }
        MessagingConfig.gate585 = ExperimentGate.isEnabled(585);
        MessagingConfig.gate586 = ExperimentGate.isEnabled(586);
        MessagingConfig.gate587 = ExperimentGate.isEnabled(587);
        MessagingConfig.gate628 = ExperimentGate.isEnabled(628);
        // Gate 481 goes into ConfigFlags even though it sits among the MessagingConfig
        // assignments.
        ConfigFlags.gate481 = ExperimentGate.isEnabled(481);
        MessagingConfig.gate490 = ExperimentGate.isEnabled(490);
        MessagingConfig.gate580 = ExperimentGate.isEnabled(580);
        MessagingConfig.gate605 = ExperimentGate.isEnabled(605);
        MessagingConfig.gate725 = ExperimentGate.isEnabled(725);
        ExperimentGate.isEnabled(1038);
        MessagingConfig.gate1230 = ExperimentGate.isEnabled(1230);
        MessagingConfig.gate1330 = ExperimentGate.isEnabled(1330);
        MessagingConfig.gate1424 = ExperimentGate.isEnabled(1424);
        MessagingConfig.gate1454 = ExperimentGate.isEnabled(1454);
        MessagingConfig.gate1456 = ExperimentGate.isEnabled(1456);
        MessagingConfig.gate1457 = ExperimentGate.isEnabled(1457);
        MessagingConfig.gate1459 = ExperimentGate.isEnabled(1459);
        MessagingConfig.gate2022 = ExperimentGate.isEnabled(2022);
        Integer value1151 = ExperimentGate.getInt(1151, Payload.int1151);
        if (value1151 != null) {
            Payload.int1151 = value1151;
        }
        Integer value1152 = ExperimentGate.getInt(1152, Payload.int1152);
        if (value1152 != null) {
            Payload.int1152 = value1152;
        }
        Integer value1323 = ExperimentGate.getInt(1323, Payload.int1323);
        if (value1323 != null) {
            Payload.int1323 = value1323;
        }
        // Both flags are read in any case, but they reach ClientInfo only when Gatekeeper already
        // holds a ConfigHolder; with none, this call's values are dropped and nothing here keeps
        // them for later.
        boolean flag595 = ExperimentGate.getBoolean(595, false);
        boolean flag596 = ExperimentGate.getBoolean(596, false);
        ConfigHolder configHolder = Gatekeeper.configHolder;
        if (configHolder != null) {
            ClientInfo clientInfo = configHolder.clientInfo;
            clientInfo.flag595 = flag595;
            clientInfo.flag596 = flag596;
        }
        // Gates 907 and 908 are persisted as named preference values, unlike the ConfigFlags
        // fields above, which live only in memory.
        PrefWriter.write(AppContextProvider.getContext().getApplicationContext(), "pref_key_class_preloading_app", ExperimentGate.isEnabled(907));
        PrefWriter.write(AppContextProvider.getContext().getApplicationContext(), "pref_key_class_preloading_activity", ExperimentGate.isEnabled(908));
        // Gate 1574 is persisted through Config2 under its own key rather than in a static field.
        Config2.putBoolean("pref_enable_certificate_pinning_non_fizz", ExperimentGate.isEnabled(1574));
        Context applicationContext = AppContextProvider.getContext().getApplicationContext();
        // Bit 0 of the device flags decides the lean-client marker: flags 5 (binary 101) gives
        // true, flags 4 (binary 100) gives false. The cast to long does not change the bit tested.
        boolean leanClientEnabled = (((long) DeviceFlags.instance.flags) & 1) != 0;
        // The marker file's presence tells the next start whether to use the lean client application.
        File file = new File(applicationContext.getFilesDir(), "enable_lean_client_application");
        // createNewFile returns false without error when the file already exists, and delete
        // returns false when it is missing, so repeating either branch is harmless; an IOException
        // from creation is ignored and the marker is left absent.
        try {
            if (leanClientEnabled) {
                file.createNewFile();
            } else {
                file.delete();
            }
        } catch (IOException unused20) {
        }
        // Each FeatureToggler slot here is driven by one bit of EarlySocketConfig.featureBits:
        // mask 1 feeds slot 4, 256 slot 0, 512 slot 1, 2048 slot 2, 1024 slot 3 and, further down,
        // 8192 slot 7, so slots 2 and 3 take their masks in reverse numeric order. With
        // featureBits 768 (256 + 512), slots 0 and 1 are enabled and slots 4, 2, 3 and 7 disabled.
        boolean feature4Enabled = (EarlySocketConfig.featureBits & 1) != 0;
        // Every setEnabled in this method is preceded by ensureLoaded; keep that pairing when
        // adding a slot.
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 4, feature4Enabled);
        boolean feature0Enabled = (EarlySocketConfig.featureBits & 256) != 0;
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 0, feature0Enabled);
        boolean feature1Enabled = (EarlySocketConfig.featureBits & 512) != 0;
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 1, feature1Enabled);
        boolean feature2Enabled = (EarlySocketConfig.featureBits & 2048) != 0;
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 2, feature2Enabled);
        boolean feature3Enabled = (EarlySocketConfig.featureBits & 1024) != 0;
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 3, feature3Enabled);
        // The socket count goes into the shared preferences named after the package, in mode 0
        // (private); apply() commits asynchronously, so the value is visible in memory at once but
        // may reach disk later.
        int socketCount = EarlySocketConfig.concurrentSockets;
        Context prefsContext = AppContextProvider.getContext();
        prefsContext.getSharedPreferences(prefsContext.getPackageName(), 0).edit().putInt("num_of_concurrent_sockets_for_early_socket", socketCount).apply();
        // Slots 5, 6 and 8 through 11 come from experiment gates instead of featureBits, while
        // slot 7 in between still uses mask 8192.
        boolean feature5Enabled = ExperimentGate.isEnabled(1516);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 5, feature5Enabled);
        boolean feature6Enabled = ExperimentGate.isEnabled(1543);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 6, feature6Enabled);
        boolean feature7Enabled = (EarlySocketConfig.featureBits & 8192) != 0;
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 7, feature7Enabled);
        boolean feature8Enabled = ExperimentGate.isEnabled(1933);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 8, feature8Enabled);
        boolean feature9Enabled = ExperimentGate.isEnabled(1934);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 9, feature9Enabled);
        boolean feature10Enabled = ExperimentGate.isEnabled(1935);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 10, feature10Enabled);
        boolean feature11Enabled = ExperimentGate.isEnabled(1986);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 11, feature11Enabled);
        // Slot 12 is the only slot read through getBoolean with a false fallback rather than
        // isEnabled.
        boolean feature12Enabled = ExperimentGate.getBoolean(2019, false);
        FeatureToggler.ensureLoaded();
        FeatureToggler.setEnabled(AppContextProvider.getContext(), 12, feature12Enabled);
    }

    /**
     * A user id above 0 takes the login path and 0 or below takes the logout path; comparing it
     * with the id saved before this call decides whether the change-only steps run.
     */
    @Override
    public final void onUserChanged() {
        // Superclass hook first, matching the order used in applyConfig.
        super.onUserChanged();
        AppContext appContext = AppContext.instance;
        // One event is built up front, tagged with action login or logout, and logged on whichever
        // path runs.
        Analytics2 event = new EventBuilder("ema_switch_user");
        long userId = appContext.accountStore.getUserId();
        // The old id must be read before the put below overwrites it; swapping the two lines would
        // make the two ids compare equal and suppress the change-only steps.
        long previousUserId = Config2.getCurrentUserId();
        Config2.putLong("current_user_id", userId);
        // An id of 0 clears the session user id to null; any other id, including a negative one,
        // is stored as its decimal string, so 42 becomes "42".
        SessionInfo.instance.userId = userId == 0 ? null : Long.toString(userId);
        Config2.putBoolean("seen_login_logout_event", true);
        // Only strictly positive ids count as logged in; 0 and negative ids fall through to the
        // logout path.
        if (userId > 0) {
            // skipLoginTask suppresses only the UserLoginEvent; the session event and everything
            // after it still run.
            if (!AppLaunchState.skipLoginTask) {
                Analytics.instance.execute(new UserLoginEvent(appContext));
            }
            event.addExtra("action", "login");
            // UserSessionEvent is queued on every login-path call, whether or not the id changed
            // or skipLoginTask is set.
            Analytics.instance.execute(new UserSessionEvent(appContext));
            // Data-usage sampling and the USER_ID_CHANGED notification fire only when the id
            // differs from the one saved before this call, so repeating the call for the same user
            // skips them.
            if (userId != previousUserId) {
                DataUsageManager.getInstance().recordSample(appContext.context, ActionType.USER_LOGIN);
                EventNotifier.dispatch(AppSession.instance.listener, ChangeType.USER_ID_CHANGED);
            }
            // Push registration runs on every login-path call, not only when the user changed.
            PushRegistrar.register(appContext);
            // A missing timestamp defaults to Long.MIN_VALUE, which is below any cutoff, so a
            // device report is submitted when none has been recorded. Otherwise, with an interval
            // of 3,600,000 ms and a current time of 10,000,000, the cutoff is 6,400,000: a stored
            // 5,000,000 triggers a report, a stored 7,000,000 does not.
            long lastDeviceInfo = Config2.getLong("last_device_info", Long.MIN_VALUE);
            if (lastDeviceInfo < (System.currentTimeMillis() - ServerTimeSync.getInstance().deviceInfoIntervalMs)) {
                Analytics.instance.submit(new DeviceInfoReport(appContext, userId));
            }
            // The login event is logged only after the reports above are queued, then the account
            // store is told about the login and the method returns, so none of the logout steps
            // run.
            Analytics2.log(event);
            appContext.accountStore.onLogin();
            return;
        }
        // Logout path, also taken for negative ids: the event is logged first, then local
        // notification state is torn down.
        event.addExtra("action", "logout");
        Analytics2.log(event);
        // Cached message threads are cleared, then every notification this app has posted is
        // cancelled through NotificationManager.
        SystemTrayNotificationUtil.messageThreads.clear();
        ((NotificationManager) appContext.context.getSystemService("notification")).cancelAll();
        Context context = appContext.context;
        // Resets the badge count to 0.
        BadgeRegistry.update(BadgeRegistry.getInstance(), context, 0, true);
        // As on the login path, the data-usage sample is recorded only when the id actually
        // changed.
        if (userId != previousUserId) {
            DataUsageManager.getInstance().recordSample(appContext.context, ActionType.USER_LOGOUT);
        }
        Context context2 = appContext.context;
        // The package search runs only when shouldNotify approves; an empty package list goes
        // straight to the app's own package name.
        if (PackageFilter.shouldNotify(context2)) {
            // First installed package from the list, falling back to this app's own package.
            Iterator it = PackageFilter.packages.iterator();
            String str;
            // The loop ends either on the first installed package or, once the iterator is
            // exhausted, on the fallback; for packages [a, b] with only b installed, str becomes
            // b.
            while (true) {
                if (it.hasNext()) {
                    str = (String) it.next();
                    if (PackageChecker.isInstalled(context2, str)) {
                        break;
                    }
                } else {
                    str = context2.getPackageName();
                    break;
                }
            }
            LogoutBroadcaster.send(context2, str);
        }
        // Receiver teardown is synchronized on appContext, so reading, unregistering and clearing
        // each receiver field happen as one step with respect to other code locking the same
        // object.
        synchronized (appContext) {
            MqttSystemBroadcastReceiver mqttSystemBroadcastReceiver = appContext.mqttReceiver;
            if (mqttSystemBroadcastReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is ignored so teardown continues and both fields are still
                // cleared.
                try {
                    appContext.context.unregisterReceiver(mqttSystemBroadcastReceiver);
                } catch (IllegalArgumentException unused) {
                }
            }
            AppController$NetworkStateBroadcastReceiver appController$NetworkStateBroadcastReceiver = appContext.networkStateReceiver;
            if (appController$NetworkStateBroadcastReceiver != null) {
                try {
                    appContext.context.unregisterReceiver(appController$NetworkStateBroadcastReceiver);
                } catch (IllegalArgumentException unused2) {
                }
            }
            // Fields are nulled after both unregister attempts, so a repeated logout finds null
            // and skips unregistering.
            appContext.mqttReceiver = null;
            appContext.networkStateReceiver = null;
        }
    }
}
