/*
 * Forwards hash-verification progress to an UpgradeCommand as a "verifypackage" report for the
 * file's package name, truncating the value to an int.
 */
package proto;

import proto.PackageItem;
import proto.HashProgressListener;

public class VerifyProgressForwarder implements HashProgressListener {
    public final UpgradeCommand command;
    public final PackageItem.FileInfo fileInfo;

    public VerifyProgressForwarder(UpgradeCommand command, PackageItem.FileInfo packageInfo) {
        this.command = command;
        this.fileInfo = packageInfo;
    }

    @Override
    public void onProgress(double value) {
        command.reportProgress(fileInfo.packageName, "verifypackage", (int) value);
    }
}
