/*
 * Shows one lesson or vocabulary list from a text file and plays pre-recorded audio for its lines
 * from folders under ROOT_DIR on external storage. onCreate fills the list, then decides which
 * audio folder the lines should come from and offers a download dialog when neither that folder
 * nor a shared "All" folder is present. Downloads go through DownLoaderTask and extraction through
 * ZipExtractorTask, both keyed by the same name that is stored in filename. readUyghur and
 * readChinese turn a line into a file name in that folder and play it through one shared
 * SoundPool, stopping the previous line first. The class also serves as the listener for the
 * iFlytek speech synthesizer.
 */
package com.dorvanor.app_translator.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvanor.translaor2.R;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.iflytek.tts.TtsService.Tts;
import com.pinyin4android.PinyinUtil;
import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.app_translator.entity.ItemNew;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SoundPool fields are shared by readUyghur and readChinese, so only one line's sample is kept
 * loaded at a time. The SynthesizerListener callbacks report playback back into fields and tips
 * inherited from BaseActivity.
 */
public class ConversActivity extends BaseActivity implements SynthesizerListener {
    ListView lv_list;
    private final String TAG = "ConversActivity";

    /**
     * Sample ID returned by the latest soundPool.load call; it is compared with lastSoundId to
     * detect a new line.
     */
    int soundId = 0;

    CondetailAdapter adapter;

    /**
     * The toast now on screen, kept so that showToast can cancel it before showing the next one.
     */
    Toast toastnet;

    public static final String ROOT_DIR = "/mnt/sdcard/shuangyuxuexi";
    /**
     * Name of the audio folder and zip under ROOT_DIR that playback reads from; onCreate may
     * change it to "danci" or "All".
     */
    String filename = "";
	boolean isCh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initSetReadingAndSpeaking();
        setContentView(R.layout.activity_convers);


        // The extra must name the lesson's text file ending in ".txt". Its base name is then used
        // as the audio folder name.
        String file = getIntent().getStringExtra("file");

        List<ItemNew> itemList = getListByCat(file);

        lv_list = findViewById(R.id.lv_list);

        adapter = new CondetailAdapter(this, this);

        adapter.setList(itemList);

        lv_list.setAdapter(adapter);


        // For example, "dongwunew.txt" becomes "dongwunew" here.
        filename = file.replace(".txt", "");


        //检测SD卡和初始化工程所需目录
        checkSdCard();


