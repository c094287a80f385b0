/*
 * Collects received byte packets and measures the link. setData queues each packet, and a worker
 * thread started by the constructor drains the queue. For each packet it computes latency jitter
 * from a 13-character decimal timestamp at the start, counts packets whose last four bytes are
 * zero, logs throughput about once a second, and writes the packet to recieve.pcm in external
 * storage. The statistics fields are used only by that worker thread; cancel clears the queue and
 * sets the flag that ends the loop.
 */
package com.baidu.duer.dma.test;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.baidu.duer.dma.utils.PermisionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TestRecieveDataManager {

    private final static String TAG = "TestRecieveDataManager";
    private long avageChannelShake;
    /**
     * Volatile so the worker thread sees the flag that cancel sets from another thread.
     */
    private volatile boolean isInterrupt;
    /**
     * Holds at most 10 packets; setData blocks while it is full.
     */
    private BlockingQueue<byte[]> mReadQueue = new ArrayBlockingQueue<byte[]>(10);
    String filename = Environment.getExternalStorageDirectory().getPath()+"/recieve.pcm";
    /**
     * -1 marks that no latency sample has been taken yet; initParam resets these each time the
     * worker starts.
     */
    private long maxChannelShake = -1, channelShake = -1, middInteral = -1;
    private float missCount = 0, totalCount = 0;
    private int bandWithCount = 0;
    private long bandWithTimeStamp = 0;

    /**
     * Reads the first four bytes as a big-endian int, e.g. {0,0,1,2} gives 258.
     */
    public static int byteArrayToInt(byte[] b) {
        return   b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    private void caculateBandWith(int length){
        bandWithCount +=1;
        // Counts packets since the last report and, once more than 1000 ms have passed, logs count
        // times the current length as that window's bytes, e.g. 50 packets of 100 bytes log 5000;
        // this assumes equal packet sizes.
        if(System.currentTimeMillis()-bandWithTimeStamp>1000){
            bandWithTimeStamp =System.currentTimeMillis();
            Log.e(TAG,"当前长度：： "+length+"_带宽为：：：："+bandWithCount*length+" b");
            bandWithCount = 0;
        }
    }

    private void caculateMissPackage(byte[]data){
        byte[] count = new byte[4];
        // The packet must hold at least four bytes; its last four are read as a counter, a value
        // of 0 counts as a miss, and the logged rate is missCount/totalCount as a float.
        System.arraycopy(data,data.length-4,count,0,4);
        int byteArrayToInt = byteArrayToInt(count);
        Log.e(TAG,"计数   ：：：："+byteArrayToInt+"");
        Log.e(TAG,"计数   ：：：："+Arrays.toString(count));
        if(byteArrayToInt == 0){
            missCount +=1;
        }
        totalCount+=1;
        Log.e(TAG,"计数丢包个数   ：：：："+missCount+"");
        Log.e(TAG,"计数丢包率   ：：：："+missCount/totalCount+"");
    }

    public TestRecieveDataManager(Activity activity){
        PermisionUtils.verifyStoragePermissions(activity);
        File f = new File(filename);
        if (!f.exists()){
            try {
                f.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        init();
    }

    private void init(){
        isInterrupt = false;
        new Thread(new Runnable(){
            @Override
            public void run() {
                initParam();
                FileOutputStream  inputStream = null;
                try {
                    // FileOutputStream(String) truncates the file, so each start replaces earlier
                    // contents.
                    inputStream = new FileOutputStream(filename);
                    Log.i(TAG, "Thread run ..... "+Thread.currentThread().getId());
                    while (true){
                        if(isInterrupt){
                            break;
                        }
                        // Checking isEmpty before take keeps the loop from blocking, so it keeps
                        // rechecking isInterrupt; it spins while no data arrives.
                        if(mReadQueue.isEmpty()) continue;
                        byte[] data = null;
                        try {
                            data = mReadQueue.take();
                        }
                        catch (Exception e) {}
                        try{
                            if(data != null){
                                long start = System.currentTimeMillis();
                                Log.d(TAG,"接收起始时间：：："+start);
                                caculateShake(data);
                                caculateMissPackage(data);
                                caculateBandWith(data.length);

                                // A write failure ends the loop, and the finally block closes the
                                // stream.
                                inputStream.write(data,0,data.length);
                                inputStream.flush();

                                long end = System.currentTimeMillis();
                                Log.d(TAG,"接收结束时间：：："+end);
                                Log.d(TAG,"用时间：：："+(end-start));

                                Log.i(TAG, "write.complete");
                            }
                        }catch (IOException e){
                            Log.e(TAG,"inputstream read",e);
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG,"inputstream read",e);
                } finally {
                    if (inputStream != null) {
                        try{
                            inputStream.close();
                        }catch (IOException e){

                        }

                    }
                }
            }
        }).start();
    }

    private void initParam(){
        maxChannelShake = -1;
        channelShake = -1;
        avageChannelShake = -1;
        middInteral = -1;
        missCount = 0;
        totalCount = 0;
        bandWithCount = 0;
        bandWithTimeStamp =System.currentTimeMillis();
    }

    private void caculateShake(byte[]data){
        try {
            Log.i(TAG, "inputStream.read(data) " + 13);
            byte[] timestamp = new byte[13];
            System.arraycopy(data,0,timestamp,0,timestamp.length);
            // The first 13 bytes are parsed as a decimal millisecond timestamp; a short packet or
            // a non-numeric prefix throws, and the catch below skips only this packet's jitter
            // update.
            long local = System.currentTimeMillis()-Long.valueOf(new String(timestamp));
            Log.i(TAG, "延迟时间：： " + local);
            // middInteral moves halfway toward each new latency, and jitter is the gap before the
            // move: from 100 with latency 140, jitter is 40 and middInteral becomes 120.
            if(middInteral==-1){
                middInteral = local;
            }else{
                channelShake = Math.abs(local-middInteral);
                if(middInteral<local){
                    middInteral +=channelShake/2;
                }else{
                    middInteral -=channelShake/2;
                }
                Log.i(TAG, "延迟抖动：： " + channelShake);

                if(maxChannelShake<channelShake){
                    maxChannelShake = channelShake;
                }
                Log.i(TAG, "最大延迟抖动：： " + maxChannelShake);

                // The average also moves half the gap toward each jitter, e.g. from 40 with jitter
                // 20 it becomes 30.
                if(avageChannelShake == -1){
                    avageChannelShake = channelShake;
                }else{
                    long offset = Math.abs(avageChannelShake - channelShake);
                    if(avageChannelShake>channelShake){
                        avageChannelShake -=offset/2;
                    }else{
                        avageChannelShake +=offset/2;
                    }
                }

                Log.i(TAG, "平均延迟抖动：： " + avageChannelShake);
            }
        }catch (Exception e){
            Log.e(TAG, "延迟时间异常捕获：： ",e);
        }

    }

    /**
     * Clearing first discards packets not yet written; the worker exits at its next flag check and
     * closes the file in finally.
     */
    public void cancel(){
        if(!mReadQueue.isEmpty()){
            mReadQueue.clear();
        }
        isInterrupt = true;
    }

    public boolean isInterrupt(){
        return isInterrupt;
    }
    public void setData(byte[] data){
        try{
            // Blocks while 10 packets are queued; if interrupted, the packet is dropped without a
            // log.
            mReadQueue.put(data);
        }catch (Exception e){

        }

    }
}
