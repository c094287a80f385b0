/*
 * Bundle of a callback and an ordered list of update operations, assembled by UpdateBuilder. build
 * checks each part file against a PartConfig, using a built-in four-part layout when none was set.
 * It then adds a firmware operation, a part-file operation and any extra operations, in that
 * order. OtaUpdater reads this list and asks the config for the firmware bytes and the verify
 * flag.
 */
package app.ota.update;

import android.util.Log;

import app.ota.model.FirmwarePart;
import app.ota.model.PartSize;
import app.ota.model.SubFile;
import app.ota.update.operation.FirmwareOperation;
import app.ota.update.operation.PartFileOperation;
import app.ota.update.operation.UpdateOperation;
import app.ota.update.protocol.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UpdateConfig {

    private static final String TAG = "Update";

    private final List<UpdateOperation> operations;

    private final UpdateCallback callback;

    /**
     * protected on a final class, so in practice visible within this package, where OtaUpdater
     * reads it.
     */
    protected UpdateCallback getCallback() {
        return callback;
    }


    protected List<UpdateOperation> getOperations() {
        return operations;
    }

    /**
     * Uses the first FirmwareOperation in the list. Without one, as in a part-files-only config,
     * it returns null and OtaUpdater skips the verify frame.
     */
    public byte[] getFirmwareData(){
        for(UpdateOperation e : operations){
            if(e instanceof FirmwareOperation){
                return ((FirmwareOperation)e).getFirmwareData();
            }
        }
        return null;
    }

    /**
     * Same first-match rule; returns false when the list has no FirmwareOperation.
     */
    public boolean isVerify(){
        for(UpdateOperation e : operations){
            if(e instanceof FirmwareOperation){
                return ((FirmwareOperation)e).isVerify();
            }
        }
        return false;
    }

    private UpdateConfig(UpdateCallback callback,List<UpdateOperation> operations) {
        this.callback = callback;
        this.operations = operations;
    }


    /**
     * Its operations list is reused across build calls, so build clears it and gives each config
     * its own copy.
     */
    public static class UpdateBuilder {
        private String firmwarePath;
        /**
         * Maps a part id to the path of the file for that part.
         */
        private HashMap<Byte, String> partFiles;
        private List<UpdateOperation> operations;
        private List<UpdateOperation> extraOperations;
        private PartConfig partConfig;
        private UpdateCallback callback;

        public UpdateBuilder() {
            this.partFiles = new HashMap<>();
            this.operations = new ArrayList<>();
            this.extraOperations = new ArrayList<>();
        }


        /**
         * Rejects null and any path that does not exist at call time; the path itself is used
         * later in build.
         */
        public UpdateBuilder setFirmwarePath(String firmwarePath) {
            Utils.checkNotNull(firmwarePath, "firmwarePath ==null");
            if (!new File(firmwarePath).exists()) {
                throw new IllegalArgumentException("firmware not exists");
            }
            this.firmwarePath = firmwarePath;
            return this;
        }

        public UpdateConfig build() {
            // At least one of a firmware path, a part file or an extra operation is required.
            if (firmwarePath == null && partFiles.isEmpty() && extraOperations.isEmpty()) {
                throw new IllegalStateException("Nothing to update.");
            }
            // Default layout: part 0x01 up to 64 KB (0x10000 = 65536 bytes) and 0x02 up to 2 MB
            // (0x200000). Data parts 0x10 and 0x11 allow up to 1 MB (0x100000) each and have one
            // mp3 sub file apiece.
            if (partConfig == null) {
                //初始化配置信息
                List<FirmwarePart> parts = new ArrayList<>();
                PartSize brecSize = new PartSize(1, "0x10000");
                FirmwarePart brec = new FirmwarePart("brec是第一分区，允许最大大小64KB", 0x01, brecSize, null);
                PartSize lfiSize = new PartSize(1, "0x200000");
                FirmwarePart lfi = new FirmwarePart("lfi是第二个分区，允许最大大小2M", 0x02, lfiSize, null);

                PartSize data1Size = new PartSize(1, "0x100000");
                SubFile data1MP3 = new SubFile("alarm1.mp3");
                List<SubFile> data1SubFiles = new ArrayList<>();
                data1SubFiles.add(data1MP3);
                FirmwarePart data1 = new FirmwarePart("第一个数据分区，允许最大大小1M", 0x10, data1Size, data1SubFiles);

                PartSize data2Size = new PartSize(1, "0x100000");
                SubFile data2MP3 = new SubFile("alarm2.mp3");
                List<SubFile> data2SubFiles = new ArrayList<>();
                data2SubFiles.add(data2MP3);
                FirmwarePart data2 = new FirmwarePart("第二个数据分区，允许最大大小1M", 0x11, data2Size, data2SubFiles);

                parts.add(brec);
                parts.add(lfi);
                parts.add(data1);
                parts.add(data2);

                try {
                    partConfig = new PartConfig(parts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Each part file must have a valid part id and fit that part's limit. A 1.5 MB file
            // for 0x10 is 1572864 > 1048576 bytes, so it throws and the message quotes 1048576. A
            // missing file has length 0 and passes the size check.
            if (partFiles != null) {
                for (Map.Entry<Byte, String> entry : partFiles.entrySet()) {
                    File file = new File(entry.getValue());
                    if (!partConfig.isValidPart(entry.getKey())) {
                        throw new IllegalArgumentException("file part id " + entry.getKey() + " not valid");
                    } else if (!partConfig.isWithinLimit(entry.getKey(), (int) file.length())) {
                        throw new IllegalArgumentException("file part with id " + entry.getKey() + " has a max size limit " + partConfig.getPartSize(entry.getKey()) + " , your file is too large");
                    }
                }
            }


            // Clears operations left from an earlier build so that repeated builds don't
            // accumulate them.
            operations.clear();
            if (firmwarePath != null) {
                // Any failure while building the firmware operation becomes an
                // IllegalArgumentException.
                try {
                    FirmwareOperation firmware = new FirmwareOperation(firmwarePath, partConfig);
                    operations.add(firmware);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Init firmware fail, invalid firmware file.");
                }
            }

            // A single operation covers all part files and goes after the firmware operation.
            if (partFiles != null && partFiles.size() > 0) {
                PartFileOperation partOperation = new PartFileOperation(partFiles, partConfig);
                operations.add(partOperation);
            }
            if (extraOperations != null && extraOperations.size() > 0) {
                operations.addAll(extraOperations);
            }

            // The copy keeps a later build's clear from changing this config's list.
            List<UpdateOperation> copyOperations = new ArrayList<>(operations);

            Log.d(TAG, "build: " + copyOperations.size());
            return new UpdateConfig(callback, copyOperations);
        }

        /**
         * May be left null; OtaUpdater calls whatever callback the config holds.
         */
        public UpdateBuilder setCallback(UpdateCallback callback) {

            this.callback = callback;
            return this;
        }

        /**
         * Replaces the default layout; null is rejected through Utils.checkNotNull.
         */
        public UpdateConfig.UpdateBuilder setPartConfig(PartConfig partConfig) {
            Utils.checkNotNull(partConfig, "updatePartConfig == null");

            this.partConfig = partConfig;
            return this;
        }


    }


}
