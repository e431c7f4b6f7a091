/*
 * Runs the system dex2oat tool once over a dex file and moves the resulting .odex and .vdex into
 * an oat/<isa> folder beside that file. After both files land, it writes a dex2oat_done marker in
 * the output directory, so later calls return at once. It returns quietly at any step it cannot
 * satisfy: no 32-bit ABI, an instruction set other than ARM or X86, a path without a parent folder
 * or file name, or a non-zero tool exit.
 */
package app.core;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class DexOptimizer {

    public static void optimizeDex(String dexPath, File optimizedDirectoryFile) throws IOException {

        // 已执行
        if (new File(optimizedDirectoryFile, "dex2oat_done").exists()) {
            return;
        }

        // 32 / 64
        final boolean is64Bit = "armv7".contains("64");

        // 无 32 位 ABI
        if (Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_32_BIT_ABIS.length == 0) {
            return;
        }

        // ARM / INTEL
        final String instructionSet = (
                Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_32_BIT_ABIS[0] : Build.CPU_ABI
        ).substring(0, 3).toUpperCase();

        // INTEL / ARM 指令集
        String internalInstructionSet = new String("");
        // The first three letters of the ABI, upper-cased, pick the folder name. For example,
        // 'armeabi-v7a' gives ARM and then 'arm', and 'x86' gives X86 and then 'x86'. Any other
        // prefix leaves the name empty.
        if (instructionSet.equals("ARM")) {
            internalInstructionSet = is64Bit ? "arm64" : "arm";
        } else if (instructionSet.equals("X86")) {
            internalInstructionSet = is64Bit ? "x86_64" : "x86";
        }

        // 未获取得指令集
        if (internalInstructionSet.isEmpty()) {
            return;
        }

        // DEX 上一层目录
        String dextParent = new String("");
        // For '/data/app/x/base.apk' the parent is '/data/app/x', and the name worked out below is
        // 'base'. A path with no slash, or with only a leading slash, stops here.
        int pos = dexPath.lastIndexOf('/');
        if (pos != -1) {
            dextParent = dexPath.substring(0, pos);
        }
        if (dextParent.isEmpty()) {
            return;
        }

        // 名称
        String dextName = new String("");
        if (pos != -1) {
            int dotPos = dexPath.lastIndexOf('.');
            if (dotPos != -1) {
                dextName = dexPath.substring(pos + 1, dotPos);
            }
        }
        if (dextName.isEmpty()) {
            return;
        }

        // 转换
        final String generatedDirectory = optimizedDirectoryFile.getCanonicalPath();
        final String generatedOdexPath = generatedDirectory + "/" + dextName + ".odex";
        final String generatedVdexPath = generatedDirectory + "/" + dextName + ".vdex";

        // Targets sit in an oat/<isa> subfolder of the dex file's own folder, such as
        // '/data/app/x/oat/arm/base.odex'. That folder is not created here, so both the moves and
        // the renames need it to exist already.
        final String targetOdexPath = dextParent + "/oat/" + internalInstructionSet + "/" + dextName + ".odex";
        final String targetVdexPath = dextParent + "/oat/" + internalInstructionSet + "/" + dextName + ".vdex";

        // Stays -1 when the process cannot start or the wait is interrupted, so those cases return
        // the same way as a failed run.
        int exitCode = -1;
        try {
            final Process dex2oat = new ProcessBuilder(
                    "/system/bin/dex2oat",
                    "--dex-file=" + dexPath,
                    "--oat-file=" + generatedOdexPath,
                    "--no-watch-dog"
            ).start();
            try {
                exitCode = dex2oat.waitFor();
            } catch (InterruptedException ignored) {
            }
        } catch (IOException ignored) {
        }
        if (exitCode != 0) {
            return;
        }

        // 移动生成的文件到 oat 目录
        boolean hasReplaced = false;
        boolean odexMoved = false;
        try {
            // The .odex moves first. Any throw sends the files not yet moved through the
            // rename path below.
            Files.move(Paths.get(generatedOdexPath), Paths.get(targetOdexPath), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            odexMoved = true;
            Files.move(Paths.get(generatedVdexPath), Paths.get(targetVdexPath), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            hasReplaced = true;
        } catch (Throwable e) {
            Log.e("DexStore", "Exception when moving file using Path APIs", e);
            File targetOdexFile = new File(targetOdexPath);
            // If the .odex already arrived, only the .vdex is retried by rename. Otherwise the old
            // target is deleted first, so renameTo can put the new file in its place.
            if (odexMoved) {
                hasReplaced = true;
            } else {
                targetOdexFile.delete();
                hasReplaced = new File(generatedOdexPath).renameTo(targetOdexFile);
            }
            if (hasReplaced) {
                File targetVdexFile = new File(targetVdexPath);
                targetVdexFile.delete();
                hasReplaced = new File(generatedVdexPath).renameTo(targetVdexFile);
            }
        }

        // 标记已执行
        if (hasReplaced) {
            File flag = new File(optimizedDirectoryFile, "dex2oat_done");
            try {
                flag.createNewFile();
                flag.getCanonicalPath();
            } catch (IOException ignored) {
            }
        }
    }

}
