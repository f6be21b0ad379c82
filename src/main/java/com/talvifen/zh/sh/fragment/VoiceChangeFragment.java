/*
 * Records microphone audio as raw 16-bit mono samples at 11025 Hz into a timestamped .pcm file,
 * then replays or saves those samples at a rate chosen from a grid of voice names, which changes
 * pitch and speed. A record click calls showVideoAd, and the fragmentAdClose override toggles the
 * volatile recording flag. Switching recording on requests permissions, and the callback runs
 * startRecord on a background thread until the flag clears. Samples are cached in inputAudioData.
 * Playback and saving each rebuild the shared static AudioTrack at the chosen rate, and saving
 * writes the samples behind a WAV header.
 */
package com.talvifen.zh.sh.fragment;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.talvifen.zh.sh.App;
import com.talvifen.zh.sh.R;
import com.talvifen.zh.sh.ad.AdFragment;
import com.talvifen.zh.sh.adapter.VoiceAdapter;
import com.talvifen.zh.sh.util.FileUtils;
import com.talvifen.zh.sh.util.MediaUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  语音转换Fragment
 */
public class VoiceChangeFragment extends AdFragment {

    // 顶部导航栏
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    // 开始录音按钮
    @BindView(R.id.ib_record)
    QMUIAlphaTextView record;
    // 录音时间
    @BindView(R.id.c_time)
    Chronometer tvTime;
    // 音色选择
    @BindView(R.id.recycler_voice)
    RecyclerView recycler_voice;
    // 音色适配器
    private VoiceAdapter adapter;