        // Every vocabulary category shares one word archive. For example, "dongwunew" is switched
        // to "danci", so playback reads from ROOT_DIR/danci no matter which category list is open.
        if (filename.equals("chengweinew") || filename.equals("wenjiaoweishengnew") || filename.equals("qinshumingchengnew") || filename.equals("minzunew") || filename.equals("shijiannew") || filename.equals("yuexingqiyusijinew") || filename.equals("jierinew") || filename.equals("tiyunew") || filename.equals("jinrongnew") || filename.equals("gongyejiaotongnew") || filename.equals("nonglinmuyunew") || filename.equals("youdiannew") || filename.equals("wenjiaonew") || filename.equals("shangyechangsuonew") ||
                filename.equals("riyongpinnew") || filename.equals("yinshimiandiannew") || filename.equals("fushipinyutiaoweipinnew")
                || filename.equals("guopinyushucainew") || filename.equals("dongwunew") || filename.equals("yifunew") ||
                filename.equals("zirannew") || filename.equals("fangweinew") || filename.equals("dongzuonew") || filename.equals("xingrongcinew")
                || filename.equals("shuzidanweinew") || filename.equals("qitanew")) {

            //词汇类别统一使用单词音频包
            filename = "danci";

            //如果单词解压目录不存在
            if (!fileIsExists(filename)) {

                showDownLoadDialog();   // 下载单词文件
            }
        } else {
            //如果本课解压目录不存在

            if (!fileIsExists(file.replace(".txt", ""))) //第几课..

            {
                // A lesson with no folder of its own can still play if the combined "All" archive
                // is already present, so no download is offered in that case.
                if (fileIsExists("All"))  //是否取出了全部
                {
                    filename = "All";    //如果全部文件存在，不下载

                } else {
					// 下载XX课文件
                        showDownLoadDialog();
                }
            }
        }


    }

    /**
     * 判断解压目录是否存在
     */
    @SuppressLint("SdCardPath")
    public boolean fileIsExists(String zipfilename) {

        // A name counts as available only when both the zip and its extracted folder exist. For
        // "danci", that means ROOT_DIR/danci.zip and ROOT_DIR/danci. Any exception during the
        // check is treated as absent.
        try {
            //定义ZIP文件路径
            File f = new File(ROOT_DIR + "/"
                    + zipfilename + ".zip");

            //判断是否下载了ZIP文件，判断解压目录是否存在
            if (f.exists() && (new File(ROOT_DIR + "/"
                    + zipfilename).exists())) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 检测SD卡
     */
    private boolean checkSdCard() {
        boolean available = true;

        // When storage is not mounted, a dialog is shown whose OK button finishes the activity.
        // The root folder is created only when storage is mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示:")
                    .setMessage(
                            "非常抱歉！\n您不能正常使用本软件，可能是以下原因所导致。\n\u2488未检测到你手机里的存储卡设备。\n\u2489软件经过其他人所修改导致安装文件时出错。\n\n按确定退出本软件！ ")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    ConversActivity.this.finish();

                                }
                            }).show();
            available = false;
        } else {
            createRootDir();//创建音频文件夹
        }
        return available;
    }


    /**
     * 创建应用程序目录
     */
    private void createRootDir() {


        // mkdirs also creates any missing parent folders. Its result is not checked.
        File destDir = new File(ROOT_DIR);//判断目录是否存在
        if (!destDir.exists()) {
            destDir.mkdirs();//创建目录
        }


    }


    /**
     * 下载对话框
     */
    private void showDownLoadDialog() {

        //是否中文
        isCh=getLanguageISCH();
        // The dialog text follows the language reported by getLanguageISCH. isCh stores that
        // answer.
        if (isCh) {

            // The word archive and a lesson archive each get a single-item dialog. Choosing item 0
            // starts the download, and the negative button just closes the dialog.
            // setCancelable(false) means back cannot dismiss it.
            if (filename.equals("danci")) {

                new AlertDialog.Builder(ConversActivity.this).setTitle("请下载资源文件")
                        .setItems(new String[]{"下载全部单词音频资源"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Log.d(TAG, "onClick 1 = " + which);

                                        if (which == 0) {
                                            doDownLoadWork("danci"); //下载Danci

                                        }

                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.drawable.ic_launcher)
                .setCancelable(false).show();

            } else {
                new AlertDialog.Builder(ConversActivity.this).setTitle("请下载资源文件")
                        .setItems(new String[]{"下载本章节音频资源"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Log.d(TAG, "onClick 1 = " + which);
                                        if (which == 0) {
                                            // filename is read when the item is tapped. On this
                                            // path it still holds the lesson name set in onCreate.
                                            doDownLoadWork(filename);
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.drawable.ic_launcher)
                        .setCancelable(false).show();
            }

        }
        else {

            // This branch mirrors the one above with the other language's text. The same names are
            // passed to doDownLoadWork.
            if (filename.equals("danci")) {

                new AlertDialog.Builder(ConversActivity.this).setTitle("ئاۋاز ھۆججىتىنى چۈشۈرۈڭ")
                        .setItems(new String[]{"بارلىق سۆزلۈكنىڭ ئاۋاز ھۆججىتىنى چۈشۈرۈش"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Log.d(TAG, "onClick 1 = " + which);

                                        if (which == 0) {
                                            doDownLoadWork("danci"); //下载Danci

                                        }

                                    }
                                }).setNegativeButton("\u0686\u06d0\u0643\u0649\u0646\u0649\u0634", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.drawable.ic_launcher)
                .setCancelable(false).show();

            } else {

                new AlertDialog.Builder(ConversActivity.this).setTitle("ئاۋاز ھۆججىتىنى چۈشۈرۈڭ")
                        .setItems(new String[]{"مەزكۇر باپنىڭ ئاۋاز ھۆججىتىنى چۈشۈرۈش"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Log.d(TAG, "onClick 1 = " + which);
                                        if (which == 0) {
                                            doDownLoadWork(filename);
                                        }
                                    }
                                }).setNegativeButton("\u0686\u06d0\u0643\u0649\u0646\u0649\u0634", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.drawable.ic_launcher)
                        .setCancelable(false).show();
            }

        }
    }


    /**
     * 开始解压音频文件
     */
    public void unzipAudio() {

        // Extracts whichever archive filename names at the moment of the call.
        doZipExtractorWork(filename);

    }

    /**
     * 解压音频压缩包
     */

    public void doZipExtractorWork(String zipName) {

        // The archive ROOT_DIR/<zipName>.zip is extracted into ROOT_DIR/<zipName>/, which is the
        // folder fileIsExists looks for.
        ZipExtractorTask task = new ZipExtractorTask(ROOT_DIR + "/"
                + zipName + ".zip", ROOT_DIR + "/" + zipName + "/", this,
                true);
        task.execute();
    }


    /**
     * 检测是否连接网络
     */
    public Boolean isNetworkEnabled() {

        // The application context is used to look up the connectivity service.
        Context context = this.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean network_ok = false;
        // The result is true as soon as any listed network is CONNECTED. A missing manager or a
        // null network array gives false.
        if (connectivity == null) {
            network_ok = false;
        } else {
            NetworkInfo[] networkinfo = connectivity.getAllNetworkInfo();
            if (networkinfo != null) {
                for (int i = 0; i < networkinfo.length; i++) {

                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        network_ok = true;
                        break;
                    }
                }
            }
        }
        return network_ok;
    }

    /**
     * 下载压缩文件
     */

    private void doDownLoadWork(String zipName) {
        // Nothing is downloaded without a connection; a toast is shown instead. The zip is saved
        // under ROOT_DIR with the same zipName that fileIsExists and doZipExtractorWork use.
        if (isNetworkEnabled()) {
            DownLoaderTask task = new DownLoaderTask(
                    "http://www.resources.example/syxx/" + zipName + ".zip",
                    ROOT_DIR + "/", this);
            task.execute();
        } else {
            showToast("\n" + "您还没连接网络，连接网络再试试...!" + "\n\n\n" + " \u0643\u06d5\u0686\u06c8\u0631\u06c8\u06ad \u062a\u0648\u0631\u0649\u06ad\u0649\u0632 \u0626\u0649\u062a\u0649\u0649\u0643\u0643\u06d5\u0646 \n" + "..");

        }
    }

    /**
     * 弹出自定义提示信息
     */
    public void showToast(String message) {

        // Cancelling the previous toast stops repeated messages from queuing up behind each other.
        if (toastnet != null) {
            toastnet.cancel();
        }
        toastnet = Toast.makeText(getApplicationContext(), message,
                3000);
        // The toast is shown centred on the screen, not at its default position.
        toastnet.setGravity(Gravity.CENTER, 0, 0);
        toastnet.show();
    }


    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos,
                                 String info) {

        // The buffering percentage is kept so onSpeakProgress can show it next to the playing
        // percentage.
        mPercentForBuffering = percent;


    }


    @Override
    public void onCompleted(SpeechError error) {
        // A null error means synthesis finished normally. Otherwise the error's description is
        // shown.
        if (error == null) {
            showTip("播放完成");
        } else {
            showTip(error.getPlainDescription(true));
        }


        // Sets the inherited state field to 0 when speech ends, whether or not an error occurred.
        // onSpeakPaused sets it to 2.
        state = 0;
    }


    @Override
    public void onSpeakBegin() {
        showTip("开始播放");
    }

    @Override
    public void onSpeakPaused() {
        state = 2;
        showTip("暂停播放");
    }


    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        // Every progress event updates the tip with both percentages, using the format string
        // resource.
        mPercentForPlaying = percent;
        showTip(String.format(getString(R.string.tts_toast_format),
                mPercentForBuffering, mPercentForPlaying));
    }

    @Override
    public void onSpeakResumed() {
        showTip("继续播放");
    }

    /**
     * 朗读
     */
    String textToRead;

    /**
     * The synthesizer is created on first use and then reused. Voice, speed and volume are read
     * from preferences on every call, with speed and volume defaulting to 50, and are passed to
     * the synthesizer as strings.
     */
    private void synthetizeInSilence() {
        if (null == mSpeechSynthesizer) {
            //创建合成对象
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this);
        }


        // The role's key and default value both come from string resources.
        String role = mSharedPreferences.getString(
                getString(R.string.preference_key_tts_role),
                getString(R.string.preference_default_tts_role)); //人物
        mSpeechSynthesizer.setParameter("voice_name", role);

        int speed = mSharedPreferences.getInt(
                getString(R.string.preference_key_tts_speed), 50);  //速度
        mSpeechSynthesizer.setParameter("speed", speed + "");

        int volume = mSharedPreferences.getInt(
                getString(R.string.preference_key_tts_volume), 50);  //音量
        mSpeechSynthesizer.setParameter("volume", volume + "");

        //开始朗读
        mSpeechSynthesizer.startSpeaking(textToRead, this);

        // Starts the progress tip at 0 and 0 before any callback arrives.
        showTip(String
                .format(getString(R.string.tts_toast_format), 0, 0));
    }


    /**
     * Sample ID of the line played before, which is unloaded when a new line is loaded.
     */
    int lastSoundId = 0;
    /** The stream that play() returned for the line now playing, which stop() takes. */
    int streamId = 0;
    /**
     * Created on first playback and shared by both read methods. onDestroy releases it.
     */
    private SoundPool soundPool = null;

    /**
     * Plays ROOT_DIR/<filename>/<line without spaces>.mp3. A missing file shows a download tip,
     * and a null or empty line shows a "nothing to read" tip. Playback starts asynchronously once
     * the sample finishes loading.
     */
    public void readUyghur(String read) throws Exception {


        if (read != null && !read.equalsIgnoreCase("")) {
            
			int speed = mSharedPreferences.getInt(
                    getString(R.string.preference_key_tts_speed), 50);  //速度
            // Tts.getString is set to the line before the file check, so it is updated even when
            // no file is found.
            Tts.getString = read;

            //播放速度
            final float playbackSpeed = (float) (0.02 * speed);

            String readname = audioName(read) + ".mp3";
            if (soundPool == null) {
                // At most 4 streams can play at once, all on the music stream.
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

            }
            File f = new File(ROOT_DIR + "/" + filename + "/" + readname);
            if (!f.exists()) {
                showTip("\n  请下载后播放...\n\n" + "ئاۋاز ھۆججىتىنى چۈشۈرۈڭ     \n");
            } else {
                // Each load returns a fresh sample ID. On the first call lastSoundId is 0, so stop
                // and unload act on ID 0.
                soundId = soundPool.load(ROOT_DIR + "/"
                        + filename + "/" + readname, 1);

                // A different ID means a new line was loaded, so the stream still playing is
                // stopped and its sample unloaded before the new one plays.
                if (soundId != lastSoundId) {
                    soundPool.stop(streamId);
                    soundPool.unload(lastSoundId);
                    lastSoundId = soundId;
                }




                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The music stream's maximum volume index is passed as both the left and right
                // volume to play.
                final float volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


                // Setting the listener replaces any earlier one, so only this line's callback
                // remains. Status 0 means the load succeeded, and streamId is then saved for the
                // next stop.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                        if (status == 0) {
                            streamId = ConversActivity.this.soundPool.play(sampleId, volume, volume, 0, 0, playbackSpeed);
                        }
                    }
                });
            }
        } else {
            showTip("没有文字可读");
        }
    }

    /**
     * The audio file name of a Uyghur line: the line without its spaces, as readChinese names
     * the Chinese files.
     */
    public String audioName(String read) {
        // For example, "a b c" becomes "abc". No other characters are changed.
        return read.replace(" ", "");
    }

	/**
	 * True if any character falls in U+4E00–U+9FA5, not only when all do.
	 */
	public static boolean isChinese(String str) {
		// find() succeeds on the first matching character. For example, "abc中" is counted as
		// Chinese.
		String regex = "[\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}
	
	public  static String chineseToSpell(Context context, String chinese) {
		// Only strings with at least one such character go through PinyinUtil. Other strings come
		// back unchanged, so Latin text keeps its original case.
		if (isChinese(chinese)) {
			chinese = PinyinUtil.toPinyin(context, chinese)
					.toUpperCase();
		}
		return chinese;
	}
	
	/**
	 * Works like readUyghur, but names the file from the uppercase pinyin of the line plus ".MP3".
	 * It also plays with priority 1 where readUyghur uses 0.
	 */
	public void readChinese( String read) throws Exception{
		if (read != null && !read.equalsIgnoreCase(""))
		{
			int speed = mSharedPreferences.getInt(
			getString(R.string.preference_key_tts_speed), 50);
			Tts.getString = read;
			// Speed 50, the default, gives 0.02 × 50 = 1.0, normal rate. SoundPool accepts rates
			// 0.5 to 2.0, so speeds 25 to 100 map into that range.
			final float playbackSpeed = (float) (0.02 * speed);			
			// Spaces are stripped so a whole phrase maps to one file name.
			String name = chineseToSpell(this, read).replace(" ", "") + ".MP3";
			if (soundPool == null) {
				soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);			
			}
			
			// These exact strings use fixed file names in place of the pinyin-derived one. The
			// check comes after the pinyin name is made, so it wins.
			if (read.equals("给")) {
				name = "GEI.MP3";
			} else if (read.equals("卖")) {
				name = "MAI2.MP3";
			} else if (read
					.equals("“五·一”节期间安排哪些同志值班？")) {
				name = "WUYIJIEQIJIANANPAINAXIETONGZHIZHIBAN.MP3";
			} else if (read.equals("绿")) {
				name = "LV2.MP3";
			}
			
			// Pinyin "U:" is spelled "V" in the audio file names.
			File ff = new File(ROOT_DIR + "/"+filename+"/"+name.replace("U:", "V") );
			// A missing file only shows the download tip. No sample is loaded and any current
			// stream keeps playing.
			if( !ff.exists() )
			{
				showTip("\n  请下载后播放...\n\nئاۋاز ھۆججىتىنى چۈشۈرۈڭ     \n");
			}
			else
			{
				// The path is built the same way as the existence check above, so both refer to
				// the same file.
				soundId = soundPool.load(ROOT_DIR + "/"+filename+"/"+name.replace("U:", "V"), 1);
				// 加这一段是为了防止先发一句话然后在点在读，这样会出现两个声音同时读的现象
				if( soundId!=lastSoundId )
				{
					soundPool.stop( streamId );
					soundPool.unload( lastSoundId );
					lastSoundId = soundId;
				}
				AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
				final float volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				soundPool
						.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool pool, int sampleId,
									int status) {
								if (status == 0) {
									// A loop value of 0 plays the sample once. streamId is saved
									// so the next call can stop it.
									streamId = ConversActivity.this.soundPool.play(sampleId, volume, volume, 1, 0,
											playbackSpeed);
								}
							}
						});
				
				
			}
			
			return;
		}
		else {
			showTip("没有文字可读");
			return ;
		}
	}

	@Override
	protected void onDestroy() {
		// soundPool exists only after a line has been played. Releasing it frees every loaded
		// sample and stream.
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

}
