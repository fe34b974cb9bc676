package com.dorvanor.app_translator.ui;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.iflytek.cloud.speech.SynthesizerListener;
import com.iflytek.tts.TtsService.Tts;
import com.pinyin4android.PinyinUtil;
import com.dorvanor.app_translator.base.BaseActivity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversActivity extends BaseActivity implements
		SynthesizerListener {
	
	String filename = "";
	
	private SoundPool soundPool = null;
	int Tempid ;
	int soundId ;
	
	/**
	 * True if any character falls in U+4E00–U+9FA5, not only when all do.
	 */
	public static boolean isChinese(String str) {
		String regex = "[\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}
	
	public  static String chineneToSpell(Context context, String chinese) {
		boolean f = isChinese(chinese);
		if (f) {
			chinese = PinyinUtil.toPinyin(context, chinese)
					.toUpperCase();
		}
		return chinese;
	}
	
	public void readChinese( String read) throws Exception{
		if (read != null && !read.equalsIgnoreCase(""))
		{
			int speed = mSharedPreferences.getInt(
			getString(com.dorvanor.translaor2.R.string.preference_key_tts_speed), 50);
			Tts.getString = read;
			// Speed 50, the default, gives 0.02 × 50 = 1.0, normal rate. SoundPool accepts rates
			// 0.5 to 2.0, so speeds 25 to 100 map into that range.
			float sudu = (float) (0.02 * speed);
			final float playbackSpeed = sudu;			
			// Spaces are stripped so a whole phrase maps to one file name.
			String url = chineneToSpell(this, read).replace(" ", "") + ".MP3";
			if (soundPool == null) {
				soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);			
			}
			
			// These exact strings use fixed file names in place of the pinyin-derived one. The
			// check comes after line 49, so it wins.
			if (read.equals("给")) {
				url = "GEI.MP3";
			} else if (read.equals("卖")) {
				url = "MAI2.MP3";
			} else if (read
					.equals("“五·一”节期间安排哪些同志值班？")) {
				url = "WUYIJIEQIJIANANPAINAXIETONGZHIZHIBAN.MP3";
			} else if (read.equals("绿")) {
				url = "LV2.MP3";
			}
			
			// Pinyin "U:" is spelled "V" in the audio file names.
			File ff = new File("/mnt/sdcard/shuangyuxuexi/"+filename+"/"+url.replace("U:", "V") );
			if( !ff.exists() )
			{
				showTip("\n  请下载后播放...\n\nئاۋاز ھۆججىتىنى چۈشۈرۈڭ     \n");
			}
			else
			{
				soundId = soundPool.load("/mnt/sdcard/shuangyuxuexi/"+filename+"/"+url.replace("U:", "V"), 1);
				// 加这一段是为了防止先发一句话然后在点在读，这样会出现两个声音同时读的现象
				if( soundId!=Tempid )
				{
					soundPool.stop( Tempid );
					Tempid = soundId;
				}
				AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
				final float volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				soundPool
						.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool pool, int sampleId,
									int status) {
								ConversActivity.this.soundPool.play(ConversActivity.this.soundId, volume, volume, 1, 0,
										playbackSpeed);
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
	
		
	
}