    /**
     * Static, so every instance of this fragment shares one source file and one track; init of a
     * new instance repoints the file.
     */
    private static File file;
    /**
     * Replaced by Initialize on each playback or save; released when playback ends, on pause while
     * playing, and in onDestroy.
     */
    private static AudioTrack audioTrack;
    private String recordFilePath; // 录音文件路径
    /**
     * Null makes the next initializeAudioData reload from the file; an empty array means no file
     * existed at load time.
     */
    private short[] inputAudioData; // 当前录音byte数据
    private Spinner spFrequency;   // 采样率Spinner视图
    private boolean isAnimation = false;
    /**
     * Written on the UI thread and read by the recording loop on another thread, hence volatile.
     */
    private volatile boolean recording = false; // 是否录音
    private volatile boolean isRecorded = false; // 是否已录音，在点击转换或者保存时进行判断
    /**
     * False only while a track is playing; guards the stop calls in onPause and playRecord.
     */
    private boolean stopped = true; //用来判断当前是否还在播放
    /**
     * Rate used for playback and saving; recording always uses 11025, so any other value changes
     * speed and pitch.
     */
    private int sample_rate = 11025;   // 采样率


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_voice;
    }

    @Override
    protected void init() {
        topBar.setTitle("录音");
        // 右侧保存按钮
        topBar.addRightTextButton("保存", R.id.qmui_dialog_edit_right_icon).setOnClickListener(view -> {
            save();
        });
        // 录音文件路径
        recordFilePath = App.getContext().getAudioPath() + System.currentTimeMillis() + ".pcm";
        // 创建源文件
        file = new File(recordFilePath);
        // 初始化原声内容
        initAudioData();

        // 初始化适配器
        initAdapter();
    }

    /**
     *  初始化音色选择
     */
    private void initAdapter() {

        // 音色名称数据
        List<String> voiceNames = new ArrayList<>();
        // List order fixes each name's position, which the switch below maps to a rate.
        voiceNames.addAll(Arrays.asList("正常", "搞笑", "大叔", "萝莉", "机器人", "空灵", "混合", "恐怖"));
        adapter = new VoiceAdapter(voiceNames);
        // 网格布局,4列
        recycler_voice.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        // 设置适配器
        recycler_voice.setAdapter(adapter);

        // 监听事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // 未录音前无法播放
            if (!isRecorded){
                // Also refused while a take is in progress, because starting a recording resets
                // isRecorded.
                Toast.makeText(getActivity(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
                return;
            }
            // 先更新音色选中状态
            this.adapter.updateCheck(position);
            // 对应对应音色
            switch (position){
                // Samples were captured at 11025 Hz, so a different playback rate changes duration
                // and pitch together. At 22050, one second of recording plays in half a second, an
                // octave higher; at 5000 it lasts about 2.2 s. Position 0 plays at the recorded
                // rate, and positions 2 and 6 share a rate.
                case 0:
                    sample_rate = 11025;
                    break;
                case 1:
                    sample_rate = 22050;
                    break;
                case 2:
                    sample_rate = 6050;
                    break;
                case 3:
                    sample_rate = 41000;
                    break;
                case 4:
                    sample_rate = 8500;
                    break;
                case 5:
                    sample_rate = 30000;
                    break;
                case 6:
                    sample_rate = 6050;
                    break;
                case 7:
                    sample_rate = 5000;
                    break;
            }
            // The new rate takes effect because Initialize builds a fresh track from sample_rate.
            playRecord();

        });

    }

    /**
     *  开始录音
     */
    @OnClick(R.id.ib_record)
    public void recordClick(View view) {

        // 开始录音-需要开启视频广告
        showVideoAd();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Skips a track that is missing, uninitialized or already stopped, so pausing while idle
        // does nothing.
        if (!stopped && audioTrack != null && audioTrack.getState()==AudioTrack.STATE_INITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
            stopped=true;
            audioTrack.stop();
            audioTrack.release();
        }
    }

    /**
     * 播放录音
     */
    private void playRecord() {

        // Cuts off a track still playing from an earlier pick before the new one starts.
        if (!stopped && audioTrack != null && audioTrack.getState()==AudioTrack.STATE_INITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
            stopped=true;
            audioTrack.stop();
            audioTrack.release();
        }


        //开启线程播放音频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the track on this thread, loading samples first if the cache is null.
                Initialize();
                audioTrack.play();
                stopped = false;
                //设置通知标记位置
                audioTrack.setNotificationMarkerPosition(inputAudioData.length);
                audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                    @Override
                    public void onMarkerReached(AudioTrack track) {
                        //当到达标记位置时，播放停止
                        if (audioTrack != null && audioTrack.getState()==AudioTrack.STATE_INITIALIZED){
                            stopped = true;
                            try {
                                audioTrack.stop();
                                audioTrack.release();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onPeriodicNotification(AudioTrack track) { }
                });
                //将音频写入，进行播放
                audioTrack.write(inputAudioData, 0, inputAudioData.length);
            }
        }).start();
    }

    /**
     *  保存录音文件
     */
    private void save() {

        // 是否已录音
        if (!isRecorded){
            Toast.makeText(getActivity(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }

        // The header below takes the current sample_rate and this track's channel count, so the
        // saved file sounds like the chosen voice.
        Initialize();
        //将数据写入文件
        saveToWavFile();
    }

    // 初始化音频处理类
    private void Initialize() {
        // 初始化音频写入数据
        initializeAudioData();
        // The track it replaces may still hold its native resources, so it is released first.
        if (audioTrack != null) audioTrack.release();
        // 创建播放用的AudioTrack
        audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, sample_rate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,
                inputAudioData.length,AudioTrack.MODE_STREAM);
    }


    /**
     * 初始化音频写入数据
     */
    private void initializeAudioData() {
        // 初始化inputAudioData数据
        if(inputAudioData==null) {
            // Loads only when the cache is null, so repeated plays reuse the same samples.
            ReadFromPcmFile();
        }
    }


    /**
     * short转byte(低字节在前)
     * @param data 源数据
     * @param size 转换的short个数
     * @return 转换后的byte数组
     */
    private byte[] short2byte(short[] data, int size) {
        // Two bytes per short, low byte first: 0x1234 becomes 0x34 then 0x12, and -2 (0xFFFE)
        // becomes 0xFE then 0xFF.
        byte[] buffer = new byte[size*2];
        for (int i = 0; i < size; i++) {
            buffer[i*2] = (byte) (data[i] & 0xff);
            buffer[i*2+1] = (byte) (data[i]>>8);
        }
        return buffer;
    }

    //保存PCM音频为wav文件
    private void saveToWavFile() {

        try {

            // The .pcm file is big-endian from DataOutputStream, but WAV samples are
            // little-endian, so they are converted here.
            byte[] buffer=short2byte(inputAudioData,inputAudioData.length);

            String name = FileUtils.getRandomFileName() + ".wav";

            String filepath = App.getContext().getAudioPath() + "/" + name;

            RandomAccessFile wavRaf = new RandomAccessFile(filepath, "rw");

            // Truncates an existing file, since rw mode alone would keep old bytes past the new
            // end.
            wavRaf.setLength(0); // 设置长度
            // RandomAccessFile writes numbers big-endian, so every numeric field below is
            // byte-reversed to match WAV's little-endian layout.
            wavRaf.writeBytes("RIFF"); // ChunkID
            wavRaf.writeInt(0); // ChunkSize 记录末尾填写
            wavRaf.writeBytes("WAVE"); // Format

            wavRaf.writeBytes("fmt "); // Subchunk1ID
            wavRaf.writeInt(Integer.reverseBytes(16)); // Subchunk1Size
            wavRaf.writeShort(Short.reverseBytes((short) 1)); // AudioFormat 1=PCM
            wavRaf.writeShort(Short.reverseBytes((short) audioTrack.getChannelCount()));// NumChannels

            wavRaf.writeInt(Integer.reverseBytes(sample_rate)); // SampleRate
            // Bytes per second is rate × 2 bytes × channels, e.g. 11025 mono gives 22050.
            wavRaf.writeInt(Integer.reverseBytes(sample_rate
                    * 16 * audioTrack.getChannelCount() / 8)); // ByteRate
            // Bytes per frame: 2 for mono 16-bit.
            wavRaf.writeShort(Short.reverseBytes((short) (audioTrack
                    .getChannelCount() * 16 / 8))); // BlockAlign
            wavRaf.writeShort(Short.reverseBytes((short) 16)); // BitsPerSample
            wavRaf.writeBytes("data"); // Subchunk2ID
            wavRaf.writeInt(0);// Subchunk2Size
            wavRaf.write(buffer);
            // 记录末尾填写完整
            wavRaf.seek(4);
            wavRaf.writeInt(Integer.reverseBytes(36+buffer.length));
            // Offset 40 is the data size field, right after the data tag at 36.
            wavRaf.seek(40);
            wavRaf.writeInt(Integer.reverseBytes(buffer.length));

            wavRaf.close();

            // 刷新系统媒体库
            MediaUtils.refreshSystemMedia(requireContext(), filepath);

            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();

        }catch (Exception e){
            // Any exception from writing the file or refreshing media ends here with only a
            // failure toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 从pcm文件中读取录音数据
     */
    private void ReadFromPcmFile() {
        // 读入源文件数据
        inputAudioData = new short[(int) (file.length() /2)];
        // The array holds length/2 shorts. With an odd length, the lone last byte makes readShort
        // throw EOFException, caught below, and the earlier samples stay filled.
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            DataInputStream dis =new DataInputStream(bis);
            int count=0;
            while (dis.available()>0) {
                // readShort reads big-endian, matching writeShort in startRecord.
                inputAudioData[count]=dis.readShort();
                count++;
            }
            dis.close();
        }catch (IOException e) {
            // A read failure leaves a zero-filled array rather than null, so the cache is not
            // retried.
            e.printStackTrace();
        }
    }


    /**
     * Blocks on a background thread until recording clears. It overwrites the current .pcm file,
     * then reloads the samples and marks the take as recorded.
     */
    final void startRecord() {
        try {
            // 创建录音源文件
            file.createNewFile();
            // 创建用于写入声音数据的输出流
            FileOutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // DataOutputStream writes each short big-endian, the order ReadFromPcmFile expects.
            DataOutputStream dos =new DataOutputStream(bos);

            // 获取录音所需的缓存空间
            int minBufferSize = AudioRecord.getMinBufferSize(11025
                    , AudioFormat.CHANNEL_CONFIGURATION_MONO
                    , AudioFormat.ENCODING_PCM_16BIT);
            // 存储采集到的数据
            short[] buffer = new short[minBufferSize];
            // 获取录音用的AudioRecord
            AudioRecord audioRecord=new AudioRecord(MediaRecorder.AudioSource.MIC,
                    11025,AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,minBufferSize);
            // 开始录音
            audioRecord.startRecording();

            // 刷新更新UI-计时器开始计时
            requireActivity().runOnUiThread(new Runnable() {
                // The Chronometer is touched through the UI thread because this method runs
                // elsewhere.
                @Override
                public void run() {
                    tvTime.setBase(SystemClock.elapsedRealtime());
                    tvTime.start();
                }
            });


            // The flag is checked once per buffer, so stopping can lag by up to one read.
            while(recording) {
                // read blocks until samples arrive and returns how many shorts it filled, or a
                // negative error code, for which the loop writes nothing.
                int bufferReadResult = audioRecord.read(buffer, 0, minBufferSize);
                for (int i = 0; i < bufferReadResult; i++) {
                    dos.writeShort(buffer[i]);
                }
            }
            if(!recording) {
                audioRecord.stop();
                audioRecord.release();
                dos.close();
                // Clearing the cache makes initializeAudioData reload the new file instead of
                // keeping the old samples; only once they are loaded does a recording exist.
                inputAudioData=null;
                initializeAudioData();
                isRecorded = true;

                // 录音计时器停止工作
                tvTime.stop();
            }
        }catch (IOException e) {
            // An I/O failure ends recording without setting isRecorded, so play and save stay
            // refused.
            e.printStackTrace();
        }
    }


    /**
     * Preloads the cache off the UI thread when the fragment starts.
     */
    private void initAudioData() {

        /*开启线程*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                initializeAudioData();
            }
        }).start();

    }


    /**
     * Posting to topBar runs the toggle on the UI thread.
     */
    @Override
    protected void fragmentAdClose() {
        // 点击录制按钮
        topBar.post(() -> {
            if (recording) {
                // Clearing the flag ends startRecord's loop, which then closes the file and
                // reloads the take.
                recording = false;
                record.setText("开始录音");
            } else {
                recording = true;
                // Play and save are refused until the new take has loaded.
                isRecorded = false;
                record.setText("结束录音");
                // 请求录音权限.此处同时请求文件读写权限(需要额外申请)
                XXPermissions.with(getActivity())
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE,
                                Permission.RECORD_AUDIO)
                        .request(new RecordPermissionCallback(this));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放音频
        if (audioTrack != null){
            // Releases the shared static track when this fragment is destroyed.
            audioTrack.release();
        }
    }


}
